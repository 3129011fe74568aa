/*
 * Deletes the commercial reference behind the selected list item once the user confirms.
 */
package telmerel.app.forms;

import android.content.DialogInterface;
import android.view.View;

import drx.telmerel.ui.classes.ItemGroup;

final class RefComercialDeleteConfirm implements DialogInterface.OnClickListener {
	final frm_CliRefComercial form;

	RefComercialDeleteConfirm(frm_CliRefComercial form_CliRefComercial) {
		this.form = form_CliRefComercial;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Object refId = ((ItemGroup) form.list.groups.get(form.list.adapter.selectedIndex)).tag;

		if (form.refTable.findByKeys(refId.toString())) {
			// Rows marked "I" are deleted outright; any other row is kept, marked "E" and saved.
			if (!form.refTable.tpCad.getValue().equals("I")) {
				form.refTable.tpCad.setText("E");
				form.refTable.saveRecord();
			} else {
				form.refTable.deleteByKeyFields();
			}
			// The list and panels change only if the lookup succeeded; otherwise the detail panel
			// stays open.
			form.list.groups.remove(form.list.adapter.selectedIndex);
			form.list.adapter.notifyDataSetChanged();

			form.listLayout.setVisibility(View.VISIBLE);
			form.detailLayout.setVisibility(View.INVISIBLE);
		}
	}
}
