/*
 * Opens the tapped personal reference in the form. It records the selected index for the delete
 * confirmation and loads the row by the item's tag. It then sets save and delete visibility from
 * tpCad and cadastroConfig[2], fills the boxes and swaps the list for the form.
 */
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
		form.list.adapter.selectedIndex = position;
		Object refId = ((ItemGroup) form.list.groups.get(position)).tag;
		if (form.query.findByKeys(refId.toString())) {
			if (!form.query.tpCad.getValue().equals("I"))
				if (form.cadastroConfig[2].indexOf("E") >= 0)
					form.btnExcluir.setVisibility(Button.VISIBLE);
				else
					form.btnExcluir.setVisibility(Button.INVISIBLE);
			else
				form.btnExcluir.setVisibility(Button.VISIBLE);

			// A blank tpCad becomes "A"; such rows show save only when cadastroConfig[2] contains
			// "A", while any other mark keeps save visible.
			if (form.query.tpCad.getValue().equals("")) {
				form.query.tpCad.setText("A");
				if (form.cadastroConfig[2].indexOf("A") < 0) {
					form.btnSalvar.setVisibility(Button.INVISIBLE);
				} else {
					form.btnSalvar.setVisibility(Button.VISIBLE);
				}
			} else {
				form.btnSalvar.setVisibility(Button.VISIBLE);
			}

			// Delete visibility is decided again after the "A" rewrite and overrides the earlier
			// choice: it is shown for "I" rows or when cadastroConfig[2] contains "E".
			if (form.query.tpCad.getValue().equals("I"))
				form.btnExcluir.setVisibility(Button.VISIBLE);
			else if (form.cadastroConfig[2].indexOf("E") >= 0)
				form.btnExcluir.setVisibility(Button.VISIBLE);
			else
				form.btnExcluir.setVisibility(Button.INVISIBLE);

			form.nomeBox.setText(form.query.descricao.getValue());
			form.foneBox.setText(form.query.fone.getValue());
			form.obsBox.setText(form.query.obs.getValue());

			frm_CliRefPessoal.setupFields(form, form.query.tpCad.getValue());

			form.listLayout.setVisibility(View.INVISIBLE);
			form.formLayout.setVisibility(View.VISIBLE);
		}
	}
}
