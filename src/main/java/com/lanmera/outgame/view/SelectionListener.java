/*
 * Callback that receives the item object whose position was just selected.
 */
package com.lanmera.outgame.view;

public interface SelectionListener {

    public void onSelected(Object dummy);
}
