/*
 * ListView whose RowListAdapter draws sortedItems using items, with the other public list fields
 * as aliases of those two lists. sortItems orders sortedItems with a RowComparator built on this
 * view, and lifting a finger clears DKGRAY highlights on DPanelLSW rows.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.ListView;

import telmerel.menu.R;

import java.util.ArrayList;
import java.util.Collections;

public class DListView extends ListView {

	public RowListAdapter adapter, groupAdapter; // groupAdapter: outro nome de adapter
	public ArrayList items = new ArrayList();
	public ArrayList sortedItems = new ArrayList();
	/**
	 * Aliases share the list objects: adding to rows changes sortedItems, but assigning a new list
	 * to one field leaves the others unchanged.
	 */
	public ArrayList rows = sortedItems, groups = sortedItems, itemGroups = sortedItems, itemList = sortedItems, columns = items; // Outros nomes das mesmas listas
	public int sortMode = 0;

	public DListView(Context context) {
		super(context);
		
		adapter = groupAdapter = new RowListAdapter(context, sortedItems, items);

		this.setDivider(new ColorDrawable(getResources().getColor(
				R.color.list_divider)));

		this.setDividerHeight(1);

		this.setAdapter(adapter);

		this.setBackgroundColor(getResources().getColor(
				R.color.list));

		this.setPadding(0, 1, 0, 1);
	}

	// Ordenacao dos itens
	public final void sortItems() {
		// Set before sorting and never reset here; the RowComparator receives this view.
		sortMode = 1;
		Collections.sort(sortedItems, new RowComparator(this));
	}

    @Override
	public boolean onTouchEvent(MotionEvent me) {
		if (me.getAction() == MotionEvent.ACTION_UP) {
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				DPanelLSW label = (DPanelLSW) getChildAt(i);
				if (label.highlightColor == Color.DKGRAY) {
					label.highlightColor = Color.BLACK;
					label.setBackgroundColor(getContext().getResources().getColor(
							R.color.list_item));
				}
			}
		}
		return super.onTouchEvent(me);
	}

	/**
	 * Reads the selectedIndex kept by the adapter.
	 */
	public final int getSelected() { return adapter.selectedIndex; }
}
