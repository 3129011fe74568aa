/*
 * Click handler that shows the totals panel in place of the consult panel and clears the
 * frm_PedForms menu; HideSecondaryClick reverses it.
 */
package telmerel.app.forms;

import android.view.View;

final class ShowSecondaryClick implements android.view.View.OnClickListener 
{
	 ShowSecondaryClick(frm_ProdPed ped) { form = ped; }
	 final frm_ProdPed form;

	 @Override
     public final void onClick(View v)
     {
         form.totalsPanel.setVisibility(View.VISIBLE);
         form.consultPanel.setVisibility(View.INVISIBLE);

         frm_PedForms.clearMenu();
     }
}
