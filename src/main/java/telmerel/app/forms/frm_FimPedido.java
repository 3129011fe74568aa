/*
 * Builds the order-closing screen as absolute layouts measured in a fixed 320-unit-wide design
 * grid, with LayoutScale turning design units into scaled layout params. The constructor stacks
 * optional rows top-down with a running y offset, adding each row only when its AppConfig switch
 * allows it, so a hidden row pulls every later row up. Three invisible overlay panels (detailed
 * totals, supplier profitability and notes) sit on the same root above the main panel, and the
 * listener fields are what swap between them. Order state lives in AppGlobals.userSession:
 * refreshSummary recalculates and shows its totals, reloadItemList and sumTotalExcluding work on
 * its linkedOrders payments, and adjustTermWidth and reloadPaymentForms reshape the term and
 * payment-type combos to match the session.
 */
package telmerel.app.forms;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import telmerel.menu.R;
import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.Carrier2;
import telmerel.app.classes.CompanyTable;
import telmerel.app.classes.KeyValue;
import telmerel.app.classes.PaymentFormTable;
import telmerel.app.classes.PaymentTermTable;
import drx.telmerel.esp.forms.obr.pnl_ExtFimPedido;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DCheckBox;
import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DDatePicker;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListViewIconColor;
import drx.telmerel.ui.classes.DRadioButton;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.InputFormat;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.Row;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

import java.lang.reflect.Array;

/**
 * Extends AbsoluteLayout, so every child needs explicit x, y, width and height params. The root
 * holds mainLayout first, then the detail, supplier and notes overlays; children added later are
 * drawn above earlier ones.
 */
public class frm_FimPedido extends AbsoluteLayout {
    boolean enabled = true;
    /**
     * Listener objects are built in field initializers, which run after super() and before the
     * constructor body, so each one already exists and holds this form when the constructor hands
     * it to a view.
     */
    public View.OnClickListener okClickListener = new ToggleViewsClickListener(this);
    public View.OnClickListener profitabilityClickListener = new BuildFilterClickListener(this);
    private AdapterView.OnItemSelectedListener supplierSelectListener = new FilterSelectedListener(this);
    public View.OnClickListener supplierOkClickListener = new ShowListClickListener(this);
    public View.OnClickListener notesOkClickListener = new SaveAndHideClickListener(this);
    public View.OnClickListener otherTotalsClickListener = new CancelEditClickListener(this);
    public View.OnClickListener noteClickListener = new ShowSearchInputClickListener(this);
    public View.OnClickListener saveClickListener = new ConfirmarPedidoListener(this);
    public View.OnClickListener backClickListener = new VoltarPedidoListener(this);
    /**
     * These watchers are attached only to boxes whose row is shown, so a hidden discount, acre or
     * value box never triggers them.
     */
    TextWatcher discountWatcher = new DiscountPercentWatcher(this);
    TextWatcher acreWatcher = new ValueFieldWatcher(this);
    View.OnClickListener freightClickListener = new ActionClickListener(this);
    TextWatcher valueWatcher = new FieldTextWatcher(this);
    public AdapterView.OnItemSelectedListener paymentTermSelectListener = new PaymentConditionSelectedListener(this);
    public View.OnClickListener paymentClickListener = new ListOpenClickListener(this);
    public View.OnClickListener newPaymentClickListener = new NewItemClickListener(this);
    AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    /**
     * Context passed to every child view the constructor creates.
     */
    public Context context;
    /**
     * Main panel (320 x 460 design units) that holds all order fields plus the Voltar and Gravar
     * buttons fixed at y 412.
     */
    public AbsoluteLayout mainLayout;
    public DLabel orderPurchaseLabel;
    public DTextBox orderPurchaseBox;
    public DLabel deliveryDateLabel;
    public DDatePicker deliveryDatePicker;
    public DLabel shiftLabel;
    public DComboBox shiftCombo;
    public DLabel termLabel;
    public DComboBox termCombo;
    public DButton paymentButton;
    public DLabel paymentTypeLabel;
    public DComboBox paymentTypeCombo;
    public DLabel freightLabel;
    public RadioGroup freightGroup;
    public DRadioButton cifRadio;
    public DRadioButton fobRadio;
    public DLabel valueLabel;
    public DTextBox valueBox;
    public DLabel carrierLabel;
    public DComboBox carrierCombo;
    public DLabel discountLabel;
    public DTextBox discountBox;
    public DLabel acreLabel;
    public DTextBox acreBox;
    public DLabel totalLabel;
    public DLabel totalValueLabel;
    public DCheckBox sendCheck;
    public DCheckBox stockValueCheck;
    public DCheckBox normalCheck;
    public DCheckBox generateNfeCheck;
    public DListViewIconColor itemList;
    public DButton newPaymentButton;
    public DLabel balanceLabel;
    public DLabel balanceValueLabel;
    public DLabel totalPaidLabel;
    public DLabel totalPaidValueLabel;
    /**
     * Panel placed below the checkbox and payment rows; its height after setup() decides where the
     * Observação buttons go.
     */
    public pnl_ExtFimPedido extensionPanel;
    public DButton noteButton;
    public DButton otherTotalsButton;
    /**
     * Overlay that holds the detailed totals; added INVISIBLE and filled by refreshSummary.
     */
    public AbsoluteLayout detailsPanel;
    public DLabel weightLabel;
    public DLabel weightValueLabel;
    public DLabel volumeLabel;
    public DLabel volumeValueLabel;
    public DLabel itemCountLabel;
    public DLabel itemCountValueLabel;
    public DLabel bonusTotalLabel;
    public DLabel bonusTotalValueLabel;
    public DLabel exchangeQtyLabel;
    public DLabel exchangeQtyValueLabel;
    public DLabel productsTotalLabel;
    public DLabel productsTotalValueLabel;
    public DLabel ipiTotalLabel;
    public DLabel ipiTotalValueLabel;
    public DLabel stValueLabel;
    public DLabel stValueAmountLabel;
    public DLabel orderBalanceLabel;
    public DLabel orderBalanceValueLabel;
    public DLabel currentBalanceLabel;
    public DLabel currentBalanceValueLabel;
    public DLabel forecastOrderBalanceLabel;
    public DLabel forecastOrderBalanceValueLabel;
    public DLabel forecastBalanceLabel;
    public DLabel forecastBalanceValueLabel;
    public DButton profitabilityButton;
    public DButton okButton;
    /**
     * Overlay for the supplier profitability list; added INVISIBLE.
     */
    public AbsoluteLayout supplierPanel;
    public DLabel profitabilityTitleLabel;
    public DComboBox supplierCombo;
    public DListViewIconColor supplierList;
    public DButton supplierOkButton;
    public DButton backButton;
    public DButton saveButton;
    /**
     * Overlay holding the two free-text note boxes; added INVISIBLE.
     */
    public AbsoluteLayout notesPanel;
    public DLabel notesLabel;
    public DTextBox notesBox;
    public DLabel invoiceNotesLabel;
    public DTextBox invoiceNotesBox;
    public DButton notesOkButton;
    public PaymentDialog controller;

    /**
     * Every field widget is constructed whether or not its row is shown, so other methods can call
     * the widget without a null check; only the multi-payment widgets are created conditionally.
     * Rows are placed in a fixed order, and each shown row advances totalPaidRow.
     */
    public frm_FimPedido(Context context) {
        super(context);
        // Running y offset in design units for the next optional row, despite its name. Each shown
        // row adds 40; for example, with only the purchase order and delivery date rows shown, the
        // term row starts at y 80.
        int totalPaidRow = 0;
        this.context = context;
        // Publishes this instance in a static field of frm_PedForms, so other code can reach the
        // live form.
        frm_PedForms.fimPedidoView = this;
        this.mainLayout = new AbsoluteLayout(this.context);
        // mainLayout spans 320 x 460 at the origin of the root; LayoutScale turns these design
        // units into scaled params.
        addView(this.mainLayout, LayoutScale.newLayoutParams(320, 460, 0, 0));
        this.orderPurchaseLabel = new DLabel(this.context);
        this.orderPurchaseBox = new DTextBox(this.context);
        // The purchase order row, when shown, always takes y 0, so it sets the offset to 40
        // instead of adding to it.
        if (AppConfig.ordCompExib) {
            this.orderPurchaseLabel.setText("Ord Compra");
            this.orderPurchaseLabel.setGravity(5);
            this.orderPurchaseLabel.setTextSize(15.0f);
            // Gravity 5 is RIGHT, so the label text sits against the input box on its right.
            this.mainLayout.addView(this.orderPurchaseLabel, LayoutScale.newLayoutParams(120, 40, 0, 4));
            this.orderPurchaseBox.setTextSize(19.0f);
            this.orderPurchaseBox.setFormato(InputFormat.Nro_Letras);
            this.orderPurchaseBox.setMaxLength(15);
            this.mainLayout.addView(this.orderPurchaseBox, LayoutScale.newLayoutParams(200, 42, 120, 0));
            totalPaidRow = 40;
        }
        this.deliveryDateLabel = new DLabel(this.context);
        this.deliveryDatePicker = new DDatePicker(this.context);
        // The string switches are compared against "S"; any other value, including "N", hides the
        // row.
        if (AppConfig.exibDtEntre.equals("S")) {
            this.deliveryDateLabel.setText("Data Entrega");
            this.deliveryDateLabel.setGravity(5);
            this.deliveryDateLabel.setTextSize(16.0f);
            // Labels are 36 tall and placed 4 lower than their 42-tall box, which centres the text
            // against the box.
            this.mainLayout.addView(this.deliveryDateLabel, LayoutScale.newLayoutParams(120, 36, 0, totalPaidRow + 4));
            this.mainLayout.addView(this.deliveryDatePicker, LayoutScale.newLayoutParams(200, 42, 120, totalPaidRow));
            // The picker's inner text box and button are resized to 160 + 42 so together they fill
            // the 200-unit slot.
            this.deliveryDatePicker.textBox.setLayoutParams(LayoutScale.newLayoutParams(160, 42, 0, 0));
            this.deliveryDatePicker.textBox.setTextSize(19.0f);
            this.deliveryDatePicker.pickerButton.setLayoutParams(LayoutScale.newLayoutParams(42, 42, 160, 0));
            totalPaidRow += 40;
        }
        this.shiftLabel = new DLabel(this.context);
        this.shiftCombo = new DComboBox(this.context);
        if (AppConfig.exibTurnoEntrega) {
            this.shiftLabel.setText("Turno Entrega");
            // Gravity 21 is CENTER_VERTICAL combined with RIGHT.
            this.shiftLabel.setGravity(21);
            this.shiftLabel.setTextSize(16.0f);
            this.mainLayout.addView(this.shiftLabel, LayoutScale.newLayoutParams(120, 40, 0, totalPaidRow));
            this.mainLayout.addView(this.shiftCombo, LayoutScale.newLayoutParams(200, 40, 120, totalPaidRow));
            DComboBox dComboBox = this.shiftCombo;
            Context context2 = this.context;
            ScaledSpinnerAdapter adapter2 = new ScaledSpinnerAdapter(context2);
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // The first entry has a null key and empty text, so a delivery shift is optional and
            // starts blank; "M" and "T" are the keys of the two shifts.
            adapter2.add(new LabeledValue(null, ""));
            adapter2.add(new LabeledValue("M", "Manhã"));
            adapter2.add(new LabeledValue("T", "Tarde"));
            dComboBox.setAdapter(adapter2);
            totalPaidRow += 40;
        }
        this.termLabel = new DLabel(this.context);
        this.termCombo = new DComboBox(this.context);
        this.paymentButton = new DButton(this.context);
        // Index 0 of exibCoPgFim controls the term row; index 3, when present, picks the source of
        // the term list below.
        if (AppConfig.exibCoPgFim[0].equals("S")) {
            // The listener is set before the adapter, so the Spinner's first selection callback
            // after layout also reaches it.
            this.termCombo.setOnItemSelectedListener(this.paymentTermSelectListener);
            this.termLabel.setText("Prazo");
            this.termLabel.setGravity(5);
            this.termLabel.setTextSize(16.0f);
            this.mainLayout.addView(this.termLabel, LayoutScale.newLayoutParams(60, 36, 0, totalPaidRow + 4));
            this.mainLayout.addView(this.termCombo, LayoutScale.newLayoutParams(260, 42, 60, totalPaidRow));
            this.paymentButton.setTextSize(17.0f);
            this.paymentButton.setText("Pa");
            this.paymentButton.setOnClickListener(this.paymentClickListener);
            // The button starts at x 275, where a 215-wide combo beginning at x 60 ends;
            // adjustTermWidth shows it only in that narrow case.
            this.mainLayout.addView(this.paymentButton, LayoutScale.newLayoutParams(45, 42, 275, totalPaidRow));
            // Client-specific terms are the default; they are skipped only when exibCoPgFim has a
            // fourth entry equal to "S".
            boolean useClientTerms = true;
            if (AppConfig.exibCoPgFim.length > 3 && AppConfig.exibCoPgFim[3].equals("S")) {
                useClientTerms = false;
            }
            if (useClientTerms) {
                PaymentTermTable paymentTerms = new PaymentTermTable();
                ScaledSpinnerAdapter clientTermsAdapter = PaymentTermTable.loadPaymentTermsForClient(AppGlobals.userSession.customerId.getValue(), this.context);
                // The client list is used only when it has more than one entry; otherwise the list
                // for the session's price list and customer replaces it.
                if (clientTermsAdapter.getCount() > 1) {
                    this.termCombo.setAdapter(clientTermsAdapter);
                } else {
                    this.termCombo.setAdapter(paymentTerms.loadPaymentTermsForPriceList(this.context, AppGlobals.userSession.priceListId.getValue(), AppGlobals.userSession.customerId.getValue()));
                }
            } else {
                this.termCombo.setAdapter(new PaymentTermTable().loadPaymentTermsForPriceList(this.context, AppGlobals.userSession.priceListId.getValue(), AppGlobals.userSession.customerId.getValue()));
            }
            totalPaidRow += 40;
            // adjustTermWidth has to run after addView, because termCombo has no layout params to
            // resize before it is attached.
            adjustTermWidth();
        }
        this.paymentTypeLabel = new DLabel(this.context);
        this.paymentTypeCombo = new DComboBox(this.context);
        // Index 0 of exibForPg controls the payment-type row, which is filled from
        // PaymentFormTable.buildSpinner; reloadPaymentForms may later swap this adapter.
        if (AppConfig.exibForPg[0].equals("S")) {
            this.paymentTypeLabel.setText("Tp Cobr");
            this.paymentTypeLabel.setGravity(5);
            this.paymentTypeLabel.setTextSize(16.0f);
            this.mainLayout.addView(this.paymentTypeLabel, LayoutScale.newLayoutParams(60, 36, 0, totalPaidRow + 4));
            this.mainLayout.addView(this.paymentTypeCombo, LayoutScale.newLayoutParams(260, 42, 60, totalPaidRow));
            this.paymentTypeCombo.setAdapter(new PaymentFormTable().buildSpinner(this.context));
            totalPaidRow += 40;
        }
        this.freightLabel = new DLabel(this.context);
        this.freightGroup = new RadioGroup(this.context);
        this.cifRadio = new DRadioButton(this.context);
        // Both radio buttons get the freight listener even when the freight row is hidden.
        this.cifRadio.setOnClickListener(this.freightClickListener);
        this.fobRadio = new DRadioButton(this.context);
        this.fobRadio.setOnClickListener(this.freightClickListener);
        if (AppConfig.exibTpFrete.equals("S")) {
            this.freightLabel.setText("Frete");
            this.freightLabel.setGravity(21);
            this.freightLabel.setTextSize(18.0f);
            this.mainLayout.addView(this.freightLabel, LayoutScale.newLayoutParams(50, 36, 0, totalPaidRow + 4));
            // Orientation 0 is HORIZONTAL, so CIF and FOB sit side by side.
            this.freightGroup.setOrientation(0);
            this.mainLayout.addView(this.freightGroup, LayoutScale.newLayoutParams(160, 45, 50, totalPaidRow));
            this.cifRadio.setText("CIF");
            this.cifRadio.setTextSize(18.0f);
            this.freightGroup.addView(this.cifRadio, LayoutScale.newLayoutParams(70, 42, 0, 0));
            this.fobRadio.setText("FOB");
            this.fobRadio.setTextSize(18.0f);
            this.freightGroup.addView(this.fobRadio, LayoutScale.newLayoutParams(70, 42, 70, 0));
        }
        this.valueLabel = new DLabel(this.context);
        this.valueBox = new DTextBox(this.context);
        if (AppConfig.exibVlrFrete.equals("S")) {
            this.valueLabel.setText("Vlr");
            this.valueLabel.setGravity(5);
            this.valueLabel.setTextSize(18.0f);
            // The value label and box share the freight row and cover x 190 to 320, to the right
            // of the radio group.
            this.mainLayout.addView(this.valueLabel, LayoutScale.newLayoutParams(50, 36, 190, totalPaidRow + 4));
            this.valueBox.setFormato(InputFormat.Nro_Decimal);
            this.valueBox.setTextSize(19.0f);
            this.valueBox.addTextChangedListener(this.valueWatcher);
            this.mainLayout.addView(this.valueBox, LayoutScale.newLayoutParams(80, 42, 240, totalPaidRow));
        }
        // Freight type and freight value share one row, so the offset advances once if either of
        // them is shown.
        if (AppConfig.exibTpFrete.equals("S") || AppConfig.exibVlrFrete.equals("S")) {
            totalPaidRow += 40;
        }
        this.carrierLabel = new DLabel(this.context);
        this.carrierCombo = new DComboBox(this.context);
        if (AppConfig.exibTransp[0].equals("S")) {
            this.carrierLabel.setText("Transp");
            this.carrierLabel.setGravity(5);
            this.carrierLabel.setTextSize(16.0f);
            this.mainLayout.addView(this.carrierLabel, LayoutScale.newLayoutParams(60, 36, 0, totalPaidRow + 4));
            this.mainLayout.addView(this.carrierCombo, LayoutScale.newLayoutParams(260, 42, 60, totalPaidRow));
            this.carrierCombo.setAdapter(new Carrier2().buildSpinner(this.context));
            // Index 1 of exibTransp equal to "N" keeps the carrier combo visible but disabled.
            if (AppConfig.exibTransp[1].equals("N")) {
                this.carrierCombo.setEnabled(false);
            }
            totalPaidRow += 40;
        }
        this.discountLabel = new DLabel(this.context);
        this.discountBox = new DTextBox(this.context);
        // Discount takes the left half (x 0 to 160) and surcharge the right half (x 160 to 320) of
        // one shared row.
        if (AppConfig.exibDescPed.equals("S")) {
            this.discountLabel.setText("Desc");
            this.discountLabel.setGravity(5);
            this.discountLabel.setTextSize(18.0f);
            this.discountBox.setTextSize(18.0f);
            this.discountBox.setFormato(InputFormat.Nro_Decimal);
            this.discountBox.addTextChangedListener(this.discountWatcher);
            this.mainLayout.addView(this.discountLabel, LayoutScale.newLayoutParams(60, 36, 0, totalPaidRow + 4));
            this.mainLayout.addView(this.discountBox, LayoutScale.newLayoutParams(100, 42, 60, totalPaidRow));
        }
        this.acreLabel = new DLabel(this.context);
        this.acreBox = new DTextBox(this.context);
        if (AppConfig.exibAcrePed.equals("S")) {
            this.acreLabel.setText("Acre");
            this.acreLabel.setGravity(5);
            this.acreLabel.setTextSize(18.0f);
            this.acreBox.setTextSize(18.0f);
            this.acreBox.setFormato(InputFormat.Nro_Decimal);
            this.acreBox.addTextChangedListener(this.acreWatcher);
            this.mainLayout.addView(this.acreLabel, LayoutScale.newLayoutParams(60, 36, 160, totalPaidRow + 4));
            this.mainLayout.addView(this.acreBox, LayoutScale.newLayoutParams(100, 42, 220, totalPaidRow));
        }
        // The shared row costs 40 only if at least one of its two fields is shown.
        if (AppConfig.exibDescPed.equals("S") || AppConfig.exibAcrePed.equals("S")) {
            if (!AppConfig.exibAcrePed.equals("S")) {
                // With surcharge hidden, discount moves into the right-hand slot at x 160/220, so
                // the shown box sits under the total column.
                this.discountLabel.setLayoutParams(LayoutScale.newLayoutParams(60, 36, 160, totalPaidRow + 4));
                this.discountBox.setLayoutParams(LayoutScale.newLayoutParams(100, 42, 220, totalPaidRow));
            }
            totalPaidRow += 40;
        }
        // The order total always shows, right-aligned from x 128 to 320, 2 units below the row
        // top.
        this.totalLabel = new DLabel(this.context);
        this.totalLabel.setText("Total");
        this.totalLabel.setGravity(21);
        this.totalLabel.setTextSize(20.0f);
        this.mainLayout.addView(this.totalLabel, LayoutScale.newLayoutParams(50, 30, 128, totalPaidRow + 2));
        this.totalValueLabel = new DLabel(this.context);
        // -1 is opaque white and -16777216 is opaque black, so value cells show black text on a
        // white box.
        this.totalValueLabel.setBackgroundColor(-1);
        this.totalValueLabel.setTextColor(-16777216);
        this.totalValueLabel.setGravity(21);
        this.totalValueLabel.setTextSize(20.0f);
        this.totalValueLabel.setPadding(0, 0, 2, 0);
        this.mainLayout.addView(this.totalValueLabel, LayoutScale.newLayoutParams(140, 30, 180, totalPaidRow + 2));
        // An int[4][2] of (x, y) slots for the optional checkboxes: (0, row), (0, row+40), (160,
        // row+40) and (0, row+80). Each shown checkbox takes the next free slot.
        int[][] checkBoxPositions = (int[][]) Array.newInstance(int.class, 4, 2);
        checkBoxPositions[0][0] = 0;
        checkBoxPositions[0][1] = totalPaidRow;
        checkBoxPositions[1][0] = 0;
        checkBoxPositions[1][1] = totalPaidRow + 40;
        checkBoxPositions[2][0] = 160;
        checkBoxPositions[2][1] = totalPaidRow + 40;
        checkBoxPositions[3][0] = 0;
        checkBoxPositions[3][1] = totalPaidRow + 80;
        // Count of checkboxes placed so far, which is also the index of the next free slot.
        int checkBoxIndex = 0;
        this.sendCheck = new DCheckBox(this.context);
        if (AppConfig.exibSelEnvPed.equals("S")) {
            this.sendCheck.setText("Envia");
            this.sendCheck.setTextSize(16.0f);
            this.mainLayout.addView(this.sendCheck, LayoutScale.newLayoutParams(120, 42, checkBoxPositions[0][0], checkBoxPositions[0][1]));
            checkBoxIndex = 0 + 1;
        }
        this.stockValueCheck = new DCheckBox(this.context);
        // The -1 limit keeps trailing empty fields, so index 2 stays in place; validaEstoque must
        // have at least three ';'-separated fields, or this throws ArrayIndexOutOfBoundsException.
        if (AppConfig.validaEstoque.split(";", -1)[2].equals("S")) {
            this.stockValueCheck.setText("Val Estoque");
            this.mainLayout.addView(this.stockValueCheck, LayoutScale.newLayoutParams(120, 42, checkBoxPositions[checkBoxIndex][0], checkBoxPositions[checkBoxIndex][1]));
            checkBoxIndex++;
        }
        this.normalCheck = new DCheckBox(this.context);
        if (AppConfig.exibPedNormal.equals("S")) {
            this.normalCheck.setText("Normal");
            this.mainLayout.addView(this.normalCheck, LayoutScale.newLayoutParams(120, 42, checkBoxPositions[checkBoxIndex][0], checkBoxPositions[checkBoxIndex][1]));
            checkBoxIndex++;
        }
        this.generateNfeCheck = new DCheckBox(this.context);
        // Gerar NFE starts checked and does not advance checkBoxIndex, so the next line measures
        // from the slot it used.
        if (AppConfig.gerarNfe) {
            this.generateNfeCheck.setText("Gerar NFE");
            this.generateNfeCheck.setChecked(true);
            this.mainLayout.addView(this.generateNfeCheck, LayoutScale.newLayoutParams(120, 42, checkBoxPositions[checkBoxIndex][0], checkBoxPositions[checkBoxIndex][1]));
        }
        // y just below the slot at checkBoxIndex. Example: with Envia, Val Estoque and Gerar NFE
        // shown, the index ends at 2 (NFE sits at slot 2, x 160), so this yields row+40+40 =
        // row+80. With no checkbox shown it yields row+40.
        int lastCheckBoxRow = checkBoxPositions[checkBoxIndex][1] + 40;
        // Multi-payment widgets exist only when pedPgtoMultiplo is set; otherwise itemList,
        // newPaymentButton and the balance labels stay null.
        if (AppConfig.pedPgtoMultiplo) {
            this.itemList = new DListViewIconColor(this.context);
            this.itemList.labels.add(new ColumnSpec(320, 25, 0, 0, 16, false, 3));
            this.itemList.labels.add(new ColumnSpec(160, 20, 0, 27, 15, false, 3));
            this.itemList.labels.add(new ColumnSpec(160, 20, 155, 27, 16, true, 5));
            this.itemList.setOnItemClickListener(this.itemClickListener);
            // The payment list is 160 tall, starting just below the checkboxes; the Novo Pagamento
            // button sits under it on the right half.
            this.mainLayout.addView(this.itemList, LayoutScale.newLayoutParams(320, 160, 0, lastCheckBoxRow));
            this.newPaymentButton = new DButton(this.context);
            this.newPaymentButton.setTextSize(15.0f);
            this.newPaymentButton.setText("Novo Pagamento");
            this.newPaymentButton.setOnClickListener(this.newPaymentClickListener);
            this.mainLayout.addView(this.newPaymentButton, LayoutScale.newLayoutParams(160, 42, 160, lastCheckBoxRow + 160));
            this.balanceLabel = new DLabel(this.context);
            this.balanceLabel.setText("Saldo");
            this.balanceLabel.setGravity(21);
            this.balanceLabel.setTextSize(20.0f);
            // The balance and total-paid rows go on the root rather than mainLayout, 42 below the
            // button and then 26 further down.
            addView(this.balanceLabel, LayoutScale.newLayoutParams(100, 24, 80, (lastCheckBoxRow + 160) + 42));
            this.balanceValueLabel = new DLabel(this.context);
            this.balanceValueLabel.setBackgroundColor(-1);
            this.balanceValueLabel.setTextColor(-16777216);
            this.balanceValueLabel.setGravity(21);
            this.balanceValueLabel.setTextSize(20.0f);
            this.balanceValueLabel.setPadding(0, 0, 2, 0);
            addView(this.balanceValueLabel, LayoutScale.newLayoutParams(138, 24, 180, (lastCheckBoxRow + 160) + 42));
            this.totalPaidLabel = new DLabel(this.context);
            this.totalPaidLabel.setText("Total Pago");
            this.totalPaidLabel.setGravity(21);
            this.totalPaidLabel.setTextSize(20.0f);
            addView(this.totalPaidLabel, LayoutScale.newLayoutParams(100, 24, 80, ((lastCheckBoxRow + 160) + 42) + 26));
            this.totalPaidValueLabel = new DLabel(this.context);
            this.totalPaidValueLabel.setBackgroundColor(-1);
            this.totalPaidValueLabel.setTextColor(-16777216);
            this.totalPaidValueLabel.setGravity(21);
            this.totalPaidValueLabel.setTextSize(20.0f);
            this.totalPaidValueLabel.setPadding(0, 0, 2, 0);
            addView(this.totalPaidValueLabel, LayoutScale.newLayoutParams(138, 24, 180, ((lastCheckBoxRow + 160) + 42) + 26));
            // Moves the offset past the list (160), the button (42), the balance row (26) and 25
            // more, for 253 in all.
            lastCheckBoxRow += 160 + 42 + 26 + 25;
        }
        this.extensionPanel = new pnl_ExtFimPedido(this.context);
        // The panel gets its back reference before setup(), so setup can reach this form's fields.
        this.extensionPanel.layout = this;
        // Added 1 tall at 1 above the current offset; its final height is whatever its layout
        // params hold after setup().
        this.mainLayout.addView(this.extensionPanel, LayoutScale.newLayoutParams(320, 1, 0, lastCheckBoxRow - 1));
        this.extensionPanel.setup();
        this.extensionPanel.setVisibility(0);
        // The panel's height, divided by scaleY, goes back into design units and is added to the
        // offset. For example, 80 scaled pixels at scaleY 2.0 add 40.
        int lastCheckBoxRow2 = lastCheckBoxRow + ((int) (this.extensionPanel.getLayoutParams().height / LayoutScale.scaleY));
        this.noteButton = new DButton(this.context);
        this.noteButton.setTextSize(17.0f);
        this.noteButton.setText("Observação");
        this.noteButton.setOnClickListener(this.noteClickListener);
        this.noteButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapLoader.loadScaledDrawable(this.context, R.drawable.edit_notes, 32), null);
        // Observação takes the left half and Outros Totais the right half of the row below the
        // extension panel.
        this.mainLayout.addView(this.noteButton, LayoutScale.newLayoutParams(160, 42, 0, lastCheckBoxRow2));
        this.otherTotalsButton = new DButton(this.context);
        this.otherTotalsButton.setTextSize(18.0f);
        this.otherTotalsButton.setText("Outros Totais...");
        this.otherTotalsButton.setOnClickListener(this.otherTotalsClickListener);
        this.mainLayout.addView(this.otherTotalsButton, LayoutScale.newLayoutParams(160, 42, 160, lastCheckBoxRow2));
        this.detailsPanel = new AbsoluteLayout(this.context);
        // Visibility 4 is INVISIBLE: the panel is laid out but not drawn and gets no touches until
        // shown.
        this.detailsPanel.setVisibility(4);
        this.weightLabel = new DLabel(this.context);
        this.weightLabel.setText("Peso");
        this.weightLabel.setTextSize(18.0f);
        this.weightLabel.setGravity(5);
        this.weightLabel.setPadding(0, 0, 2, 0);
        // Detail labels are added without layout params, so AbsoluteLayout gives them wrap-content
        // size at (0, 0) until params are assigned.
        this.detailsPanel.addView(this.weightLabel);
        this.weightValueLabel = new DLabel(this.context);
        this.weightValueLabel.setTextSize(20.0f);
        // Style 1 is BOLD; value cells are bold, white-backed and right-aligned with 5 units of
        // end padding.
        this.weightValueLabel.setTypeface(Typeface.DEFAULT, 1);
        this.weightValueLabel.setBackgroundColor(-1);
        this.weightValueLabel.setTextColor(-16777216);
        this.weightValueLabel.setGravity(5);
        this.weightValueLabel.setPadding(0, 0, 5, 0);
        this.detailsPanel.addView(this.weightValueLabel);
        this.volumeLabel = new DLabel(this.context);
        this.volumeLabel.setText("Qtd Vol");
        this.volumeLabel.setTextSize(18.0f);
        this.volumeLabel.setGravity(5);
        this.volumeLabel.setPadding(0, 0, 2, 0);
        this.detailsPanel.addView(this.volumeLabel);
        this.volumeValueLabel = new DLabel(this.context);
        this.volumeValueLabel.setTextSize(20.0f);
        this.volumeValueLabel.setTypeface(Typeface.DEFAULT, 1);
        this.volumeValueLabel.setBackgroundColor(-1);
        this.volumeValueLabel.setTextColor(-16777216);
        this.volumeValueLabel.setPadding(0, 0, 5, 0);
        this.volumeValueLabel.setGravity(5);
        this.detailsPanel.addView(this.volumeValueLabel);
        this.itemCountLabel = new DLabel(this.context);
        this.itemCountLabel.setText("Qtd Itens");
        this.itemCountLabel.setTextSize(18.0f);
        this.itemCountLabel.setGravity(5);
        this.itemCountLabel.setPadding(0, 0, 2, 0);
        this.detailsPanel.addView(this.itemCountLabel);
        this.itemCountValueLabel = new DLabel(this.context);
        this.itemCountValueLabel.setTextSize(20.0f);
        this.itemCountValueLabel.setTypeface(Typeface.DEFAULT, 1);
        this.itemCountValueLabel.setBackgroundColor(-1);
        this.itemCountValueLabel.setTextColor(-16777216);
        this.itemCountValueLabel.setPadding(0, 0, 5, 0);
        this.itemCountValueLabel.setGravity(5);
        this.detailsPanel.addView(this.itemCountValueLabel);
        this.bonusTotalLabel = new DLabel(this.context);
        this.bonusTotalLabel.setText("Tot Boni");
        this.bonusTotalLabel.setTextSize(18.0f);
        this.bonusTotalLabel.setGravity(5);
        this.bonusTotalLabel.setPadding(0, 0, 2, 0);
        this.detailsPanel.addView(this.bonusTotalLabel);
        this.bonusTotalValueLabel = new DLabel(this.context);
        this.bonusTotalValueLabel.setTextSize(20.0f);
        this.bonusTotalValueLabel.setTypeface(Typeface.DEFAULT, 1);
        this.bonusTotalValueLabel.setBackgroundColor(-1);
        this.bonusTotalValueLabel.setTextColor(-16777216);
        this.bonusTotalValueLabel.setPadding(0, 0, 5, 0);
        this.bonusTotalValueLabel.setGravity(5);
        this.detailsPanel.addView(this.bonusTotalValueLabel);
        this.exchangeQtyLabel = new DLabel(this.context);
        this.exchangeQtyLabel.setText("Qtd Troca");
        this.exchangeQtyLabel.setTextSize(18.0f);
        this.exchangeQtyLabel.setGravity(5);
        this.exchangeQtyLabel.setPadding(0, 0, 2, 0);
        this.detailsPanel.addView(this.exchangeQtyLabel);
        this.exchangeQtyValueLabel = new DLabel(this.context);
        this.exchangeQtyValueLabel.setTextSize(20.0f);
        this.exchangeQtyValueLabel.setTypeface(Typeface.DEFAULT, 1);
        this.exchangeQtyValueLabel.setBackgroundColor(-1);
        this.exchangeQtyValueLabel.setTextColor(-16777216);
        this.exchangeQtyValueLabel.setPadding(0, 0, 5, 0);
        this.exchangeQtyValueLabel.setGravity(5);
        this.detailsPanel.addView(this.exchangeQtyValueLabel);
        this.productsTotalLabel = new DLabel(this.context);
        this.productsTotalLabel.setText("Tot Produtos");
        this.productsTotalLabel.setTextSize(18.0f);
        this.productsTotalLabel.setGravity(5);
        this.productsTotalLabel.setPadding(0, 0, 2, 0);
        this.detailsPanel.addView(this.productsTotalLabel);
        this.productsTotalValueLabel = new DLabel(this.context);
        this.productsTotalValueLabel.setTextSize(20.0f);
        this.productsTotalValueLabel.setTypeface(Typeface.DEFAULT, 1);
        this.productsTotalValueLabel.setBackgroundColor(-1);
        this.productsTotalValueLabel.setTextColor(-16777216);
        this.productsTotalValueLabel.setPadding(0, 0, 5, 0);
        this.productsTotalValueLabel.setGravity(5);
        this.detailsPanel.addView(this.productsTotalValueLabel);
        this.ipiTotalLabel = new DLabel(this.context);
        this.ipiTotalLabel.setText("Tot IPI");
        this.ipiTotalLabel.setTextSize(18.0f);
        this.ipiTotalLabel.setGravity(5);
        this.ipiTotalLabel.setPadding(0, 0, 2, 0);
        this.detailsPanel.addView(this.ipiTotalLabel);
        this.ipiTotalValueLabel = new DLabel(this.context);
        this.ipiTotalValueLabel.setTextSize(20.0f);
        this.ipiTotalValueLabel.setTypeface(Typeface.DEFAULT, 1);
        this.ipiTotalValueLabel.setBackgroundColor(-1);
        this.ipiTotalValueLabel.setTextColor(-16777216);
        this.ipiTotalValueLabel.setPadding(0, 0, 5, 0);
        this.ipiTotalValueLabel.setGravity(5);
        this.detailsPanel.addView(this.ipiTotalValueLabel);
        this.stValueLabel = new DLabel(this.context);
        this.stValueLabel.setText("Vlr ST");
        this.stValueLabel.setTextSize(18.0f);
        this.stValueLabel.setGravity(5);
        this.stValueLabel.setPadding(0, 0, 2, 0);
        this.detailsPanel.addView(this.stValueLabel);
        this.stValueAmountLabel = new DLabel(this.context);
        this.stValueAmountLabel.setTextSize(20.0f);
        this.stValueAmountLabel.setTypeface(Typeface.DEFAULT, 1);
        this.stValueAmountLabel.setBackgroundColor(-1);
        this.stValueAmountLabel.setTextColor(-16777216);
        this.stValueAmountLabel.setPadding(0, 0, 5, 0);
        this.stValueAmountLabel.setGravity(5);
        this.detailsPanel.addView(this.stValueAmountLabel);
        this.orderBalanceLabel = new DLabel(this.context);
        this.orderBalanceLabel.setText("Saldo Ped");
        this.orderBalanceLabel.setTextSize(18.0f);
        this.orderBalanceLabel.setGravity(5);
        this.orderBalanceLabel.setPadding(0, 0, 2, 0);
        this.detailsPanel.addView(this.orderBalanceLabel);
        this.orderBalanceValueLabel = new DLabel(this.context);
        this.orderBalanceValueLabel.setTextSize(20.0f);
        this.orderBalanceValueLabel.setTypeface(Typeface.DEFAULT, 1);
        this.orderBalanceValueLabel.setBackgroundColor(-1);
        this.orderBalanceValueLabel.setTextColor(-16777216);
        this.orderBalanceValueLabel.setPadding(0, 0, 5, 0);
        this.orderBalanceValueLabel.setGravity(5);
        this.detailsPanel.addView(this.orderBalanceValueLabel);
        this.currentBalanceLabel = new DLabel(this.context);
        this.currentBalanceLabel.setText("Saldo Atual");
        this.currentBalanceLabel.setTextSize(18.0f);
        this.currentBalanceLabel.setGravity(5);
        this.currentBalanceLabel.setPadding(0, 0, 2, 0);
        this.detailsPanel.addView(this.currentBalanceLabel);
        this.currentBalanceValueLabel = new DLabel(this.context);
        this.currentBalanceValueLabel.setTextSize(20.0f);
        this.currentBalanceValueLabel.setTypeface(Typeface.DEFAULT, 1);
        this.currentBalanceValueLabel.setBackgroundColor(-1);
        this.currentBalanceValueLabel.setTextColor(-16777216);
        this.currentBalanceValueLabel.setPadding(0, 0, 5, 0);
        this.currentBalanceValueLabel.setGravity(5);
        this.detailsPanel.addView(this.currentBalanceValueLabel);
        this.forecastOrderBalanceLabel = new DLabel(this.context);
        this.forecastOrderBalanceLabel.setText("Saldo Ped Prev");
        this.forecastOrderBalanceLabel.setTextSize(18.0f);
        this.forecastOrderBalanceLabel.setGravity(5);
        this.forecastOrderBalanceLabel.setPadding(0, 0, 2, 0);
        this.detailsPanel.addView(this.forecastOrderBalanceLabel);
        this.forecastOrderBalanceValueLabel = new DLabel(this.context);
        this.forecastOrderBalanceValueLabel.setTextSize(20.0f);
        this.forecastOrderBalanceValueLabel.setTypeface(Typeface.DEFAULT, 1);
        this.forecastOrderBalanceValueLabel.setBackgroundColor(-1);
        this.forecastOrderBalanceValueLabel.setTextColor(-16777216);
        this.forecastOrderBalanceValueLabel.setPadding(0, 0, 5, 0);
        this.forecastOrderBalanceValueLabel.setGravity(5);
        this.detailsPanel.addView(this.forecastOrderBalanceValueLabel);
        this.forecastBalanceLabel = new DLabel(this.context);
        this.forecastBalanceLabel.setText("Saldo Atu Prev");
        this.forecastBalanceLabel.setTextSize(18.0f);
        this.forecastBalanceLabel.setGravity(5);
        this.forecastBalanceLabel.setPadding(0, 0, 2, 0);
        this.detailsPanel.addView(this.forecastBalanceLabel);
        this.forecastBalanceValueLabel = new DLabel(this.context);
        this.forecastBalanceValueLabel.setTextSize(20.0f);
        this.forecastBalanceValueLabel.setTypeface(Typeface.DEFAULT, 1);
        this.forecastBalanceValueLabel.setBackgroundColor(-1);
        this.forecastBalanceValueLabel.setTextColor(-16777216);
        this.forecastBalanceValueLabel.setPadding(0, 0, 5, 0);
        this.forecastBalanceValueLabel.setGravity(5);
        this.detailsPanel.addView(this.forecastBalanceValueLabel);
        this.profitabilityButton = new DButton(this.context);
        this.profitabilityButton.setTextSize(20.0f);
        this.profitabilityButton.setText("Lucratividade X Fornecedor");
        this.profitabilityButton.setCompoundDrawablesWithIntrinsicBounds(BitmapLoader.loadScaledDrawable(this.context, R.drawable.flag, 36), null, null, null);
        this.profitabilityButton.setOnClickListener(this.profitabilityClickListener);
        // The button sits at the shared (100, 400) position used by the OK buttons of the
        // overlays.
        this.detailsPanel.addView(this.profitabilityButton, LayoutScale.newLayoutParams(120, 42, 100, 400));
        this.okButton = new DButton(this.context);
        this.okButton.setTextSize(20.0f);
        this.okButton.setText("OK");
        this.okButton.setOnClickListener(this.okClickListener);
        this.detailsPanel.addView(this.okButton, LayoutScale.newLayoutParams(120, 42, 100, 400));
        // The details overlay covers 320 x 465 from the origin, which hides all of mainLayout
        // beneath it.
        addView(this.detailsPanel, LayoutScale.newLayoutParams(320, 465, 0, 0));
        this.supplierPanel = new AbsoluteLayout(this.context);
        this.supplierPanel.setVisibility(4);
        this.profitabilityTitleLabel = new DLabel(this.context);
        this.profitabilityTitleLabel.setText("Lucratividade X Fornecedor");
        this.profitabilityTitleLabel.setTextSize(18.0f);
        // Gravity 17 is CENTER.
        this.profitabilityTitleLabel.setGravity(17);
        this.profitabilityTitleLabel.setPadding(2, 2, 2, 2);
        this.supplierPanel.addView(this.profitabilityTitleLabel, LayoutScale.newLayoutParams(310, 22, 5, 0));
        this.supplierCombo = new DComboBox(this.context);
        this.supplierCombo.setOnItemSelectedListener(this.supplierSelectListener);
        this.supplierPanel.addView(this.supplierCombo, LayoutScale.newLayoutParams(310, 40, 5, 22));
        // Each row of the supplier list is laid out as eight ColumnSpec cells: a 41-tall top cell
        // followed by two lines of smaller cells.
        this.supplierList = new DListViewIconColor(this.context);
        this.supplierList.labels.add(new ColumnSpec(320, 41, 0, 0, 16, false, 3));
        this.supplierList.labels.add(new ColumnSpec(70, 20, 0, 41, 15, false, 3));
        this.supplierList.labels.add(new ColumnSpec(78, 20, 70, 41, 16, true, 5));
        this.supplierList.labels.add(new ColumnSpec(70, 20, 160, 41, 15, false, 3));
        this.supplierList.labels.add(new ColumnSpec(78, 20, 230, 41, 16, true, 5));
        this.supplierList.labels.add(new ColumnSpec(70, 22, 70, 65, 15, true, 3));
        // -65536 is opaque red and -16711936 is opaque green; these two cells get those text
        // colours.
        this.supplierList.labels.add(new ColumnSpec(78, 22, 160, 65, 16, true, 5, -65536));
        this.supplierList.labels.add(new ColumnSpec(78, 22, 240, 65, 16, true, 5, -16711936));
        this.supplierPanel.addView(this.supplierList, LayoutScale.newLayoutParams(320, 323, 0, 64));
        this.supplierOkButton = new DButton(this.context);
        this.supplierOkButton.setTextSize(20.0f);
        this.supplierOkButton.setText("OK");
        this.supplierOkButton.setOnClickListener(this.supplierOkClickListener);
        this.supplierPanel.addView(this.supplierOkButton, LayoutScale.newLayoutParams(120, 42, 100, 400));
        // Added after detailsPanel, so if both were visible the supplier overlay would be drawn
        // above it.
        addView(this.supplierPanel, LayoutScale.newLayoutParams(320, 465, 0, 0));
        this.backButton = new DButton(this.context);
        this.backButton.setText("Voltar");
        this.backButton.setTextSize(18.0f);
        this.backButton.setOnClickListener(this.backClickListener);
        this.backButton.setCompoundDrawablesWithIntrinsicBounds(BitmapLoader.loadScaledDrawable(this.context, R.drawable.back, 36), null, null, null);
        // Voltar and Gravar sit at the fixed y 412 of mainLayout, whatever rows above are shown,
        // and split its width into two 160 halves.
        this.mainLayout.addView(this.backButton, LayoutScale.newLayoutParams(160, 45, 0, 412));
        this.saveButton = new DButton(this.context);
        this.saveButton.setText("Gravar");
        this.saveButton.setTextSize(18.0f);
        this.saveButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapLoader.loadScaledDrawable(this.context, R.drawable.save, 36), null);
        this.saveButton.setOnClickListener(this.saveClickListener);
        this.mainLayout.addView(this.saveButton, LayoutScale.newLayoutParams(160, 45, 160, 412));
        this.notesPanel = new AbsoluteLayout(this.context);
        this.notesPanel.setVisibility(4);
        // The notes overlay is added before its children; they join it below, and it is the
        // topmost root child.
        addView(this.notesPanel, LayoutScale.newLayoutParams(320, 465, 0, 0));
        this.notesLabel = new DLabel(this.context);
        this.notesLabel.setText("Obs");
        this.notesLabel.setTextSize(20.0f);
        this.notesPanel.addView(this.notesLabel, LayoutScale.newLayoutParams(80, 30, 0, 0));
        this.notesBox = new DTextBox(this.context);
        // Gravity 48 is TOP, so multi-line notes start at the top of the 90-tall box; each note
        // holds at most 254 characters.
        this.notesBox.setGravity(48);
        this.notesBox.setMaxLength(254);
        this.notesPanel.addView(this.notesBox, LayoutScale.newLayoutParams(320, 90, 0, 25));
        this.invoiceNotesLabel = new DLabel(this.context);
        this.invoiceNotesLabel.setText("Obs NF");
        this.invoiceNotesLabel.setTextSize(20.0f);
        this.notesPanel.addView(this.invoiceNotesLabel, LayoutScale.newLayoutParams(80, 30, 0, 115));
        this.invoiceNotesBox = new DTextBox(this.context);
        this.invoiceNotesBox.setGravity(48);
        this.invoiceNotesBox.setMaxLength(254);
        this.notesPanel.addView(this.invoiceNotesBox, LayoutScale.newLayoutParams(320, 90, 0, 140));
        // INVISIBLE (4) rather than GONE keeps the space of the NF notes rows reserved when they
        // are hidden.
        if (AppConfig.exibObsNf.equals("S")) {
            this.invoiceNotesLabel.setVisibility(0);
            this.invoiceNotesBox.setVisibility(0);
        } else {
            this.invoiceNotesLabel.setVisibility(4);
            this.invoiceNotesBox.setVisibility(4);
        }
        this.notesOkButton = new DButton(this.context);
        this.notesOkButton.setText("OK");
        this.notesOkButton.setTextSize(20.0f);
        this.notesOkButton.setOnClickListener(this.notesOkClickListener);
        this.notesPanel.addView(this.notesOkButton, LayoutScale.newLayoutParams(120, 42, 100, 400));
    }

    /**
     * Sums the amount of every entry in userSession.linkedOrders except the one at excludeIndex; a
     * negative index such as -1 excludes nothing. Example: amounts 50.00, 30.25 and 19.75 with
     * excludeIndex 1 give 69.75. An empty list gives 0.
     */
    public static double sumTotalExcluding(int excludeIndex) {
        double total = 0.0d;
        for (int i = 0; i < AppGlobals.userSession.linkedOrders.size(); i++) {
            if (i != excludeIndex) {
                total += ((KeyValue) AppGlobals.userSession.linkedOrders.get(i)).amount;
            }
        }
        // The sum goes through FormatUtils with the "0.00" pattern and is parsed back, so the
        // caller gets the value in that two-decimal form.
        return FormatUtils.parseDouble(FormatUtils.format(total, "0.00"));
    }

    // Restricts the payment types to the selected term when a term/type mapping exists
    static void reloadPaymentForms(frm_FimPedido form) {
        // The count comes back as text and is compared with "0". When the mapping table has rows,
        // the adapter is replaced by one filtered by branch, customer and the session's
        // paymentTermId; when it is empty, the current list stays.
        if (!DatabaseHelper.queryString("select count(*) cont from app_condpgformpg").equals("0")) {
            form.paymentTypeCombo.setAdapter(new PaymentFormTable()
                    .loadSpinner(AppGlobals.userSession.branchId.getValue(), AppGlobals.userSession.customerId.getValue(),
                    AppGlobals.userSession.paymentTermId.getValue(), form.context));
        }
    }

    /**
     * The labels are filled from session totals that recalculateTotals computes first; the detail
     * labels must already exist, which the constructor guarantees.
     */
    public final void refreshSummary() {
        // The one-element flag is set true, so recalculateTotals always runs before any total is
        // read below.
        boolean[] flagHolder = {true};
        if (flagHolder[0]) {
            AppGlobals.userSession.recalculateTotals();
        }
        // "N2" gives two decimal places for money and weight; the counts use formatNumber.
        this.totalValueLabel.setText(FormatUtils.format(AppGlobals.userSession.total.asDouble(), "N2"));
        this.bonusTotalValueLabel.setText(FormatUtils.format(AppGlobals.userSession.totalBonus, "N2"));
        this.exchangeQtyValueLabel.setText(FormatUtils.formatNumber(AppGlobals.userSession.totalExchange));
        this.weightValueLabel.setText(FormatUtils.format(AppGlobals.userSession.weight.asDouble(), "N2"));
        this.volumeValueLabel.setText(FormatUtils.formatNumber(AppGlobals.userSession.totalQty));
        this.itemCountValueLabel.setText(FormatUtils.formatNumber(AppGlobals.userSession.items.size()));
        this.productsTotalValueLabel.setText(FormatUtils.format(AppGlobals.userSession.totalProducts, "N2"));
        this.ipiTotalValueLabel.setText(FormatUtils.format(AppGlobals.userSession.totalIpi, "N2"));
        this.stValueAmountLabel.setText(FormatUtils.format(AppGlobals.userSession.totalSt, "N2"));
        // Field 1 of saldoCons, split with -1 to keep empty fields, gates the whole balance
        // section; when it is not "S", these labels keep their earlier text.
        if (AppConfig.saldoCons.split(";", -1)[1].equals("S")) {
            new CompanyTable();
            // Balance of the company's other orders, excluding the current pedidoId, so this order
            // is not counted twice.
            double otherTotalBalance = AppGlobals.userSession.sumBalanceExcept(AppGlobals.userSession.companyId.getValue(), AppGlobals.userSession.pedidoId.getValue());
            this.orderBalanceValueLabel.setText(FormatUtils.format(AppGlobals.userSession.totalBalance, "N2"));
            // Current balance = other orders + company initial balance + this order. Example:
            // 200.00 + 1000.00 + 150.00 shows 1,350.00 under the N2 format.
            this.currentBalanceValueLabel.setText(FormatUtils.format(otherTotalBalance + CompanyTable.getInitialBalance(AppGlobals.userSession.companyId.getValue()) + AppGlobals.userSession.totalBalance, "N2"));
            // Index 3 of saldoContr adds the forecast pair, built the same way from the forecast
            // sums and CompanyTable.getForecastBalance.
            if (AppConfig.saldoContr[3].equals("S")) {
                double otherTotalPrevBalance = AppGlobals.userSession.sumBalanceExceptOrder(AppGlobals.userSession.companyId.getValue(), AppGlobals.userSession.pedidoId.getValue());
                this.forecastOrderBalanceValueLabel.setText(FormatUtils.format(AppGlobals.userSession.totalPrevBalance, "N2"));
                this.forecastBalanceValueLabel.setText(FormatUtils.format(otherTotalPrevBalance + CompanyTable.getForecastBalance(AppGlobals.userSession.companyId.getValue()) + AppGlobals.userSession.totalPrevBalance, "N2"));
            }
        }
    }

    /**
     * Shows the freight value fields only while CIF is checked. FOB or no choice hides them and
     * clears the value.
     */
    public final void toggleValueFields() {
        if (this.cifRadio.isChecked()) {
            this.valueBox.setVisibility(0);
            this.valueLabel.setVisibility(0);
            return;
        }
        this.valueLabel.setVisibility(4);
        this.valueBox.setVisibility(4);
        // Clearing the text fires valueWatcher, as setText notifies TextWatchers, so any total
        // that depends on it sees an empty value.
        this.valueBox.setText("");
    }

    /**
     * Resizes termCombo in place through its layout params; requires termCombo to be attached
     * already.
     */
    protected final void adjustTermWidth() {
        // With reference "S" the combo narrows to 215, so x 60 + 215 = 275 leaves room for the
        // 45-wide button ending at 320.
        if (AppGlobals.userSession.reference.equals("S")) {
            this.termCombo.getLayoutParams().width = (int) (215.0d * LayoutScale.scaleX);
            this.paymentButton.setVisibility(0);
            return;
        }
        // Otherwise the combo fills 60 + 260 = 320 and the button is GONE (8), taking no space.
        this.termCombo.getLayoutParams().width = (int) (260.0d * LayoutScale.scaleX);
        this.paymentButton.setVisibility(8);
    }

    /**
     * Rebuilds the payment list from userSession.linkedOrders and updates the paid and balance
     * labels. Requires pedPgtoMultiplo, since itemList and those labels are created only then.
     */
    public final void reloadItemList() {
        // Clearing first keeps the rows in step with linkedOrders when entries are removed or
        // edited.
        this.itemList.items.clear();
        for (int i = 0; i < AppGlobals.userSession.linkedOrders.size(); i++) {
            KeyValue item = (KeyValue) AppGlobals.userSession.linkedOrders.get(i);
            Row row = new Row();
            // The three cells match the three ColumnSpecs of itemList: payment-form description
            // from key, date from value, amount in currency format.
            row.cells.add(new PaymentFormTable().getDescription(item.key));
            row.cells.add(FormatUtils.toDisplayDate(item.value));
            row.cells.add(FormatUtils.format(item.amount, "C"));
            this.itemList.items.add(row);
        }
        // The adapter must be notified after its backing rows change, or the list keeps drawing
        // the old rows.
        this.itemList.adapter.notifyDataSetChanged();
        // -1 excludes no entry, so this is the total of all payments.
        double totalPaid = sumTotalExcluding(-1);
        this.totalPaidValueLabel.setText(FormatUtils.format(totalPaid, "C"));
        // Balance = order total - total paid. Example: total 500.00 with 320.00 paid shows 180.00;
        // overpayment shows a negative value.
        this.balanceValueLabel.setText(FormatUtils.format(AppGlobals.userSession.total.asDouble() - totalPaid, "C"));
    }
}
