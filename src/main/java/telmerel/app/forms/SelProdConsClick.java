/*
 * Click handler that hides the product list and filter panel, puts the form into SelProd_Cons
 * selection mode, then shows the totals panel.
 */
package telmerel.app.forms;

import android.view.View;

final class SelProdConsClick implements android.view.View.OnClickListener 
{
	 SelProdConsClick(frm_ProdPed ped) { form = ped; }
	 final frm_ProdPed form;

	 @Override
     public final void onClick(View v)
     {
         form.productList.setVisibility(View.GONE);
         form.filterPanel.setVisibility(View.GONE);
         
         form.selectionMode = ProdPedListMode.SelProd_Cons;

         form.showTotalsPanel();
     }
}
