/*
 * Save handler for the keypad screen. It first enforces the mandatory fields, whose flags contain
 * "O", stopping at the first empty one with a message and moving focus to it. Then it finds or
 * prepares the product record for the client, the brand and the selected list item. It copies the
 * enabled quantity, price and position values into the record and into the list row, and stamps
 * the current date. Finally it writes the record together with its linked market row, refreshes
 * the list and returns to the root panel.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.esp.forms.obr.pnl_ExtShopPreco;
import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.ItemGroup;

import java.util.Date;

final class PesqConcSaveListener implements View.OnClickListener
{
    final frm_PesqConc pesqConc;
    PesqConcSaveListener(frm_PesqConc form) {
        this.pesqConc = form;
    }

    @Override
    public final void onClick(View p1) {
        // The checks run quantity, then price, then position, and only the first missing value is
        // reported.
        if (pesqConc.shopQtdeFlag.indexOf("O") >= 0 && pesqConc.quantityTextBox.getTextValue().equals("")) {
            DialogHelper.showMessageDialog("Informe a quantidade.", "Atenção", pesqConc);
            pesqConc.quantityTextBox.requestFocus();
        } else if (pesqConc.shopPrecoFlag.indexOf("O") >= 0 && pesqConc.priceTextBox.getTextValue().equals("")) {
            DialogHelper.showMessageDialog("Informe o preco.", "Atenção", pesqConc);
            pesqConc.priceTextBox.requestFocus();
        }
        else if (pesqConc.shopPosicaoFlag.indexOf("O") >= 0 && pesqConc.positionTextBox.getTextValue().equals("")) {
            DialogHelper.showMessageDialog("Informe a posicao.", "Atenção", pesqConc);
            pesqConc.positionTextBox.requestFocus();
        }
        else {
            int col = 0;
            String brandKey = pesqConc.brandComboBox.getSelectedKey();
            String productKey = ((ItemGroup) pesqConc.itemsListView.itemGroups.get(pesqConc.itemsListView.groupAdapter.selectedIndex)).tag.toString();

            // A new record takes its id from getCode along with the client, brand and product
            // keys. The market row key is set to that same id, so the two rows are inserted
            // linked.
            if (!pesqConc.productRecord.find("Id_Cli = '" + pesqConc.clientId + "' and id_marca = '" + brandKey + "' and id_procon = '" + productKey + "'")) {
                pesqConc.productRecord.id.setValue(pesqConc.productRecord.getCode());
                pesqConc.productRecord.idCli.setValue(pesqConc.clientId);
                pesqConc.productRecord.idMarca.setValue(brandKey);
                pesqConc.productRecord.idProcon.setValue(productKey);
                pesqConc.marketQuery.shoppingPrecoKey.setValue(pesqConc.productRecord.id.getValue());
            } else {
                // For an existing record, the market row is loaded by the record id, so a later
                // update writes over that stored row.
                pesqConc.marketQuery.shoppingPrecoKey.setValue(pesqConc.productRecord.id.getValue());
                pesqConc.marketQuery.findByKeyFieldsAndLoad();
            }

            pnl_ExtShopPreco preco = pesqConc.shopPrecoPanel;

            // col tracks the list column of each enabled field after the description at index 0.
            // With all three fields on, quantity is column 1, price column 2 and position column
            // 3.
            if (pesqConc.shopQtdeFlag.indexOf("S") >= 0) {
                col = 1;
                pesqConc.productRecord.qtdFrentes.setValue(pesqConc.quantityTextBox.getTextValue());
                // A non-empty value is shown with a prefix, as in "Qt: 5". An empty value clears
                // the column but is still stored in the record.
                if (!pesqConc.quantityTextBox.getTextValue().equals(""))
                    ((ItemGroup) pesqConc.itemsListView.itemGroups.get(pesqConc.itemsListView.groupAdapter.selectedIndex)).items.set(1, "Qt: " + pesqConc.quantityTextBox.getTextValue());
                else
                    ((ItemGroup) pesqConc.itemsListView.itemGroups.get(pesqConc.itemsListView.groupAdapter.selectedIndex)).items.set(1, "");
            }
            if (pesqConc.shopPrecoFlag.indexOf("S") >= 0) {
                col++;
                pesqConc.productRecord.price.setValue(pesqConc.priceTextBox.getTextValue());
                if (!pesqConc.priceTextBox.getTextValue().equals(""))
                    ((ItemGroup) pesqConc.itemsListView.itemGroups.get(pesqConc.itemsListView.groupAdapter.selectedIndex)).items.set(col, "Pr: " + pesqConc.priceTextBox.getTextValue());
                else
                    ((ItemGroup) pesqConc.itemsListView.itemGroups.get(pesqConc.itemsListView.groupAdapter.selectedIndex)).items.set(col, "");
            }
            if (pesqConc.shopPosicaoFlag.indexOf("S") >= 0) {
                col++;
                pesqConc.productRecord.position.setValue(pesqConc.positionTextBox.getTextValue());
                if (!pesqConc.positionTextBox.getTextValue().equals(""))
                    ((ItemGroup) pesqConc.itemsListView.itemGroups.get(pesqConc.itemsListView.groupAdapter.selectedIndex)).items.set(col, "Pos: " + pesqConc.positionTextBox.getTextValue());
                else
                    ((ItemGroup) pesqConc.itemsListView.itemGroups.get(pesqConc.itemsListView.groupAdapter.selectedIndex)).items.set(col, "");
            }

            // The record date is set on every save, whether the record is new or updated.
            pesqConc.productRecord.date.setDate(new Date());

            // Both tables follow the same update-or-insert choice so the pair stays linked by
            // productRecord.id.
            if (pesqConc.productRecord.hasCurrentRow) {
                pesqConc.productRecord.update();
                pesqConc.marketQuery.update();
            } else {
                pesqConc.productRecord.insert();
                pesqConc.marketQuery.insert();
            }

            pnl_ExtShopPreco preco1 = pesqConc.shopPrecoPanel;
            pesqConc.itemsListView.itemGroups.get(pesqConc.itemsListView.groupAdapter.selectedIndex);
            // The list is redrawn so the edited row shows its new values before the screen
            // switches back.
            pesqConc.itemsListView.groupAdapter.notifyDataSetChanged();

            pesqConc.keypadPanel.setVisibility(View.INVISIBLE);
            pesqConc.rootPanel.setVisibility(View.VISIBLE);
            pesqConc.setContentView(pesqConc.rootPanel);
        }
    }
}
