/*
 * Moves the pager one page forward on click; past the last page, ViewPager keeps it on the last
 * one.
 */
package com.lanmera.outgame.view.home;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {
	final HomeFragment fragment;
	
	NextPageClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.pager.setCurrentItem(fragment.pager.getCurrentItem() + 1);
	}
	
}
