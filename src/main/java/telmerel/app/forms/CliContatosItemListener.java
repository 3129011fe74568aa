/*
 * Refills the city combo of frm_CliContatos from the ufCombo selection, then applies a city id
 * queued in pendingId to the new adapter; clearing the selection empties the city combo.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import telmerel.app.classes.City;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LabeledValue;

final class CliContatosItemListener
	implements android.widget.AdapterView.OnItemSelectedListener
{

	CliContatosItemListener(frm_CliContatos frm1)
	{
		super();
		contatos = frm1;
	}

	@Override
	public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
	{
		// Items whose value is null cause no reload, so the city combo keeps its previous list.
		if(((LabeledValue)adapterview.getSelectedItem()).value != null)
		{
			// load the cities of the selected state
			contatos.cityCombo.setAdapter(new City().createCitySpinner(((LabeledValue)contatos.ufCombo.getSelectedItem()).value.toString(), contatos.context));

			// if has a pending id
			if(!contatos.pendingId.equals(""))
			{
				// Clearing pendingId after selecting it means the queued city is applied only to
				// the first reload and not to later state changes.
				FormatUtils.selectItem(contatos.cityCombo, contatos.pendingId);
				contatos.pendingId = "";
			}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView adapterview)
	{
		contatos.cityCombo.setAdapter(null);
	}

	final frm_CliContatos contatos;
}
