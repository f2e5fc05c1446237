/*
 * Callback used by MenuAdapter to report a tapped side menu item.
 */
package com.lanmera.outgame.view.home;

public interface MenuClickListener {

    void onMenuItemClick(MenuItemData menuItem);
}
