package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ItemGroup;

final class RefComercialItemClick implements AdapterView.OnItemClickListener {
	final frm_CliRefComercial form;

	RefComercialItemClick(frm_CliRefComercial form_CliRefComercial) {
		this.form = form_CliRefComercial;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The position is stored first because the delete confirmation reads it to find the row to
		// remove.
		form.list.adapter.selectedIndex = position;
		Object refId = ((ItemGroup) form.list.groups.get(position)).tag;

		// If no row matches the item's tag, the form is left unchanged.
		if (form.refTable.findByKeys(refId.toString())) {
			if (!form.refTable.tpCad.getValue().equals("I"))
				if (form.cadastroParts[2].indexOf("E") >= 0)
					form.deleteButton.setVisibility(Button.VISIBLE);
				else {
					form.deleteButton.setVisibility(Button.INVISIBLE);
				}
			else {
				form.deleteButton.setVisibility(Button.VISIBLE);
			}

			// A blank tpCad becomes "A". For such rows, save is shown only when
			// cadastroParts[2] contains "A". Any other mark keeps save visible.
			if (form.refTable.tpCad.getValue().equals("")) {
				form.refTable.tpCad.setText("A");
				if (form.cadastroParts[2].indexOf("A") < 0) {
					form.saveButton.setVisibility(Button.INVISIBLE);
				} else {
					form.saveButton.setVisibility(Button.VISIBLE);
				}
			} else {
				form.saveButton.setVisibility(Button.VISIBLE);
			}

			// Delete is shown for "I" rows, or otherwise when cadastroParts[2] contains "E".
			// This is decided again here using the tpCad value set above.
			if (form.refTable.tpCad.getValue().equals("I"))
				form.deleteButton.setVisibility(Button.VISIBLE);
			else if (form.cadastroParts[2].indexOf("E") >= 0)
				form.deleteButton.setVisibility(Button.VISIBLE);
			else
				form.deleteButton.setVisibility(Button.INVISIBLE);

			form.companyBox.setText(form.refTable.descricao.getValue());
			form.contactBox.setText(form.refTable.contato.getValue());
			form.phoneBox.setText(form.refTable.fone.getValue());

			// The city id is held in pendingId, set before the UF, so the UF listener can select it
			// after building that UF's city list (inside setComboValue when the UF is already chosen).
			form.pendingId = form.refTable.idCidade.getValue();
			FormatUtils.setComboValue(form.ufCombo, form.refTable.idUf.getValue());
			form.cityTextBox.setText(form.refTable.cidadeTexto.getValue());

			frm_CliRefComercial.arrangeDetailFields(form, form.refTable.tpCad.getValue());

			form.listLayout.setVisibility(View.INVISIBLE);
			form.detailLayout.setVisibility(View.VISIBLE);
		}
	}
}
