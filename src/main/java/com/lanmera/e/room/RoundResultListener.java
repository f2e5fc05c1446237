/*
 * Receives parsed "lg" round results with their stats records, and "rlg" reward byte pairs whose
 * fields may be null.
 */
package com.lanmera.e.room;

import com.lanmera.e.listeners.Listener;
import com.lanmera.model.BytePair;
import com.lanmera.model.ResponseData;
import com.lanmera.model.StatsRecord;

import java.util.List;

public interface RoundResultListener extends Listener {

    void onRoundResult(ResponseData responseData, List<StatsRecord> list);

    void onRewardResult(BytePair bytePair);

}
