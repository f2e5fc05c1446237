/*
 * Text watcher that refilters the friends after each edit, passing searchEdit's full current text
 * to filterFriends. The before and on callbacks do nothing.
 */
package com.lanmera.base.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    SearchTextWatcher(BaseHomeActivity activity) {
        this.activity = activity;
    }

    final BaseHomeActivity activity;

    @Override
    public void afterTextChanged(Editable s) {
        String text = activity.searchEdit.getText().toString();
        activity.filterFriends(text);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
