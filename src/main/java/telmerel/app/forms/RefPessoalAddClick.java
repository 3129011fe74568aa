/*
 * Opens an empty personal reference for entry by clearing the boxes and marking query as a new "I"
 * row.
 */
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
		// cadastroConfig[0] is the limit: a limit of 2 with 2 references listed refuses the add.
		if (FormatUtils.toInt(form.cadastroConfig[0]) <= form.list.groups
				.size()) {
			FormatUtils.showMessage("Excedeu o limite de Referências.", "Atenção",
					form.context);
			return;
		}

		form.nomeBox.setText("");
		form.foneBox.setText("");
		form.obsBox.setText("");

		form.query.idField.setText("");
		form.query.tpCad.setText("I");
		frm_CliRefPessoal.setupFields(form, form.query.tpCad.getValue());

		// Delete is hidden for a row not yet stored.
		form.btnExcluir.setVisibility(Button.INVISIBLE);

		form.listLayout.setVisibility(View.INVISIBLE);
		form.formLayout.setVisibility(View.VISIBLE);
	}
}
