/*
 * Moves the pager one page back on click; at the first page, ViewPager keeps it there.
 */
package com.lanmera.outgame.view.home;

import android.view.View;

class PreviousPageClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	PreviousPageClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.pager.setCurrentItem(fragment.pager.getCurrentItem() - 1);
	}
	
}
