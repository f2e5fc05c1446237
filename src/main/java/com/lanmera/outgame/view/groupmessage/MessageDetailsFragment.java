/*
 * Detail list that adds nothing to DynamicListFragment, so the base behaviour works from its
 * arguments.
 */
package com.lanmera.outgame.view.groupmessage;

import com.lanmera.outgame.view.dynamiclist.DynamicListFragment;

public class MessageDetailsFragment extends DynamicListFragment {
}
