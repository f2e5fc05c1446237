/*
 * An AccountInfoAdapter under another name, with the same one-line text rows.
 */
package com.lanmera.outgame.view.bank;

import android.content.Context;

class WithdrawInfoAdapter extends AccountInfoAdapter {
    WithdrawInfoAdapter(BankBaseFragment owner, Context context) {
        super(owner, context);
    }
}
