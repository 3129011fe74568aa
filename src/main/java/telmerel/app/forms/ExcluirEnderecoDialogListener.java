/*
 * Runs when address deletion is confirmed. It reads the row key at the list adapter's
 * selectedIndex, set by EnderecoItemClickListener, and reloads that address. A new, unsynced
 * address ("I") is deleted outright; any other address is kept with its type set to "E". The row
 * is then removed from the visible list and the list view returns.
 */
package telmerel.app.forms;

import android.content.DialogInterface;
import android.view.View;

import drx.telmerel.ui.classes.ItemGroup;

final class ExcluirEnderecoDialogListener implements android.content.DialogInterface.OnClickListener {

    final frm_CliEnderecos enderecos;

    ExcluirEnderecoDialogListener(frm_CliEnderecos frmcliendereco) {
        enderecos = frmcliendereco;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // This relies on selectedIndex still pointing at the address shown in the detail view,
        // which was set by the last item click.
        String key = ((ItemGroup)enderecos.addressList.itemList.get(enderecos.addressList.adapter.selectedIndex)).tag.toString();
        if (enderecos.addressQuery.findByKeys(key)) {
            // Setting "E" and saving keeps the record in the table with that type, so the deletion
            // is recorded rather than the row disappearing.
            if (!enderecos.addressQuery.registrationType.getValue().equals("I")) {
                enderecos.addressQuery.registrationType.setText("E");
                enderecos.addressQuery.saveRecord();
            } else {
                enderecos.addressQuery.deleteByKeyFields();
            }
            // The item is removed by index and the adapter is then notified. Without the notify,
            // the list view would still show the deleted row.
            enderecos.addressList.itemList.remove(enderecos.addressList.adapter.selectedIndex);
            enderecos.addressList.adapter.notifyDataSetChanged();
            enderecos.contentLayout.setVisibility(View.VISIBLE);
            enderecos.detailLayout.setVisibility(View.INVISIBLE);
        }
    }

}
