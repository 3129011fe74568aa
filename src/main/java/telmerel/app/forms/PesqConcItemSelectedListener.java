/*
 * Brand selection handler for frm_PesqConc. When cadShopPrecoFlag is "S", it rebuilds the product
 * list from the products linked to the chosen brand. Each row gets quantity, price and position
 * columns from the client's saved record. Then, when cadPesqMercadoFlag is "S", it fills and opens
 * the brand detail panel and brings up the soft keyboard; otherwise it hands the brand to
 * showMerchMaterials. Both parts run on the same selection, so the list can be rebuilt even when
 * the detail panel then opens over it.
 */
package telmerel.app.forms;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import telmerel.app.classes.BrandTable;
import drx.telmerel.esp.forms.obr.pnl_ExtShopPreco;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ItemGroup;

final class PesqConcItemSelectedListener implements AdapterView.OnItemSelectedListener
{
    final frm_PesqConc pesqConc;
    PesqConcItemSelectedListener(frm_PesqConc form) {
        this.pesqConc = form;
    }

    @Override
    public final void onItemSelected(AdapterView p1, View p2, int p3, long p4) {
        if (pesqConc.brandComboBox.hasSelection()) {
            // brandKey is the bound parameter of the product query and part of every record lookup
            // below.
            String brandKey = pesqConc.brandComboBox.getSelectedKey();

            if (pesqConc.cadShopPrecoFlag.equals("S")) {
                // The list is cleared first, so a brand change replaces the rows instead of
                // appending to them.
                pesqConc.itemsListView.itemGroups.clear();
                // The join of app_marcprocon with app_prodconc yields, for this brand, each
                // product id with its description.
                Cursor c = DatabaseHelper.database.rawQuery("select mp.id_procon, p.descricao " +
                        " from app_marcprocon mp, app_prodconc p where mp.id_procon = p.id " +
                        "  and mp.id_marca = ?", new String[] { brandKey });
                int codeCol = c.getColumnIndex("id_procon");
                int descCol = c.getColumnIndex("descricao");
                // moveToFirst returns false on an empty result, which leaves the list empty.
                boolean bMore = c.moveToFirst();

                while (bMore) {
                    // Each group holds the product id as its tag and the description at index 0,
                    // then one entry for each enabled field.
                    ItemGroup item = new ItemGroup();
                    item.tag = c.getString(codeCol);
                    item.items.add(c.getString(descCol));
                    if (pesqConc.productRecord.find("Id_Cli = '" + pesqConc.clientId + "' and id_marca = '" +
                            brandKey + "' and id_procon = '" + c.getString(codeCol) + "'")) {

                        // Entries go in the fixed order quantity, price, position, one per enabled
                        // flag even when the value is empty. This keeps positions in line with the
                        // col counting in the save and delete handlers. For example, quantity 12
                        // with only quantity and price enabled gives [description, "Qt: 12", ""].
                        if (pesqConc.shopQtdeFlag.indexOf("S") >= 0) {
                            if (!pesqConc.productRecord.qtdFrentes.getValue().equals(""))
                                item.items.add("Qt: " + pesqConc.productRecord.qtdFrentes.getValue());
                            else
                                item.items.add("");
                        }
                        if (pesqConc.shopPrecoFlag.indexOf("S") >= 0) {
                            if (!pesqConc.productRecord.price.getValue().equals(""))
                                item.items.add("Pr: " + pesqConc.productRecord.price.getValue());
                            else
                                item.items.add("");
                        }
                        if (pesqConc.shopPosicaoFlag.indexOf("S") >= 0) {
                            if (!pesqConc.productRecord.position.getValue().equals(""))
                                item.items.add("Pos: " + pesqConc.productRecord.position.getValue());
                            else
                                item.items.add("");
                        }

                        if (pesqConc.marketQuery.findByKeys(pesqConc.productRecord.id.getValue())) {
                            pnl_ExtShopPreco preco = pesqConc.shopPrecoPanel;
                        }
                    } else {
                        // Without a saved record, the same slots are filled with empty strings so
                        // the column layout stays the same.
                        if (pesqConc.shopQtdeFlag.indexOf("S") >= 0)
                            item.items.add("");
                        if (pesqConc.shopPrecoFlag.indexOf("S") >= 0)
                            item.items.add("");
                        if (pesqConc.shopPosicaoFlag.indexOf("S") >= 0)
                            item.items.add("");
                        pnl_ExtShopPreco preco = pesqConc.shopPrecoPanel;
                    }
                    pesqConc.itemsListView.itemGroups.add(item);
                    bMore = c.moveToNext();
                }
                // The cursor is closed after the loop, and setting the adapter again makes the
                // list redraw the new groups.
                c.close();
                pesqConc.itemsListView.setAdapter(pesqConc.itemsListView.groupAdapter);
            }

            // cadPesqMercadoFlag "S" shows the brand's detail panel, filled from the client's
            // saved record or blanked. Otherwise showMerchMaterials takes over.
            if (pesqConc.cadPesqMercadoFlag.equals("S")) {
                BrandTable brand = new BrandTable();
                // The detail panel title is the brand's description taken from BrandTable.
                pesqConc.brandNameLabel.setText(brand.getDescription(brandKey));
                if (pesqConc.merchRecord.find("Id_Cli = '" + pesqConc.clientId + "' and id_marca = '" +
                        brandKey + "'")) {
                    pesqConc.basketsTextBox.setText(pesqConc.merchRecord.basket.getValue());
                    pesqConc.islandsTextBox.setText(pesqConc.merchRecord.island.getValue());
                    pesqConc.extraPointTextBox.setText(pesqConc.merchRecord.extraPoints.getValue());
                    // Each check box is ticked when its stored value contains "S".
                    pesqConc.approachCheckBox.setChecked(pesqConc.merchRecord.approach.getValue().indexOf("S") >= 0);
                    pesqConc.tastingCheckBox.setChecked(pesqConc.merchRecord.tasting.getValue().indexOf("S") >= 0);
                } else {
                    pesqConc.basketsTextBox.setText("");
                    pesqConc.islandsTextBox.setText("");
                    pesqConc.extraPointTextBox.setText("");
                    pesqConc.approachCheckBox.setChecked(false);
                    pesqConc.tastingCheckBox.setChecked(false);
                }
                // The initial focus prefers islands, then extra points, then baskets, each only if
                // its flag contains "S".
                if (pesqConc.ilhaFlag.indexOf("S") >= 0)
                    pesqConc.islandsTextBox.requestFocus();
                else if (pesqConc.pontoFlag.indexOf("S") >= 0)
                    pesqConc.extraPointTextBox.requestFocus();
                else if (pesqConc.cestoFlag.indexOf("S") >= 0)
                    pesqConc.basketsTextBox.requestFocus();

                pesqConc.detailPanel.setVisibility(View.VISIBLE);
                pesqConc.rootPanel.setVisibility(View.INVISIBLE);
                pesqConc.setContentView(pesqConc.detailPanel);

                // getSystemService can return null, so the keyboard is toggled only when the
                // manager exists.
                InputMethodManager imm = (InputMethodManager)pesqConc.getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null)
                    imm.toggleSoftInput(2, 0);
            } else
                frm_PesqConc.showMerchMaterials(pesqConc, brandKey);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView p1) {
        // Losing the selection shows a message dialog with empty text and an empty title.
        FormatUtils.showMessage("", "", pesqConc);
    }
}
