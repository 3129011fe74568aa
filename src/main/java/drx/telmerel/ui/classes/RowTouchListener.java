/*
 * On press, paints a SimpleColorAdapter row with the list_item color and marks it selected;
 * returning false lets the event reach click handling, and getView resets both on rebind.
 */
package drx.telmerel.ui.classes;

import android.view.MotionEvent;
import android.view.View;

import telmerel.menu.R;

final class RowTouchListener implements View.OnTouchListener 
{
	final SimpleColorAdapter adapter;

	RowTouchListener(SimpleColorAdapter adapter) 
	{
		this.adapter = adapter;
	}

	public final boolean onTouch(View view, MotionEvent motion) 
	{
		if (motion.getAction() == MotionEvent.ACTION_DOWN)
		{
			view.setBackgroundColor(adapter.context.getResources().getColor(R.color.list_item));
			
			((DPanelLSWColor)view).selected = true;
			
			return false;
		}

		return false;
	}
}
