/*
 * Shows the details of one task. A PlayerState supplies the icon, title, kind, status and
 * re-registration flags, and a TaskDetail supplies the description, expiry and up to four reward
 * lines. All binding happens only when the PlayerState is non-null; with a null state the dialog
 * shows its bare layout and its positive button only dismisses. The positive button is kept only
 * for share, like or invite tasks whose title passes FacebookShare.isAppId. Pressing it passes
 * that title to FacebookShare.share along with the owning Activity.
 */
package com.lanmera.outgame.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fentalix.xgame.XGameApp;
import com.lanmera.config.GameConfig;
import com.lanmera.data.model.PlayerState;
import com.lanmera.net.task.data.TaskDetail;
import com.lanmera.util.FacebookShare;

import gp.gamedanhbaimega68.gma576.R;

/**
 * Dialog chi tiết nhiệm vụ
 */
public class RewardDialog2 extends BaseDialog {
    /**
     * Kept alongside the Context because FacebookShare.share takes an Activity.
     */
    private Activity activity;
    private ImageView icon;
    private TextView nameView;
    private TextView detailView;
    private TextView timeView;
    private TextView coinBonusView;
    private TextView gemBonusView;
    private TextView expBonusView;
    private TextView itemBonusView;
    private TextView reRegisterView;
    private TextView resetDataView;
    private TextView costReRegisterView;

    private PlayerState state;
    private TaskDetail info;

    public RewardDialog2(Activity context, PlayerState state, TaskDetail info) {
        super(context, context.getString(R.string.chi_tiet_nhiem_vu));

        this.state = state;
        this.info = info;
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContent(R.layout.dialog_content_task_detail);
        // Gives the button a label before binding; bindData then sets the final resources, passing
        // 0 for both when the task offers nothing to perform.
        setButtonTextRes(R.string.perform, 0);

        initViews();
        bindData();
    }

    private void initViews() {
        icon = (ImageView) findViewById(R.id.ivIcon);
        nameView = (TextView) findViewById(R.id.tvName);
        detailView = (TextView) findViewById(R.id.tvDetail);
        timeView = (TextView) findViewById(R.id.tvTime);
        coinBonusView = (TextView) findViewById(R.id.tvCoinBonus);
        gemBonusView = (TextView) findViewById(R.id.tvGemBonus);
        expBonusView = (TextView) findViewById(R.id.tvExpBonus);
        itemBonusView = (TextView) findViewById(R.id.tvItemBonus);
        reRegisterView = (TextView) findViewById(R.id.tvReRegister);
        resetDataView = (TextView) findViewById(R.id.tvResetData);
        costReRegisterView = (TextView) findViewById(R.id.tvCostReRegister);
    }

    @Override
    protected void onPositiveAction() {
        // Repeats the isAppId check from bindData so a press never shares a title that check
        // rejects; the dialog is dismissed in every case.
        if (state != null && FacebookShare.isAppId(state.getTitle())){
            FacebookShare.share(activity, state.getTitle());
        }
        dismiss();
    }

    private void bindData() {
        // The TaskDetail is read inside this block without its own null check, so it must be
        // non-null whenever the state is.
        if (state != null) {
            loadIcon(state.getFooter());
            nameView.setText(state.getContent());

            if (info.getName() != null) {
                detailView.setVisibility(View.VISIBLE);
                detailView.setText(info.getName());
            }

            if (info.getToken() != null) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(getContext().getString(R.string.het_han_label, info.getToken()));
            }

            if (info.getLevel() > 0) {
                coinBonusView.setVisibility(View.VISIBLE);
                coinBonusView.setText(getContext().getString(R.string.phan_thuong_coin, info.getLevel()));
            }

            if (info.getGold() > 0) {
                gemBonusView.setVisibility(View.VISIBLE);
                gemBonusView.setText(getContext().getString(R.string.phan_thuong_gem, info.getGold()));
            }

            // The exp line needs a positive coin value and a non-null email. The email is used as
            // the lookup key for GameConfig.get, whose getName becomes the second format argument.
            if (info.getCoin() > 0 && info.getEmail() != null) {
                expBonusView.setVisibility(View.VISIBLE);
                expBonusView.setText(getContext().getString(R.string.phan_thuong_exp, info.getCoin(), GameConfig.get(getContext(), info.getEmail()).getName()));
            }

            // The item line shows the phone value and the type as its two format arguments, and
            // only when the phone value is non-null and the type is above zero.
            if (info.getPhone() != null && info.getType() > 0) {
                itemBonusView.setVisibility(View.VISIBLE);
                itemBonusView.setText(getContext().getString(R.string.phan_thuong_item, info.getPhone(), info.getType()));
            }

            // Share, like and invite kinds keep the perform button only if the title passes
            // isAppId; every other kind, or a failing title, gets 0 for both button resources.
            if ((state.getKind() == PlayerState.KIND_SHARE||state.getKind() == PlayerState.KIND_LIKE || state.getKind() == PlayerState.KIND_INVITE)) {
                if (FacebookShare.isAppId(state.getTitle())) {
                    setButtonTextRes(R.string.perform, 0);
                } else {
                    setButtonTextRes(0, 0);
                }
            } else {
                setButtonTextRes(0, 0);
            }

            // Only a status of exactly 3 shows the three re-registration rows; any other status
            // leaves them as the layout defines them.
            if (state.getStatus() == 3) {
                reRegisterView.setVisibility(View.VISIBLE);

                // isEnabled selects the yes or no string that fills the re-receive label.
                if (state.isEnabled()) {
                    reRegisterView.setText(getContext().getString(R.string.duoc_nhan_lai_label, getContext().getString(R.string.yes)));
                } else {
                    reRegisterView.setText(getContext().getString(R.string.duoc_nhan_lai_label, getContext().getString(R.string.no)));
                }

                resetDataView.setVisibility(View.VISIBLE);

                // isVisible selects which notice is shown: the task restarting from the beginning,
                // or the task continuing from where it stopped.
                if (state.isVisible()) {
                    resetDataView.setText(getContext().getString(R.string.chu_y_nhiem_vu_duoc_thuc_hien_lai_tu_dau));
                } else {
                    resetDataView.setText(getContext().getString(R.string.chu_y_nhiem_vu_duoc_thuc_hien_tiep));
                }

                costReRegisterView.setVisibility(View.VISIBLE);
                // The state's count is shown as the re-registration fee.
                costReRegisterView.setText(getContext().getString(R.string.phi_dang_ki_lai_label, state.getCount()));
            }
        }
    }

    /**
     * Same address and density rule as the store detail dialog, but with the quest default
     * drawable shown while loading or for an empty address.
     */
    private void loadIcon(String iconPath) {
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.quest_defaut_ico)
                .showImageForEmptyUri(R.drawable.quest_defaut_ico)
                .build();

        String url = XGameApp.getInstance().extras.get("hlis") + "/" + iconPath;

        float screen = getContext().getResources().getDisplayMetrics().density;
        // Density 1.0 or below uses the thumbnail folder and 2.0 or above uses the zoom folder;
        // for example, 3.0 turns ".../sm/a.png" into ".../sm/zoom/a.png".
        if (screen <= 1.0) {
            url = url.replace("sm/", "sm/thumbnail/");
        } else if (screen >= 2.0) {
            url = url.replace("sm/", "sm/zoom/");
        }

        ImageLoader.getInstance().displayImage(url, icon, options);
    }
}
