/*
 * Callback contract for game replies, delivered by GameMessageHandler on the main thread. Most
 * callbacks are abstract, but user-variables, result and win events arrive through a default
 * method that re-dispatches the same object to several overloads typed with other model classes,
 * each an empty default, so an implementer overrides only the overload it needs.
 */
package com.lanmera.notify;

import com.lanmera.e.listeners.Listener;
import com.lanmera.wire.model.BoolStringRecord;
import com.lanmera.wire.model.BoolStringValueWithDefault;
import com.lanmera.wire.model.CollectionRecord;
import com.lanmera.wire.model.FailureInfo;
import com.lanmera.wire.model.IntListRecord;
import com.lanmera.wire.model.IntStringValue;
import com.lanmera.wire.model.ListRecord;
import com.lanmera.wire.model.LongBoolValue;
import com.lanmera.wire.model.LongListRecord;
import com.lanmera.net.notify.model.PlayerInfo;
import com.lanmera.net.notify.model.ResultInfo;
import com.lanmera.wire.model.StatRecord;
import com.lanmera.net.notify.model.WinInfo;

public interface GameListener extends Listener {

    // Screens take these payloads under other names; each default hands the payload to all of them.
    default void onUserVariables(PlayerInfo event) {
        onUserVariables((com.lanmera.wire.model.GameEventA) event);
        onUserVariables((com.lanmera.net.notify.model.UserVariablesEvent) event);
        onUserVariables((com.lanmera.net.notify.model.UserVariables) event);
        onUserVariables((com.lanmera.net.wire.model.UserVariablesEvent) event);
        onUserVariables((com.lanmera.net.wire.model.AccountOverview) event);
    }

    /**
     * Empty defaults: a listener that overrides none of these overloads simply ignores the event.
     */
    default void onUserVariables(com.lanmera.wire.model.GameEventA event) {
    }

    default void onUserVariables(com.lanmera.net.notify.model.UserVariablesEvent event) {
    }

    default void onUserVariables(com.lanmera.net.notify.model.UserVariables event) {
    }

    default void onUserVariables(com.lanmera.net.wire.model.UserVariablesEvent event) {
    }

    default void onUserVariables(com.lanmera.net.wire.model.AccountOverview event) {
    }

    /**
     * Receives the StatRecord parsed from a b_td reply.
     */
    void onItemSelected(StatRecord record);

    void onTroopInfo(ListRecord record);

    void onItemInfo(CollectionRecord event);

    void onTargetInfo(IntStringValue value);

    /**
     * Calls the three typed overloads in order on the same object; overriding this method itself
     * skips all of them.
     */
    default void onResultInfo(ResultInfo event) {
        onResultInfo((com.lanmera.wire.model.GameEventL) event);
        onResultInfo((com.lanmera.net.notify.model.ResultEvent) event);
        onResultInfo((com.lanmera.net.wire.model.ResultEvent) event);
    }

    default void onResultInfo(com.lanmera.wire.model.GameEventL event) {
    }

    default void onResultInfo(com.lanmera.net.notify.model.ResultEvent event) {
    }

    default void onResultInfo(com.lanmera.net.wire.model.ResultEvent event) {
    }

    /**
     * Receives rank lists and win history alike: three payload codes end here, and for history the
     * ids are all zero.
     */
    void onRankList(IntListRecord record);

    void onFailure(FailureInfo info);

    void onStatus(BoolStringValueWithDefault value);

    void onExchange(LongBoolValue value);

    void onListInfo(LongListRecord info);

    /**
     * Fans out to four overloads, the last typed as a withdraw status; each cast must hold for the
     * passed object at run time.
     */
    default void onWin(WinInfo event) {
        onWin((com.lanmera.wire.model.GameEventR) event);
        onWin((com.lanmera.net.notify.model.WinEvent) event);
        onWin((com.lanmera.net.wire.model.WinEvent) event);
        onWin((com.lanmera.net.wire.model.WithdrawStatus) event);
    }

    default void onWin(com.lanmera.wire.model.GameEventR event) {
    }

    default void onWin(com.lanmera.net.notify.model.WinEvent event) {
    }

    default void onWin(com.lanmera.net.wire.model.WinEvent event) {
    }

    default void onWin(com.lanmera.net.wire.model.WithdrawStatus event) {
    }

    /**
     * Called for the b_aw reply, which carries only a success flag and a message.
     */
    void onReport(BoolStringRecord record);

}
