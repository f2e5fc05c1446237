/*
 * Shows a player's statistics for one game over a chosen period (total, day, week, month, quarter
 * or year), along with a list of games and a grid of achievements. A click on a period button or
 * on a game row goes through requestData, which shows a loading dialog and asks the shared
 * ServiceHub input for data. The answer comes back through onAchievement, which fills the stat
 * text views and splits the items into rows of four for the adapter. The dialog adds itself as a
 * listener in onStart and removes itself in onStop, so answers are only received while it is
 * started. currentPeriod records which button is slid out, so the next choice can slide that
 * button back.
 */
package com.lanmera.outgame.dialog;

import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmera.net.ServiceHub;
import com.lanmera.e.achievement.AchievementListener;
import com.lanmera.e.achievement.model.AchievementData;
import com.lanmera.e.achievement.model.AchievementItem;
import com.lanmera.net.events.model.ResourceEntry;
import com.lanmera.outgame.util.SoundManager;
import com.lanmera.outgame.view.profile.AchievementAdapter;
import com.lanmera.outgame.view.profile.GameDetailsAdapter;
import com.lanmera.outgame.view.profile.ProfileActivity;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

public class AchievementDetailsDialog extends BaseDialog implements View.OnClickListener, AchievementListener {
    private ProfileActivity activity;
    /**
     * Period codes sent with requestAchievement and compared with currentPeriod to pick which
     * button to slide back.
     */
    private byte totalPeriod = 0, dayPeriod = 1, weekPeriod = 2, monthPeriod = 3, quarterPeriod = 4, yearPeriod = 5;
    /**
     * Game whose title goes with every request; it starts as the constructor argument and is
     * replaced on each game row click.
     */
    ResourceEntry selectedAchievement;
    private int initialIndex;
    /**
     * The value -1 matches no period code, so the first show call slides no old button back and
     * only slides the new one out.
     */
    private byte currentPeriod = -1;
    private LinearLayout contentLayout2;
    LinearLayout achievementContainer;
    private ListView gameList, achievementList;
    private Button totalButton, dayButton, weekButton, monthButton, quarterlyButton, yearButton;
    TextView winValue, lostValue, drawValue, quitValue, timePlayValue, expValue, moneyValue;
    private AchievementAdapter achievementAdapter;
    private List<ResourceEntry> achievements;
    /**
     * Shared with achievementAdapter; showAchievements clears and refills this same list in place,
     * so it must not be replaced by a new instance.
     */
    private List<List<AchievementItem>> achievementGroups;
    GameDetailsAdapter gameAdapter;
    /**
     * Limits the automatic total click to the first start, so reopening after onStop keeps the
     * period the user chose.
     */
    private boolean started = false;
    private ProgressLoadingDialog loadingDialog;

    public AchievementDetailsDialog(ProfileActivity activity, List<ResourceEntry> achievements, ResourceEntry selected, int pos) {
        super(activity, activity.getString(R.string.thanh_tich_chi_tiet));
        this.activity = activity;
        this.achievements = achievements;
        this.selectedAchievement = selected;
        this.initialIndex = pos;
        // initViews looks up views inside this inflated content, so the inflate must come first.
        inflateContent(R.layout.dialog_content_profile_achievement_details);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Added on every start to match the removal in onStop.
        registerAchievementCallback();
        if (!started) {
            started = true;
            // performClick goes through onClick, so the first load also plays the click sound and
            // reaches showTotal while currentPeriod is still -1.
            totalButton.performClick();
        }
    }

    @Override
    protected void onStop() {
        unregisterBus();
        super.onStop();
    }

    private void registerAchievementCallback() {
        ServiceHub.getInstance().getInput().addListener(this);
    }

    private void unregisterBus() {
        ServiceHub.getInstance().getInput().removeListener(this);
    }

    private void initViews() {
        loadingDialog = new ProgressLoadingDialog(activity);
        // Clearing the dim flag keeps the stats visible behind the loading spinner.
        loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        contentLayout2 = (LinearLayout) findViewById(R.id.llParentContent);
        achievementContainer = (LinearLayout) findViewById(R.id.llParentLvAchievement);
        gameList = (ListView) findViewById(R.id.lvGame);
        winValue = (TextView) findViewById(R.id.tvWinValue);
        lostValue = (TextView) findViewById(R.id.tvLostValue);
        drawValue = (TextView) findViewById(R.id.tvDrawValue);
        quitValue = (TextView) findViewById(R.id.tvQuitValue);
        timePlayValue = (TextView) findViewById(R.id.tvTimePlayValue);
        expValue = (TextView) findViewById(R.id.tvExpValue);
        moneyValue = (TextView) findViewById(R.id.tvMoneyValue);
        achievementList = (ListView) findViewById(R.id.lvAchievement);
        totalButton = (Button) findViewById(R.id.btnTotal);
        dayButton = (Button) findViewById(R.id.btnDay);
        weekButton = (Button) findViewById(R.id.btnWeek);
        monthButton = (Button) findViewById(R.id.btnMonth);
        quarterlyButton = (Button) findViewById(R.id.btnQuarterly);
        yearButton = (Button) findViewById(R.id.btnYear);
        gameAdapter = new GameDetailsAdapter(activity, achievements);
        // The constructor's pos both highlights the row and scrolls the list to it, so the passed
        // game is shown as chosen.
        gameAdapter.setFocusedPosition(initialIndex);
        gameList.setAdapter(gameAdapter);
        gameList.setSelection(initialIndex);
        // Stays empty until the first onAchievement answer fills it.
        achievementGroups = new ArrayList<List<AchievementItem>>();
        achievementAdapter = new AchievementAdapter(activity, achievementGroups);
        achievementList.setAdapter(achievementAdapter);
        totalButton.setOnClickListener(this);
        dayButton.setOnClickListener(this);
        weekButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
        quarterlyButton.setOnClickListener(this);
        yearButton.setOnClickListener(this);
        // The margins are set once, after every button has been looked up.
        setupLayoutMargins();
        setItemClickListener();
    }

    @Override
    public void onClick(View v) {
        SoundManager.playButtonClick();
        switch (v.getId()) {
            case R.id.btnTotal:
                showTotal();
                break;
            case R.id.btnDay:
                showDay();
                break;
            case R.id.btnWeek:
                showWeek();
                break;
            case R.id.btnMonth:
                showMonth();
                break;
            case R.id.btnQuarterly:
                showQuarter();
                break;
            case R.id.btnYear:
                showYear();
                break;
        }
    }

    private void setItemClickListener() {
            gameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    gameAdapter.setFocusedPosition((int)id);
                    gameAdapter.notifyDataSetChanged();
                    // The tapped game becomes the target of later period requests, and showTotal
                    // reloads it for the total period.
                    ResourceEntry item = (ResourceEntry) parent.getAdapter().getItem(position);
                    selectedAchievement = item;

                    showTotal();
                }
            });
    }

    private void showDay() {
        // The request is sent even when day is already chosen, so a repeat click reloads the data
        // and only the animation is skipped.
        requestData(dayPeriod, selectedAchievement.title);
        if(currentPeriod != dayPeriod){
            // The integer division runs before the conversion to float, so a 100-pixel button
            // gives 33, not 33.33.
            float shift = totalButton.getMeasuredWidth() / 3;
            if(currentPeriod == totalPeriod) {
                // Slides the previously chosen button back from -shift to its layout position.
                animateButton(totalButton, -shift, 0);
            } else if(currentPeriod == weekPeriod) {
                animateButton(weekButton, -shift, 0);
            }else if(currentPeriod == monthPeriod) {
                animateButton(monthButton, -shift, 0);
            }else if(currentPeriod == quarterPeriod) {
                animateButton(quarterlyButton, -shift, 0);
            }else if(currentPeriod == yearPeriod) {
                animateButton(yearButton, -shift, 0);
            }
            currentPeriod = dayPeriod;
            // Moves from 0 to -shift+5; with a 99-pixel button shift is 33, so the button ends 28
            // pixels to the left.
            animateButton(dayButton, 0, -shift+5);

        }
    }

    private void showWeek() {
        // Same steps as showDay, but with the week code and week button.
        requestData(weekPeriod, selectedAchievement.title);
        if(currentPeriod != weekPeriod){
            float shift = totalButton.getMeasuredWidth() / 3;
            if(currentPeriod == dayPeriod) {
                animateButton(dayButton, -shift, 0);
            } else if(currentPeriod == totalPeriod) {
                animateButton(totalButton, -shift, 0);
            }else if(currentPeriod == monthPeriod) {
                animateButton(monthButton, -shift, 0);
            }else if(currentPeriod == quarterPeriod) {
                animateButton(quarterlyButton, -shift, 0);
            }else if(currentPeriod == yearPeriod) {
                animateButton(yearButton, -shift, 0);
            }
            currentPeriod = weekPeriod;
            animateButton(weekButton, 0, -shift+5);

        }
    }

    private void showMonth() {
        // Same steps as showDay, but with the month code and month button.
        requestData(monthPeriod, selectedAchievement.title);
        if(currentPeriod != monthPeriod){
            float shift = totalButton.getMeasuredWidth() / 3;
            if(currentPeriod == dayPeriod) {
                animateButton(dayButton, -shift, 0);
            } else if(currentPeriod == weekPeriod) {
                animateButton(weekButton, -shift, 0);
            }else if(currentPeriod == totalPeriod) {
                animateButton(totalButton, -shift, 0);
            }else if(currentPeriod == quarterPeriod) {
                animateButton(quarterlyButton, -shift, 0);
            }else if(currentPeriod == yearPeriod) {
                animateButton(yearButton, -shift, 0);
            }
            currentPeriod = monthPeriod;
            animateButton(monthButton, 0, -shift+5);

        }
    }

    private void showQuarter() {
        // Same steps as showDay, but with the quarter code and quarterly button.
        requestData(quarterPeriod, selectedAchievement.title);
        if(currentPeriod != quarterPeriod){
            float shift = totalButton.getMeasuredWidth() / 3;
            if(currentPeriod == dayPeriod) {
                animateButton(dayButton, -shift, 0);
            } else if(currentPeriod == weekPeriod) {
                animateButton(weekButton, -shift, 0);
            }else if(currentPeriod == monthPeriod) {
                animateButton(monthButton, -shift, 0);
            }else if(currentPeriod == yearPeriod) {
                animateButton(yearButton, -shift, 0);
            }else if(currentPeriod == totalPeriod) {
                animateButton(totalButton, -shift, 0);
            }
            currentPeriod = quarterPeriod;
            animateButton(quarterlyButton, 0, -shift+5);

        }
    }

    private void showYear() {
        // Same steps as showDay, but with the year code and year button.
        requestData(yearPeriod, selectedAchievement.title);
        if(currentPeriod != yearPeriod){
            float shift = totalButton.getMeasuredWidth() / 3;
            if(currentPeriod == dayPeriod) {
                animateButton(dayButton, -shift, 0);
            } else if(currentPeriod == weekPeriod) {
                animateButton(weekButton, -shift, 0);
            }else if(currentPeriod == monthPeriod) {
                animateButton(monthButton, -shift, 0);
            }else if(currentPeriod == quarterPeriod) {
                animateButton(quarterlyButton, -shift, 0);
            }else if(currentPeriod == totalPeriod) {
                animateButton(totalButton, -shift, 0);
            }
            currentPeriod = yearPeriod;
            animateButton(yearButton, 0, -shift+5);

        }
    }

    /**
     * Also called from the game row click, so choosing a new game always switches back to the
     * total period.
     */
    final void showTotal() {
        requestData(totalPeriod, selectedAchievement.title);
        if(currentPeriod != totalPeriod){
            float shift = totalButton.getMeasuredWidth() / 3;
            if(currentPeriod == dayPeriod) {
                animateButton(dayButton, -shift, 0);
            } else if(currentPeriod == weekPeriod) {
                animateButton(weekButton, -shift, 0);
            }else if(currentPeriod == monthPeriod) {
                animateButton(monthButton, -shift, 0);
            }else if(currentPeriod == quarterPeriod) {
                animateButton(quarterlyButton, -shift, 0);
            }else if(currentPeriod == yearPeriod) {
                animateButton(yearButton, -shift, 0);
            }
            currentPeriod = totalPeriod;
            animateButton(totalButton, 0, -shift+5);

        }
    }

    private void animateButton(Button b, float fromX, float toX) {
        // Only X changes; Y stays at 0 from start to end.
        final TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0.0f, 0.0f);
        animation.setDuration(500);
        // fillAfter keeps the end offset on screen, but the layout position does not change, so
        // each animation's offsets are measured from that same layout position.
        animation.setFillAfter(true);
        b.startAnimation(animation);
    }

    // Period buttons stick out by a third of their width; the content is shifted to leave room for them.
    private void setupLayoutMargins() {
        // Measuring with unspecified width and height gives the button's wanted width before any
        // layout pass, when getMeasuredWidth would otherwise still be 0.
        totalButton.measure(0, 0);
        int shift = totalButton.getMeasuredWidth() / 3;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) totalButton.getLayoutParams();
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) dayButton.getLayoutParams();
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) weekButton.getLayoutParams();
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) monthButton.getLayoutParams();
        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) quarterlyButton.getLayoutParams();
        RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) yearButton.getLayoutParams();
        // A negative right margin lets each button reach past the right edge by a third of its
        // width; a 90-pixel button gets -30.
        params.setMargins(0, 0, -shift, 0);
        params2.setMargins(0, 0, -shift, 0);
        params3.setMargins(0, 0, -shift, 0);
        params4.setMargins(0, 0, -shift, 0);
        params5.setMargins(0, 0, -shift, 0);
        // The year button also gets a 10-pixel bottom margin.
        params6.setMargins(0, 0, -shift, 10);
        RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) contentLayout2.getLayoutParams();
        // The content gets a positive right margin of the same shift.
        params0.setMargins(0, 0, shift, 0);

    }

    /**
     * The spinner stays up until onAchievement calls hideLoading; it is not shown while the
     * activity is finishing.
     */
    private void requestData(byte period, String game) {
        if(!activity.isFinishing()) {
            loadingDialog.show();
        }
        ServiceHub.getInstance().getInput().requestAchievement(period, game);
    }

    final void hideLoading() {
        // Uses the same finishing check as requestData.
        if(!activity.isFinishing())
            loadingDialog.dismiss();
    }

    @Override
    public void onAchievement(final AchievementData ad) {
        // Posts the update to the UI thread, since views may only be changed there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Appending an empty string turns each number into its decimal text.
                winValue.setText(ad.wins + "");
                lostValue.setText(ad.losses + "");
                drawValue.setText(ad.draws + "");
                quitValue.setText(ad.quits + "");
                timePlayValue.setText(ad.playTime + "");
                expValue.setText(ad.exp + "");
                moneyValue.setText(ad.money + "");
                // With no items the whole achievement block is hidden, but showAchievements still
                // runs.
                if(ad.items.isEmpty()){
                    achievementContainer.setVisibility(View.GONE);
                }else{
                    achievementContainer.setVisibility(View.VISIBLE);
                }
                showAchievements(ad.items);
            }
        });
    }

    // Splits the achievements into rows of four for the list adapter.
    private void showAchievements(List<AchievementItem> achievementList) {
        // For example, 10 items give nbRows 2 and rest 2, so the groups become items 0 to 3, 4 to
        // 7, and 8 to 9.
        int nbAchievements = achievementList.size();
        int nbRows = nbAchievements / 4;
        int rest = nbAchievements % 4;
        // Cleared before either branch so rows from the previous answer are never kept.
        achievementGroups.clear();
        if(nbRows > 0) {
            int index = 0;
            for (int start = 0; start < nbRows; start++){
                List<AchievementItem> achievementGroup = new ArrayList<AchievementItem>();
                for (int j = index; j < index + 4; j++){
                    achievementGroup.add(achievementList.get(j));
                }
                achievementGroups.add(achievementGroup);
                index = index + 4;
            }
            // index has reached 4 times nbRows here, so the last partial row takes the items left
            // over.
            if(rest > 0){
                List<AchievementItem> achievementGroup = new ArrayList<AchievementItem>();
                for (int j = 0; j < rest; j++){
                    achievementGroup.add(achievementList.get(index));
                    index ++;
                }
                achievementGroups.add(achievementGroup);
            }
            achievementAdapter.notifyDataSetChanged();
        }else if(rest > 0){
            List<AchievementItem> achievementGroup = new ArrayList<AchievementItem>();
            for (int j = 0; j < rest; j++){
                achievementGroup.add(achievementList.get(j));
            }
            achievementGroups.add(achievementGroup);
            achievementAdapter.notifyDataSetChanged();
        }
    }
}
