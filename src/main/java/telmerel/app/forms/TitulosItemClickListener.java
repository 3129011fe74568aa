/*
 * Opens a customer's receivables: the picked group's tag is the customer id. The titles form is
 * hidden, and titulosCliForm loads that customer's receivables using the states of the all and
 * overdue radio buttons.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import drx.telmerel.ui.classes.ItemGroup;

final class TitulosItemClickListener implements AdapterView.OnItemClickListener {
	final frm_Titulos form;

	TitulosItemClickListener(frm_Titulos form) {
		this.form = form;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String customerId = ((ItemGroup) form.titulosList.groups.get(position)).tag
				.toString();
		frm_TitForms.titulosForm.setVisibility(View.INVISIBLE);
		frm_TitForms.titulosCliForm.loadReceivables(customerId, form.allRadio.isChecked(),
				form.overdueRadio.isChecked());
	}
}
