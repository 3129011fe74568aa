/*
 * Click handler that switches the order form from the totals panel back to the consult panel, then
 * rebuilds the consult menu through frm_PedForms.
 */
package telmerel.app.forms;

import android.view.View;

final class HideSecondaryClick implements android.view.View.OnClickListener 
{
	 HideSecondaryClick(frm_ProdPed ped) { form = ped; }
	 final frm_ProdPed form;

	 @Override
    public final void onClick(View v)
     {
        form.totalsPanel.setVisibility(View.INVISIBLE);
        form.consultPanel.setVisibility(View.VISIBLE);

        frm_PedForms.updateConsMenu();
     }
}
