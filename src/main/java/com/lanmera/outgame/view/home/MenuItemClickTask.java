/*
 * Runnable bound to one menu item that passes that item to the adapter's listener when it runs.
 */
package com.lanmera.outgame.view.home;

class MenuItemClickTask implements Runnable {
	final MenuAdapter adapter;
	final MenuItemData item;
	
	MenuItemClickTask(MenuAdapter adapter, MenuItemData item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void run() {
		adapter.listener.onMenuItemClick(item);
	}
}
