/*
 * Shows or hides the previous and next arrows as the selected page changes; scroll callbacks do
 * nothing.
 */
package com.lanmera.outgame.view.home;

import android.support.v4.view.ViewPager;
import android.view.View;

class HomePageChangeListener implements ViewPager.OnPageChangeListener {
	final HomeFragment fragment;

	HomePageChangeListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {
	}

	@Override
	public void onPageSelected(int position) {
		// Bounds come from getChildCount, the number of page views the pager holds, not from the
		// adapter's count. With no child views both arrows are gone; at position 0 back is
		// invisible and next is visible; beyond that, next shows only below the last child index.
		if (fragment.pager.getChildCount() == 0) {
			fragment.btnBack.setVisibility(View.GONE);
			fragment.btnNext.setVisibility(View.GONE);
		} else {
			if (position == 0) {
				fragment.btnBack.setVisibility(View.INVISIBLE);
				fragment.btnNext.setVisibility(View.VISIBLE);
			} else {
				if (position < fragment.pager.getChildCount() - 1) {
					fragment.btnNext.setVisibility(View.VISIBLE);
				} else {
					fragment.btnNext.setVisibility(View.GONE);
				}
				fragment.btnBack.setVisibility(View.VISIBLE);
			}
		}
	}
}
