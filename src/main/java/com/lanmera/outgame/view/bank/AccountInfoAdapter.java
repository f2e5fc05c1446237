package com.lanmera.outgame.view.bank;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * One text row per line of bank information.
 */
class AccountInfoAdapter extends ArrayAdapter<String> {
    final BankBaseFragment owner;

    AccountInfoAdapter(BankBaseFragment owner, Context context) {
        super(context, android.R.layout.simple_list_item_1);
        this.owner = owner;
    }
}
