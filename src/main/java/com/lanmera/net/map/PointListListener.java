/*
 * Receives the point list built after each smi reply.
 */
package com.lanmera.net.map;

import com.lanmera.e.listeners.Listener;
import com.lanmera.net.map.model.MapPoint;

import java.util.List;

public interface PointListListener extends Listener {
    void onPointsLoaded(List<MapPoint> aList);
}
