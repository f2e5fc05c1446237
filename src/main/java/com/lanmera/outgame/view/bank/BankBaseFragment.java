/*
 * Common base of the bank screens. Each screen is a GameListener that the tutorial service holds
 * only between onStart and onStop, so replies arrive only while the screen is started. Every
 * callback here is an empty default, and a page overrides only those it reacts to. Both activity
 * getters cast the host, so a page must sit in a BankActivity.
 */
package com.lanmera.outgame.view.bank;

import com.lanmera.net.ServiceHub;
import com.lanmera.net.notify.model.PlayerInfo;
import com.lanmera.net.notify.model.ResultInfo;
import com.lanmera.net.notify.model.WinInfo;
import com.lanmera.notify.GameListener;
import com.lanmera.outgame.view.base.BaseFragment;
import com.lanmera.outgame.view.base.BaseOutgameActivity;
import com.lanmera.wire.model.BoolStringRecord;
import com.lanmera.wire.model.BoolStringValue;
import com.lanmera.wire.model.BoolStringValueWithDefault;
import com.lanmera.wire.model.CollectionRecord;
import com.lanmera.wire.model.FailureInfo;
import com.lanmera.wire.model.IntListRecord;
import com.lanmera.wire.model.IntStringValue;
import com.lanmera.wire.model.ListRecord;
import com.lanmera.wire.model.LongBoolValue;
import com.lanmera.wire.model.LongListRecord;
import com.lanmera.wire.model.StatRecord;

/**
 * Base of the bank pages: listens to the bank replies (GameMessageHandler) while started; each page
 * overrides the replies it shows.
 */
public abstract class BankBaseFragment extends BaseFragment implements GameListener {

    public BankActivity getBankActivity() {
        return (BankActivity) getActivity();
    }

    public BaseOutgameActivity getDialog() {
        return (BaseOutgameActivity) getActivity();
    }

    /**
     * Hook for building views, empty by default; the pages shown call their own from onCreateView.
     */
    public void initViews() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered after super.onStart, so a subclass that calls super first is already
        // listening when it sends its request.
        ServiceHub.getInstance().getTutorial().addListener(this);
    }

    @Override
    public void onStop() {
        // Removed before super.onStop, so no reply reaches a stopped page.
        ServiceHub.getInstance().getTutorial().removeListener(this);
        super.onStop();
    }

    /**
     * Closes the loading view and shows a server message through the host activity;
     * BankGridFragment calls it from Runnables posted to the UI thread.
     */
    public void showResult(BoolStringValue result) {
        hideLoading();
        getDialog().showMessage(result.getText());
    }

    @Override
    public void onUserVariables(PlayerInfo event) {
    }

    @Override
    public void onItemSelected(StatRecord record) {
    }

    @Override
    public void onTroopInfo(ListRecord record) {
    }

    @Override
    public void onItemInfo(CollectionRecord event) {
    }

    @Override
    public void onTargetInfo(IntStringValue value) {
    }

    @Override
    public void onResultInfo(ResultInfo event) {
    }

    @Override
    public void onRankList(IntListRecord record) {
    }

    @Override
    public void onFailure(FailureInfo info) {
    }

    @Override
    public void onStatus(BoolStringValueWithDefault value) {
    }

    @Override
    public void onExchange(LongBoolValue value) {
    }

    @Override
    public void onListInfo(LongListRecord info) {
    }

    @Override
    public void onWin(WinInfo event) {
    }

    @Override
    public void onReport(BoolStringRecord record) {
    }
}
