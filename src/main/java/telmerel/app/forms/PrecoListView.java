/*
 * Shows the price rows, owning the item list and its PrecoListAdapter so both share the same
 * ArrayList. It resets the selection, rearranges all rows after the options change, and clears the
 * pressed highlight that ItemTouchListener sets.
 */
package telmerel.app.forms;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.ListView;

import telmerel.menu.R;

import java.util.ArrayList;

final class PrecoListView extends ListView
{
	final frm_Precos screen;

	public ArrayList items;
	public PrecoListAdapter adapter;

	public PrecoListView(frm_Precos frm_precos, Context context)
	{
		super(context);
		items = new ArrayList();
		screen = frm_precos;
		setDivider(new ColorDrawable(getResources().getColor(R.color.list_divider)));
		setDividerHeight(1);
		adapter = new PrecoListAdapter(frm_precos, context, items);
		setAdapter(adapter);
		setBackgroundColor(getResources().getColor(R.color.list));
		setPadding(0, 1, 0, 1);
	}

	public final void resetSelection()
	{
		adapter.selectedPosition = -1;
		// Redraws so that no row keeps the selected colour.
		adapter.notifyDataSetChanged();
	}

	public final void refreshItems()
	{
		boolean showPackInfo = adapter.showPackInfo;
		// Walks the adapter's itemViews rather than the visible children, so off-screen recycled
		// rows also get the new layout.
		for(int i = 0; i < adapter.itemViews.size(); i++)
			((PrecoItemView)adapter.itemViews.get(i)).arrangeFields(showPackInfo, adapter.showStock, adapter.showImage);
	}

	public final boolean onTouchEvent(MotionEvent motionevent)
	{
		// On release, clear the pressed highlight of the rows
		if(motionevent.getAction() == 1)
		{
			for(int i = 0; i < getChildCount(); i++)
			{
				PrecoItemView pricelistitemview = (PrecoItemView)getChildAt(i);
				if(pricelistitemview.pressed)
				{
					pricelistitemview.pressed = false;
					pricelistitemview.setBackgroundColor(getContext().getResources().getColor(R.color.list_item));
				}
			}
		}
		// The base class still handles the event afterwards, so scrolling and clicks carry on.
		return super.onTouchEvent(motionevent);
	}
}
