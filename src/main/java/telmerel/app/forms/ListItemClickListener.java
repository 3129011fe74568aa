/*
 * Opens a tapped product: marks its row selected, swaps the filter panel for the detail panel, and
 * loads the product whose id is at that position.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener
{
	final frm_Precos screen;

	ListItemClickListener(frm_Precos frm_precos)
	{
		screen = frm_precos;
	}

	public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
	{
		screen.productList.adapter.selectedPosition = i;
		// Redraws the rows so the adapter can paint the new selection.
		screen.productList.adapter.notifyDataSetChanged();
		screen.filterPanel.setVisibility(View.INVISIBLE);
		screen.detailPanel.setVisibility(View.VISIBLE);
		screen.activity.setContentView(screen.detailPanel);
		screen.loadProduct(((PrecoItem)screen.productList.items.get(screen.productList.adapter.selectedPosition)).id);
	}
}
