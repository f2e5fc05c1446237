/*
 * An AccountInfoAdapter under another name, with the same one-line text rows.
 */
package com.lanmera.outgame.view.bank;

import android.content.Context;

class GroupAdapter extends AccountInfoAdapter {
    GroupAdapter(BankBaseFragment owner, Context context) {
        super(owner, context);
    }
}
