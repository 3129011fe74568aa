/*
 * Opens an empty commercial reference for entry, unless the list already holds as many references
 * as the configured limit. It clears the boxes, presets the UF and marks refTable as a new "I"
 * row.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import telmerel.app.classes.CompanyTable;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.BranchTable;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

final class RefComercialAddClick implements View.OnClickListener {
	final frm_CliRefComercial form;

	RefComercialAddClick(frm_CliRefComercial form_CliRefComercial) {
		this.form = form_CliRefComercial;
	}

	@Override
	public final void onClick(View v) {
		// cadastroParts[0] is the reference limit. With a limit of 3 and 3 items listed, adding
		// is refused.
		if (FormatUtils.toInt(form.cadastroParts[0]) <= form.list.groups
				.size()) {
			FormatUtils.showMessage("Excedeu o limite de referências.",
					"Atenção", form.context);
		} else {
			form.companyBox.setText("");
			form.contactBox.setText("");
			form.phoneBox.setText("");

			CompanyTable company = new CompanyTable();

			// The UF is preset from the company's default branch; if either lookup fails or the
			// branch id is empty, the combo keeps its current choice.
			if (company.findByKeys(AppGlobals.companyId)) {
				String branchId = company.defaultBranchId.getValue();
				if (!branchId.equals("")) {
					BranchTable wBranchTable = new BranchTable();

					if (wBranchTable.findByKeys(branchId))
						FormatUtils.setComboValue(form.ufCombo,
						wBranchTable.stateId.getValue());
				}
			}
			// With no UF chosen, the city list is emptied so cities of an earlier UF cannot be
			// picked.
			if (form.ufCombo
					.getSelectedItemPosition() == Spinner.INVALID_POSITION) {
				((ScaledSpinnerAdapter)form.cityCombo.getAdapter()).clear();
			}

			form.cityTextBox.setText("");

			form.refTable.idField.setText("");
			form.refTable.tpCad.setText("I");

			frm_CliRefComercial.arrangeDetailFields(form, form.refTable.tpCad.getValue());

			// Delete stays hidden because the new row is not stored yet.
			form.deleteButton.setVisibility(Button.INVISIBLE);

			form.listLayout.setVisibility(View.INVISIBLE);
			form.detailLayout.setVisibility(View.VISIBLE);
		}
	}
}
