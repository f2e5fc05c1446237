/*
 * System-message tab list, using base list behaviour, with the loaded-details callback overridden
 * to do nothing.
 */
package com.lanmera.outgame.view.groupmessage;

import com.lanmera.outgame.view.dynamiclist.DynamicListFragment;
import com.lanmera.protocol.game.MatchDetail;

public class SystemMessageFragment extends DynamicListFragment {
    @Override
    public void onDynamicDetailsLoaded(MatchDetail feed) {
    }
}
