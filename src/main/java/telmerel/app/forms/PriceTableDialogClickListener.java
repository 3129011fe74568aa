/*
 * Builds and shows the price table picker for the current product. When packs are enabled it first
 * requires a package to be chosen. It then queries the product's prices joined with their price
 * lists, narrowed to the package and the session's price list only when those ids are not empty.
 * priceTableList is filled with "id^seq" keys and price labels, the entry for the item's current
 * list and sequence is preselected, and priceTableDialog is shown.
 */
package telmerel.app.forms;

import android.database.Cursor;
import android.view.View;

import java.util.ArrayList;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.PriceTable;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ComboAdapter;
import drx.telmerel.ui.classes.LabeledValue;

final class PriceTableDialogClickListener implements android.view.View.OnClickListener
{
    final frm_ProdPed form;

    PriceTableDialogClickListener(final frm_ProdPed parentForm)
    {
        form = parentForm;
    }

    @Override
    public final void onClick(final View v)
    {
        // When packEnabled is false the package check is skipped, and an empty idEmbalagem then
        // leaves the package condition out of the query.
        if (form.packEnabled && !form.packCombo.hasSelection())
        {
            DialogHelper.showMessageDialog("Selecione a embalagem", "Aten\u00e7\u00e3o", form.context);
        }
        else
        {
            new PriceTable();
            final String productId = AppGlobals.dbHelper.dados.idProduto;
            final String packId = AppGlobals.dbHelper.dados.idEmbalagem;
            final String priceListId;

            // With active the id is empty. That drops the price list condition and switches
            // to the labelled item text below.
            if (AppGlobals.userSession.active)
            {
                priceListId = "";
            }
            else
            {
                priceListId = AppGlobals.userSession.priceListId.getValue();
            }

            final ComboAdapter adapter = new ComboAdapter(form.context);

            adapter.setNotifyOnChange(true);

            // Values are bound as ? arguments in the same order their conditions are appended, so
            // args and sql must always be extended together.
            final ArrayList<String> args = new ArrayList<>();
            final StringBuilder sql = new StringBuilder("select l.descricao, l.id, pr.preco, pr.qtdemin, pr.seq seq from app_listapreco l, app_preco pr where l.id = pr.id_lispre   and pr.id_pro = ?");

            args.add(String.valueOf(productId));
            if (!packId.equals(""))
            {
                sql.append(" and pr.id_emb = ?");
                args.add(packId);
            }
            if (!priceListId.equals(""))
            {
                sql.append(" and pr.id_lispre = ?");
                args.add(priceListId);
            }
            // seq is cast to integer so that, for example, sequence 10 sorts after 2 within a
            // list, where text order would put it first.
            sql.append(" order by l.descricao, CAST(pr.seq as integer)");

            final Cursor cursor = DatabaseHelper.database.rawQuery(sql.toString(), args.toArray(new String[0]));
            final int idIndex = cursor.getColumnIndex("id");
            final int descricaoIndex = cursor.getColumnIndex("descricao");
            final int precoIndex = cursor.getColumnIndex("preco");
            final int qtdeMinIndex = cursor.getColumnIndex("qtdemin");
            final int seqIndex = cursor.getColumnIndex("seq");
            boolean hasRow = cursor.moveToFirst();

            // Item keys are "<price list id>^<seq>"
            if (priceListId.equals(""))
            {
                // Without a price list id, each label joins the list description and the formatted
                // price, and adds " / QM: " with the minimum quantity only when that quantity
                // parses to nonzero.
                for (; hasRow; hasRow = cursor.moveToNext())
                {
                    final String qtdeMin = FormatUtils.toDouble(cursor.getString(qtdeMinIndex)) != 0.0
                            ? " / QM: " + cursor.getString(qtdeMinIndex) : "";
                    String seq = "";

                    // A null seq becomes empty, so a row from list 3 with no sequence gets the key
                    // "3^".
                    if (cursor.getString(seqIndex) != null)
                    {
                        seq = cursor.getString(seqIndex);
                    }
                    adapter.add(new LabeledValue(cursor.getString(idIndex) + "^" + seq,
                            cursor.getString(descricaoIndex) + " - "
                            + FormatUtils.format(FormatUtils.toDouble(cursor.getString(precoIndex)), "C") + qtdeMin));
                }
            }
            else
            {
                // With a single price list the description is left out, and the minimum quantity
                // is always shown, even when it is 0.0.
                for (; hasRow; hasRow = cursor.moveToNext())
                {
                    final String qtdeMin = "    /    Qtd Min: " + FormatUtils.toDouble(cursor.getString(qtdeMinIndex));
                    String seq = "";

                    if (cursor.getString(seqIndex) != null)
                    {
                        seq = cursor.getString(seqIndex);
                    }
                    adapter.add(new LabeledValue(cursor.getString(idIndex) + "^" + seq,
                            FormatUtils.format(FormatUtils.toDouble(cursor.getString(precoIndex)), "C") + qtdeMin));
                }
            }
            cursor.close();

            form.priceTableList.setAdapter(adapter);
            // The preselection text is built in the same "id^seq" form as the item keys above.
            form.priceTableList.selectByText(AppGlobals.dbHelper.dados.idListaPreco + "^" + AppGlobals.dbHelper.dados.precoSeq);
            form.priceTableDialog.show();
        }
    }
}
