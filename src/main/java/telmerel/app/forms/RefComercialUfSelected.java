/*
 * Rebuilds the city combo for the chosen UF's key whenever the selected item has a non-null value.
 * It then applies any city id waiting in pendingId; clearing the UF selection removes the city
 * adapter.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import telmerel.app.classes.City;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LabeledValue;

final class RefComercialUfSelected implements AdapterView.OnItemSelectedListener {
	final frm_CliRefComercial form;

	RefComercialUfSelected(frm_CliRefComercial form_CliRefComercial) {
		this.form = form_CliRefComercial;
	}

	@Override
	public final void onItemSelected(AdapterView set, View v,
			int position, long rowToSelect) {
		LabeledValue item = (LabeledValue) set.getSelectedItem();
		if(item.value != null) {
			String key = ((LabeledValue) form.ufCombo.getSelectedItem()).value.toString();
			form.cityCombo.setAdapter(new City().createCitySpinner(key, form.context));
			// pendingId is cleared after use, so a later UF change does not reselect the old city.
			if (!form.pendingId.equals("")) {
				FormatUtils.setComboValue(form.cityCombo, form.pendingId);
				form.pendingId = "";
			}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
		form.cityCombo.setAdapter(null);
	}
}
