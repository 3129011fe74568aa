/*
 * Lists one client's invoices and lets the user open one invoice's header and items, using three
 * overlapping panels inside this layout. showClient stores the client id and fallback name, builds
 * the invoice list from a filtered query and sums the totals into the footer. refreshClientName
 * reloads the client record and picks which name to show from the static
 * frm_NotFisForms.notFisPanel.displayField, so that panel must exist before any call. loadInvoice
 * fills both the detail panel and the item panel for one invoice id, then posts
 * NotFisCliShowRunnable. Only mainPanel starts visible; the activity's back handling hides
 * detailPanel or itemDetailPanel to return to it.
 */
package telmerel.app.forms;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;

import telmerel.menu.R;
import telmerel.app.classes.Carrier2;
import telmerel.app.classes.CustomerQuery;
import telmerel.app.classes.NfsItem;
import telmerel.app.classes.NotaFiscalTable;
import telmerel.app.classes.PaymentTermTable;
import telmerel.app.classes.Product;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListViewIconColor;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.Row;

//--------------------------------------------------------------------------------------------------
public class frm_NotFisCli extends AbsoluteLayout {
    //==============================================================================================
    private Button itemsButton;
    /**
     * Invoice rows for the current client. Each row's tag is the invoice's campoId text, and its
     * three cells are number, date and total, in that order.
     */
    public DListViewIconColor itemList;
    private DLabel clientLabel;
    private DLabel numberLabel;
    private DLabel numberValue;
    private DLabel totalLabel;
    private DLabel totalValue;
    private DLabel issueDateLabel;
    private DLabel issueDateValue;
    private DLabel paymentTermsLabel;
    private DLabel paymentTermsValue;
    private DLabel carrierLabel;
    private DLabel carrierValue;
    private DLabel freightLabel;
    private DLabel freightValue;
    private DLabel invoiceTotalLabel;
    private DLabel invoiceTotalValue;
    private DLabel notesLabel;
    private DLabel notesValue;
    /**
     * Item rows for the invoice last passed to loadInvoice. Each row's tag is the product id, and
     * it has six cells: name, quantity, "x", price, "=", line total.
     */
    DListViewIconColor itemDetailList;
    private DLabel itemTotalLabel;
    private DLabel itemTotalValue;

    /**
     * The three panels are added straight to this layout with no layout params, so they share the
     * same origin and overlap. Visibility alone decides which one the user sees.
     */
    public AbsoluteLayout mainPanel;
    public AbsoluteLayout detailPanel;
    public AbsoluteLayout itemDetailPanel;
    //==============================================================================================
    String clientId;
    public Context context;
    /**
     * Fallback text for clientLabel, used when the chosen customer name field is empty. showClient
     * sets it.
     */
    String defaultName;
    //==============================================================================================
    private View.OnClickListener itemsButtonListener = new NotFisCliShowClick(this);
    private AdapterView.OnItemClickListener itemClickListener = new NotFisCliItemClick(this);
    //==============================================================================================
    //----------------------------------------------------------------------------------------------
    public frm_NotFisCli(Context context) {
        super(context);
        this.context = context;

        //==========================================================================================
        mainPanel = new AbsoluteLayout(this.context);
        // Added first, so detailPanel and itemDetailPanel, added later, draw over it where they
        // overlap.
        this.addView(mainPanel);

        clientLabel = new DLabel(this.context);
        clientLabel.setBackgroundColor(0xFFFFFFFF);
        clientLabel.setTextColor(0xFF000000);
        clientLabel.setTextSize(16);
        clientLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        // The four numbers follow a width, height, x, y pattern in this file. Here the label
        // covers y 0 to 38, and the list below starts at y 38.
        mainPanel.addView(clientLabel, LayoutScale.newLayoutParams(320, 38, 0, 0));

        //----------------------------------------------------------------------------------------------
        itemList = new DListViewIconColor(this.context);

        // One spec for each of the three cells showClient adds to a row, in the same order. The
        // number spans the full 320 width on the first line, and the date and green total share
        // the second line at x 0 and x 160.
        itemList.labels.add(new ColumnSpec(320, 30, 0, 0, 20, true, Gravity.LEFT));
        itemList.labels.add(new ColumnSpec(160, 30, 0, 30, 20, false, Gravity.LEFT));
        itemList.labels.add(new ColumnSpec(155, 30, 160, 30, 20, false, Gravity.RIGHT, getResources().getColor(R.color.list_text_green)));

        itemList.setOnItemClickListener(itemClickListener);

        // Spans y 38 to 403, leaving the total row at y 405 just below it.
        mainPanel.addView(itemList, LayoutScale.newLayoutParams(320, 365, 0, 38));

        //----------------------------------------------------------------------------------------------
        totalLabel = new DLabel(this.context);
        totalLabel.setText("Total");
        totalLabel.setTextSize(18);
        totalLabel.setGravity(Gravity.RIGHT);
        totalLabel.setPadding(0, 0, 2, 0);
        mainPanel.addView(totalLabel, LayoutScale.newLayoutParams(160, 25, 0, 405));

        totalValue = new DLabel(this.context);
        totalValue.setTextSize(20);
        totalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        totalValue.setBackgroundColor(0xFFFFFFFF);
        totalValue.setTextColor(0xFF000000);
        totalValue.setPadding(0, 0, 5, 0);
        totalValue.setGravity(Gravity.RIGHT);
        mainPanel.addView(totalValue, LayoutScale.newLayoutParams(160, 25, 160, 405));

        //==========================================================================================
        detailPanel = new AbsoluteLayout(this.context);
        this.addView(detailPanel);
        // Hidden until an invoice is chosen. It is revealed by code outside this constructor.
        detailPanel.setVisibility(INVISIBLE);

        //----------------------------------------------------------------------------------------------
        numberLabel = new DLabel(this.context);
        numberLabel.setText("Número");
        numberLabel.setTextSize(18);
        numberLabel.setGravity(Gravity.RIGHT);
        numberLabel.setPadding(0, 0, 2, 0);
        detailPanel.addView(numberLabel, LayoutScale.newLayoutParams(80, 25, 0, 5));

        numberValue = new DLabel(this.context);
        numberValue.setTextSize(20);
        numberValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        numberValue.setBackgroundColor(0xFFFFFFFF);
        numberValue.setTextColor(0xFF000000);
        numberValue.setPadding(2, 0, 0, 0);
        detailPanel.addView(numberValue, LayoutScale.newLayoutParams(130, 30, 80, 5));

        //----------------------------------------------------------------------------------------------
        itemsButton = new Button(this.context);
        itemsButton.setTextSize(20);
        itemsButton.setText("Itens...");
        // Uses the NotFisCliShowClick built with this form, so the click can reach the panels and
        // lists defined here.
        itemsButton.setOnClickListener(itemsButtonListener);
        detailPanel.addView(itemsButton, LayoutScale.newLayoutParams(110, 45, 210, 0));

        //----------------------------------------------------------------------------------------------
        issueDateLabel = new DLabel(this.context);
        issueDateLabel.setText("Dt Emis");
        issueDateLabel.setTextSize(18);
        issueDateLabel.setGravity(Gravity.RIGHT);
        issueDateLabel.setPadding(0, 0, 2, 0);
        detailPanel.addView(issueDateLabel, LayoutScale.newLayoutParams(80, 25, 0, 45));

        issueDateValue = new DLabel(this.context);
        issueDateValue.setTextSize(18);
        issueDateValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        issueDateValue.setBackgroundColor(0xFFFFFFFF);
        issueDateValue.setTextColor(0xFF000000);
        issueDateValue.setPadding(2, 0, 0, 0);
        detailPanel.addView(issueDateValue, LayoutScale.newLayoutParams(240, 30, 80, 45));

        //----------------------------------------------------------------------------------------------
        paymentTermsLabel = new DLabel(this.context);
        paymentTermsLabel.setText("Cond Pag");
        paymentTermsLabel.setTextSize(18);
        paymentTermsLabel.setGravity(Gravity.RIGHT);
        paymentTermsLabel.setPadding(0, 0, 2, 0);
        detailPanel.addView(paymentTermsLabel, LayoutScale.newLayoutParams(80, 25, 0, 80));

        paymentTermsValue = new DLabel(this.context);
        paymentTermsValue.setTextSize(16);
        // Single-line, so a long payment-term or carrier name stays on one row and does not grow
        // past the 30-unit height into the next field.
        paymentTermsValue.setSingleLine();
        paymentTermsValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        paymentTermsValue.setBackgroundColor(0xFFFFFFFF);
        paymentTermsValue.setTextColor(0xFF000000);
        paymentTermsValue.setPadding(2, 0, 0, 0);
        detailPanel.addView(paymentTermsValue, LayoutScale.newLayoutParams(240, 30, 80, 80));

        //----------------------------------------------------------------------------------------------
        carrierLabel = new DLabel(this.context);
        carrierLabel.setText("Transp");
        carrierLabel.setTextSize(18);
        carrierLabel.setGravity(Gravity.RIGHT);
        carrierLabel.setPadding(0, 0, 2, 0);
        detailPanel.addView(carrierLabel, LayoutScale.newLayoutParams(80, 25, 0, 115));

        carrierValue = new DLabel(this.context);
        carrierValue.setTextSize(16);
        carrierValue.setSingleLine();
        carrierValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        carrierValue.setBackgroundColor(0xFFFFFFFF);
        carrierValue.setTextColor(0xFF000000);
        carrierValue.setPadding(2, 0, 0, 0);
        detailPanel.addView(carrierValue, LayoutScale.newLayoutParams(240, 30, 80, 115));

        //----------------------------------------------------------------------------------------------
        freightLabel = new DLabel(this.context);
        freightLabel.setText("Vlr Frete");
        freightLabel.setTextSize(18);
        freightLabel.setGravity(Gravity.RIGHT);
        freightLabel.setPadding(0, 0, 2, 0);
        detailPanel.addView(freightLabel, LayoutScale.newLayoutParams(80, 25, 0, 150));

        freightValue = new DLabel(this.context);
        freightValue.setTextSize(20);
        freightValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        freightValue.setBackgroundColor(0xFFFFFFFF);
        freightValue.setTextColor(0xFF000000);
        freightValue.setPadding(0, 0, 5, 0);
        freightValue.setGravity(Gravity.RIGHT);
        detailPanel.addView(freightValue, LayoutScale.newLayoutParams(240, 30, 80, 150));

        //----------------------------------------------------------------------------------------------
        invoiceTotalLabel = new DLabel(this.context);
        invoiceTotalLabel.setText("Total");
        invoiceTotalLabel.setTextSize(18);
        invoiceTotalLabel.setGravity(Gravity.RIGHT);
        invoiceTotalLabel.setPadding(0, 0, 2, 0);
        detailPanel.addView(invoiceTotalLabel, LayoutScale.newLayoutParams(80, 25, 0, 185));

        invoiceTotalValue = new DLabel(this.context);
        invoiceTotalValue.setTextSize(20);
        invoiceTotalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        invoiceTotalValue.setBackgroundColor(0xFFFFFFFF);
        invoiceTotalValue.setTextColor(0xFF000000);
        invoiceTotalValue.setPadding(0, 0, 5, 0);
        invoiceTotalValue.setGravity(Gravity.RIGHT);
        detailPanel.addView(invoiceTotalValue, LayoutScale.newLayoutParams(240, 30, 80, 185));

        //----------------------------------------------------------------------------------------------
        notesLabel = new DLabel(this.context);
        notesLabel.setText("Obs");
        notesLabel.setTextSize(18);
        notesLabel.setPadding(0, 0, 2, 0);
        // Unlike the other captions it keeps the default gravity, and its value sits below it at
        // full width (y 245, height 60) instead of beside it.
        detailPanel.addView(notesLabel, LayoutScale.newLayoutParams(80, 25, 0, 220));

        notesValue = new DLabel(this.context);
        notesValue.setTextSize(16);
        notesValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        notesValue.setBackgroundColor(0xFFFFFFFF);
        notesValue.setTextColor(0xFF000000);
        notesValue.setPadding(2, 0, 0, 0);
        detailPanel.addView(notesValue, LayoutScale.newLayoutParams(320, 60, 0, 245));

        //==========================================================================================
        itemDetailPanel = new AbsoluteLayout(this.context);
        this.addView(itemDetailPanel);
        // Hidden until loadInvoice has filled it. It is shown by code outside this constructor.
        itemDetailPanel.setVisibility(INVISIBLE);

        //----------------------------------------------------------------------------------------------
        itemDetailList = new DListViewIconColor(this.context);

        // Six columns, matching the six cells loadInvoice adds per row. The description line spans
        // the top, and the quantity, "x", price, "=" and line total share the second line from x 0
        // to 310.
        itemDetailList.labels.add(new ColumnSpec(320, 35, 0, 0, 15, true, Gravity.LEFT));
        itemDetailList.labels.add(new ColumnSpec(60, 30, 0, 30, 18, false, Gravity.RIGHT));
        itemDetailList.labels.add(new ColumnSpec(10, 15, 70, 35, 14, false, Gravity.LEFT));
        itemDetailList.labels.add(new ColumnSpec(100, 22, 80, 30, 18, false, Gravity.RIGHT, getResources().getColor(R.color.list_text_green)));
        itemDetailList.labels.add(new ColumnSpec(10, 22, 190, 30, 18, false, Gravity.LEFT));
        itemDetailList.labels.add(new ColumnSpec(110, 22, 200, 30, 18, false, Gravity.RIGHT, getResources().getColor(R.color.list_text_green)));

        itemDetailPanel.addView(itemDetailList, LayoutScale.newLayoutParams(320, 400, 0, 0));

        //----------------------------------------------------------------------------------------------
        itemTotalLabel = new DLabel(this.context);
        itemTotalLabel.setText("Total");
        itemTotalLabel.setTextSize(20);
        itemTotalLabel.setGravity(Gravity.RIGHT);
        itemDetailPanel.addView(itemTotalLabel, LayoutScale.newLayoutParams(160, 25, 0, 403));

        itemTotalValue = new DLabel(this.context);
        itemTotalValue.setTextSize(20);
        itemTotalValue.setGravity(Gravity.RIGHT);
        itemTotalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        itemTotalValue.setBackgroundColor(0xFFFFFFFF);
        itemTotalValue.setTextColor(0xFF000000);
        // Filled by loadInvoice with the invoice's stored valorTotal, the same figure as
        // invoiceTotalValue. It is not the sum of the line totals listed above it.
        itemDetailPanel.addView(itemTotalValue, LayoutScale.newLayoutParams(150, 30, 165, 403));
    }
    //----------------------------------------------------------------------------------------------
    // Doubles single quotes so a value cannot end the SQL string literal it is placed in
    private static String escapeSql(String value) {
        // A null value passes through as null. For example "D'Avila" becomes "D''Avila".
        return value == null ? null : value.replace("'", "''");
    }
    //----------------------------------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------
    public final void refreshClientName() {
        CustomerQuery customer = new CustomerQuery();
        customer.findByKeys(clientId);

        // "N" selects the fantasy name. Any other displayField value selects the legal name.
        if (frm_NotFisForms.notFisPanel.displayField.equals("N")) {
            // An empty name falls back to defaultName. When opened from frm_Pedido that is "", so
            // the label then shows blank.
            if (!customer.fantasyName.getString().equals(""))
                clientLabel.setText(customer.fantasyName.getString());
            else
                clientLabel.setText(defaultName);
        } else {
            if (!customer.name.getString().equals(""))
                clientLabel.setText(customer.name.getString());
            else
                clientLabel.setText(defaultName);
        }
    }
    //----------------------------------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------
    public final void loadInvoice(String id) {
        NotaFiscalTable invoice = new NotaFiscalTable();
        invoice.findByKeys(id);
        numberValue.setText(invoice.numero.getString());
        issueDateValue.setText(invoice.dataEmissao.getDateText());
        PaymentTermTable paymentTerm = new PaymentTermTable();

        // The payment term is a separate record keyed by the invoice's idCondPagamento. When the
        // lookup returns false the field is set to "" so text from a previously shown invoice does
        // not remain.
        if (paymentTerm.findByKeys(invoice.idCondPagamento.getString())) {
            paymentTermsValue.setText(paymentTerm.name.getString());
        } else {
            paymentTermsValue.setText("");
        }

        Carrier2 carrier = new Carrier2();
        // Same pattern as the payment term: a failed carrier lookup blanks the field.
        if (carrier.findByKeys(invoice.idTransportadora.getString()))
            carrierValue.setText(carrier.name.getString());
        else
            carrierValue.setText("");

        // Header amounts use the "C" pattern. List cells instead use "N2" with an explicit "R$ "
        // prefix.
        freightValue.setText(FormatUtils.format(invoice.valorFrete.getNumber(), "C"));
        invoiceTotalValue.setText(FormatUtils.format(invoice.valorTotal.getNumber(), "C"));
        itemTotalValue.setText(FormatUtils.format(invoice.valorTotal.getNumber(), "C"));
        notesValue.setText(invoice.observacao.getString());

        //----------------------------------------------------------------------------------------------
        Product product = new Product();
        NfsItem nfsItem = new NfsItem();
        // Reads only this invoice's item rows, ordered by their id column. The id is escaped
        // because it is placed inside a quoted literal.
        nfsItem.openWhereOrdered("id_nfs = '" + escapeSql(id) + "'", "id");
        // Cleared first so that opening a second invoice replaces the rows instead of appending to
        // them.
        itemDetailList.items.clear();

        // Cursor-style loop: hasCurrentRow stays true until moveNext passes the last row, so
        // moveNext must stay at the end of each pass.
        while (nfsItem.hasCurrentRow) {
            Row lviItem = new Row();
            lviItem.tag = nfsItem.productId.getText();

            // An item with no description of its own is named from its product. If the product is
            // not found, the id is shown instead, e.g. product "123" gives "Id_Pro - 123".
            if (nfsItem.description.getText().equals("")) {
                if (product.findByKeys(nfsItem.productId.getText()) == true)
                    lviItem.cells.add(product.name.getString());
                else
                    lviItem.cells.add("Id_Pro - " + nfsItem.productId.getText());

            } else {
                lviItem.cells.add(nfsItem.description.getText());
            }
            lviItem.cells.add(FormatUtils.formatNumber(nfsItem.quantity.getDouble()));
            lviItem.cells.add("x");
            lviItem.cells.add("R$ " + FormatUtils.format(nfsItem.price.getDouble(), "N2"));
            lviItem.cells.add("=");
            // The line total is computed here as quantity times price rather than read from the
            // row. For example 2 × 3.5 gives 7, formatted with "N2".
            lviItem.cells.add("R$ " + FormatUtils.format((nfsItem.quantity.getDouble() * nfsItem.price.getDouble()), "N2"));
            itemDetailList.items.add(lviItem);
            nfsItem.moveNext();
        }

        // Released only after the loop has read every row.
        nfsItem.release();
        // Re-assigning the list's own adapter makes the ListView rebuild its rows from the items
        // just loaded.
        itemDetailList.setAdapter(itemDetailList.adapter);

        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the UI thread. The runnable then runs from that queue about 10 ms
        // later, after loadInvoice has returned.
        final Handler handler = new Handler();
        handler.postDelayed(new NotFisCliShowRunnable(this), 10);
    }
    //----------------------------------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------
    public final void showClient(String clientId, String name, String startDate, String endDate, String idOrder, String noteType) {
        this.clientId = clientId;
        this.defaultName = name;
        this.setVisibility(VISIBLE);
        refreshClientName();

        NotaFiscalTable invoice = new NotaFiscalTable();
        invoice.openWhereOrdered("Id_Cli = '" + escapeSql(clientId) + "' and dtemis between '" + escapeSql(startDate) + "' and '" + escapeSql(endDate) + "'" + (idOrder.equals("TODOS") ? "" : " and id_tpped = '" + escapeSql(idOrder) + "'")
                + (noteType.equals("TODOS") ? "" : " and tiponota = '" + escapeSql(noteType) + "'"), "id");
        itemList.items.clear();
        // Running sum of every listed invoice's valorTotal, shown in totalValue after the loop.
        double total = 0;

        while (invoice.hasCurrentRow) {
            Row lviItem = new Row();
            lviItem.tag = invoice.campoId.getText();
            lviItem.cells.add(invoice.numero.getText());
            lviItem.cells.add("Dt: " + invoice.dataEmissao.getShortDate());
            lviItem.cells.add("R$" + FormatUtils.format(invoice.valorTotal.getDouble(), "N2"));
            total += invoice.valorTotal.getDouble();
            // moveNext comes before the add, but the row object is already complete, so the order
            // has no effect on its contents.
            invoice.moveNext();
            itemList.items.add(lviItem);
        }
        // Rebinds the adapter so the list shows the rows just built. Like loadInvoice, it relies
        // on the list being cleared before the loop.
        itemList.setAdapter(itemList.adapter);
        invoice.release();
        totalValue.setText(FormatUtils.format(total, "C"));
    }
    //----------------------------------------------------------------------------------------------
}
//--------------------------------------------------------------------------------------------------
