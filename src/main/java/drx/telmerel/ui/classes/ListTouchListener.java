/*
 * On press, paints a SearchListAdapter row with the list_scroll color and marks it selected;
 * returning false lets clicks and scrolling continue, and getView resets both when rebinding.
 */
package drx.telmerel.ui.classes;

import android.view.MotionEvent;
import android.view.View;

import telmerel.menu.R;

final class ListTouchListener implements View.OnTouchListener 
{
	final SearchListAdapter adapter;

	ListTouchListener(SearchListAdapter adapter) 
	{
		this.adapter = adapter;
	}

	public final boolean onTouch(View view, MotionEvent motion) 
	{
		if (motion.getAction() == MotionEvent.ACTION_DOWN)
		{
			view.setBackgroundColor(adapter.context.getResources().getColor(R.color.list_scroll));			
			
			((DPanelLSWColor)view).selected = true;
			
			return false;
		}

		return false;
	}
}
