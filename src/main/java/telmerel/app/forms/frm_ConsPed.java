/*
 * Shows one stored order read-only: a header with the customer name and order fields, a scrollable
 * item list, and an overlay of extra totals. The constructor builds three stacked panels on this
 * layout (main, item list, totals overlay) plus a hidden extension panel, and wires each button to
 * a listener object that receives this form. loadPedido does the filling and must run before the
 * form is useful. It reads the order, its items and several lookup tables, and positions many
 * header and totals rows itself according to AppConfig flags. It calls updateHeader, which needs
 * orderNumber set first and reads the display mode from frm_PedNEnvForms.naoEnvView.
 */
package telmerel.app.forms;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;

import telmerel.menu.R;
import telmerel.app.classes.AppConfig;
import telmerel.app.classes.Carrier2;
import telmerel.app.classes.CustomerQuery;
import drx.dsale.app.classes.Pedido;
import telmerel.app.classes.OrderType;
import telmerel.app.classes.PaymentFormTable;
import telmerel.app.classes.PaymentTermTable;
import telmerel.app.classes.PedidoItem;
import drx.telmerel.esp.sincronizacao.PedidoTable;
import drx.telmerel.esp.forms.obr.pnl_ExtPedNaoEnv;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListViewIconColor;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.Row;

/**
 * Every widget is created once in the constructor and reused across calls to loadPedido. Rows that
 * depend on configuration or on lookup results are only shown, hidden and moved, never recreated.
 */
public class frm_ConsPed extends AbsoluteLayout {
	/** Customer of the row picked in frm_PedNaoEnv. */
	public String selectedClientId;
	/**
	 * Id of the order last passed to loadPedido. It is kept so that other code holding this form
	 * can find which order is on screen.
	 */
	String pedidoId;

	/**
	 * Attached to itensButton. The listener object is built with this form so it can reach the
	 * panels declared below.
	 */
	private View.OnClickListener itensListener = new PanelShowHideClick(this);

	/**
	 * Attached to outrosTotButton, which loadPedido shows only when at least one extra-total row
	 * is enabled.
	 */
	private View.OnClickListener outrosTotListener = new PanelShowClick(this);


	/**
	 * Attached to the OK button inside weightPanel.
	 */
	private View.OnClickListener okListener = new PanelHideClick(this);

	/**
	 * Attached to obsButton.
	 */
	private View.OnClickListener obsListener = new ObservationClick(this);
	
    /**
     * Attached to alterarButton, whose visibility is set by the caller on each loadPedido call.
     */
    private View.OnClickListener alterarListener = new SyncCheckClick(this);
    
    /**
     * Installed on itemList in the constructor, so tapping an item row goes to this listener.
     */
    private AdapterView.OnItemClickListener itemClickListener = new NoOpItemClickListener(this);

	public Context context;

	/**
	 * Despite its name, this holds the customer id of the loaded order. loadPedido copies
	 * order.customerId here, and updateHeader uses it as the CustomerQuery key.
	 */
	public String orderNumber;

	/**
	 * Bottom layer holding the header, the order fields, the action buttons and extPanel. It stays
	 * visible while listPanel or weightPanel are layered over it.
	 */
	public AbsoluteLayout mainPanel;

	private DLabel headerLabel;

	private DLabel numeroLabel;

	private DLabel numeroValue;


	private DButton itensButton;

	private DLabel dtPedLabel;

	private DLabel dtPedValue;

	private DLabel compLabel;

	private DLabel compValue;

	private DLabel dtEntreLabel;

	private DLabel dtEntreValue;

	private DLabel condPagLabel;

	private DLabel condPagValue;

	private DLabel formPagLabel;

	private DLabel formPagValue;

	private DLabel tpFreteLabel;

	private DLabel tpFreteValue;

	private DLabel transpLabel;

	private DLabel transpValue;

	private DLabel totPedLabel;
	private DLabel totPedValue;
	private DButton alterarButton;
	private DButton obsButton;

	private DButton outrosTotButton;
	
	/**
	 * Second layer holding the item list and its total footer. It starts invisible, so loadPedido
	 * fills it without showing it.
	 */
	public AbsoluteLayout listPanel;
	
	/**
	 * The column specs added in the constructor must line up with the cells each Row gets in
	 * loadPedido: six fixed columns, plus one when obsItem is enabled.
	 */
	DListViewIconColor itemList;
	
	private DLabel totalLabel;
	private DLabel totalValue;
	
	/**
	 * Top layer for the extra totals. It starts 80 units down so the customer and number rows
	 * above stay uncovered, and loadPedido hides it again on every load.
	 */
	public AbsoluteLayout weightPanel;

	private DLabel pesoLabel;
	private DLabel pesoValue;
	private DLabel qtdVolLabel;
	private DLabel qtdVolValue;

	private DLabel totBoniLabel;
	private DLabel totBoniValue;

	private DLabel qtdTrocaLabel;
	private DLabel qtdTrocaValue;
	private DLabel totProdutosLabel;
	private DLabel totProdutosValue;
	
	private DLabel totIpiLabel;
	private DLabel totIpiValue;
	private DLabel vlrFreteLabel;
	private DLabel vlrFreteValue;
	private DLabel vlrStLabel;
	private DLabel vlrStValue;
	
	private Button okButton;

	/**
	 * Extension panel placed inside mainPanel with a back reference to this form. It starts
	 * invisible.
	 */
	public pnl_ExtPedNaoEnv extPanel;

	/**
	 * Builds all widgets in a fixed order, so later panels are drawn over earlier ones. Only the
	 * views that never move get layout params here. Views whose position depends on the order or
	 * on configuration are added bare and placed by loadPedido.
	 */
	public frm_ConsPed(Context context) {
		super(context);
		this.context = context;

		this.mainPanel = new AbsoluteLayout(this.context);

		// Added first, so listPanel and weightPanel added later draw on top of it when made
		// visible.
		addView(this.mainPanel);

		this.headerLabel = new DLabel(this.context);
		this.headerLabel.setBackgroundColor(0xFFFFFFFF);
		this.headerLabel.setTextColor(0xFF000000);
		this.headerLabel.setTextSize(16);
		// Full-width white header strip at the top. updateHeader puts the customer name here.
		this.mainPanel.addView(this.headerLabel, LayoutScale.newLayoutParams(320, 42, 0, 0));

		this.numeroLabel = new DLabel(this.context);
		this.numeroLabel.setText("N\u00famero");
		this.numeroLabel.setTextSize(18);
		this.numeroLabel.setGravity(21);
		this.numeroLabel.setPadding(0, 0, 2, 0);
		// Labels are 80 wide at x 0 and their values start at x 80, so each label sits directly
		// left of its value box. This is the pattern all header rows follow.
		this.mainPanel.addView(this.numeroLabel, LayoutScale.newLayoutParams(80, 36, 0, 44));

		this.numeroValue = new DLabel(this.context);
		this.numeroValue.setTextSize(20);
		this.numeroValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.numeroValue.setBackgroundColor(0xFFFFFFFF);
		this.numeroValue.setTextColor(0xFF000000);
		this.numeroValue.setPadding(2, 0, 0, 0);
		this.numeroValue.setGravity(16);
		this.mainPanel.addView(this.numeroValue, LayoutScale.newLayoutParams(120, 36, 80, 44));
				
		this.itensButton = new DButton(this.context);
		this.itensButton.setTextSize(17);
		this.itensButton.setText("Itens");
		this.itensButton.setOnClickListener(this.itensListener);
		this.itensButton.setCompoundDrawablesWithIntrinsicBounds(
				null, null,
				BitmapLoader.loadScaledDrawable(context, R.drawable.barcode, 30), null); 
		// Sits to the right of the 200-unit number row, filling the 320-wide strip.
		this.mainPanel.addView(this.itensButton, LayoutScale.newLayoutParams(120, 42, 200, 42));

		this.dtPedLabel = new DLabel(this.context);
		this.dtPedLabel.setText("Dt Ped");
		this.dtPedLabel.setTextSize(18);
		this.dtPedLabel.setGravity(5);
		this.dtPedLabel.setPadding(0, 0, 2, 0);
		// The order date row sits at a fixed y of 82 and the purchase order row at 112. Rows from
		// the delivery date on are placed by loadPedido starting at 142.
		this.mainPanel.addView(this.dtPedLabel, LayoutScale.newLayoutParams(80, 25, 0, 82));

		this.dtPedValue = new DLabel(this.context);
		this.dtPedValue.setTextSize(20);
		this.dtPedValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.dtPedValue.setBackgroundColor(0xFFFFFFFF);
		this.dtPedValue.setTextColor(0xFF000000);
		this.dtPedValue.setPadding(2, 0, 0, 0);
		this.mainPanel.addView(this.dtPedValue, LayoutScale.newLayoutParams(240, 28, 80, 82));
		
		this.compLabel = new DLabel(this.context);
		this.compLabel.setText("O Comp");
		this.compLabel.setTextSize(18);
		this.compLabel.setGravity(5);
		this.compLabel.setPadding(0, 0, 2, 0);
		this.mainPanel.addView(this.compLabel, LayoutScale.newLayoutParams(80, 25, 0, 112));

		this.compValue = new DLabel(this.context);
		this.compValue.setTextSize(20);
		this.compValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.compValue.setBackgroundColor(0xFFFFFFFF);
		this.compValue.setTextColor(0xFF000000);
		this.compValue.setPadding(2, 0, 0, 0);
		this.mainPanel.addView(this.compValue, LayoutScale.newLayoutParams(240, 28, 80, 112));

		
		this.dtEntreLabel = new DLabel(this.context);
		this.dtEntreLabel.setText("Dt Entre");
		this.dtEntreLabel.setTextSize(18);
		this.dtEntreLabel.setGravity(5);
		this.dtEntreLabel.setPadding(0, 0, 2, 0);
		// Added with no layout params, like the payment term, payment form, freight, carrier and
		// total rows and the three buttons below. loadPedido gives each a position only when it
		// shows it, stacking visible rows 30 units apart.
		this.mainPanel.addView(this.dtEntreLabel);

		this.dtEntreValue = new DLabel(this.context);
		this.dtEntreValue.setTextSize(20);
		this.dtEntreValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.dtEntreValue.setBackgroundColor(0xFFFFFFFF);
		this.dtEntreValue.setTextColor(0xFF000000);
		this.dtEntreValue.setPadding(5, 0, 0, 0);
		this.mainPanel.addView(this.dtEntreValue);
		
		
		this.condPagLabel = new DLabel(this.context);
		this.condPagLabel.setText("Cond Pag");
		this.condPagLabel.setTextSize(18);
		this.condPagLabel.setGravity(5);
		this.condPagLabel.setPadding(0, 0, 2, 0);
		this.mainPanel.addView(this.condPagLabel);

		this.condPagValue = new DLabel(this.context);
		this.condPagValue.setTextSize(18);
		this.condPagValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.condPagValue.setBackgroundColor(0xFFFFFFFF);
		this.condPagValue.setTextColor(0xFF000000);
		this.condPagValue.setPadding(2, 0, 0, 0);
		this.mainPanel.addView(this.condPagValue);
		
		
		this.formPagLabel = new DLabel(this.context);
		this.formPagLabel.setText("Form Pag");
		this.formPagLabel.setTextSize(18);
		this.formPagLabel.setGravity(5);
		this.formPagLabel.setPadding(0, 0, 2, 0);
		this.mainPanel.addView(this.formPagLabel);

		this.formPagValue = new DLabel(this.context);
		this.formPagValue.setTextSize(18);
		this.formPagValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.formPagValue.setBackgroundColor(0xFFFFFFFF);
		this.formPagValue.setTextColor(0xFF000000);
		this.formPagValue.setPadding(2, 0, 0, 0);
		this.mainPanel.addView(this.formPagValue);

		
		this.tpFreteLabel = new DLabel(this.context);
		this.tpFreteLabel.setText("Tp Frete");
		this.tpFreteLabel.setTextSize(18);
		this.tpFreteLabel.setGravity(5);
		this.tpFreteLabel.setPadding(0, 0, 2, 0);
		this.mainPanel.addView(this.tpFreteLabel);

		this.tpFreteValue = new DLabel(this.context);
		this.tpFreteValue.setTextSize(20);
		this.tpFreteValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.tpFreteValue.setBackgroundColor(0xFFFFFFFF);
		this.tpFreteValue.setTextColor(0xFF000000);
		this.tpFreteValue.setPadding(2, 0, 0, 0);
		this.mainPanel.addView(this.tpFreteValue);

		
		this.transpLabel = new DLabel(this.context);
		this.transpLabel.setText("Transp");
		this.transpLabel.setTextSize(18);
		this.transpLabel.setGravity(5);
		this.transpLabel.setPadding(0, 0, 2, 0);
		this.mainPanel.addView(this.transpLabel);

		this.transpValue = new DLabel(this.context);
		this.transpValue.setTextSize(18);
		this.transpValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.transpValue.setBackgroundColor(0xFFFFFFFF);
		this.transpValue.setTextColor(0xFF000000);
		this.transpValue.setPadding(2, 0, 0, 0);
		this.mainPanel.addView(this.transpValue);

		
		this.totPedLabel = new DLabel(this.context);
		this.totPedLabel.setText("Tot Ped");
		this.totPedLabel.setTextSize(18);
		this.totPedLabel.setGravity(5);
		this.totPedLabel.setPadding(0, 0, 2, 0);
		this.mainPanel.addView(this.totPedLabel);

		this.totPedValue = new DLabel(this.context);
		this.totPedValue.setTextSize(20);
		this.totPedValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.totPedValue.setBackgroundColor(0xFFFFFFFF);
		this.totPedValue.setTextColor(0xFF000000);
		this.totPedValue.setPadding(0, 0, 5, 0);
		this.totPedValue.setGravity(5);
		// The order total is right-aligned with right padding, unlike the other value boxes, which
		// are left-aligned text.
		this.mainPanel.addView(this.totPedValue);

				
		
		// Padding is zeroed so the long caption fits the 106-wide slot loadPedido gives the
		// button.
		this.alterarButton = new DButton(this.context);
		this.alterarButton.setTextSize(16);
		this.alterarButton.setText("Altera/Exc...");
		this.alterarButton.setPadding(0, 0, 0, 0);
		this.alterarButton.setOnClickListener(this.alterarListener);
		this.mainPanel.addView(this.alterarButton);

		this.obsButton = new DButton(this.context);
		this.obsButton.setTextSize(18);
		this.obsButton.setText("Obs");
		this.obsButton.setOnClickListener(this.obsListener);
		this.obsButton.setCompoundDrawablesWithIntrinsicBounds(
				null, null,
				BitmapLoader.loadScaledDrawable(context, R.drawable.notesview, 32), null); 
		this.mainPanel.addView(this.obsButton);

		this.outrosTotButton = new DButton(this.context);
		this.outrosTotButton.setTextSize(18);
		this.outrosTotButton.setText("Outros Tot...");
		this.outrosTotButton.setPadding(0, 0, 0, 0);
		this.outrosTotButton.setOnClickListener(this.outrosTotListener);
		// The third of the three equal buttons placed side by side in loadPedido at x 0, 107 and
		// 214.
		this.mainPanel.addView(this.outrosTotButton);      		

		this.listPanel = new AbsoluteLayout(this.context);

		addView(this.listPanel);
		// Hidden at creation. The item list is built on each load but shown only through its
		// listener.
		this.listPanel.setVisibility(View.INVISIBLE);
				
		this.itemList = new DListViewIconColor(this.context);

		// The first column spans the full width for the product description. The next five sit on
		// a second line and hold quantity, "x", unit price, "=" and line total, in the order
		// loadPedido adds the cells.
		this.itemList.labels.add(new ColumnSpec(320, 40, 0, 0, 16, true, 3));
		this.itemList.labels.add(new ColumnSpec(60, 22, 0, 34, 16, false, 5));
		this.itemList.labels.add(new ColumnSpec(10, 20, 70, 35, 14, false, 3));
		this.itemList.labels.add(new ColumnSpec(100, 22, 80, 34, 16, false, 5, getResources().getColor(R.color.list_text_green)));
		this.itemList.labels.add(new ColumnSpec(10, 22, 190, 34, 16, false, 3));
		this.itemList.labels.add(new ColumnSpec(110, 22, 200, 34, 16, false, 5, getResources().getColor(R.color.list_text_green)));
		// The seventh column exists only when obsItem[0] is "S". loadPedido checks the same flag
		// before adding the observation cell, so both checks must keep reading the same setting.
		if(AppConfig.obsItem[0].equals("S")){
			this.itemList.labels.add(new ColumnSpec(316, 0, 2, 53, 14, false, 3, getResources().getColor(R.color.list_text_yello), (byte) 0));
		}
		this.itemList.setOnItemClickListener(this.itemClickListener);
		
		// The list occupies y 2 to 402, leaving room for the total footer placed at 405.
		this.listPanel.addView(this.itemList, LayoutScale.newLayoutParams(320, 400, 0, 2));
		

		this.totalLabel = new DLabel(this.context);   
		this.totalLabel.setText("Total");
		this.totalLabel.setTextSize(20);
		this.totalLabel.setGravity(5);

		// Footer under the list. totalValue is filled from the order total in loadPedido.
		this.listPanel.addView(this.totalLabel, LayoutScale.newLayoutParams(160, 25, 0, 405));

		this.totalValue = new DLabel(this.context);   
		this.totalValue.setTextSize(20);
		this.totalValue.setGravity(5);
		this.totalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);				
		this.totalValue.setBackgroundColor(0xFFFFFFFF);
		this.totalValue.setTextColor(0xFF000000);		

		this.listPanel.addView(this.totalValue, LayoutScale.newLayoutParams(150, 28, 165, 405));

		this.weightPanel = new AbsoluteLayout(this.context);

		addView(this.weightPanel, LayoutScale.newLayoutParams(320, 300, 0, 80));
		this.weightPanel.setBackgroundColor(0xFFFFFFFF);
		// The white background hides the main panel's rows beneath while this overlay is shown.
		this.weightPanel.setVisibility(View.INVISIBLE);

		this.pesoLabel = new DLabel(this.context);
		this.pesoLabel.setText("Peso");
		this.pesoLabel.setTextSize(18);
		this.pesoLabel.setGravity(5);
		this.pesoLabel.setPadding(0, 0, 2, 0);
		this.pesoLabel.setTextColor(0xFF000000);
		this.weightPanel.addView(this.pesoLabel);

		this.pesoValue = new DLabel(this.context);
		this.pesoValue.setTextSize(20);
		this.pesoValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		// Values in this overlay are white on black, the reverse of the black-on-white values in
		// the main panel.
		this.pesoValue.setBackgroundColor(0xFF000000);
		this.pesoValue.setTextColor(0xFFFFFFFF);
		this.pesoValue.setGravity(5);
		this.pesoValue.setPadding(0, 0, 5, 0);
		this.weightPanel.addView(this.pesoValue);

		this.qtdVolLabel = new DLabel(this.context);
		this.qtdVolLabel.setText("Qtd Vol");
		this.qtdVolLabel.setTextSize(18);
		this.qtdVolLabel.setGravity(5);
		this.qtdVolLabel.setPadding(0, 0, 2, 0);
		this.qtdVolLabel.setTextColor(0xFF000000);
		this.weightPanel.addView(this.qtdVolLabel);

		this.qtdVolValue = new DLabel(this.context);
		this.qtdVolValue.setTextSize(20);
		this.qtdVolValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.qtdVolValue.setBackgroundColor(0xFF000000);
		this.qtdVolValue.setTextColor(0xFFFFFFFF);
		this.qtdVolValue.setPadding(0, 0, 5, 0);
		this.qtdVolValue.setGravity(5);
		this.weightPanel.addView(this.qtdVolValue);

		this.totBoniLabel = new DLabel(this.context);
		this.totBoniLabel.setText("Tot Boni");
		this.totBoniLabel.setTextSize(18);
		this.totBoniLabel.setGravity(5);
		this.totBoniLabel.setPadding(0, 0, 2, 0);
		this.totBoniLabel.setTextColor(0xFF000000);
		this.weightPanel.addView(this.totBoniLabel);

		this.totBoniValue = new DLabel(this.context);
		this.totBoniValue.setTextSize(20);
		this.totBoniValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.totBoniValue.setBackgroundColor(0xFF000000);
		this.totBoniValue.setTextColor(0xFFFFFFFF);
		this.totBoniValue.setPadding(0, 0, 5, 0);
		this.totBoniValue.setGravity(5);
		this.weightPanel.addView(this.totBoniValue);

		this.qtdTrocaLabel = new DLabel(this.context);
		this.qtdTrocaLabel.setText("Qtd Troca");
		this.qtdTrocaLabel.setTextSize(18);   
		this.qtdTrocaLabel.setGravity(5);
		this.qtdTrocaLabel.setPadding(0, 0, 2, 0);
		this.qtdTrocaLabel.setTextColor(0xFF000000);
		this.weightPanel.addView(this.qtdTrocaLabel);

		this.qtdTrocaValue = new DLabel(this.context);
		this.qtdTrocaValue.setTextSize(20);
		this.qtdTrocaValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.qtdTrocaValue.setBackgroundColor(0xFF000000);
		this.qtdTrocaValue.setTextColor(0xFFFFFFFF);
		this.qtdTrocaValue.setPadding(0, 0, 5, 0);
		this.qtdTrocaValue.setGravity(5);
		this.weightPanel.addView(this.qtdTrocaValue);

		this.totProdutosLabel = new DLabel(this.context);
		this.totProdutosLabel.setText("Tot Produtos");
		this.totProdutosLabel.setTextSize(18);
		this.totProdutosLabel.setGravity(5);
		this.totProdutosLabel.setPadding(0, 0, 2, 0);
		this.totProdutosLabel.setTextColor(0xFF000000);
		this.weightPanel.addView(this.totProdutosLabel);

		this.totProdutosValue = new DLabel(this.context);
		this.totProdutosValue.setTextSize(20);
		this.totProdutosValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.totProdutosValue.setBackgroundColor(0xFF000000);
		this.totProdutosValue.setTextColor(0xFFFFFFFF);
		this.totProdutosValue.setPadding(0, 0, 5, 0);
		this.totProdutosValue.setGravity(5);
		this.weightPanel.addView(this.totProdutosValue);

		this.totIpiLabel = new DLabel(this.context);
		this.totIpiLabel.setText("Tot IPI");
		this.totIpiLabel.setTextSize(18);
		this.totIpiLabel.setGravity(5);
		this.totIpiLabel.setPadding(0, 0, 2, 0);
		this.totIpiLabel.setTextColor(0xFF000000);
		this.weightPanel.addView(this.totIpiLabel);

		this.totIpiValue = new DLabel(this.context);
		this.totIpiValue.setTextSize(20);
		this.totIpiValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.totIpiValue.setBackgroundColor(0xFF000000);
		this.totIpiValue.setTextColor(0xFFFFFFFF);
		this.totIpiValue.setPadding(0, 0, 5, 0);
		this.totIpiValue.setGravity(5);
		this.weightPanel.addView(this.totIpiValue);

		this.vlrFreteLabel = new DLabel(this.context);
		this.vlrFreteLabel.setText("Vlr Frete");
		this.vlrFreteLabel.setTextSize(18);
		this.vlrFreteLabel.setGravity(5);
		this.vlrFreteLabel.setPadding(0, 0, 2, 0);
		this.vlrFreteLabel.setTextColor(0xFF000000);
		this.weightPanel.addView(this.vlrFreteLabel);

		this.vlrFreteValue = new DLabel(this.context);
		this.vlrFreteValue.setTextSize(20);
		this.vlrFreteValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.vlrFreteValue.setBackgroundColor(0xFF000000);
		this.vlrFreteValue.setTextColor(0xFFFFFFFF);
		this.vlrFreteValue.setPadding(0, 0, 5, 0);
		this.vlrFreteValue.setGravity(5);
		this.weightPanel.addView(this.vlrFreteValue);

		this.vlrStLabel = new DLabel(this.context);
		this.vlrStLabel.setText("Vlr ST");
		this.vlrStLabel.setTextSize(18);
		this.vlrStLabel.setGravity(5);
		this.vlrStLabel.setPadding(0, 0, 2, 0);
		this.vlrStLabel.setTextColor(0xFF000000);
		this.weightPanel.addView(this.vlrStLabel);
		
		this.vlrStValue = new DLabel(this.context);
		this.vlrStValue.setTextSize(20);
		this.vlrStValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.vlrStValue.setBackgroundColor(0xFF000000);
		this.vlrStValue.setTextColor(0xFFFFFFFF);
		this.vlrStValue.setPadding(0, 0, 5, 0);
		this.vlrStValue.setGravity(5);
		this.weightPanel.addView(this.vlrStValue);		

		this.okButton = new Button(this.context);   
		this.okButton.setTextSize(20);
		this.okButton.setText("OK");
		this.okButton.setOnClickListener(this.okListener);
		// The OK button is at a fixed y of 240 inside the 300-high overlay, whatever rows
		// loadPedido shows above it.
		this.weightPanel.addView(this.okButton, LayoutScale.newLayoutParams(120, 45, 100, 240));		
		
		
		this.extPanel = new pnl_ExtPedNaoEnv(context);    
		// The back reference lets the panel call into this form.
		this.extPanel.unshippedForm = this;
		this.mainPanel.addView(this.extPanel);

		frm_PedNaoEnv parentForm = frm_PedNEnvForms.naoEnvView;			

		this.extPanel.setVisibility(View.INVISIBLE);
	}

	/**
	 * Looks up the customer by orderNumber and writes one of its names into the header. It must
	 * run after orderNumber is set, and it needs frm_PedNEnvForms.naoEnvView to be present.
	 */
	public final void updateHeader() {
		CustomerQuery customer = new CustomerQuery();
		customer.findByKeys(this.orderNumber);
		frm_PedNaoEnv parentForm = frm_PedNEnvForms.naoEnvView;			
		// With display mode "N" the header shows the customer's fantasy name. Any other mode shows
		// the description.
		if (parentForm.displayMode.equals("N")) {
			this.headerLabel.setText(customer.fantasyName.getString());
		}
		else {
			this.headerLabel.setText(customer.description.getString());
		}
	}

	/**
	 * Fills the whole form from the order with this id and shows the form. The header fields, the
	 * item list and the extra-totals overlay are rebuilt on every call. Optional rows are stacked
	 * top-down with a running y in i, so a hidden or missing row leaves no gap.
	 */
	public final void loadPedido(String pedidoId, boolean alterarVisible) {
		int i;
		boolean recalcular[] = new boolean[1];
		String camposQtde;

		// The caller decides per call whether editing is offered, so a previous order's setting
		// never carries over.
		this.alterarButton.setVisibility(alterarVisible ? View.VISIBLE : View.INVISIBLE);
		
		this.pedidoId = pedidoId;

		// Closes any extra-totals overlay left open from a previous order before the new values go
		// in.
		this.weightPanel.setVisibility(View.INVISIBLE);

		setVisibility(View.VISIBLE);

		Pedido order = new Pedido();
		order.findByKeys(pedidoId);

		// Must precede updateHeader, which looks up the customer through orderNumber.
		this.orderNumber = order.customerId.getString();
		updateHeader();
		this.numeroValue.setText(order.number.getString());
		this.dtPedValue.setText(order.startDateTime.getDisplayDateTime());
		this.compValue.setText(order.purchaseOrder.getString());
		// i is the y of the next header row. With the delivery date on, it takes y 142 and the
		// next row starts at 172; otherwise later rows start at 142. For example: date shown,
		// payment term found, payment form not found, freight hidden, carrier found. That gives
		// the date at 142, the term at 172, the carrier at 202, the total at 232 and the buttons
		// at 262.
		if(AppConfig.exibDtEntre.equals("S")){
			this.dtEntreValue.setText(order.deliveryDate.getDisplayDate());
			this.dtEntreLabel.setVisibility(View.VISIBLE);
			this.dtEntreValue.setVisibility(View.VISIBLE);		
			this.dtEntreLabel.setLayoutParams(LayoutScale.newLayoutParams(80, 25, 0, 142));
			this.dtEntreValue.setLayoutParams(LayoutScale.newLayoutParams(240, 28, 80, 142));
			i = 172;
		}
		else {
			this.dtEntreLabel.setVisibility(View.INVISIBLE);
			this.dtEntreValue.setVisibility(View.INVISIBLE);		
			i = 142;
		}

		PaymentTermTable payment = new PaymentTermTable();
		// If the payment term id has no match, the row is hidden and i is not advanced, so the
		// next row moves up into its place.
		if (payment.findByKeys(order.paymentTermId.getString())) {			
			this.condPagValue.setText(payment.descricao.getString());
			this.condPagLabel.setVisibility(View.VISIBLE);
			this.condPagValue.setVisibility(View.VISIBLE);		
			this.condPagLabel.setLayoutParams(LayoutScale.newLayoutParams(80, 25, 0, i));
			this.condPagValue.setLayoutParams(LayoutScale.newLayoutParams(240, 28, 80, i));
			i += 30;
		}
		else {
			this.condPagLabel.setVisibility(View.INVISIBLE);
			this.condPagValue.setVisibility(View.INVISIBLE);		
		}
		
		PaymentFormTable paymentForm = new PaymentFormTable();
		if (paymentForm.findByKeys(order.paymentMethodId.getString())) {			
			this.formPagValue.setText(paymentForm.descricao.getString());
			this.formPagLabel.setVisibility(View.VISIBLE);
			this.formPagValue.setVisibility(View.VISIBLE);		
			this.formPagLabel.setLayoutParams(LayoutScale.newLayoutParams(80, 25, 0, i));
			this.formPagValue.setLayoutParams(LayoutScale.newLayoutParams(240, 28, 80, i));
			i += 30;
		}
		else {
			this.formPagLabel.setVisibility(View.INVISIBLE);
			this.formPagValue.setVisibility(View.INVISIBLE);		
		}

		if(AppConfig.exibTpFrete.equals("S")){
			// Only "C" shows as CIF. Any other value, including an empty one, is shown as FOB.
			this.tpFreteValue.setText(order.freightType.getString().equals("C") ? "CIF" : "FOB");
			this.tpFreteLabel.setVisibility(View.VISIBLE);
			this.tpFreteValue.setVisibility(View.VISIBLE);		
			this.tpFreteLabel.setLayoutParams(LayoutScale.newLayoutParams(80, 25, 0, i));
			this.tpFreteValue.setLayoutParams(LayoutScale.newLayoutParams(240, 28, 80, i));
			i += 30;
		}
		else {
			this.tpFreteLabel.setVisibility(View.INVISIBLE);
			this.tpFreteValue.setVisibility(View.INVISIBLE);		
		}

		Carrier2 carrier = new Carrier2();
		if (carrier.findByKeys(order.carrierId.getString())) {			
			this.transpValue.setText(carrier.descricao.getString());
			this.transpLabel.setVisibility(View.VISIBLE);
			this.transpValue.setVisibility(View.VISIBLE);		
			this.transpLabel.setLayoutParams(LayoutScale.newLayoutParams(80, 25, 0, i));
			this.transpValue.setLayoutParams(LayoutScale.newLayoutParams(240, 28, 80, i));
			i += 30;
		}
		else {
			this.transpLabel.setVisibility(View.INVISIBLE);
			this.transpValue.setVisibility(View.INVISIBLE);		
		}

		// This is the stored order total, read before computeTotals runs further down.
		this.totPedValue.setText(FormatUtils.format(order.total.getDouble(), "C"));
		this.totPedLabel.setVisibility(View.VISIBLE);
		this.totPedValue.setVisibility(View.VISIBLE);		
		this.totPedLabel.setLayoutParams(LayoutScale.newLayoutParams(80, 25, 0, i));
		this.totPedValue.setLayoutParams(LayoutScale.newLayoutParams(240, 28, 80, i));

		// The total row is always shown, so the buttons always come one row below it.
		i += 30;
		
		// Three 106-wide buttons with a 1-unit gap fill the 320-wide row at x 0, 107 and 214.
		this.alterarButton.setLayoutParams(LayoutScale.newLayoutParams(106, 45, 0, i));
		this.obsButton.setLayoutParams(LayoutScale.newLayoutParams(106, 45, 107, i));
		this.outrosTotButton.setLayoutParams(LayoutScale.newLayoutParams(106, 45, 214, i));
		
		// The list footer repeats the same stored total as the header row.
		this.totalValue.setText(FormatUtils.format(order.total.getDouble(), "C"));
		
		// Items come back ordered by their id, so the list keeps the order in which items were
		// stored.
		PedidoItem item = new PedidoItem();
		// quotes are doubled so the id cannot break out of the SQL literal
		item.openWhereOrdered("id_ped = '" + String.valueOf(pedidoId).replace("'", "''") + "'", "id");
		
		// Clearing first makes each load replace the list rather than append to the previous
		// order's rows.
		this.itemList.items.clear();		
		// Walks the cursor row by row. moveNext at the end of each pass advances it until
		// hasCurrentRow turns false.
		while (item.hasCurrentRow) {
			
			Row itemRow = new Row();
			// The product id rides on the row as its tag, so the item click listener can tell
			// which product was tapped.
			itemRow.tag = item.idProduto.getText();			
			itemRow.cells.add(item.descricao.getText());
			itemRow.cells.add(FormatUtils.formatNumber(item.qtde.getDouble()));
			itemRow.cells.add("x");
			itemRow.cells.add("R$ " + FormatUtils.format(item.preco.getDouble(), "N2"));
			itemRow.cells.add("=");
			// The line total is computed here as quantity times unit price, not read from the
			// item. For example, 3 units at 2.50 show as 7.50.
			itemRow.cells.add("R$ " + FormatUtils.format(item.qtde.getDouble() * item.preco.getDouble(), "N2"));			
			if(AppConfig.obsItem[0].equals("S")){
				// Only added when the observation column was created in the constructor, keeping
				// cells and column specs the same in number.
				itemRow.cells.add("  " + item.obs.getText());
			}
			this.itemList.items.add(itemRow);
			item.moveNext();			
		}
		// The cursor is released only after the loop has copied every row into itemList.
		item.release();
		// The list gets its adapter again after its items were replaced, so it shows the new rows.
		this.itemList.setAdapter(this.itemList.adapter);
		
		boolean exibOutrosTot = false;
		
		boolean stCalculado = false;
		
		// ST applies when the order type is found and has stCalc "S". A customer record with
		// calculatedSt "N" turns it back off. A missing order type leaves it false, and a missing
		// customer leaves it true.
		OrderType orderType = new OrderType();
		if (orderType.findByKeys(order.orderTypeId.getString())) {
			stCalculado = orderType.stCalc.getString().equals("S");
			if (stCalculado) {
				CustomerQuery customer = new CustomerQuery();
				if (customer.findByKeys(order.customerId.getString())) {
					if (customer.calculatedSt.getString().equals("N")){
						stCalculado = false;
					}
				}				
			}
		}
		
		// i now tracks y inside weightPanel, starting at 5. The weight row, when shown, takes 5
		// and the next row starts at 35. For example: weight on, volume off, camposQtde "TB",
		// freight value off, IPI off, ST on. That places weight at 5, exchange at 35, bonus at 65,
		// product total at 95 and ST at 125.
		i = 5;
		
		if(AppConfig.exibPeso.equals("S")){
			exibOutrosTot = true;
			this.pesoLabel.setVisibility(View.VISIBLE);
			this.pesoValue.setVisibility(View.VISIBLE);		
			this.pesoLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, 5));
			this.pesoValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, 5));
			i = 35;
		}
		else {
			this.pesoLabel.setVisibility(View.INVISIBLE);
			this.pesoValue.setVisibility(View.INVISIBLE);
		}
		if(AppConfig.exibQtdVol.equals("S")){
			exibOutrosTot = true;
			this.qtdVolLabel.setVisibility(View.VISIBLE);
			this.qtdVolValue.setVisibility(View.VISIBLE);		
			this.qtdVolLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, i));
			this.qtdVolValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, i));
			i += 30;
		}
		else {
			this.qtdVolLabel.setVisibility(View.INVISIBLE);
			this.qtdVolValue.setVisibility(View.INVISIBLE);
		}
		
		camposQtde = AppConfig.camposQtde;

		// camposQtde is tested for the letter anywhere in the string. "T" shows the exchange row
		// and "B" the bonus row, in that order, independently of each other.
		if(camposQtde.indexOf("T") >= 0){
			exibOutrosTot = true;
			this.qtdTrocaLabel.setVisibility(View.VISIBLE);
			this.qtdTrocaValue.setVisibility(View.VISIBLE);		
			this.qtdTrocaLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, i));
			this.qtdTrocaValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, i));
			i += 30;
		}
		else {
			this.qtdTrocaLabel.setVisibility(View.INVISIBLE);
			this.qtdTrocaValue.setVisibility(View.INVISIBLE);
		}
		if(camposQtde.indexOf("B") >= 0){
			exibOutrosTot = true;
			this.totBoniLabel.setVisibility(View.VISIBLE);
			this.totBoniValue.setVisibility(View.VISIBLE);		
			this.totBoniLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, i));
			this.totBoniValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, i));
			i += 30;
		}
		else {
			this.totBoniLabel.setVisibility(View.INVISIBLE);
			this.totBoniValue.setVisibility(View.INVISIBLE);
		}
		if (AppConfig.exibVlrFrete.equals("S")){
			exibOutrosTot = true;
			this.vlrFreteLabel.setVisibility(View.VISIBLE);
			this.vlrFreteValue.setVisibility(View.VISIBLE);		
			this.vlrFreteLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, i));
			this.vlrFreteValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, i));
			i += 30;
		}
		else {
			this.vlrFreteLabel.setVisibility(View.INVISIBLE);
			this.vlrFreteValue.setVisibility(View.INVISIBLE);
		}
		// The product total is shown when either IPI or ST is shown, since both are added on top
		// of it.
		if (AppConfig.exibIpi[0].equals("S") || stCalculado){
			exibOutrosTot = true;
			this.totProdutosLabel.setVisibility(View.VISIBLE);
			this.totProdutosValue.setVisibility(View.VISIBLE);		
			this.totProdutosLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, i));
			this.totProdutosValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, i));
			i += 30;
		}
		else {
			this.totProdutosLabel.setVisibility(View.INVISIBLE);
			this.totProdutosValue.setVisibility(View.INVISIBLE);
		}
		if (AppConfig.exibIpi[0].equals("S")){
			exibOutrosTot = true;
			this.totIpiLabel.setVisibility(View.VISIBLE);
			this.totIpiValue.setVisibility(View.VISIBLE);		
			this.totIpiLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, i));
			this.totIpiValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, i));
			i += 30;
		}
		else {
			this.totIpiLabel.setVisibility(View.INVISIBLE);
			this.totIpiValue.setVisibility(View.INVISIBLE);
		}
		// As the last row, it takes position i without advancing it.
		if (stCalculado){
			exibOutrosTot = true;
			this.vlrStLabel.setVisibility(View.VISIBLE);
			this.vlrStValue.setVisibility(View.VISIBLE);		
			this.vlrStLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, i));
			this.vlrStValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, i));
		}
		else {
			this.vlrStLabel.setVisibility(View.INVISIBLE);
			this.vlrStValue.setVisibility(View.INVISIBLE);
		}
		
		// exibOutrosTot is true when any overlay row was enabled, so the button that opens the
		// overlay never leads to an empty panel.
		if (exibOutrosTot) {
			this.outrosTotButton.setVisibility(View.VISIBLE);
		}
		else {
			this.outrosTotButton.setVisibility(View.INVISIBLE);
		}
		
		recalcular[0] = true;
		
		PedidoTable ped = new PedidoTable();

		if (recalcular[0]) {
			// Runs before the overlay values below are written, so they reflect the order as
			// computeTotals leaves it.
			order.computeTotals();
		}
				
		// All overlay values are written whether their rows are shown or hidden, so hidden labels
		// still hold current text.
		this.totBoniValue.setText(FormatUtils.format(order.totalBonus, "C"));
		this.qtdTrocaValue.setText(FormatUtils.format(order.totalExchange, ""));
		this.pesoValue.setText(FormatUtils.formatNumber(order.weight.getDouble()));
		this.qtdVolValue.setText(FormatUtils.format(order.totalQty, ""));
		this.totProdutosValue.setText(FormatUtils.format(order.totalProducts, "C"));
		this.totIpiValue.setText(FormatUtils.format(order.totalIpi, "C"));
		this.vlrFreteValue.setText(FormatUtils.format(order.freightValue.getDouble(), "C"));
		this.vlrStValue.setText(FormatUtils.format(order.stValue.getDouble(), "C"));
	}		
}
