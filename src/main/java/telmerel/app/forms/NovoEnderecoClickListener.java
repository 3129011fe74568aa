/*
 * Prepares the detail editor for a new address when the limit allows. The limit is in
 * addressPartsCadastro[0], compared with the current list size. The handler clears the boxes,
 * chooses the address type, and preselects the state of the company's default branch. It then sets
 * addressQuery to a blank id with type "I", so the save and delete logic treat the record as new.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.BranchTable;
import telmerel.app.classes.CompanyTable;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

final class NovoEnderecoClickListener implements android.view.View.OnClickListener {

    final frm_CliEnderecos enderecos;

    NovoEnderecoClickListener(frm_CliEnderecos frmcliendereco) {
        enderecos = frmcliendereco;
    }

    @Override
    public final void onClick(View arg0) {
        // The list size is compared with the limit. With a limit of "3" and three listed
        // addresses, 3 <= 3, so the alert is shown and the editor is not opened.
        if (FormatUtils.toInt(enderecos.addressPartsCadastro[0]) <= enderecos.addressList.itemList.size()) {
            FormatUtils.showAlert("Excedeu o limite de endereços.", "Atenção", enderecos.context);
        } else {
            // With exactly two entries in the type adapter, the second one is preselected;
            // otherwise the selection is set to -1.
            if (enderecos.typeCombo.getAdapter().getCount() == 2) {
                enderecos.typeCombo.setSelection(1);
            } else {
                enderecos.typeCombo.setSelection(-1);
            }
            enderecos.addressBox.setText("");
            enderecos.numberBox.setText("");
            enderecos.complementBox.setText("");
            enderecos.neighborhoodBox.setText("");
            enderecos.cepBox.setText("");
            enderecos.phoneBox.setText("");
            // The default state comes from CompanyTable(AppGlobals.companyId).defaultBranchId and
            // then from BranchTable.stateId. When either lookup fails or the branch id is blank,
            // ufCombo keeps its current selection.
            CompanyTable company = new CompanyTable();
            if (company.findByKeys(AppGlobals.companyId)) {
                String branchId = company.defaultBranchId.getValue();
                if (!branchId.equals("")) {
                    BranchTable branch = new BranchTable();
                    if (branch.findByKeys(branchId)) {
                        FormatUtils.setComboText(enderecos.ufCombo, branch.stateId.getValue());
                    }
                }
            }
            // If no state ends up selected, the city list is emptied so that cities of an earlier
            // address cannot be picked.
            if (enderecos.ufCombo.getSelectedItemPosition() == -1) {
				((ScaledSpinnerAdapter)enderecos.cityCombo.getAdapter()).clear();
            }
            enderecos.referenceBox.setText("");
            // A blank id and the type "I" mark the record as a new insert; the delete button stays
            // hidden because nothing is stored yet.
            enderecos.addressQuery.id.setText("");
            enderecos.addressQuery.registrationType.setText("I");
            enderecos.arrangeFields(enderecos.addressQuery.registrationType.getValue());
            enderecos.deleteButton.setVisibility(View.INVISIBLE);
            enderecos.contentLayout.setVisibility(View.INVISIBLE);
            enderecos.detailLayout.setVisibility(View.VISIBLE);
        }
    }

}
