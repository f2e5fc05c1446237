/*
 * Supplies one HomePageFragment per page of category names. FragmentStatePagerAdapter lets pages
 * that are off screen have their fragments destroyed while their state is saved.
 */
package com.lanmera.outgame.view.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class HomePagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<ArrayList<String>> pages;

	public HomePagerAdapter(FragmentManager fm, ArrayList<ArrayList<String>> pages) {
		super(fm);
		this.pages = pages;
	}

	@Override
	public Fragment getItem(int pos) {
		return HomePageFragment.newInstance(pages.get(pos));
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// instantiateItem can return a fragment restored from saved state instead of a new one
		// from getItem, so loadItems runs on every instantiation to fill its items.
		Object obj = super.instantiateItem(container, position);
		if (obj instanceof HomePageFragment) {
			HomePageFragment fragment = (HomePageFragment) obj;
			fragment.loadItems();
		}
		return obj;
	}

}
