package telmerel.app.forms;

import android.content.DialogInterface;
import android.view.View;

import drx.telmerel.ui.classes.ItemGroup;

final class DeleteContactListener implements DialogInterface.OnClickListener {
	final frm_CliContatos form;

	DeleteContactListener(frm_CliContatos paramFormVile) {
		this.form = paramFormVile;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Relies on selectedIndex set when the contact was opened from the list.
		String id = ((ItemGroup) this.form.contactList.sortedItems.get(this.form.contactList.adapter.selectedIndex)).tag
				.toString();
		if (this.form.contactQuery.load(id)) {
			// Records not yet sent are removed; synced ones are marked as deleted
			if (!this.form.contactQuery.registrationType.getValue().equals(
					"I")) {
				this.form.contactQuery.registrationType.setText("E");
				this.form.contactQuery.update();
			} else {
				this.form.contactQuery.delete();
			}
			// The list row is removed only when the record loaded, so the list and storage stay in
			// step.
			this.form.contactList.sortedItems.remove(this.form.contactList.adapter.selectedIndex);
			this.form.contactList.adapter.notifyDataSetChanged();
			this.form.contentPanel.setVisibility(View.VISIBLE);
			this.form.editPanel.setVisibility(View.INVISIBLE);
		}
	}
}
