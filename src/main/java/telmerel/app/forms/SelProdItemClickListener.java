/*
 * Tapping a product highlights it in productList, switches the form to SelProd mode and opens the
 * item panel with -1 as position and the selected product's id.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

final class SelProdItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final frm_ProdPed form;

    SelProdItemClickListener(final frm_ProdPed parentForm)
    {
        form = parentForm;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View v, final int pos, final long id)
    {
        form.selectionMode = ProdPedListMode.SelProd;
        form.productList.adapter.selectedPosition = pos;
        form.productList.adapter.notifyDataSetChanged();

        final String item = form.productList.getSelectedId();

        form.showItemPanel(-1, item);
    }
}
