/*
 * Delete handler for the keypad screen of frm_PesqConc. After a Yes confirmation it looks up the
 * product record for the current client, the selected brand and the selected list item. It clears
 * that item's enabled columns in both the list row and the text boxes, deletes the linked market
 * rows and then the record, and returns to the root panel. When no record matches, the list is
 * only refreshed and the screen still switches back; answering No changes nothing.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.esp.forms.obr.pnl_ExtShopPreco;
import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.ItemGroup;

final class PesqConcDeleteListener implements View.OnClickListener
{
    final frm_PesqConc pesqConc;
    PesqConcDeleteListener(frm_PesqConc form) {
        this.pesqConc = form;
    }

    @Override
    public final void onClick(View p1) {
        DialogHelper2 hlp = new DialogHelper2();
        if (hlp.showConfirm("Confirma a exclusão?", "Atenção", "Sim", "Não", pesqConc)) {
            String brandKey = pesqConc.brandComboBox.getSelectedKey();
            // The product key is the tag of the list group at the adapter's selectedIndex, set by
            // the item click that opened the keypad.
            String productKey = ((ItemGroup) pesqConc.itemsListView.itemGroups.get(pesqConc
                    .itemsListView.groupAdapter.selectedIndex)).tag.toString();
            if (pesqConc.productRecord.find("Id_Cli = '" + pesqConc.clientId + "' and id_marca = '" +
                    brandKey + "' and id_procon = '" + productKey + "'")) {

                if (pesqConc.marketQuery.existsByKeys(pesqConc.productRecord.id.getValue())) {
                    pnl_ExtShopPreco preco = pesqConc.shopPrecoPanel;
                }

                // Row columns follow the enabled fields in a fixed order after the description at
                // index 0: quantity, price, position. col counts the enabled fields, so with
                // quantity off and price and position on, price clears index 1 and position clears
                // index 2.
                int col = 0;
                if (pesqConc.shopQtdeFlag.indexOf("S") >= 0) {
                    col = 1;
                    ((ItemGroup) pesqConc.itemsListView.itemGroups.get(pesqConc.itemsListView.groupAdapter
                            .selectedIndex)).items.set(1, "");
                    pesqConc.quantityTextBox.setText("");
                }
                if (pesqConc.shopPrecoFlag.indexOf("S") >= 0) {
                    col++;
                    ((ItemGroup) pesqConc.itemsListView.itemGroups.get(pesqConc.itemsListView.groupAdapter.selectedIndex))
                            .items.set(col, "");
                    pesqConc.priceTextBox.setText("");
                }
                if (pesqConc.shopPosicaoFlag.indexOf("S") >= 0) {
                    col++;
                    ((ItemGroup) pesqConc.itemsListView.itemGroups.get(pesqConc.itemsListView.groupAdapter.selectedIndex)).items.set(col, "");
                    pesqConc.positionTextBox.setText("");
                }
                // Market rows are deleted first, while productRecord still holds the id that
                // links them.
                pesqConc.marketQuery.deleteByKeys(pesqConc.productRecord.id.getValue());
                pesqConc.productRecord.delete();
            }

            // The refresh and the return to rootPanel run whether or not a record matched.
            pesqConc.itemsListView.groupAdapter.notifyDataSetChanged();
            pesqConc.keypadPanel.setVisibility(View.INVISIBLE);
            pesqConc.rootPanel.setVisibility(View.VISIBLE);
            pesqConc.setContentView(pesqConc.rootPanel);
        }
    }
}
