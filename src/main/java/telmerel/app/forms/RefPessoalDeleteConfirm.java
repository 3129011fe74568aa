/*
 * Deletes the personal reference behind the selected list item after confirmation.
 */
package telmerel.app.forms;

import android.content.DialogInterface;
import android.view.View;

import drx.telmerel.ui.classes.ItemGroup;

final class RefPessoalDeleteConfirm implements DialogInterface.OnClickListener {
	final frm_CliRefPessoal form;

	RefPessoalDeleteConfirm(frm_CliRefPessoal form_CliRefPessoal) {
		this.form = form_CliRefPessoal;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Object refId = ((ItemGroup) form.list.groups.get(form.list.adapter.selectedIndex)).tag;

		if (form.query.findByKeys(refId.toString())) {
			// Rows marked "I" are deleted outright; any other row is kept, marked "E" and saved.
			if (!form.query.tpCad.getValue().equals("I")) {
				form.query.tpCad.setText("E");
				form.query.saveRecord();
			} else {
				form.query.deleteByKeyFields();
			}
			// If the lookup fails, nothing is removed and the form panel stays visible.
			form.list.groups.remove(form.list.adapter.selectedIndex);
			form.list.adapter.notifyDataSetChanged();

			form.listLayout.setVisibility(View.VISIBLE);
			form.formLayout.setVisibility(View.INVISIBLE);
		}
	}
}
