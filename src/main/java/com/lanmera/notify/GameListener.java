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

/**
 * Receives payloads from GameMessageHandler. Every registered listener gets every callback,
 * whichever request caused the reply.
 */
public interface GameListener extends Listener {

    void onUserVariables(PlayerInfo event);

    void onItemSelected(StatRecord record);

    void onTroopInfo(ListRecord record);

    void onItemInfo(CollectionRecord event);

    void onTargetInfo(IntStringValue value);

    void onResultInfo(ResultInfo event);

    /**
     * Called for three type codes (5, 6 and 10), so one implementation must handle rank data from
     * several different replies.
     */
    void onRankList(IntListRecord record);

    void onFailure(FailureInfo info);

    void onStatus(BoolStringValueWithDefault value);

    void onExchange(LongBoolValue value);

    void onListInfo(LongListRecord info);

    void onWin(WinInfo event);

    void onReport(BoolStringRecord record);

}
