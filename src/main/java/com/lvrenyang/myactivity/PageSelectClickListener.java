/*
 * Each instance keeps one fixed page index from its constructor and jumps the pager there on every
 * tap, so the index must exist in the pager's adapter.
 */
package com.lvrenyang.myactivity;

import android.view.View;

/**
 * 主Activity中顶部按钮的点击侦听器<br />
 * 点击后切换界面中间Tab，即viewPager
 * 
 *
 */
final class PageSelectClickListener implements View.OnClickListener {
	final MainActivity activity;

	private int index = 0;
	
	public PageSelectClickListener(MainActivity av, int i)
	{
		this.activity = av;
		this.index = i;
	}
	
	public final void onClick(View v) {
		activity.viewPager.setCurrentItem(index);
	}
}
