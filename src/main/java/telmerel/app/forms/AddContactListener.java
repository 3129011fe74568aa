/*
 * Sets up the edit panel for a new contact when clicked, unless the client already has as many
 * contacts as the limit allows. It blanks the text boxes and sets contactQuery to an empty id with
 * registration type "I"; SaveContactListener later reads that pair to create a new id and insert
 * the record. It preselects the state of the company's default branch, lays out the fields for
 * type "I" and swaps the list panel for the edit panel.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.BranchTable;
import telmerel.app.classes.CompanyTable;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

final class AddContactListener implements View.OnClickListener {
	final frm_CliContatos form;

	AddContactListener(frm_CliContatos paramFormVile) {
		this.form = paramFormVile;
	}

	@Override
	public final void onClick(View paramView) {
		// cadastroRules[0] holds the maximum contact count. With a limit of "5" and five contacts
		// listed, 5 <= 5 blocks the add.
		if (FormatUtils.toInt(this.form.cadastroRules[0]) <= this.form.contactList.sortedItems.size()) {
			FormatUtils.showMessage("Excedeu o limite de contatos.", "Atenção", this.form.context);
			return;
		}
		// With exactly two entries, position 1 is chosen. Any other count passes -1, which clears
		// the selection.
		if (this.form.typeCombo.getAdapter().getCount() == 2) {
			this.form.typeCombo.setSelection(1);
		} else {
			this.form.typeCombo.setSelection(-1);
		}
		this.form.nameBox.setText("");
		this.form.cpfBox.setText("");
		this.form.phoneBox.setText("");
		this.form.ramalBox.setText("");
		this.form.areaBox.setText("");
		this.form.emailBox.setText("");
		this.form.celularBox.setText("");
		// An empty id together with "I" is what makes the save step insert a new record instead of
		// updating one.
		this.form.contactQuery.idField.setText("");
		this.form.contactQuery.registrationType.setText("I");
		this.form.motherBox.setText("");
		this.form.fatherBox.setText("");
		// Preselect the state of the company's default branch
		CompanyTable company = new CompanyTable();
		if (company.load(AppGlobals.companyId)) {
			String str = company.defaultBranchId.getValue();
			if (!str.equals("")) {
				BranchTable localBranchTable = new BranchTable();
				if (localBranchTable.load(str)) {
					FormatUtils.selectItem(this.form.ufCombo, localBranchTable.stateId.getValue());
				}
			}
		}
		// If no state could be selected, the city adapter is emptied so no cities remain from a
		// contact opened earlier.
		if (this.form.ufCombo.getSelectedItemPosition() == -1) {
			((ScaledSpinnerAdapter) this.form.cityCombo.getAdapter()).clear();
		}
		this.form.cityTextBox.setText("");
		frm_CliContatos.layoutFields(this.form, this.form.contactQuery.registrationType.getValue());
		this.form.deleteButton.setVisibility(View.INVISIBLE);
		this.form.contentPanel.setVisibility(View.INVISIBLE);
		this.form.editPanel.setVisibility(View.VISIBLE);
	}
}
