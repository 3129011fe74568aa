/*
 * Shows per-branch stock for the current order item's product and lets the user type how much to
 * debit from each branch. loadStock queries app_estoque joined to app_filial into StockItem
 * objects, and refresh shows the dialog and rebuilds the rows. StockSaveClickListener copies typed
 * values back into the items, and saveStock rewrites the stored debit rows through
 * AppGlobals.logger. loadStock and saveStock read the item from AppGlobals.dbHelper.dados and
 * rowIndex, which must point at it. loadStock must run before refresh so rows exist, and the save
 * click before saveStock so the items hold the typed values.
 */
package drx.telmerel.app.forms.stock;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import telmerel.menu.R;
import telmerel.app.classes.AppGlobals;
import telmerel.app.forms.frm_PedForms;
import drx.telmerel.ui.classes.DListViewLinearLayout;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FormatUtils;

import java.util.ArrayList;

public final class StockDialog extends Dialog {

    DListViewLinearLayout listView;
    TextView totalText;
    Button saveButton;
    private View.OnClickListener saveListener = new StockSaveClickListener(this);

    Button cancelButton;
    private View.OnClickListener cancelListener = new StockCancelClickListener(this);
    /**
     * The constructor links this adapter to the list and total view.
     */
    StockAdapter stockAdapter = new StockAdapter();

    public StockDialog(Context context)
    {
        super(context);
        LinearLayout ll = new LinearLayout(context);
        frm_PedForms.instance.getLayoutInflater().inflate(R.layout.pedido_produto_estoque_view, ll);
        this.setTitle("Estoques por Filial");
        this.listView = (DListViewLinearLayout) ll.findViewById(R.id.lswEstoque);
        // Set before setAdapter so the adapter's notifyDataSetChanged always has a list to
        // rebuild.
        this.stockAdapter.itemList = this.listView;
        this.listView.setAdapter(this.stockAdapter);
        this.totalText = (TextView) ll.findViewById(R.id.txtTotEstDig);
        // Until this is set, StockTextWatcher skips the total.
        this.stockAdapter.totalText = this.totalText;

        this.cancelButton = (Button) ll.findViewById(R.id.btnVoltar);
        this.cancelButton.setOnClickListener(this.cancelListener);

        this.saveButton = (Button) ll.findViewById(R.id.btnSalvar);
        this.saveButton.setOnClickListener(this.saveListener);

        this.setContentView(ll);
    }

    public final void refresh()
    {
        this.show();
        // Rows are rebuilt from whatever items loadStock last stored; this method does not query
        // again.
        this.stockAdapter.notifyDataSetChanged();
    }

    public final void loadStock()
    {
        {
            StockAdapter adapter = this.stockAdapter;
            ArrayList new_items = new ArrayList();

            {
                // the debited quantity is only looked up for an order item that already exists
                String[] args = AppGlobals.dbHelper.rowIndex == -1
                        ? new String[] { String.valueOf(AppGlobals.dbHelper.dados.idProduto) }
                        : new String[] { String.valueOf(AppGlobals.dbHelper.dados.id), String.valueOf(AppGlobals.dbHelper.dados.idProduto) };
                // Placeholder order follows the SQL text. A new item (rowIndex -1) binds only the
                // product id. An existing item binds its id for the subquery first, then the
                // product id. The subquery turns comma decimals into dots because saveStock stores
                // quantities as formatNumber text.
                Cursor cursor = DatabaseHelper.database.rawQuery(
                        "" +
                            " select " +
                                "e.id_filial idfilial,  " +
                                " f.descricao as descricao, " +
                                " e.estoque as estoque," +
                                (AppGlobals.dbHelper.rowIndex == -1 ? "0" : " (select sum(cast(replace(qtde, ',','.') as numeric(12,3))) estoquedeb from app_pediteestoque pite where pite.id_pedite = ? and pite.id_filial = e.id_filial)") +
                                " estoquedeb" +
                            " from app_estoque e " +
                            " inner join app_filial f on e.id_filial = f.id" +
                            " where e.id_pro = ?" +
                            " order by f.descricao" +
                            "",
                        args);

                // Columns are found by alias; for a new item estoquedeb is the literal 0, so every
                // debitQty starts at zero.
                final int cIdFilial = cursor.getColumnIndex("idfilial");
                final int cDescricao = cursor.getColumnIndex("descricao");
                final int cEstoque = cursor.getColumnIndex("estoque");
                final int cEstoqueDeb = cursor.getColumnIndex("estoquedeb");

                // moveToFirst returns false on an empty result, leaving the adapter with an empty
                // list.
                for (boolean r = cursor.moveToFirst(); r; r = cursor.moveToNext()) {

                    StockItem item = new StockItem();

                    item.branchId = cursor.getString(cIdFilial);
                    item.branchName = cursor.getString(cDescricao);
                    // Stock is kept as text and shown as returned; only the debit is read as a
                    // number.
                    item.stockQty = cursor.getString(cEstoque);
                    item.debitQty = cursor.getDouble(cEstoqueDeb);

                    new_items.add(item);
                }
                cursor.close();
            }
            // The new list is not displayed until refresh or notifyDataSetChanged rebuilds the
            // rows.
            adapter.items = new_items;
        }
    }

    // replaces the stored per-branch debits of the current order item
    public final void saveStock()
    {
        // Every stored row of this item is removed first and only nonzero debits are re-inserted,
        // so a branch cleared to zero loses its row. Example: A=3 and B=0 leaves one row for A
        // with qtde formatNumber(3).
        AppGlobals.logger.deleteWhere("id_pedite = '" + AppGlobals.dbHelper.dados.id + "'");
        for (int i = 0; i < this.stockAdapter.items.size(); i++)
        {
            StockItem item = (StockItem) this.stockAdapter.items.get(i);
            if (item.debitQty != 0)
            {
                // The logger's fields are reset for each branch before insertRow writes them as
                // one row.
                AppGlobals.logger.idPedido.setValue(AppGlobals.dbHelper.dados.idPedido);
                AppGlobals.logger.idItem.setValue(AppGlobals.dbHelper.dados.id);
                AppGlobals.logger.idProduto.setValue(AppGlobals.dbHelper.dados.idProduto);
                AppGlobals.logger.idFilial.setValue(item.branchId);
                AppGlobals.logger.qtde.setValue(FormatUtils.formatNumber(item.debitQty));
                AppGlobals.logger.insertRow();
            }
        }
    }
}
