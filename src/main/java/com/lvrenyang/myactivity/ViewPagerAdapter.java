/*
 * Serves MainActivity's pager pages from the list of views given to the constructor, with each
 * position mapped to the view at that index.
 */
package com.lvrenyang.myactivity;

import android.support.v4.view.aa;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * viewPager的适配器<br />
 * 按传入的View列表填充页面
 * 
 *
 */
public final class ViewPagerAdapter extends aa {
	final MainActivity activity;

	private List views;

	public ViewPagerAdapter(MainActivity av, List list) {
		this.activity = av;
		// Kept by reference, so the page count follows later changes to the list.
		views = list;
	}

	public final int a() {
		return views.size();
	}

	public final boolean a(View arg0, Object arg1) {
		// Compares by identity because the insertion method below returns the view itself as its
		// key.
		return arg0 == arg1;
	}

	public final Object a(ViewGroup container, int position) {
		// Inserts the view at child index 0 and returns that same view.
		container.addView((View) views.get(position), 0);
		return views.get(position);
	}

    public final void b(ViewGroup container, int position) {
        container.removeView((View) views.get(position));
    }
}
