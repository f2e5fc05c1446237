package com.lanmera.net.toplist;

import com.lanmera.e.listeners.Listener;
import com.lanmera.net.toplist.model.TopListItem;

import java.util.List;

/**
 * <p>TopListListener interface.</p>
 *
 */
public interface TopListListener extends Listener {

    /**
     * <p>onTopRemoveLoaded.</p>
     *
     * @param aList a java.util.List object.
     */
    void onTopRemoveLoaded(List<TopListItem> aList);

    /**
     * <p>onTopGoldLoaded.</p>
     *
     * @param aList a java.util.List object.
     */
    void onTopGoldLoaded(List<TopListItem> aList);
}
