/*
 * Feeds StockItem rows to a DListViewLinearLayout, one row per branch showing its name, stock text
 * and an editable integer debit quantity. Each row's debit box gets a StockTextWatcher that
 * recomputes totalText from all rows. notifyDataSetChanged is redirected to itemList.rebuildViews,
 * so itemList must be set before it is called.
 */
package drx.telmerel.app.forms.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import telmerel.menu.R;
import drx.telmerel.ui.classes.DListViewLinearLayout;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.InputFormat;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.FormatUtils;

import java.util.ArrayList;

public final class StockAdapter extends BaseAdapter {

    /**
     * Raw list of StockItem; StockDialog.loadStock swaps in a new list rather than editing this
     * one.
     */
    public ArrayList items = new ArrayList();
    public TextView totalText;
    /**
     * The default -1 matches no index, so no row is highlighted until a position is assigned.
     */
    public int selectedPosition = -1;
    public DListViewLinearLayout itemList;

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {

        Context ctx = parent.getContext();
        View v = convertView;

        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(ctx);
            v = inflater.inflate(R.layout.pedido_produto_estoque_row, parent, false);
        }

        StockItem item = (StockItem) this.items.get(index);

        TextView fil = (TextView) v.findViewById(R.id.txtFilial);
        fil.setText(item.branchName);

        TextView stk = (TextView) v.findViewById(R.id.txtEstoque);
        stk.setText(item.stockQty);

        DTextBox txtDeb = (DTextBox) v.findViewById(R.id.txtEstoqueDeb);
        txtDeb.setFormato(InputFormat.Nro_Inteiro);
        // The watcher is attached before setText below, so filling the box also recomputes the
        // total.
        txtDeb.addTextChangedListener(new StockTextWatcher(this));

        // A zero debit is shown as an empty box instead of a formatted zero.
        if (item.debitQty != 0) {
            txtDeb.setText(FormatUtils.formatNumber(item.debitQty));
        }
        else {
            txtDeb.setText("");
        }

        if (index == this.selectedPosition)
        {
            v.setBackgroundColor(LayoutScale.defaultColor);
        }
        else
        {
            v.setBackgroundResource(R.drawable.list_selector);
        }

        return v;
    }

    @Override
    public final void notifyDataSetChanged() {
        // The BaseAdapter version is not called, so data-set observers are not notified; rows are
        // refreshed only through itemList.
        this.itemList.rebuildViews();
    }
}
