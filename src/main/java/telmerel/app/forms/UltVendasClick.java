/*
 * Click handler that switches the shared product view to UltVendas mode, replaces its list and
 * filter with the history panel, then calls showMainPanel on the form given at construction.
 */
package telmerel.app.forms;

import android.view.View;

final class UltVendasClick implements android.view.View.OnClickListener 
{
	 UltVendasClick(frm_ProdPed ped) { form = ped; }
	 final frm_ProdPed form;

	 @Override
     public final void onClick(View v)
     {
         frm_PedForms.prodView.selectionMode = ProdPedListMode.UltVendas;
         frm_PedForms.prodView.productList.setVisibility(View.GONE);
         frm_PedForms.prodView.filterPanel.setVisibility(View.GONE);
         frm_PedForms.prodView.historyPanel.setVisibility(View.VISIBLE);

         form.showMainPanel();
     }
}
