/*
 * On ACTION_DOWN (0), paints the touched price row with the scroll colour and flags it pressed so
 * PrecoListView can clear it on release.
 */
package telmerel.app.forms;

import android.view.MotionEvent;
import android.view.View;

import telmerel.menu.R;

final class ItemTouchListener implements View.OnTouchListener
{
	final PrecoListAdapter adapter;

	ItemTouchListener(PrecoListAdapter pricelistadapter)
	{
		adapter = pricelistadapter;
	}

	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		if(motionevent.getAction() == 0)
		{
			view.setBackgroundColor(adapter.context.getResources().getColor(R.color.list_scroll));
			((PrecoItemView)view).pressed = true;
		}
		// Returning false lets the list still handle the click.
		return false;
	}
}
