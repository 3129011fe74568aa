package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import drx.telmerel.ui.classes.ItemGroup;

final class RefPessoalItemClick implements AdapterView.OnItemClickListener {
	final frm_CliRefPessoal form;

	RefPessoalItemClick(frm_CliRefPessoal form_CliRefPessoal) {
		this.form = form_CliRefPessoal;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The position is stored first because the delete confirmation uses it to find the row.
		form.itemHolder.adapter.selectedPosition = position;
		Object refId = ((ItemGroup) form.itemHolder.groups.get(position)).tag;
		// If no row matches the item's tag, the form is left unchanged.
		if (form.refTable.findByKeys(refId.toString())) {
			if (!form.refTable.tpCad.getValue().equals("I"))
				if (form.cadastroConfig[2].indexOf("E") >= 0)
					form.deleteButton.setVisibility(Button.VISIBLE);
				else
					form.deleteButton.setVisibility(Button.INVISIBLE);
			else
				form.deleteButton.setVisibility(Button.VISIBLE);

			// A blank tpCad becomes "A". For such rows, save is shown only if cadastroConfig[2]
			// contains "A".
			if (form.refTable.tpCad.getValue().equals("")) {
				form.refTable.tpCad.setText("A");
				if (form.cadastroConfig[2].indexOf("A") < 0) {
					form.saveButton.setVisibility(Button.INVISIBLE);
				} else {
					form.saveButton.setVisibility(Button.VISIBLE);
				}
			} else {
				form.saveButton.setVisibility(Button.VISIBLE);
			}

			// Delete is shown for "I" rows, or when cadastroConfig[2] contains "E", based on the
			// tpCad set above.
			if (form.refTable.tpCad.getValue().equals("I"))
				form.deleteButton.setVisibility(Button.VISIBLE);
			else if (form.cadastroConfig[2].indexOf("E") >= 0)
				form.deleteButton.setVisibility(Button.VISIBLE);
			else
				form.deleteButton.setVisibility(Button.INVISIBLE);

			form.nameBox.setText(form.refTable.nameField.getValue());
			form.phoneBox.setText(form.refTable.phoneField.getValue());
			form.obsBox.setText(form.refTable.obsField.getValue());

			form.applyMode(form.refTable.tpCad.getValue());

			form.listLayout.setVisibility(View.INVISIBLE);
			form.formLayout.setVisibility(View.VISIBLE);
		}
	}
}
