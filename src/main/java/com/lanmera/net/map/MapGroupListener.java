/*
 * Receives labels and grouped units after a full map load, and the same groups map again after
 * names and urls are updated.
 */
package com.lanmera.net.map;

import com.lanmera.e.listeners.Listener;
import com.lanmera.net.map.model.MapLabel;
import com.lanmera.net.map.model.MapUnit;

import java.util.HashMap;
import java.util.List;

public interface MapGroupListener extends Listener {

    void onMapChanged(List<MapLabel> aLabels, HashMap<Byte, List<MapUnit>> aGroups);
    void onGroupsLoaded(HashMap<Byte, List<MapUnit>> aGroups);
}
