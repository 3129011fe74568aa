/*
 * Loads a tapped address from the list into the detail editor. The position is stored in the
 * adapter's selectedIndex, which ExcluirEnderecoDialogListener later reads to find the row to
 * delete. The row's tag is used as the key for addressQuery and session. The delete and save
 * buttons are then shown according to the registration type and the permission string in
 * addressPartsCadastro[2]. Finally the boxes are filled and the list is swapped for the detail
 * layout.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ItemGroup;

final class EnderecoItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final frm_CliEnderecos enderecos;

    EnderecoItemClickListener(frm_CliEnderecos frmcliendereco) {
        enderecos = frmcliendereco;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // This must be set before anything else, because the delete dialog reads selectedIndex
        // rather than the clicked position.
        enderecos.addressList.adapter.selectedIndex = position;
        String key = ((ItemGroup)enderecos.addressList.itemList.get(position)).tag.toString();
        if (enderecos.addressQuery.findByKeys(key)) {
            // Addresses not yet synced ("I") can always be deleted. Other addresses need the
            // deletion permission character in addressPartsCadastro[2].
            if (enderecos.addressQuery.registrationType.getValue().equals("I")) {
                enderecos.deleteButton.setVisibility(View.VISIBLE);
            } else if (enderecos.addressPartsCadastro[2].indexOf(69) < 0) {
                enderecos.deleteButton.setVisibility(View.INVISIBLE);
            } else {
                enderecos.deleteButton.setVisibility(View.VISIBLE);
            }
            enderecos.session.findByKeys(key);
            // A blank type means an untouched stored address. It is switched to "A", so a later
            // save treats it as an edit, and the save button then depends on the edit permission
            // character in addressPartsCadastro[2].
            if (enderecos.addressQuery.registrationType.getValue().equals("")) {
                enderecos.addressQuery.registrationType.setText("A");
                if (enderecos.addressPartsCadastro[2].indexOf(65) < 0) {
                    enderecos.saveButton.setVisibility(View.INVISIBLE);
                } else {
                    enderecos.saveButton.setVisibility(View.VISIBLE);
                }
            } else {
                enderecos.saveButton.setVisibility(View.VISIBLE);
            }

            // The delete rule is applied again after the type may have changed from blank to "A".
            // Both values give the same result as the first check.
            if (enderecos.addressQuery.registrationType.getValue().equals("I")) {
                enderecos.deleteButton.setVisibility(View.VISIBLE);
            } else if (enderecos.addressPartsCadastro[2].indexOf(69) < 0) {
                enderecos.deleteButton.setVisibility(View.INVISIBLE);
            } else {
                enderecos.deleteButton.setVisibility(View.VISIBLE);
            }
            FormatUtils.setComboText(enderecos.typeCombo, enderecos.addressQuery.addressType.getValue());
            enderecos.addressBox.setText(enderecos.addressQuery.address.getValue());
            enderecos.numberBox.setText(enderecos.addressQuery.number.getValue());
            enderecos.complementBox.setText(enderecos.addressQuery.complement.getValue());
            enderecos.neighborhoodBox.setText(enderecos.addressQuery.neighborhood.getValue());
            // The ZIP is put in the box as digits only, whatever format was stored.
            enderecos.cepBox.setText(FormatUtils.digitsOnly(enderecos.addressQuery.zip.getValue()));
            enderecos.phoneBox.setText(enderecos.addressQuery.phone.getValue());
            // The city waits in pendingState, set before the state is chosen: when the state is
            // already selected, UfSelectedListener runs inside setComboText and applies it there.
            enderecos.pendingState =  enderecos.addressQuery.cityId.getValue();
            FormatUtils.setComboText(enderecos.ufCombo, enderecos.addressQuery.stateId.getValue());
            enderecos.referenceBox.setText(enderecos.addressQuery.landmark.getValue());
            // arrangeFields receives the final type ("I", "A" or another stored value) to set up
            // the detail fields before the detail layout is shown.
            enderecos.arrangeFields(enderecos.addressQuery.registrationType.getValue());
            enderecos.contentLayout.setVisibility(View.INVISIBLE);
            enderecos.detailLayout.setVisibility(View.VISIBLE);
        }
    }

}
