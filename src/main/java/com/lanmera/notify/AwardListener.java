/*
 * Callback contract for award replies: AwardMessageHandler turns each of four server replies into
 * one of these calls and makes it on every registered listener that implements this interface.
 */
package com.lanmera.notify;

import com.lanmera.e.listeners.Listener;
import com.lanmera.wire.model.AwardDetail;
import com.lanmera.wire.model.BoolStringBean;
import com.lanmera.wire.model.IntStringBean;
import com.lanmera.wire.model.MutableRecord;

import java.util.ArrayList;
import java.util.List;

public interface AwardListener extends Listener {

    void onAwardList(ArrayList<MutableRecord> event);

    void onAwardResult(BoolStringBean value);

    void onAwardHistory(List<AwardDetail> list);

    void onAwardDetail(IntStringBean value);

}
