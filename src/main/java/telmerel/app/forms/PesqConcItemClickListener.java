/*
 * Item click handler for the product list in frm_PesqConc. It marks the clicked row as selected.
 * If a brand is chosen, it fills the keypad fields from the client's saved record for that brand
 * and product, or blanks them when there is none. It then switches the screen to keypadPanel with
 * focus on the first enabled field. The selection index it sets is what the save and delete
 * handlers later read.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import drx.telmerel.esp.forms.obr.pnl_ExtShopPreco;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ItemGroup;

final class PesqConcItemClickListener implements AdapterView.OnItemClickListener
{
    final frm_PesqConc pesqConc;
    PesqConcItemClickListener(frm_PesqConc form) {
        this.pesqConc = form;
    }

    @Override
    public final void onItemClick(AdapterView p1, View p2, int p3, long p4) {
        // selectedIndex is set before the brand check, so the row is highlighted even when the
        // keypad does not open.
        pesqConc.itemsListView.groupAdapter.selectedIndex = p3;
        pesqConc.itemsListView.groupAdapter.notifyDataSetChanged();

        if (!pesqConc.brandComboBox.hasSelection())
            FormatUtils.showMessage("Selecione uma marca.", "Atenção", pesqConc);
        else {
            String brandKey = pesqConc.brandComboBox.getSelectedKey();
            String productKey = ((ItemGroup) pesqConc.itemsListView.itemGroups.get(p3)).tag.toString();
            // Index 0 of the group's items is the product description, shown as the keypad title.
            pesqConc.keypadTitleLabel.setText((CharSequence) ((ItemGroup) pesqConc.itemsListView.itemGroups.get(p3)).items.get(0));
            if (pesqConc.productRecord.find("Id_Cli = '" + pesqConc.clientId + "' and id_marca = '" + brandKey + "' and id_procon = '" + productKey + "'")) {
                // A field is filled only when its flag contains "S". In the no-record branch the
                // enabled fields are blanked, so values from the previous product do not remain.
                if (pesqConc.shopQtdeFlag.indexOf("S") >= 0)
                    pesqConc.quantityTextBox.setText(pesqConc.productRecord.qtdFrentes.getValue());
                if (pesqConc.shopPrecoFlag.indexOf("S") >= 0)
                    pesqConc.priceTextBox.setText(pesqConc.productRecord.price.getValue());
                if (pesqConc.shopPosicaoFlag.indexOf("S") >= 0)
                    pesqConc.positionTextBox.setText(pesqConc.productRecord.position.getValue());

                if (pesqConc.marketQuery.findByKeys(pesqConc.productRecord.id.getValue())) {
                    pnl_ExtShopPreco preco = pesqConc.shopPrecoPanel;
                }

                // Delete is offered only for a product that already has a saved record.
                pesqConc.deleteButton.setVisibility(View.VISIBLE);
            } else {
                if (pesqConc.shopQtdeFlag.indexOf("S") >= 0)
                    pesqConc.quantityTextBox.setText("");
                if (pesqConc.shopPrecoFlag.indexOf("S") >= 0)
                    pesqConc.priceTextBox.setText("");
                if (pesqConc.shopPosicaoFlag.indexOf("S") >= 0)
                    pesqConc.positionTextBox.setText("");

                // Clearing hasCurrentRow drops marketQuery's previously found row before a new
                // entry is made.
                pesqConc.marketQuery.hasCurrentRow = false;
                pnl_ExtShopPreco preco = pesqConc.shopPrecoPanel;

                pesqConc.deleteButton.setVisibility(View.INVISIBLE);
            }

            pesqConc.keypadPanel.setVisibility(View.VISIBLE);
            pesqConc.rootPanel.setVisibility(View.INVISIBLE);
            pesqConc.setContentView(pesqConc.keypadPanel);

            // Focus goes to quantity when it is enabled, otherwise to price; position never gets
            // the initial focus here.
            if (pesqConc.shopQtdeFlag.indexOf("S") >= 0)
                pesqConc.quantityTextBox.requestFocus();
            else if (pesqConc.shopPrecoFlag.indexOf("S") >= 0)
                pesqConc.priceTextBox.requestFocus();
        }
    }
}
