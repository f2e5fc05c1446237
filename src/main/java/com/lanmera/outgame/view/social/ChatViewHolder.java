/*
 * Caches the name and message views of one chat row for ChatAdapter.
 */
package com.lanmera.outgame.view.social;

import android.widget.TextView;

class ChatViewHolder {
    final ChatAdapter owner;

    ChatViewHolder(ChatAdapter owner) {
        this.owner = owner;
    }

    public TextView nameView;
    public TextView messageView;
}
