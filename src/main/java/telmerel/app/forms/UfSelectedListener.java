/*
 * Reloads the city combo whenever a state is chosen in the address form. It rebuilds the city
 * adapter for the selected state. It then applies any city value waiting in pendingState and
 * clears it, so the value is used only once. EnderecoItemClickListener sets pendingState before it
 * selects the state, which lets a loaded address show its stored city.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import telmerel.app.classes.City;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LabeledValue;

final class UfSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {

    final frm_CliEnderecos enderecos;

    UfSelectedListener(frm_CliEnderecos frmcliendereco) {
        enderecos = frmcliendereco;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View arg1, int arg2, long arg3) {
        Object obj = ((LabeledValue)parent.getSelectedItem()).value;
        // A selected item with a null value leaves the city combo unchanged.
        if (obj != null) {
            String stateId = ((LabeledValue)enderecos.ufCombo.getSelectedItem()).value.toString();
            // A fresh adapter replaces the old one, which drops any earlier city selection.
            enderecos.cityCombo.setAdapter(new City().createCitySpinner(stateId, enderecos.context));
            // pendingState holds the city value to select; clearing it after use keeps a later
            // manual state change from reapplying an old city.
            if (!enderecos.pendingState.equals("")) {
                FormatUtils.setComboText(enderecos.cityCombo, enderecos.pendingState);
                enderecos.pendingState = "";
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview) {
		// With no state selected, the adapter is removed so no city can be chosen.
		enderecos.cityCombo.setAdapter(null);
    }

}
