package com.lanmera.e.playercontrol;

import com.lanmera.e.listeners.Listener;
import com.lanmera.e.playercontrol.model.ItemSlot;
import com.lanmera.e.playercontrol.model.ResourceEntry;
import com.lanmera.e.playercontrol.model.TroopInfo;
import com.lanmera.e.playercontrol.model.UnitInfo;

import java.util.List;

public interface PlayerControlListener extends Listener {

	void onUrl(String url);

	void onStatus(boolean on, String msg);

	void onResources(List<ItemSlot> res);

	void onCells(List<TroopInfo> troops);

	/**
	 * Called before onCells, onPairs and onRatioChanged for each "p_ctl" response.
	 */
	void onUnits(List<UnitInfo> selfUnits);

	void onRatioChanged(float ratio);

	void onPairs(List<ResourceEntry> res);

}
