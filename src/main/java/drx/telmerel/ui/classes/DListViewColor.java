/*
 * ListView whose SimpleColorAdapter draws the colors and items lists; on a lifted finger, each
 * selected DPanelLSWColor row is unselected and repainted with its defaultColor.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.ListView;

import telmerel.menu.R;

import java.util.ArrayList;

public class DListViewColor extends ListView {

	public SimpleColorAdapter adapter; 

	public ArrayList colors = new ArrayList();
	
	public ArrayList items = new ArrayList();
	
	/**
	 * Starts at 0, the first row, rather than -1.
	 */
	public int selectedIndex = 0;

	public DListViewColor(Context context) {
		super(context);
		
		adapter = new SimpleColorAdapter(context, colors, items);

		this.setDivider(new ColorDrawable(getResources().getColor(
				R.color.list_divider)));

		this.setDividerHeight(1);

		this.setAdapter(adapter);

		this.setBackgroundColor(getResources().getColor(
				R.color.list));

		this.setPadding(0, 1, 0, 1);
	}

    @Override
	public boolean onTouchEvent(MotionEvent me) {
		if (me.getAction() == MotionEvent.ACTION_UP) {
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				// Every visible child must be a DPanelLSWColor, or the cast throws
				// ClassCastException.
				DPanelLSWColor label = (DPanelLSWColor) getChildAt(i);
				if (label.selected) {
					label.selected = false;
					label.setBackgroundColor(label.defaultColor);
				}
			}
		}
		return super.onTouchEvent(me);
	}

}
