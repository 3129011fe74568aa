/*
 * Handles a tap in historyList: the row is marked selected, the form switches to UltVendas mode,
 * and the item panel opens with -1 and the row's id, so refresh and delete later return to the
 * history panel.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

final class UltVendasItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final frm_ProdPed form;

    UltVendasItemClickListener(final frm_ProdPed parentForm)
    {
        form = parentForm;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View v, final int pos, final long id)
    {
        form.historyList.adapter.selectedPosition = pos;
        form.historyList.adapter.notifyDataSetChanged();
        form.selectionMode = ProdPedListMode.UltVendas;

        final String item = form.historyList.getSelectedId();

        form.showItemPanel(-1, item);
    }
}
