/*
 * Shows the orders a customer placed between two dates and lets the user open one of them. The
 * screen is one AbsoluteLayout holding four stacked panels. The header panel has the customer
 * name, the order list and a grand total. The order panel has the order's fields, an extension
 * panel and two buttons. The items panel lists the order lines, and the totals panel shows extra
 * totals. loadOrdersBetween stores customerId, which loadTitle reads, then fills the order list.
 * loadOrder fills the other three panels, reading its header by orderId but its items by the tag
 * of the row currently selected in orderList. Button listeners switch between panels only by
 * changing their visibility; nothing is recreated.
 */
package telmerel.app.forms;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;

import telmerel.menu.R;
import telmerel.app.classes.AppConfig;
import telmerel.app.classes.Carrier2;
import telmerel.app.classes.CustomerQuery;
import telmerel.app.classes.OrderHeader;
import telmerel.app.classes.OrderItem;
import telmerel.app.classes.OrderType;
import telmerel.app.classes.PaymentFormTable;
import telmerel.app.classes.PaymentTermTable;
import drx.telmerel.esp.forms.obr.pnl_ExtPedEnvCli;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListViewIconColor;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.Row;

/**
 * The panels share one coordinate space in the 320-wide grid used by LayoutScale, so only their
 * visibility decides which one is seen. At construction only headerPanel is visible; orderPanel,
 * itemsPanel and totalsPanel all start INVISIBLE.
 */
public class frm_PedEnvCli extends AbsoluteLayout {

	/**
	 * Kept so every child view and query helper built here uses the same Context that was passed
	 * to the constructor.
	 */
	public Context context;
	/**
	 * Holds the title, the order list and the grand total; the buttons in this class only ever
	 * hide it.
	 */
	public AbsoluteLayout headerPanel;
	private DLabel titleLabel;
	/**
	 * Each row's tag carries the order identifier set in loadOrdersBetween. loadOrder reads the
	 * tag of the selected row to find that order's items.
	 */
	public DListViewIconColor orderList;
	private DLabel  totalLabel, totalValue;
	/**
	 * Rows in this panel are placed by loadOrder with a running y position, apart from the first
	 * four rows, which are fixed here.
	 */
	public AbsoluteLayout orderPanel;
	private DLabel numberLabel, numberValue;
	private Button itemsButton;
	private DLabel orderTypeLabel, orderTypeValue;
	private DLabel dateLabel, dateValue;
	private DLabel buyerLabel, buyerValue;
	private DLabel deliveryDateLabel, deliveryDateValue;
	private DLabel paymentTermLabel, paymentTermValue;
	private DLabel paymentMethodLabel, paymentMethodValue;
	private DLabel freightTypeLabel, freightTypeValue;
	private DLabel carrierLabel, carrierValue;
	private DLabel totalOrderLabel, totalOrderValue;
	private Button notesButton;
	private Button otherTotalsButton;
	/**
	 * Full-height list of order lines with the header total underneath; shown by the Itens...
	 * button.
	 */
	public AbsoluteLayout itemsPanel;
	/**
	 * Filled by loadOrder with one row per order line, in the cell order set by the column specs
	 * below.
	 */
	DListViewIconColor itemList;
	private DLabel itemsTotalLabel, itemsTotalValue;
	/**
	 * Overlay panel for the optional totals; loadOrder decides which of its rows are visible and
	 * where they sit.
	 */
	public AbsoluteLayout totalsPanel;
	private DLabel weightLabel, weightValue;
	private DLabel volumeCountLabel, volumeCountValue;
	private DLabel itemCountLabel, itemCountValue;
	private DLabel  bonusTotalLabel, bonusTotalValue;
	private DLabel  exchangeCountLabel, exchangeCountValue;
	private DLabel  productsTotalLabel, productsTotalValue;
	private DLabel  ipiTotalLabel, ipiTotalValue;
	private DLabel  freightValueLabel, freightValueValue;
	private DLabel  stValueLabel, stValueValue;
	private Button  okButton;
	/**
	 * Back-linked to this form through shipForm and placed in orderPanel. loadOrder sizes it to
	 * fill whatever height is left below the buttons.
	 */
	public pnl_ExtPedEnvCli shipPanel;

	/**
	 * Builds every view once and adds each one to its panel. Rows whose position depends on
	 * configuration or on found data are added without layout params; loadOrder gives them params
	 * each time it runs.
	 */
	public frm_PedEnvCli(Context context) {
		super(context);
		this.context = context;
		

		this.headerPanel = new AbsoluteLayout(this.context);
		this.addView(this.headerPanel);

		this.titleLabel = new DLabel(this.context);
		this.titleLabel.setBackgroundColor(Color.WHITE);
		this.titleLabel.setTextColor(Color.BLACK);
		this.titleLabel.setTextSize(16);
		this.titleLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.headerPanel.addView(this.titleLabel, LayoutScale.newLayoutParams(320, 38, 0, 0));

        this.orderList = new DListViewIconColor(this.context);
        // The three specs match, in order, the three cells loadOrdersBetween adds to each row:
        // order number, date text, and the formatted total. The total is right-aligned in green on
        // the second line.
        this.orderList.labels.add(new ColumnSpec(320, 30, 0, 0, 20, true, Gravity.LEFT));
        this.orderList.labels.add(new ColumnSpec(160, 30, 0, 30, 20, false, Gravity.LEFT));
        this.orderList.labels.add(new ColumnSpec(155, 30, 160, 30, 20, false, Gravity.RIGHT, this.getResources().getColor(R.color.list_text_green)));
        // Instance field initializers run before the constructor body, so orderItemClickListener
        // is already assigned here even though it is declared further down.
        this.orderList.setOnItemClickListener(this.orderItemClickListener);
        this.headerPanel.addView(this.orderList, LayoutScale.newLayoutParams(320, 367, 0, 38));
	
		this.totalLabel = new DLabel(this.context);
		this.totalLabel.setText("Total");
		this.totalLabel.setTextSize(18);
		this.totalLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		this.totalLabel.setPadding(0, 0, 5, 0);
		// The header stack is title at y 0 (38 high), list at y 38 (367 high), then this total row
		// at y 407, split into two 160-wide halves.
		this.headerPanel.addView(this.totalLabel, LayoutScale.newLayoutParams(160, 25, 0, 407));

		this.totalValue = new DLabel(this.context);
		this.totalValue.setTextSize(18);
		this.totalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.totalValue.setBackgroundColor(Color.WHITE);
		this.totalValue.setTextColor(Color.BLACK);
		this.totalValue.setPadding(0, 0, 5, 0);
		this.totalValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		this.headerPanel.addView(this.totalValue,LayoutScale.newLayoutParams(160, 25, 160, 407));

		// ****************************************************************************
		// Order panel
		this.orderPanel = new AbsoluteLayout(this.context);
		this.addView(this.orderPanel);
		// Hidden until an order is loaded and the user moves away from the list.
		this.orderPanel.setVisibility(INVISIBLE);

		this.numberLabel = new DLabel(this.context);
		this.numberLabel.setText("Número");
		this.numberLabel.setTextSize(16);
		this.numberLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		this.numberLabel.setPadding(0, 0, 2, 0);
		// Number, order type, date and buyer rows are fixed at y 0, 43, 73 and 103. loadOrder
		// therefore starts the variable rows at 133.
		this.orderPanel.addView(this.numberLabel, LayoutScale.newLayoutParams(80, 43, 0, 0));

		this.numberValue = new DLabel(this.context);
		this.numberValue.setTextSize(18);
		this.numberValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.numberValue.setBackgroundColor(Color.WHITE);
		this.numberValue.setTextColor(Color.BLACK);
		this.numberValue.setPadding(2, 0, 0, 0);
		this.numberValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		this.orderPanel.addView(this.numberValue, LayoutScale.newLayoutParams(120,39, 80, 2));
		
		this.itemsButton = new Button(this.context);
		this.itemsButton.setTextSize(18);
		this.itemsButton.setText("Itens...");
		this.itemsButton.setOnClickListener(this.itemsClickListener);
		this.orderPanel.addView(this.itemsButton, LayoutScale.newLayoutParams(110, 43, 205, 1));
		
		this.orderTypeLabel = new DLabel(this.context);
		this.orderTypeLabel.setText("Tp Ped");
		this.orderTypeLabel.setTextSize(16);
		this.orderTypeLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		this.orderTypeLabel.setPadding(0, 0, 2, 0);
		this.orderPanel.addView(this.orderTypeLabel, LayoutScale.newLayoutParams(80, 25, 0, 43));

		this.orderTypeValue = new DLabel(this.context);
		this.orderTypeValue.setTextSize(18);
		this.orderTypeValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.orderTypeValue.setBackgroundColor(Color.WHITE);
		this.orderTypeValue.setTextColor(Color.BLACK);
		this.orderTypeValue.setPadding(2, 0, 0, 0);
		this.orderPanel.addView(this.orderTypeValue, LayoutScale.newLayoutParams(240, 28, 80, 43));
		
		this.dateLabel = new DLabel(this.context);
		this.dateLabel.setText("Dt Ped");
		this.dateLabel.setTextSize(16);
		this.dateLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		this.dateLabel.setPadding(0, 0, 2, 0);
		this.orderPanel.addView(this.dateLabel, LayoutScale.newLayoutParams(80, 25, 0, 73));

		this.dateValue = new DLabel(this.context);
		this.dateValue.setTextSize(18);
		this.dateValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.dateValue.setBackgroundColor(Color.WHITE);
		this.dateValue.setTextColor(Color.BLACK);
		this.dateValue.setPadding(2, 0, 0, 0);
		this.orderPanel.addView(this.dateValue, LayoutScale.newLayoutParams(240, 28, 80, 73));
		
		this.buyerLabel = new DLabel(this.context);
		this.buyerLabel.setText("O Comp");
		this.buyerLabel.setTextSize(16);
		this.buyerLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		this.buyerLabel.setPadding(0, 0, 2, 0);
		this.orderPanel.addView(this.buyerLabel, LayoutScale.newLayoutParams(80, 28, 0, 103));

		this.buyerValue = new DLabel(this.context);
		this.buyerValue.setTextSize(18);
		this.buyerValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.buyerValue.setBackgroundColor(Color.WHITE);
		this.buyerValue.setTextColor(Color.BLACK);
		this.buyerValue.setPadding(2, 0, 0, 0);
		this.orderPanel.addView(this.buyerValue, LayoutScale.newLayoutParams(240, 28, 80, 103));

		this.deliveryDateLabel = new DLabel(this.context);
		this.deliveryDateLabel.setText("Dt Entre");
		this.deliveryDateLabel.setTextSize(16);
		this.deliveryDateLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		this.deliveryDateLabel.setPadding(0, 0, 2, 0);
		// Added with no layout params; loadOrder sets its position only when the delivery date is
		// shown. The same holds for every later label/value pair and both buttons in this panel.
		this.orderPanel.addView(this.deliveryDateLabel);

		this.deliveryDateValue = new DLabel(this.context);
		this.deliveryDateValue.setTextSize(18);
		this.deliveryDateValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.deliveryDateValue.setBackgroundColor(Color.WHITE);
		this.deliveryDateValue.setTextColor(Color.BLACK);
		this.deliveryDateValue.setPadding(2, 0, 0, 0);
		this.orderPanel.addView(this.deliveryDateValue);

		this.paymentTermLabel = new DLabel(this.context);
		this.paymentTermLabel.setText("Cond Pag");
		this.paymentTermLabel.setTextSize(16);
		this.paymentTermLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		this.paymentTermLabel.setPadding(0, 0, 2, 0);
		this.orderPanel.addView(this.paymentTermLabel);

		this.paymentTermValue = new DLabel(this.context);
		this.paymentTermValue.setTextSize(18);
		this.paymentTermValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.paymentTermValue.setBackgroundColor(Color.WHITE);
		this.paymentTermValue.setTextColor(Color.BLACK);
		this.paymentTermValue.setPadding(2, 0, 0, 0);
		this.orderPanel.addView(this.paymentTermValue);

		this.paymentMethodLabel = new DLabel(this.context);
		this.paymentMethodLabel.setText("Form Pag");
		this.paymentMethodLabel.setTextSize(16);
		this.paymentMethodLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		this.paymentMethodLabel.setPadding(0, 0, 2, 0);
		this.orderPanel.addView(this.paymentMethodLabel);

		this.paymentMethodValue = new DLabel(this.context);
		this.paymentMethodValue.setTextSize(18);
		this.paymentMethodValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.paymentMethodValue.setBackgroundColor(Color.WHITE);
		this.paymentMethodValue.setTextColor(Color.BLACK);
		this.paymentMethodValue.setPadding(2, 0, 0, 0);
		this.orderPanel.addView(this.paymentMethodValue);
		
		this.freightTypeLabel = new DLabel(this.context);
		this.freightTypeLabel.setText("Tp Frete");
		this.freightTypeLabel.setTextSize(16);
		this.freightTypeLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		this.freightTypeLabel.setPadding(0, 0, 2, 0);
		this.orderPanel.addView(this.freightTypeLabel);

		this.freightTypeValue = new DLabel(this.context);
		this.freightTypeValue.setTextSize(18);
		this.freightTypeValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.freightTypeValue.setBackgroundColor(Color.WHITE);
		this.freightTypeValue.setTextColor(Color.BLACK);
		this.freightTypeValue.setPadding(2, 0, 0, 0);
		this.orderPanel.addView(this.freightTypeValue);
		
		this.carrierLabel = new DLabel(this.context);
		this.carrierLabel.setText("Transp");
		this.carrierLabel.setTextSize(16);
		this.carrierLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		this.carrierLabel.setPadding(0, 0, 2, 0);
		this.orderPanel.addView(this.carrierLabel);

		this.carrierValue = new DLabel(this.context);
		this.carrierValue.setTextSize(18);
		this.carrierValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.carrierValue.setBackgroundColor(Color.WHITE);
		this.carrierValue.setTextColor(Color.BLACK);
		this.carrierValue.setPadding(2, 0, 0, 0);
		this.orderPanel.addView(this.carrierValue);		
		
		this.totalOrderLabel = new DLabel(this.context);
		this.totalOrderLabel.setText("Tot Ped");
		this.totalOrderLabel.setTextSize(16);
		this.totalOrderLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		this.totalOrderLabel.setPadding(0, 0, 2, 0);
		this.orderPanel.addView(this.totalOrderLabel);

		this.totalOrderValue = new DLabel(this.context);
		this.totalOrderValue.setTextSize(20);
		this.totalOrderValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.totalOrderValue.setBackgroundColor(Color.WHITE);
		this.totalOrderValue.setTextColor(Color.BLACK);
		this.totalOrderValue.setPadding(0, 0, 5, 0);
		// Gravity RIGHT alone keeps the money value right-aligned, unlike the other value cells,
		// which are left-aligned with vertical centering.
		this.totalOrderValue.setGravity(Gravity.RIGHT);
		this.orderPanel.addView(this.totalOrderValue);

		this.notesButton = new Button(this.context);
		this.notesButton.setTextSize(18);
		this.notesButton.setText("Obs...");
		this.notesButton.setPadding(0, 0, 0, 0);
		this.notesButton.setOnClickListener(this.notesClickListener);
		this.orderPanel.addView(this.notesButton);
		
		this.otherTotalsButton = new Button(this.context);
		this.otherTotalsButton.setTextSize(18);
		this.otherTotalsButton.setText("Outros Tot...");
		this.otherTotalsButton.setPadding(0, 0, 0, 0);
		this.otherTotalsButton.setOnClickListener(this.otherTotalsClickListener);
		this.orderPanel.addView(this.otherTotalsButton);
		// ****************************************************************************
		// Items panel
		this.itemsPanel = new AbsoluteLayout(this.context);
		this.addView(this.itemsPanel);
		this.itemsPanel.setVisibility(INVISIBLE);

        this.itemList = new DListViewIconColor(this.context);
        // Seven possible cells line up with what loadOrder adds per line: description, quantity,
        // "x", unit price, "=", line total, and optional notes. Each spec fixes one cell's place
        // within the row.
        this.itemList.labels.add(new ColumnSpec(320, 35, 0, 0, 15, true, Gravity.LEFT));
        this.itemList.labels.add(new ColumnSpec(60, 30, 0, 30, 18, false, Gravity.RIGHT));
        this.itemList.labels.add(new ColumnSpec(10, 15, 70, 35, 14, false, Gravity.LEFT));
        this.itemList.labels.add(new ColumnSpec(100, 22, 80, 30, 18, false, Gravity.RIGHT, this.getResources().getColor(R.color.list_text_green)));
        this.itemList.labels.add(new ColumnSpec(10, 22, 190, 30, 18, false, Gravity.LEFT));
        this.itemList.labels.add(new ColumnSpec(110, 22, 200, 30, 18, false, Gravity.RIGHT, this.getResources().getColor(R.color.list_text_green)));
        // The notes column exists only when obsItem[0] is "S". loadOrder checks the same flag
        // before adding the notes cell, so both checks must stay in step or rows will have a
        // different cell count than specs.
        if (AppConfig.obsItem[0].equals("S")){
	        this.itemList.labels.add(new ColumnSpec(316, 0, 2, 53, 14, false, Gravity.LEFT, this.getResources().getColor(R.color.list_text_yello), (byte) 0));
        }
        this.itemList.setOnItemClickListener(this.itemClickListener);
        this.itemsPanel.addView(this.itemList, LayoutScale.newLayoutParams(320, 400, 0, 0));

		this.itemsTotalLabel = new DLabel(this.context);
		this.itemsTotalLabel.setText("Total");
		this.itemsTotalLabel.setTextSize(20);
		this.itemsTotalLabel.setGravity(Gravity.RIGHT);
		this.itemsPanel.addView(this.itemsTotalLabel, LayoutScale.newLayoutParams(160, 25, 0, 402));

		this.itemsTotalValue = new DLabel(this.context);
		this.itemsTotalValue.setTextSize(20);
		this.itemsTotalValue.setGravity(Gravity.RIGHT);
		this.itemsTotalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.itemsTotalValue.setBackgroundColor(Color.WHITE);
		this.itemsTotalValue.setTextColor(Color.BLACK);
		this.itemsPanel.addView(this.itemsTotalValue, LayoutScale.newLayoutParams(150, 30, 165, 402));

		// ****************************************************************************
		// Order totals panel
		this.totalsPanel = new AbsoluteLayout(this.context);
		// Unlike the other panels it gets explicit params: 320x300 at y 80, with a white
		// background so the panel behind it does not show through.
		this.addView(this.totalsPanel, LayoutScale.newLayoutParams(320, 300, 0, 80));
		this.totalsPanel.setBackgroundColor(Color.WHITE);
		this.totalsPanel.setVisibility(INVISIBLE);
		
		// Weight
		this.weightLabel = new DLabel(this.context);
		this.weightLabel.setText("Peso");
		this.weightLabel.setTextSize(16);
		this.weightLabel.setGravity(Gravity.RIGHT);
		this.weightLabel.setPadding(0, 0, 2, 0);
		this.weightLabel.setTextColor(Color.BLACK);
		this.totalsPanel.addView(this.weightLabel);

		this.weightValue = new DLabel(this.context);
		this.weightValue.setTextSize(20);
		this.weightValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.weightValue.setBackgroundColor(Color.DKGRAY);
		this.weightValue.setTextColor(Color.WHITE);
		this.weightValue.setGravity(Gravity.RIGHT);
		this.weightValue.setPadding(0, 0, 5, 0);
		this.totalsPanel.addView(this.weightValue);
		
		// Volume quantity
		this.volumeCountLabel = new DLabel(this.context);
		this.volumeCountLabel.setText("Qtd Vol");
		this.volumeCountLabel.setTextSize(16);
		this.volumeCountLabel.setGravity(Gravity.RIGHT);
		this.volumeCountLabel.setPadding(0, 0, 2, 0);
		this.volumeCountLabel.setTextColor(Color.BLACK);
		this.totalsPanel.addView(this.volumeCountLabel);

		this.volumeCountValue = new DLabel(this.context);
		this.volumeCountValue.setTextSize(20);
		this.volumeCountValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.volumeCountValue.setBackgroundColor(Color.DKGRAY);
		this.volumeCountValue.setTextColor(Color.WHITE);
		this.volumeCountValue.setPadding(0, 0, 5, 0);
		this.volumeCountValue.setGravity(Gravity.RIGHT);
		this.totalsPanel.addView(this.volumeCountValue);
		
		// Items quantity
		this.itemCountLabel = new DLabel(this.context);
		this.itemCountLabel.setText("Qtd Itens");
		this.itemCountLabel.setTextSize(16);
		this.itemCountLabel.setGravity(Gravity.RIGHT);
		this.itemCountLabel.setPadding(0, 0, 2, 0);
		this.itemCountLabel.setTextColor(Color.BLACK);
		this.totalsPanel.addView(this.itemCountLabel);

		this.itemCountValue = new DLabel(this.context);
		this.itemCountValue.setTextSize(20);
		this.itemCountValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.itemCountValue.setBackgroundColor(Color.DKGRAY);
		this.itemCountValue.setTextColor(Color.WHITE);
		this.itemCountValue.setPadding(0, 0, 5, 0);
		this.itemCountValue.setGravity(Gravity.RIGHT);
		this.totalsPanel.addView(this.itemCountValue);
		
		// Bonus total
		this.bonusTotalLabel = new DLabel(this.context);
		this.bonusTotalLabel.setText("Tot Boni");
		this.bonusTotalLabel.setTextSize(16);
		this.bonusTotalLabel.setGravity(Gravity.RIGHT);
		this.bonusTotalLabel.setPadding(0, 0, 2, 0);
		this.bonusTotalLabel.setTextColor(Color.BLACK);
		this.totalsPanel.addView(this.bonusTotalLabel);

		this.bonusTotalValue = new DLabel(this.context);
		this.bonusTotalValue.setTextSize(20);
		this.bonusTotalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.bonusTotalValue.setBackgroundColor(Color.DKGRAY);
		this.bonusTotalValue.setTextColor(Color.WHITE);
		this.bonusTotalValue.setPadding(0, 0, 5, 0);
		this.bonusTotalValue.setGravity(Gravity.RIGHT);
		this.totalsPanel.addView(this.bonusTotalValue);
		
		// Exchange quantity
		this.exchangeCountLabel = new DLabel(this.context);
		this.exchangeCountLabel.setText("Qtd Troca");
		this.exchangeCountLabel.setTextSize(16);
		this.exchangeCountLabel.setGravity(Gravity.RIGHT);
		this.exchangeCountLabel.setPadding(0, 0, 2, 0);
		this.exchangeCountLabel.setTextColor(Color.BLACK);
		this.totalsPanel.addView(this.exchangeCountLabel);

		this.exchangeCountValue = new DLabel(this.context);
		this.exchangeCountValue.setTextSize(20);
		this.exchangeCountValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.exchangeCountValue.setBackgroundColor(Color.DKGRAY);
		this.exchangeCountValue.setTextColor(Color.WHITE);
		this.exchangeCountValue.setPadding(0, 0, 5, 0);
		this.exchangeCountValue.setGravity(Gravity.RIGHT);
		this.totalsPanel.addView(this.exchangeCountValue);
		
		// Products total
		this.productsTotalLabel = new DLabel(this.context);
		this.productsTotalLabel.setText("Tot Produtos");
		this.productsTotalLabel.setTextSize(16);
		this.productsTotalLabel.setGravity(Gravity.RIGHT);
		this.productsTotalLabel.setPadding(0, 0, 2, 0);
		this.productsTotalLabel.setTextColor(Color.BLACK);
		this.totalsPanel.addView(this.productsTotalLabel);

		this.productsTotalValue = new DLabel(this.context);
		this.productsTotalValue.setTextSize(20);
		this.productsTotalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.productsTotalValue.setBackgroundColor(Color.DKGRAY);
		this.productsTotalValue.setTextColor(Color.WHITE);
		this.productsTotalValue.setPadding(0, 0, 5, 0);
		this.productsTotalValue.setGravity(Gravity.RIGHT);
		this.totalsPanel.addView(this.productsTotalValue);

		// IPI total
		this.ipiTotalLabel = new DLabel(this.context);
		this.ipiTotalLabel.setText("Tot IPI");
		this.ipiTotalLabel.setTextSize(16);
		this.ipiTotalLabel.setGravity(Gravity.RIGHT);
		this.ipiTotalLabel.setPadding(0, 0, 2, 0);
		this.ipiTotalLabel.setTextColor(Color.BLACK);
		this.totalsPanel.addView(this.ipiTotalLabel);

		this.ipiTotalValue = new DLabel(this.context);
		this.ipiTotalValue.setTextSize(20);
		this.ipiTotalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.ipiTotalValue.setBackgroundColor(Color.DKGRAY);
		this.ipiTotalValue.setTextColor(Color.WHITE);
		this.ipiTotalValue.setPadding(0, 0, 5, 0);
		this.ipiTotalValue.setGravity(Gravity.RIGHT);
		this.totalsPanel.addView(this.ipiTotalValue);
		
		// Freight value
		this.freightValueLabel = new DLabel(this.context);
		this.freightValueLabel.setText("Vlr Frete");
		this.freightValueLabel.setTextSize(18);
		this.freightValueLabel.setGravity(Gravity.RIGHT);
		this.freightValueLabel.setPadding(0, 0, 2, 0);
		this.freightValueLabel.setTextColor(Color.BLACK);
		this.totalsPanel.addView(this.freightValueLabel);

		this.freightValueValue = new DLabel(this.context);
		this.freightValueValue.setTextSize(20);
		this.freightValueValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.freightValueValue.setBackgroundColor(Color.DKGRAY);
		this.freightValueValue.setTextColor(Color.WHITE);
		this.freightValueValue.setPadding(0, 0, 5, 0);
		this.freightValueValue.setGravity(Gravity.RIGHT);
		this.totalsPanel.addView(this.freightValueValue);		
		
		// ST value
		this.stValueLabel = new DLabel(this.context);
		this.stValueLabel.setText("Vlr ST");
		this.stValueLabel.setTextSize(16);
		this.stValueLabel.setGravity(Gravity.RIGHT);
		this.stValueLabel.setPadding(0, 0, 2, 0);
		this.stValueLabel.setTextColor(Color.BLACK);
		this.totalsPanel.addView(this.stValueLabel);

		this.stValueValue = new DLabel(this.context);
		this.stValueValue.setTextSize(20);
		this.stValueValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.stValueValue.setBackgroundColor(Color.DKGRAY);
		this.stValueValue.setTextColor(Color.WHITE);
		this.stValueValue.setPadding(0, 0, 5, 0);
		this.stValueValue.setGravity(Gravity.RIGHT);
		this.totalsPanel.addView(this.stValueValue);
		
		// OK button
		this.okButton = new Button(this.context);
		this.okButton.setTextSize(20);
		this.okButton.setText("OK");
		this.okButton.setOnClickListener(this.okClickListener);
		// The only fixed row in the totals panel; the total rows above it are repositioned by
		// loadOrder.
		this.totalsPanel.addView(this.okButton, LayoutScale.newLayoutParams(120, 45, 100, 240));
		
		// Extension panel
		this.shipPanel = new pnl_ExtPedEnvCli(this.context);
		// Gives the extension panel a reference back to this form before it is attached.
		this.shipPanel.shipForm = this;
		// It sits in orderPanel, so it appears and disappears together with the order details.
		this.orderPanel.addView(this.shipPanel);
	}	
	// **************************************************************************************************************
	private View.OnClickListener itemsClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Hides the list and the order details and leaves only the item lines visible.
			frm_PedEnvCli.this.headerPanel.setVisibility(INVISIBLE);
			frm_PedEnvCli.this.orderPanel.setVisibility(INVISIBLE);
			frm_PedEnvCli.this.itemsPanel.setVisibility(VISIBLE);

		}
	};	
	// **************************************************************************************************************
	String customerId;
	private View.OnClickListener otherTotalsClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Shows the totals overlay alone; the row layout inside it was already set by the last
			// loadOrder call.
			frm_PedEnvCli.this.headerPanel.setVisibility(INVISIBLE);
			frm_PedEnvCli.this.orderPanel.setVisibility(INVISIBLE);
			frm_PedEnvCli.this.totalsPanel.setVisibility(VISIBLE);
		}
	};	
	// **************************************************************************************************************
	private View.OnClickListener okClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Used by the OK button on the totals panel; it returns to the order details from
			// either the items or the totals view.
			frm_PedEnvCli.this.headerPanel.setVisibility(INVISIBLE);
			frm_PedEnvCli.this.itemsPanel.setVisibility(INVISIBLE);
			frm_PedEnvCli.this.totalsPanel.setVisibility(INVISIBLE);
			frm_PedEnvCli.this.orderPanel.setVisibility(VISIBLE);
		}
	};	
	// **************************************************************************************************************
	// A tap keeps the row selected (the notes read it), loads its order and shows the order panel.
	private AdapterView.OnItemClickListener orderItemClickListener = new PedEnvCliItemClick(this);
	// **************************************************************************************************************
	private AdapterView.OnItemClickListener itemClickListener = new  AdapterView.OnItemClickListener() { 
		// Taps on item rows are accepted but trigger no action.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}			
	};
	// **************************************************************************************************************
	// Notes button click event handler  		
	// The notes of the selected order (order and, with ExibObsNF, invoice notes).
	private OnClickListener notesClickListener = new PedEnvCliObsClick(this);
	// **************************************************************************************************************
	// Doubles single quotes so a value can be placed inside an SQL string literal
	private static String escapeSql(String value) {
		// Example: the value d'agua becomes d''agua, so the quote no longer ends the literal. A
		// null value stays null, and when concatenated into a query it becomes the text null.
		return value == null ? null : value.replace("'", "''");
	}
	// **************************************************************************************************************
	public final void loadTitle(){
		// Looks up the customer by customerId, so it must be called after customerId is set. It
		// also reads nameMode from frm_PedEnvForms.pedEnvView, which must already exist.
		CustomerQuery customer = new CustomerQuery();
		customer.findByKeys(this.customerId);
		// Mode "N" shows the customer's fantasy name; any other mode shows the description field.
		if (frm_PedEnvForms.pedEnvView.nameMode.equals("N")){
			this.titleLabel.setText(customer.fantasyName.getString());
		}
		else{
			this.titleLabel.setText(customer.descriptionField.getString());
		}
	}
	// **************************************************************************************************************
	// Loads order data
	// **************************************************************************************************************
	public final void loadOrder(String orderId){
		// Hide totals panel and show the form
		this.totalsPanel.setVisibility(INVISIBLE);
		// Makes the whole form visible but leaves panel visibility to the caller. It does
		// explicitly hide the totals overlay so a previous order's totals are not left on top.
		this.setVisibility(VISIBLE);
		// Retrieve order header
		OrderHeader orderHeader = new OrderHeader();
		orderHeader.findByKeys(orderId);
		// Set order number and issue date
		this.numberValue.setText(orderHeader.number.getString());	
		this.dateValue.setText(orderHeader.issueDate.getDisplayDate());
		// Retrieve order type
		orderTypeValue.setText(new OrderType().getDescriptionById(orderHeader.productTypeId.getString()));
		// Set customer purchase order
		this.buyerValue.setText(orderHeader.customerOrderNumber.getString());
		// Set delivery date
		int yPos = 133;
		if (AppConfig.exibDtEntre.equals("S")) {
			this.deliveryDateValue.setText(orderHeader.entryDate.getDisplayString());	
			this.deliveryDateLabel.setVisibility(VISIBLE);
			this.deliveryDateValue.setVisibility(VISIBLE);
			this.deliveryDateLabel.setLayoutParams(LayoutScale.newLayoutParams(80, 28, 0, yPos));	
			this.deliveryDateValue.setLayoutParams(LayoutScale.newLayoutParams(240, 28, 80, yPos));	
			yPos += 30;
		}
		else{
			this.deliveryDateLabel.setVisibility(INVISIBLE);
			this.deliveryDateValue.setVisibility(INVISIBLE);
		}
		// Retrieve payment term and payment form
		PaymentTermTable paymentTerm = new PaymentTermTable();
		// The payment term row is shown only when its lookup finds a record; otherwise the row
		// stays hidden and the rows below move up.
		if (paymentTerm.findByKeys(orderHeader.paymentConditionId.getString())){
			this.paymentTermValue.setText(paymentTerm.descriptionField.getString());
			this.paymentTermLabel.setVisibility(VISIBLE);
			this.paymentTermValue.setVisibility(VISIBLE);
			this.paymentTermLabel.setLayoutParams(LayoutScale.newLayoutParams(80, 28, 0, yPos));	
			this.paymentTermValue.setLayoutParams(LayoutScale.newLayoutParams(240, 28, 80, yPos));	
			yPos += 30;
		}
		else{
			this.paymentTermLabel.setVisibility(INVISIBLE);
			this.paymentTermValue.setVisibility(INVISIBLE);
		}
		PaymentFormTable paymentForm = new PaymentFormTable();
		// Same pattern for the payment form: shown and placed only when the lookup succeeds.
		if (paymentForm.findByKeys(orderHeader.paymentMethodId.getString())){
			this.paymentMethodValue.setText(paymentForm.descriptionField.getString());
			this.paymentMethodLabel.setVisibility(VISIBLE);
			this.paymentMethodValue.setVisibility(VISIBLE);
			this.paymentMethodLabel.setLayoutParams(LayoutScale.newLayoutParams(80, 28, 0, yPos));	
			this.paymentMethodValue.setLayoutParams(LayoutScale.newLayoutParams(240, 28, 80, yPos));	
			yPos += 30;
		}
		else{
			this.paymentMethodLabel.setVisibility(INVISIBLE);
			this.paymentMethodValue.setVisibility(INVISIBLE);
		}
		// Set freight type
		if (AppConfig.exibTpFrete.equals("S")) {
			// Only the code "C" shows CIF; every other value, including an empty one, shows FOB.
			this.freightTypeValue.setText((orderHeader.freightType.getString().equals("C")) ? "CIF" : "FOB");	
			this.freightTypeLabel.setVisibility(VISIBLE);
			this.freightTypeValue.setVisibility(VISIBLE);
			this.freightTypeLabel.setLayoutParams(LayoutScale.newLayoutParams(80, 28, 0, yPos));	
			this.freightTypeValue.setLayoutParams(LayoutScale.newLayoutParams(240, 28, 80, yPos));			
			yPos += 30;
		}
		else{
			this.freightTypeLabel.setVisibility(INVISIBLE);
			this.freightTypeValue.setVisibility(INVISIBLE);
		}
		// Retrieve carrier
		Carrier2 carrier = new Carrier2();
		// The carrier row is shown only when a carrier record is found for the order's carrier id.
		if (carrier.findByKeys(orderHeader.carrierId.getString())){
			this.carrierValue.setText(carrier.descriptionField.getString());
			this.carrierLabel.setVisibility(VISIBLE);
			this.carrierValue.setVisibility(VISIBLE);
			this.carrierLabel.setLayoutParams(LayoutScale.newLayoutParams(80, 28, 0, yPos));	
			this.carrierValue.setLayoutParams(LayoutScale.newLayoutParams(240, 28, 80, yPos));	
			yPos += 30;
		}
		else{
			this.carrierLabel.setVisibility(INVISIBLE);
			this.carrierValue.setVisibility(INVISIBLE);
		}
		// Set total
		this.totalOrderValue.setText(FormatUtils.format(orderHeader.total.getValue(),"C"));
		// The order total is always shown, so it always takes one row before the buttons.
		this.totalOrderLabel.setVisibility(VISIBLE);
		this.totalOrderValue.setVisibility(VISIBLE);
		this.totalOrderLabel.setLayoutParams(LayoutScale.newLayoutParams(80, 28, 0, yPos));	
		this.totalOrderValue.setLayoutParams(LayoutScale.newLayoutParams(240, 28, 80, yPos));	
		yPos += 30;
		// Notes and other-totals buttons share one 40-high row, each taking half of the 320 width.
		this.notesButton.setLayoutParams(LayoutScale.newLayoutParams(160, 40, 0, yPos));
		this.otherTotalsButton.setLayoutParams(LayoutScale.newLayoutParams(160, 40, 160, yPos));
		yPos += 40;
		// Fills the rest of a 430-high area; the more rows shown above, the shorter the extension
		// panel gets.
		this.shipPanel.setLayoutParams(LayoutScale.newLayoutParams(320, 430-yPos, 0, yPos));
		// Load items total label
		this.itemsTotalValue.setText(FormatUtils.format(orderHeader.total.getValue(),"C"));
		// Retrieve order items
		String OrIdStr = ((Row)this.orderList.items.get(this.orderList.adapter.selectedPosition)).tag.toString();
		OrderItem orderItem = new OrderItem();
		// Lines come back ordered by id, which sets the order in which they are listed.
		orderItem.openWhereOrdered("id_pedenv = '" + escapeSql(OrIdStr)  + "'", "id");
		// Show order items in body panel
		this.itemList.items.clear();
		// Cursor loop: each pass reads the current record and then moveNext advances it, until
		// hasCurrentRow turns false. release afterwards frees the cursor.
		while (orderItem.hasCurrentRow) {
			Row row = new Row();
			// Row tag is the product id, while the cells hold only display text.
			row.tag = orderItem.productId.getText();
	    	row.cells.add(orderItem.description.getText());
	    	row.cells.add(FormatUtils.format(orderItem.quantity.getDouble()));
	    	row.cells.add("x");
	    	row.cells.add("R$ " + FormatUtils.format(orderItem.price.getDouble(),"N2"));
	    	row.cells.add("=");	    	
	    	// The line total is computed here rather than read from the record. Example: quantity
	    	// 3 at price 2.5 shows "R$ " followed by 7.5 formatted with N2.
	    	row.cells.add("R$ " + FormatUtils.format(orderItem.quantity.getDouble() * orderItem.price.getDouble(),"N2"));
	    	if (AppConfig.obsItem[0].equals("S")){
	    		row.cells.add("  " + orderItem.notes.getText());
	    	}
	    	this.itemList.items.add(row);
	    	orderItem.moveNext();
		}
		orderItem.release();
		// Setting the same adapter again makes the list pick up the rebuilt items.
		this.itemList.setAdapter(this.itemList.adapter);
		
		// The ST row needs three conditions: the order type is found, its stCalc is "S", and the
		// customer is not marked calculatedSt "N". A customer who cannot be found leaves the flag
		// true. This flag also forces the products total row to show.
		boolean showExtraTotals = false;
		// Retrieve order type
		OrderType orderType = new OrderType();
		if (orderType.findByKeys(orderHeader.productTypeId.getString())){
			showExtraTotals = orderType.stCalc.getString().equals("S");
			// Check if customer has ST calculation
			if (showExtraTotals){
				CustomerQuery customer = new CustomerQuery();
				if (customer.findByKeys(orderHeader.clientId.getString())){
					if (customer.calculatedSt.getString().equals("N")){
						showExtraTotals = false;
					}
				}
			}
		}
		// Order weight
		yPos = 5;
		// Set by any total row that is shown; it decides whether the Outros Tot... button appears
		// at all.
		boolean hasOtherTotals = false;
		if (AppConfig.exibPeso.equals("S")){
			hasOtherTotals = true;
			this.weightLabel.setVisibility(VISIBLE);
			this.weightValue.setVisibility(VISIBLE);
			this.weightLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, yPos));	
			this.weightValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, yPos));	
			yPos += 30;
		}
		else{
			this.weightLabel.setVisibility(INVISIBLE);
			this.weightValue.setVisibility(INVISIBLE);
		}
		// Order volume and item quantity
		if (AppConfig.exibQtdVol.equals("S")){
			hasOtherTotals = true;
			this.volumeCountLabel.setVisibility(VISIBLE);
			this.volumeCountValue.setVisibility(VISIBLE);
			this.volumeCountLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, yPos));	
			this.volumeCountValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, yPos));	
			yPos += 30;
			this.itemCountLabel.setVisibility(VISIBLE);
			this.itemCountValue.setVisibility(VISIBLE);
			this.itemCountLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, yPos));	
			this.itemCountValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, yPos));	
			yPos += 30;
		}
		else{
			this.volumeCountLabel.setVisibility(INVISIBLE);
			this.volumeCountValue.setVisibility(INVISIBLE);
			this.itemCountLabel.setVisibility(INVISIBLE);
			this.itemCountValue.setVisibility(INVISIBLE);
		}
		// Order exchange quantity
		if (AppConfig.camposQtde.indexOf("T") >= 0){
			hasOtherTotals = true;
			this.exchangeCountLabel.setVisibility(VISIBLE);
			this.exchangeCountValue.setVisibility(VISIBLE);
			this.exchangeCountLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, yPos));	
			this.exchangeCountValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, yPos));	
			yPos += 30;
		}
		else{
			this.exchangeCountLabel.setVisibility(INVISIBLE);
			this.exchangeCountValue.setVisibility(INVISIBLE);
		}
		
		// Order bonus total
		if (AppConfig.camposQtde.indexOf("B") >= 0){
			hasOtherTotals = true;
			this.bonusTotalLabel.setVisibility(VISIBLE);
			this.bonusTotalValue.setVisibility(VISIBLE);
			this.bonusTotalLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, yPos));	
			this.bonusTotalValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, yPos));	
			yPos += 30;
		}
		else{
			this.bonusTotalLabel.setVisibility(INVISIBLE);
			this.bonusTotalValue.setVisibility(INVISIBLE);
		}
		if (AppConfig.exibVlrFrete.equals("S")){
			hasOtherTotals = true;
			this.freightValueLabel.setVisibility(VISIBLE);
			this.freightValueValue.setVisibility(VISIBLE);
			this.freightValueLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, yPos));	
			this.freightValueValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, yPos));	
			yPos += 30;
		}
		else{
			this.freightValueLabel.setVisibility(INVISIBLE);
			this.freightValueValue.setVisibility(INVISIBLE);
		}
		// Products total appears with IPI on or with ST shown, so ST never appears without the
		// products total above it.
		if (AppConfig.exibIpi[0].equals("S") || showExtraTotals){
			hasOtherTotals = true;
			this.productsTotalLabel.setVisibility(VISIBLE);
			this.productsTotalValue.setVisibility(VISIBLE);
			this.productsTotalLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, yPos));	
			this.productsTotalValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, yPos));	
			yPos += 30;
		}
		else{
			this.productsTotalLabel.setVisibility(INVISIBLE);
			this.productsTotalValue.setVisibility(INVISIBLE);
		}
		// The IPI row depends on exibIpi only, not on the ST flag.
		if (AppConfig.exibIpi[0].equals("S")){
			this.ipiTotalLabel.setVisibility(VISIBLE);
			this.ipiTotalValue.setVisibility(VISIBLE);
			this.ipiTotalLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, yPos));	
			this.ipiTotalValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, yPos));	
			yPos += 30;
			hasOtherTotals = true;
		}
		else{
			this.ipiTotalLabel.setVisibility(INVISIBLE);
			this.ipiTotalValue.setVisibility(INVISIBLE);
		}
		
		// ST is the last possible row, so yPos is not advanced after placing it.
		if (showExtraTotals){
			hasOtherTotals = true;
			this.stValueLabel.setVisibility(VISIBLE);
			this.stValueValue.setVisibility(VISIBLE);
			this.stValueLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, yPos));	
			this.stValueValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, yPos));	
		}
		else{
			this.stValueLabel.setVisibility(INVISIBLE);
			this.stValueValue.setVisibility(INVISIBLE);
		}
		// With every optional total hidden, the button is hidden too, so an empty overlay cannot
		// be opened.
		if (hasOtherTotals){
			this.otherTotalsButton.setVisibility(VISIBLE);
		}
		else{
			this.otherTotalsButton.setVisibility(INVISIBLE);
		}
		orderHeader.clearFieldValues();
		// All total texts are filled whether or not their rows are visible, so turning a flag on
		// needs no change here.
		this.bonusTotalValue.setText(FormatUtils.format(orderHeader.totalBonusValue,"C"));
		this.exchangeCountValue.setText(FormatUtils.format(orderHeader.totalExchangeQty,""));
		this.weightValue.setText(FormatUtils.format(orderHeader.weight.getValue()));
		this.volumeCountValue.setText(FormatUtils.format(orderHeader.totalQty));
		this.itemCountValue.setText(FormatUtils.format(orderHeader.itemCount));
		this.productsTotalValue.setText(FormatUtils.format(orderHeader.totalValue,"C"));
		this.ipiTotalValue.setText(FormatUtils.format(orderHeader.totalIpi,"C"));
		this.freightValueValue.setText(FormatUtils.format(orderHeader.freightValue.getValue(),"C"));
		this.stValueValue.setText(FormatUtils.format(orderHeader.stValue.getValue(),"C"));
	}
	// **************************************************************************************************************
	public final void loadOrdersBetween(String clientId, String d1, String d2){	
		// The form is shown before the query so the title and list fill in on a visible form.
		this.setVisibility(VISIBLE);
		// Must be stored before loadTitle, which looks the customer up by this field.
		this.customerId = clientId;
		this.loadTitle();
		OrderHeader order = new OrderHeader();
		// The first ten characters of dtemis are compared as text with BETWEEN, which includes
		// both ends. The date strings therefore need the same ten-character layout as the stored
		// value, and d1 equal to d2 selects a single day.
		order.openWhereOrdered("Id_Cli = '" + escapeSql(clientId) + "' and substr(dtemis, 1, 10) between '" + escapeSql(d1) + "' and '" + escapeSql(d2)  + "'", "id");
		// Cleared so a new date range replaces the previous list instead of appending to it.
		this.orderList.items.clear();
		// Starts at zero, so an empty range shows a zero total and an empty list.
		double total = 0.0;		
		while (order.hasCurrentRow) {	
			Row row = new Row();
			// The order identifier goes into the tag and the visible cells hold only display text;
			// loadOrder reads this tag back for the selected row.
			row.tag = order.identifier.getText();
	    	row.cells.add(order.number.getText());    
	    	row.cells.add("Dt: " + order.issueDate.getDateText());    
	    	row.cells.add(FormatUtils.format(order.total.getDouble(),"C"));  
	    	// The same getDouble value drives both the row's displayed total and the running sum,
	    	// so the footer always equals the sum of the listed rows.
	    	total += order.total.getDouble();
	    	this.orderList.items.add(row);
	    	order.moveNext();
		}
		this.orderList.setAdapter(this.orderList.adapter);
		order.release();
		this.totalValue.setText(FormatUtils.format(total,"C"));
	}
}
