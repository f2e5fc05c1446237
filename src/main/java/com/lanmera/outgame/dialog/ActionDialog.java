/*
 * Turns a BaseDialog into a dialog with up to four text tabs. The constructor hides the standard
 * title, inflates a bar of four tab views into the title layout, routes their clicks through
 * onClick and then inflates the given content layout. Subclasses override the selectXTab methods
 * to swap content and call super so setActiveTab keeps at most one tab highlighted. Tab titles
 * double as visibility switches, and a shared progress dialog is shown by showLoading and hidden
 * by onClose or dismiss.
 */
package com.lanmera.outgame.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gp.gamedanhbaimega68.gma576.R;

public class ActionDialog extends BaseDialog implements View.OnClickListener, ControlledDialog {

    private TextView hiddenTitle, tab1, tab2, tab3, tab4;
    private RelativeLayout titleLayout;
    private View titleBase;
    private ProgressLoadingDialog loadingDialog;
    private Activity activity;

    /**
     * Runs fully during construction, so the tab fields and the loading dialog exist before
     * onCreate or any override of selectFirstTab can run. The content layout is inflated last,
     * after the title bar.
     */
    public ActionDialog(Activity context, int contentLayoutId) {
        super(context);
        activity = context;
        loadingDialog = new ProgressLoadingDialog(context);
        titleLayout = (RelativeLayout) findViewById(R.id.dialog_title_layout);
        hiddenTitle = (TextView) findViewById(R.id.dialog_title);
        hiddenTitle.setVisibility(View.GONE);
        titleBase = inflater.inflate(R.layout.dialog_title_base, null);
        titleLayout.addView(titleBase);
        tab1 = (TextView) titleBase.findViewById(R.id.dialog_title_view_1);
        tab2 = (TextView) titleBase.findViewById(R.id.dialog_title_view_2);
        tab3 = (TextView) titleBase.findViewById(R.id.dialog_title_view_3);
        tab4 = (TextView) titleBase.findViewById(R.id.dialog_title_view_4);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
        inflateContent(contentLayoutId);
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view fall through the switch and do nothing, which lets subclasses
        // call super for views they do not handle.
        switch (view.getId()) {
        case R.id.dialog_title_view_1:
            selectFirstTab();
            break;
        case R.id.dialog_title_view_2:
            selectSecondTab();
            break;
        case R.id.dialog_title_view_3:
            selectThirdTab();
            break;
        case R.id.dialog_title_view_4:
            selectFourthTab();
            break;
        }
    }

    protected void selectFirstTab() {
        setActiveTab(tab1);
    }

    protected void selectSecondTab() {
        setActiveTab(tab2);
    }

    protected void selectThirdTab() {
        setActiveTab(tab3);
    }

    protected void selectFourthTab() {
        setActiveTab(tab4);
    }

    private void resetTab(TextView tabView) {
        tabView.setSelected(false);
        tabView.setTextColor(getContext().getResources().getColor(R.color.title_dialog_text_disable));
    }

    private void highlightTab(TextView tabView) {
        tabView.setSelected(true);
        tabView.setTextColor(getContext().getResources().getColor(R.color.white));
    }

    /**
     * Clears all four tabs first so only one stays selected. A GONE tab is left unhighlighted, so
     * selecting a hidden tab leaves no tab selected.
     */
    private void setActiveTab(TextView tabView) {
        resetTab(tab1);
        resetTab(tab2);
        resetTab(tab3);
        resetTab(tab4);
        if (tabView != null && tabView.getVisibility() != View.GONE)
            highlightTab(tabView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so a reopened dialog always comes back on the first tab, and
        // subclasses that override selectFirstTab get their first-tab setup here.
        selectFirstTab();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Both setTitle overloads write to the first tab instead of the hidden standard title.
        setTitleText(tab1, title);
    }

    @Override
    public void setTitle(int titleId) {
        setTitleRes(tab1, titleId);
    }

    public void setFirstTitle(int titleId) {
        setTitleRes(tab1, titleId);
    }

    public void setSecondTitle(int titleId) {
        setTitleRes(tab2, titleId);
    }

    public void setThirdTitle(int titleId) {
        setTitleRes(tab3, titleId);
    }

    public void setFourthTitle(int titleId) {
        setTitleRes(tab4, titleId);
    }

    /**
     * A resource id of 0 or below hides the tab with GONE instead of setting text, so passing 0
     * removes a tab from the bar and from setActiveTab highlighting.
     */
    private void setTitleRes(TextView tabView, int titleId) {
        if (tabView != null) {
            if (titleId > 0) {
                tabView.setText(titleId);
                tabView.setVisibility(View.VISIBLE);
            }
            else {
                tabView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null or empty text hides the tab the same way.
     */
    private void setTitleText(TextView tabView, CharSequence title) {
        if (tabView != null) {
            if (title != null && title.length() > 0) {
                tabView.setText(title);
                tabView.setVisibility(View.VISIBLE);
            }
            else {
                tabView.setVisibility(View.GONE);
            }
        }
    }

    public TextView getFirstTab() {
        return tab1;
    }

    public TextView getSecondTab() {
        return tab2;
    }

    public TextView getThirdTab() {
        return tab3;
    }

    /**
     * Scans tabs in order 1 to 4 and returns the first one that is both VISIBLE and selected, or
     * null. An INVISIBLE tab can still be highlighted by setActiveTab but is never returned here.
     */
    public TextView getActiveTab() {
        TextView tab = null;
        if (tab1 != null && tab1.getVisibility() == View.VISIBLE && tab1.isSelected())
            tab = tab1;
        else if (tab2 != null && tab2.getVisibility() == View.VISIBLE && tab2.isSelected())
            tab = tab2;
        else if (tab3 != null && tab3.getVisibility() == View.VISIBLE && tab3.isSelected())
            tab = tab3;
        else if (tab4 != null && tab4.getVisibility() == View.VISIBLE && tab4.isSelected())
            tab = tab4;
        return tab;
    }

    /**
     * Falls back to the first VISIBLE tab in order when none is selected, so it returns null only
     * when no tab is VISIBLE.
     */
    public TextView getVisibleTab() {
        TextView tab = getActiveTab();
        if (tab == null) {
            if (tab1 != null && tab1.getVisibility() == View.VISIBLE)
                tab = tab1;
            else if (tab2 != null && tab2.getVisibility() == View.VISIBLE)
                tab = tab2;
            else if (tab3 != null && tab3.getVisibility() == View.VISIBLE)
                tab = tab3;
            else if (tab4 != null && tab4.getVisibility() == View.VISIBLE)
                tab = tab4;
        }
        return tab;
    }

    /**
     * Nothing is shown once the owning activity is finishing. CardDialog calls this before each
     * quest request.
     */
    public void showLoading() {
        if (!activity.isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onClose() {
        // Serves as the counterpart of showLoading when a reply arrives; while the activity is
        // finishing, the loading dialog is left alone.
        if (!activity.isFinishing()) {
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The loading dialog is closed first so it does not stay on screen after the dialog that
        // opened it is gone.
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
        super.dismiss();
    }

}
