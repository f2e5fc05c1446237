/*
 * Receives the grid position of a tapped bank home cell.
 */
package com.lanmera.outgame.view.bank;

public interface OnBankItemClickListener {

    void onItemClick(int position);
}
