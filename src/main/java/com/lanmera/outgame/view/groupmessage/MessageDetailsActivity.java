/*
 * Standalone detail screen. It passes its intent extras, as built by
 * GroupMessageActivity.createDetailIntent, unchanged as arguments to a new MessageDetailsFragment
 * placed in group_main_content.
 */
package com.lanmera.outgame.view.groupmessage;

import android.os.Bundle;

import com.lanmera.base.activity.BaseHomeActivity;
import com.lanmera.outgame.view.dynamiclist.ActionCallback;

import gp.gamedanhbaimega68.gma576.R;

public class MessageDetailsActivity extends BaseHomeActivity implements ActionCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();

        MessageDetailsFragment feedDetailsFragment = new MessageDetailsFragment();
        feedDetailsFragment.setArguments(extras);
        replaceFragment(R.id.group_main_content, feedDetailsFragment, false, false);
    }

    /**
     * Left empty, so action callbacks raised from the detail fragment do nothing on this screen.
     */
    @Override
    public void onAction(byte actionType, byte flowType, final int newsId, String title) {

    }
}
