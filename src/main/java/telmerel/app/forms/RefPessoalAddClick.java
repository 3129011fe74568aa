package telmerel.app.forms;

import android.view.View;
import android.widget.Button;

import drx.telmerel.ui.classes.FormatUtils;

final class RefPessoalAddClick implements View.OnClickListener {
	final frm_CliRefPessoal form;

	RefPessoalAddClick(frm_CliRefPessoal form_CliRefPessoal) {
		this.form = form_CliRefPessoal;
	}

	@Override
	public final void onClick(View v) {
		// cadastroConfig[0] is the reference limit. With a limit of 2 and 2 items listed, adding
		// is refused.
		if (FormatUtils.toInt(form.cadastroConfig[0]) <= form.itemHolder.groups
				.size()) {
			FormatUtils.showMessage("Excedeu o limite de Referências.", "Atenção",
					form.context);
			return;
		}

		form.nameBox.setText("");
		form.phoneBox.setText("");
		form.obsBox.setText("");

		// An empty id with "I" marks the form as a new reference.
		form.refTable.idField.setText("");
		form.refTable.tpCad.setText("I");
		form.applyMode(form.refTable.tpCad.getValue());

		form.deleteButton.setVisibility(Button.INVISIBLE);

		form.listLayout.setVisibility(View.INVISIBLE);
		form.formLayout.setVisibility(View.VISIBLE);
	}
}
