/*
 * Slides MainActivity's cursor image under the selected page. The constructor computes the
 * distance between two neighbouring page positions, and a(int) animates from the old page to the
 * new one and records the new index in activity.pageIndex. The other two callbacks do nothing.
 */
package com.lvrenyang.myactivity;

import android.support.v4.view.bo;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * MainActivity类的PageChangeListener内部类<br />
 * viewPager侦听<br />
 * 切换页面时移动游标
 * 
 *
 */
public final class PageChangeListener implements bo {
	final MainActivity activity;
	int pageWidth;
	public PageChangeListener(MainActivity av) {
		this.activity = av;
        // For example, a cursorOffset of 20 and a cursorWidth of 100 give 140, so moving from page
        // 0 to page 2 slides the cursor from x 0 to x 280.
        pageWidth = activity.cursorOffset * 2 + activity.cursorWidth;// 两个相邻页面的偏移量
	}
	public final void b(int arg0) {

    }

    public final void a(int arg0, float arg1) {

    }

    public final void a(int page_index) {
        // The start point uses pageIndex before the next line overwrites it, so these two steps
        // must stay in this order.
        Animation animation = new TranslateAnimation(pageWidth * activity.pageIndex, pageWidth * page_index, 0, 0);
        activity.pageIndex = page_index;
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        activity.cursorImage.startAnimation(animation);
        new StringBuilder("\u00c3\u00a6\u00e2\u20ac\u0161\u00c2\u00a8\u00c3\u00a9\u00e2\u201a\u00ac\u00e2\u20ac\u00b0\u00c3\u00a6\u00e2\u20ac\u00b9\u00c2\u00a9\u00c3\u00a4\u00c2\u00ba\u00e2\u20ac\u00a0")
                .append(activity.viewPager.b())
                .append("\u00c3\u00a9\u00c2\u00a1\u00c2\u00b5\u00c3\u00a5\u00ef\u00bf\u00bd\u00c2\u00a1");
    }

}
