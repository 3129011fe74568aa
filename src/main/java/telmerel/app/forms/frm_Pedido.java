/*
 * Builds, in code, a client-picking screen on an absolute layout. A filter spinner chooses how
 * client rows are loaded into the shared clientList: by agenda date, city and neighbourhood, route
 * and day, all, new, inactive since a date, or search. refreshOrderList fills orderList, which
 * lives in orderDialog beside delete, view and edit buttons and optional copy and print buttons.
 * Loading and order lookups go through AppGlobals.syncManager, and startNewOrder resets the shared
 * AppGlobals.userSession before opening frm_PedForms. Static fields (appContext, instance,
 * clientList, orderList and the pending flags) let static helpers and onRestart reach the live
 * screen, so onCreate must have run before any of them is used.
 */
package telmerel.app.forms;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SimpleCursorAdapter;
import android.widget.SpinnerAdapter;

import telmerel.menu.R;
import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.GpsTable;
import telmerel.app.classes.City;
import telmerel.app.classes.CompanyTable;
import telmerel.app.classes.CustomerQuery;
import telmerel.app.classes.Itinerary;
import telmerel.app.classes.MenuNavigator;
import drx.dsale.app.classes.Pedido;
import telmerel.app.classes.OrderNumber;
import telmerel.app.classes.Visit;
import drx.telmerel.esp.sincronizacao.MenuBuilder;
import drx.telmerel.esp.forms.obr.pnl_ExtPedido;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DComboBoxIcon;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListBox;
import drx.telmerel.ui.classes.DListBoxIcon;
import drx.telmerel.ui.classes.DListViewIconColor;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.HighlightListAdapter;
import drx.telmerel.ui.classes.IconSpinnerAdapter;
import drx.telmerel.ui.classes.ImageLayout;
import drx.telmerel.ui.classes.LabeledCode;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.Row;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The activity keeps every control as a field so that the listener objects, which receive this
 * instance, can reach them. Those listeners are created during field initialisation, before
 * onCreate builds the views they use.
 */
public class frm_Pedido extends Activity {

	/**
	 * Both are set in onCreate, and a later created instance of this screen overwrites them.
	 * startNewOrder and openClientData start their activities from appContext, so they need a
	 * screen that has already been created.
	 */
	public static Context appContext;
	public static frm_Pedido instance;
	public View rootLayout;
	public DComboBoxIcon filterSpinner;
	public DButton dateButton;
	public DPanel datePanel;
	public DComboBox cityCombo;
	public DLabel bairroLabel;
	public DComboBox bairroCombo;
	public DPanel inatPanel;
	public DLabel inatLabel;
	public Button inatDateButton;
	public DPanel diaPanel;
	public DComboBox roteiroCombo;
	public DLabel diaLabel;
	public DComboBox diaCombo;
	/**
	 * Static so that refreshVisitIcon can read it. Each row carries a tag that onRestart reads as
	 * the client id, and an images list whose slot 0 refreshVisitIcon replaces.
	 */
	public static DListViewIconColor clientList;
	public DTextBox searchBox;
	public DButton searchButton;
	public ImageButton menuButton;
	public ImageButton mapsButton;
	public DButton avancarButton;
	public DButton pedidosButton;
	public DButton excluirButton;
	public DButton consultaButton;
	public DButton alterarButton;
	public DButton sendCopyButton;
	public DButton printButton;
	/** GPS search of the order start (PedidoConfirmClickListener starts it, GpsCancelListener reads it). */
	GpsTable messageHelper;
	/**
	 * When true, the next onRestart re-runs applyFilter and then clears the flag.
	 */
	public static boolean pendingFilter = false;
	/**
	 * When true, the next onRestart reloads only the orders of the selected client; see onRestart
	 * for which flag wins when both are set.
	 */
	public static boolean pendingSelect = false;
    /**
     * Every listener field below gets this activity in its constructor and is created before
     * onCreate runs, so it must not touch views until an event arrives.
     */
    private View.OnClickListener inatDateClick = new OrderDateClickListener(this);
	DatePickerDialog.OnDateSetListener inatDateSet = new OrderDateSetListener(
			this);
	public View.OnClickListener avancarClick = new PedidoConfirmClickListener(
			this);
	public pnl_ExtPedido extPanel;
	public DialogInterface.OnCancelListener dialogCancel = new GpsCancelListener(
			this);
	private AdapterView.OnItemSelectedListener filterSelect = new StatusSelectedListener(
			this);
	private AdapterView.OnItemSelectedListener citySelect = new ClienteSelectedListener(
			this);
	private AdapterView.OnItemSelectedListener bairroSelect = new PedidosSelectedListener(
			this);
	private DButton.OnClickListener alterarClick = new PedidoAlterarListener(
			this);
	private DButton.OnClickListener consultaClick = new PedidoConsultaListener(
			this);
	private DButton.OnClickListener enviarClick = new OrderEmailClickListener(
			this);
	private DButton.OnClickListener imprimirClick = new OrderPrintClickListener(
			this);
	/**
	 * Built once in onCreate. It holds orderList and the Excluir, Consulta and Alterar buttons,
	 * plus the copy and print buttons when they are enabled.
	 */
	Dialog orderDialog;
	/**
	 * Static like clientList. refreshOrderList replaces its adapter whenever a client's orders are
	 * listed, and every view switch clears it.
	 */
	public static DListBox orderList;
	private DButton.OnClickListener excluirClick = new OrderDeleteClickListener(this);
	DialogInterface.OnClickListener dialogOk = new OrderDeleteConfirmListener(this);
	private AdapterView.OnItemClickListener clientItemClick = new CustomerItemClickListener(this);
	private AdapterView.OnItemClickListener orderItemClick = new OrderItemSelectListener(this);
	/**
	 * When true, showAllOrdersView empties the client rows before a search; it starts true.
	 */
	boolean autoSelect = true;
	private DButton.OnClickListener buscarClick = new OrderSearchClickListener(this);
	TextWatcher searchWatcher = new OrderSearchTextWatcher(this);
	private AdapterView.OnItemSelectedListener rotaSelect = new RouteDaySelectedListener(this);
	private AdapterView.OnItemSelectedListener diaSelect = new RefreshItemSelectedListener(this);
	private DButton.OnClickListener pedidosClick = new CustomerSearchClickListener(this);
	private DButton.OnClickListener cidadeClick = new DeliveryDateClickListener(this);
	/**
	 * When this is "N", every syncManager load call here passes true as its second argument, and
	 * any other value passes false. It starts from AppConfig.clieCampoExib, menu items 601 and 602
	 * switch it to "R" or "N", and it is forwarded as the cliecampoexib extra.
	 */
	public String displayMode;
	DatePickerDialog.OnDateSetListener diaDateSet = new DeliveryDateSetListener(this);
	private ImageButton.OnClickListener mapsClick = new OrderMapClickListener(this);
	private ImageButton.OnClickListener menuClick = new OptionsMenuClickListener(this);
    /**
     * Created in onCreateOptionsMenu. 601 and 602 act as a pair whose check marks follow
     * displayMode.
     */
    public MenuItem razaoSocialItem;
    public MenuItem nomeFantasiaItem;
    public MenuItem legendaItem;
    /**
     * Created on the first Legenda selection and reused afterwards.
     */
    Dialog legendDialog;
    DListBoxIcon legendList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before any loading, because the locked-client path further down already calls
		// loadById with it.
		displayMode = AppConfig.clieCampoExib;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		AbsoluteLayout layout = new AbsoluteLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
		appContext = this;
		instance = this;
		filterSpinner = new DComboBoxIcon(this);
		IconSpinnerAdapter adapter = new IconSpinnerAdapter(this);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.iconSize = 32;
		String filterList = AppGlobals.networkState.getValue("FiltroCli");
		if (filterList.indexOf("A") >= 0) {
			adapter.add(new LabeledCode("A", "  Agendados", R.drawable.agenda));
		}
		if (filterList.indexOf("C") >= 0) {
			adapter.add(new LabeledCode("C", "  Cidades", R.drawable.city));
		}
		adapter.add(new LabeledCode("L", "  Localizar", R.drawable.search));
		if (filterList.indexOf("R") >= 0) {
			adapter.add(new LabeledCode("R", "  Roteiros", R.drawable.caminho));
		}
		if (filterList.indexOf("T") >= 0) {
			adapter.add(new LabeledCode("T", "  Todos", R.drawable.cliente));
		}
		if (filterList.indexOf("N") >= 0) {
			adapter.add(new LabeledCode("N", "  Novos", R.drawable.clinovo));
		}
		if (filterList.indexOf("I") >= 0) {
			adapter.add(new LabeledCode("I", "  Inativos", R.drawable.lock_red));
		}
		filterSpinner.setAdapter(adapter);
		filterSpinner.setPadding(3, 0, 0, 0);
		filterSpinner.setPrompt("Selecione o Filtro");
		// dateButton, searchBox and the city and route combos all sit at x 70, right of the
		// spinner. Each view switch except showDiaView hides the others and shows only the
		// controls its filter needs.
		dateButton = new DButton(appContext);
		dateButton.setTextSize(18.0F);
		dateButton.setOnClickListener(this.cidadeClick);
		layout.addView(dateButton, LayoutScale.newLayoutParams(250, 45, 70, 0));
		// 4 is INVISIBLE, so the button keeps its slot but stays hidden until showDateView. Its
		// text starts as today's date in dd/MM/yyyy, the exact layout that showDateView cuts by
		// position.
		dateButton.setVisibility(4);
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		dateButton.setText(dateFormat.format(new Date()));
		// datePanel is 90 tall and holds the city row with the neighbourhood row below it, which
		// is why showCityView starts the client list lower, at y 87.
		datePanel = new DPanel(appContext);
		layout.addView(datePanel, LayoutScale.newLayoutParams(320, 90, 0, 0));
		cityCombo = new DComboBox(appContext);
		datePanel.addView(cityCombo, LayoutScale.newLayoutParams(250, 45, 70, 0));
		cityCombo.setOnItemSelectedListener(citySelect);
		bairroLabel = new DLabel(appContext);
		bairroLabel.setText("Bairro");
		bairroLabel.setTextSize(15.0F);
		// Gravity 21 is RIGHT (5) | CENTER_VERTICAL (16), so the label text sits against the combo
		// to its right.
		bairroLabel.setGravity(21);
		datePanel.addView(bairroLabel, LayoutScale.newLayoutParams(70, 42, 0, 45));
		bairroCombo = new DComboBox(appContext);
		datePanel.addView(bairroCombo, LayoutScale.newLayoutParams(250, 42, 70, 45));
		bairroCombo.setOnItemSelectedListener(bairroSelect);
		// Sits on the second row under the spinner; showInatView is the only view switch that
		// shows it.
		inatPanel = new DPanel(appContext);
		layout.addView(inatPanel, LayoutScale.newLayoutParams(320, 40, 0, 40));
		inatLabel = new DLabel(appContext);
		inatLabel.setText("Inat. desde");
		inatLabel.setGravity(5);
		inatLabel.setTextSize(18.0F);
		inatPanel.addView(inatLabel, LayoutScale.newLayoutParams(100, 40, 0, 0));
		inatDateButton = new Button(appContext);
		inatDateButton.setTextSize(20.0F);
		inatDateButton.setOnClickListener(inatDateClick);
		inatPanel.addView(inatDateButton, LayoutScale.newLayoutParams(200, 40, 100, 0));
		// Calendar field 2 is MONTH, so the default inactive-since date is the same day one month
		// back. It uses the same dd/MM/yyyy form that showInatView slices.
		Calendar cal = Calendar.getInstance();
		cal.add(2, -1);
		inatDateButton.setText(dateFormat.format(cal.getTime()));
		diaPanel = new DPanel(appContext);
		layout.addView(diaPanel, LayoutScale.newLayoutParams(320, 87, 0, 0));
		roteiroCombo = new DComboBox(appContext);
		diaPanel.addView(roteiroCombo, LayoutScale.newLayoutParams(250, 45, 70, 0));
		roteiroCombo.setOnItemSelectedListener(rotaSelect);
		diaLabel = new DLabel(appContext);
		diaLabel.setText("Dia");
		diaLabel.setTextSize(15.0F);
		diaLabel.setGravity(21);
		diaPanel.addView(diaLabel, LayoutScale.newLayoutParams(70, 42, 0, 45));
		diaCombo = new DComboBox(appContext);
		diaPanel.addView(diaCombo, LayoutScale.newLayoutParams(250, 42, 70, 45));
		diaCombo.setOnItemSelectedListener(diaSelect);
		searchBox = new DTextBox(appContext);
		searchBox.setSingleLine();
		searchBox.setTextSize(18.0F);
		searchBox.addTextChangedListener(this.searchWatcher);
		layout.addView(searchBox, LayoutScale.newLayoutParams(200, 45, 70, 0));
		searchButton = new DButton(this);
		searchButton.setTextSize(18.0F);
		Drawable drawable = BitmapLoader.loadScaledDrawable(this, R.drawable.start, 32);
		searchButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		layout.addView(searchButton, LayoutScale.newLayoutParams(50, 45, 270, 0));
		searchButton.setOnClickListener(this.buscarClick);
		// One text column fills the row to the right of a 16 px image strip. The ImageLayout
		// entries place small images on the left edge, plus one more at the right edge when
		// ultimasCompras[1] is set, so rows have three or four image positions.
		clientList = new DListViewIconColor(this);
		clientList.labels.add(new ColumnSpec(304, 41, 16, 0,
				Gravity.CENTER, false, Gravity.LEFT | Gravity.CENTER_VERTICAL, getResources().getColor(R.color.list_text)));
		clientList.colors.add(new ImageLayout(16, 16, 0, 0));
		clientList.colors.add(new ImageLayout(16, 16, 0, 20));
		if (!AppConfig.ultimasCompras[1].equals("")) {
			clientList.colors.add(new ImageLayout(16, 16, 300, 26));
		}
		clientList.colors.add(new ImageLayout(16, 16, 0, 36));
		// The adapter marks the chosen row itself. onRestart reads its selectedPosition, which is
		// -1 when nothing is chosen.
		clientList.adapter.highlightSelected = true;
		clientList.setOnItemClickListener(this.clientItemClick);
		layout.addView(clientList, LayoutScale.newLayoutParams(320, 150, 0, 150));
		this.filterSpinner.setOnItemSelectedListener(filterSelect);
		menuButton = new ImageButton(this);
		menuButton.setImageDrawable(BitmapLoader.loadScaledDrawable(this, R.drawable.menu, 32));
		menuButton.setOnClickListener(this.menuClick);
		layout.addView(menuButton, LayoutScale.newLayoutParams(40, 45, 0, 410));
		mapsButton = new ImageButton(this);
		// 8 is GONE. refreshOrderList shows this button only for a client with non-zero
		// coordinates, and then narrows the two buttons beside it.
		mapsButton.setVisibility(8);
		mapsButton.setImageDrawable(BitmapLoader.loadScaledDrawable(this, R.drawable.maps, 32));
		mapsButton.setOnClickListener(this.mapsClick);
		layout.addView(mapsButton, LayoutScale.newLayoutParams(40, 45, 40, 410));
		pedidosButton = new DButton(this);
		pedidosButton.setText("Pedidos...");
		pedidosButton.setTextSize(15.0F);
		pedidosButton.setPadding(5, 0, 5, 0);
		pedidosButton.setOnClickListener(this.pedidosClick);
		Drawable pedicao = BitmapLoader.loadScaledDrawable(this, R.drawable.pedidos, 36);
		pedidosButton.setCompoundDrawablesWithIntrinsicBounds(pedicao, null, null, null);
		layout.addView(pedidosButton, LayoutScale.newLayoutParams(140, 45, 40, 410));
		avancarButton = new DButton(this);
		avancarButton.setTextSize(18.0F);
		// These positions (Pedidos at x 40 and the main button at x 180, both 140 wide) are the
		// layout that refreshOrderList restores when the map button is hidden.
		layout.addView(avancarButton, LayoutScale.newLayoutParams(140, 45, 180, 410));
		avancarButton.setOnClickListener(this.avancarClick);
		// The three main dialog buttons share row y 205 at x 0, 99 and 197, each 98 wide. The
		// optional buttons go on row y 270.
		orderDialog = new Dialog(appContext);
		orderDialog.setTitle("Pedidos");
		DPanel rootView = new DPanel(appContext);
		rootView.setLayoutParams(LayoutScale.newLayoutParams(320, 320, 0, 0));
		rootView.setBackgroundColor(Color.LTGRAY);
		orderDialog.setContentView(rootView);
		orderList = new DListBox(this);
		orderList.setPadding(1, 1, 1, 1);
		orderList.setOnItemClickListener(orderItemClick);
		rootView.addView(orderList, LayoutScale.newLayoutParams(285, 195, 5, 5));
		excluirButton = new DButton(this);
		excluirButton.setText("Excluir");
		excluirButton.setTextSize(18.0F);
		excluirButton.setOnClickListener(excluirClick);
		Drawable drawExcluir = BitmapLoader.loadScaledDrawable(this, R.drawable.cancel, 28);
		excluirButton.setCompoundDrawablesWithIntrinsicBounds(null, drawExcluir, null, null);
		rootView.addView(excluirButton, LayoutScale.newLayoutParams(98, 65, 0, 205));
		consultaButton = new DButton(this);
		consultaButton.setText("Consulta");
		consultaButton.setTextSize(18.0F);
		consultaButton.setOnClickListener(consultaClick);
		drawExcluir = BitmapLoader.loadScaledDrawable(this, R.drawable.preview, 28);
		consultaButton.setCompoundDrawablesWithIntrinsicBounds(null, drawExcluir, null, null);
		rootView.addView(consultaButton, LayoutScale.newLayoutParams(98, 65, 99, 205));
		alterarButton = new DButton(this);
		alterarButton.setText("Alterar");
		alterarButton.setTextSize(18.0F);
		alterarButton.setOnClickListener(alterarClick);
		drawExcluir = BitmapLoader.loadScaledDrawable(this, R.drawable.edit, 28);
		alterarButton.setCompoundDrawablesWithIntrinsicBounds(null, drawExcluir, null, null);
		rootView.addView(alterarButton, LayoutScale.newLayoutParams(98, 65, 197, 205));
		// posicao is the x position of the print button: 0 when the copy button is off, and 99
		// when the copy button occupies x 0. With both settings "S", copy sits at 0 and print at
		// 99; with only printing on, print takes x 0.
		int posicao = 0;
		// Index 1 of the setting array must exist. Only the exact text "S" enables the copy
		// button; otherwise sendCopyButton stays null.
		if (AppConfig.pedEnvEmail[1].equals("S")) {
			sendCopyButton = new DButton(this);
			sendCopyButton.setText("Enviar cópia...");
			sendCopyButton.setTextSize(14.0F);
			sendCopyButton.setOnClickListener(enviarClick);
			drawExcluir = BitmapLoader.loadScaledDrawable(this, R.drawable.send_email, 22);
			sendCopyButton.setCompoundDrawablesWithIntrinsicBounds(null, drawExcluir, null, null);
			rootView.addView(sendCopyButton, LayoutScale.newLayoutParams(98, 68, 0, 270));
			posicao = 99;
		}
		if (AppConfig.impressaoPedido[1].equals("S")) {
			printButton = new DButton(this);
			printButton.setText("Imprimir...");
			printButton.setTextSize(16.0F);
			printButton.setOnClickListener(imprimirClick);
			rootView.addView(printButton, LayoutScale.newLayoutParams(98, 68, posicao, 270));
		}
		// The extension panel receives the root layout reference, starts hidden, and is only 5
		// tall at y 420.
		extPanel = new pnl_ExtPedido(appContext);
		extPanel.layout = layout;
		layout.addView(extPanel, LayoutScale.newLayoutParams(320, 5, 0, 420));
		extPanel.setVisibility(4);
		// Mode 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, so the keyboard stays closed when the screen
		// opens even though searchBox can take focus.
		getWindow().setSoftInputMode(3);
		rootLayout=layout;
		setContentView(rootLayout);
		// Added last, after the panels that also start at x 0, y 0, so the absolute layout draws
		// the spinner above them.
		layout.addView(filterSpinner, LayoutScale.newLayoutParams(70, 45, 0, 0));
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// There are three start-up modes. A "pednovo" extra labels the main button Avançar and
		// picks the default filter. Other extras lock the screen onto the client id_cli_sel and
		// the order id_ped_sel. No extras labels the button Pedido and picks the default filter.
		if (extras != null) {
			if (extras.containsKey("pednovo")) {
				avancarButton.setText("Avançar");
				Drawable go = BitmapLoader.loadScaledDrawable(this, R.drawable.go, 36);
				avancarButton.setCompoundDrawablesWithIntrinsicBounds(null, null, go, null);
				filterSpinner.setSelectedByText(AppGlobals.networkState.getValue("SelCliDefault"));
			} else {
				avancarButton.setText("Pedido");
				Drawable pedNovo = BitmapLoader.loadScaledDrawable(this, R.drawable.pednovo, 36);
				avancarButton.setCompoundDrawablesWithIntrinsicBounds(null, null, pedNovo, null);
				String clienteId = extras.getString("id_cli_sel");
				String pedidoId = extras.getString("id_ped_sel");
				// The spinner is disabled and set to the search code, so the user cannot leave the
				// single-client list that loadById builds.
				filterSpinner.setEnabled(false);
				filterSpinner.setSelectedByText("L");
				showAllOrdersView();
				AppGlobals.syncManager.loadById(
						clientList.adapter, displayMode.equals("N"), clienteId);
				if (clientList.getAdapter().getCount() > 0) {
					clientList.setSelection(0);
					// The client handler and the Pedidos handler are invoked directly, with null
					// views and position 0, as if the first row and the Pedidos button were
					// tapped. None of this runs when loadById finds no client.
					clientItemClick.onItemClick(null, null, 0, 0L);
					orderList.selectByText(pedidoId);
					pedidosClick.onClick(null);
				}
			}
		} else {
			avancarButton.setText("Pedido");
			Drawable pedNovo = BitmapLoader.loadScaledDrawable(this, R.drawable.pednovo, 36);
			avancarButton.setCompoundDrawablesWithIntrinsicBounds(null, null, pedNovo, null);
			filterSpinner.setSelectedByText(AppGlobals.networkState.getValue("SelCliDefault"));
		}
		rootLayout.setOnLongClickListener(new OptionsMenuLongClickListener(this));
	}

	// Prepares the current order for the selected client and opens the order forms
	static void startNewOrder(boolean skipPrompt) {
		// The shared session order is reset field by field in place rather than replaced, so
		// anything holding AppGlobals.userSession sees the new order.
		Pedido order = AppGlobals.userSession;
		// The client comes from syncManager.id, which refreshOrderList sets, not from the list
		// selection.
		String clientId = AppGlobals.syncManager.id.getValue();
		order.clearItems();
		// The persistent counter under "<tableName>_Seq" is read, incremented and written back
		// before anything else, so a stored value of 41 becomes 42 and is kept even if the prompt
		// below is cancelled and no order is opened.
		String nextSeq = FormatUtils.toText(FormatUtils.toInt(AppGlobals.sequenceStore.getValue(order.tableName + "_Seq")) + 1);
		AppGlobals.sequenceStore.setValue(order.tableName + "_Seq", nextSeq);
		order.pedidoId.setText(nextSeq);
		new OrderNumber();
		// The visible order number is one above OrderNumber's current value, so "17" gives 18. It
		// is computed separately from pedidoId.
		order.number.setText(FormatUtils.toText(FormatUtils.toInt(OrderNumber.getCurrentOrderNumber()) + 1));
		order.companyId.setText(AppGlobals.companyId);
		order.changed = false;
		order.customerId.setText(clientId);
		// Company defaults fill the price list, order type and freight type first. A customer that
		// loads then replaces the price list, so the customer's list wins over the company's.
		CompanyTable company = new CompanyTable();
		if (company.load(AppGlobals.companyId)) {
			order.priceListId.setText(company.defaultPriceList.getValue());
			order.orderTypeId.setText(company.defaultOrderType.getValue());
			order.freightType.setText(company.defaultFreightType.getValue());
		}
		// The second ';' field of the setting ("" when it has none) marks the order "normal".
		if ((AppConfig.camposQtde + ";").split(";", -1)[1].equals("S")) {
			order.normal.setText("S");
		} else {
			order.normal.setText("N");
		}
		CustomerQuery customer = new CustomerQuery();
		if (customer.load(clientId)) {
			// Unlike the payment term, the price list and payment method are copied even when the
			// customer field is empty.
			order.priceListId.setText(customer.priceListId.getValue());
			// The customer's payment term, when it has one; otherwise paymentTermId is left
			// untouched.
			if (!customer.paymentConditionId.getValue().equals("")) {
				order.paymentTermId.setText(customer.paymentConditionId.getValue());
			}
			order.paymentMethodId.setText(customer.paymentMethodId.getValue());
		}
		// Money fields are zeroed, and both the start and delivery date-times are set to now, so a
		// new order starts with delivery today.
		order.total.setNumber(0.0);
		order.discount.setNumber(0.0);
		order.freightValue.setNumber(0.0);
		order.active = true;
		order.notes.setText("");
		order.startDateTime.setDateTime(new Date());
		order.invoiceNote.setText("");
		order.deliveryDate.setDateTime(new Date());
		order.notes.setText("");
		if ((AppConfig.camposQtde + ";").split(";", -1)[1].equals("S")) {
			order.normal.setText("S");
		} else {
			order.normal.setText("N");
		}
		order.reference = "";
		order.carrierId.setText("");
		order.linkedOrders.clear();
		order.shipping.setText("S");
		order.purchaseOrder.setText("");
		order.contact.setText("");
		order.invoiceNote.setText("");
		// The pedido key in the other AppConfig class is copied from the pedidoId just assigned,
		// so both hold the same new id.
		drx.telmerel.esp.sincronizacao.AppConfig.pedido.pedidoKey.setText(AppGlobals.userSession.pedidoId.getValue());
		// The prompt runs only when extraConfig is "S" and the caller did not ask to skip
		// it. An empty answer aborts after the order has been reset and the sequence consumed, but
		// before the session items are cleared or the forms open.
		if (AppConfig.extraConfig.equals("S") && !skipPrompt) {
			AppGlobals.userSession.contact.setText(new DialogHelper2().showInputDialog("", null, appContext));
			if (AppGlobals.userSession.contact.getValue().equals("")) {
				return;
			}
		}
		// Items are cleared only after any prompt has been passed, so an aborted start leaves them
		// as they were.
		drx.telmerel.esp.sincronizacao.AppConfig.pedido.itens.clear();
		Intent intent = new Intent(appContext, frm_PedForms.class);
		// form_call carries "frm_Pedido.Novo" as the caller tag; openClientData and the menu items
		// pass other tags in the same extra.
		intent.putExtra("form_call", "frm_Pedido.Novo");
		appContext.startActivity(intent);
	}

	/**
	 * The key is stored in frm_CliDados' static field before frm_CliForms starts. Menu item 405
	 * repeats the same steps with this activity as context.
	 */
	static void openClientData(String clientId) {
		frm_CliDados.currentClientKey = clientId;
		Intent intent = new Intent(appContext, frm_CliForms.class);
		intent.putExtra("form_call", "frm_Pedido.Dados");
		appContext.startActivity(intent);
	}

	/**
	 * Shows only the agenda date button and lists the clients scheduled on its date.
	 */
	final void showDateView() {
		datePanel.setVisibility(4);
		inatPanel.setVisibility(4);
		diaPanel.setVisibility(4);
		searchBox.setVisibility(4);
		searchButton.setVisibility(4);
		dateButton.setVisibility(0);
		String date = dateButton.getText().toString();
		// The dd/MM/yyyy text is cut by position into yyyy-MM-dd, so DD/MM/YYYY becomes
		// YYYY-MM-DD. Any text shorter than ten characters throws here.
		date = date.substring(6, 10) + "-" + date.substring(3, 5) + "-" + date.substring(0, 2);
		AppGlobals.syncManager.loadByAgendaDate(
				clientList.adapter, displayMode.equals("N"), date);
		// Every view switch empties orderList and disables Pedidos with no count, until
		// refreshOrderList runs again.
		orderList.clearItems();
		clientList.setLayoutParams(LayoutScale.newLayoutParams(320, 360, 0, 45));
		pedidosButton.setText(" Pedidos...");
		pedidosButton.setEnabled(false);
	}

	/**
	 * Lists clients inactive since the date on inatDateButton, using the same positional date
	 * conversion as showDateView.
	 */
	final void showInatView() {
		datePanel.setVisibility(4);
		inatPanel.setVisibility(0);
		diaPanel.setVisibility(4);
		searchBox.setVisibility(4);
		searchButton.setVisibility(4);
		dateButton.setVisibility(4);
		clientList.setLayoutParams(LayoutScale.newLayoutParams(320, 318, 0, 45));
		String date = inatDateButton.getText().toString();
		date = date.substring(6, 10) + "-" + date.substring(3, 5) + "-" + date.substring(0, 2);
		AppGlobals.syncManager.loadInactiveSince(
				clientList.adapter, displayMode.equals("N"), date);
		orderList.clearItems();
		pedidosButton.setText(" Pedidos...");
		pedidosButton.setEnabled(false);
	}

	/**
	 * Used for filter "T". It shows the search row and loads every client through loadAll.
	 */
	final void showNewOrdersView() {
		datePanel.setVisibility(4);
		inatPanel.setVisibility(4);
		diaPanel.setVisibility(4);
		searchBox.setVisibility(0);
		searchButton.setVisibility(0);
		dateButton.setVisibility(4);
		AppGlobals.syncManager.loadAll(clientList.adapter, displayMode.equals("N"));
		orderList.clearItems();
		clientList.setLayoutParams(LayoutScale.newLayoutParams(320, 360, 0, 45));
		pedidosButton.setText(" Pedidos...");
		pedidosButton.setEnabled(false);
	}

	/**
	 * Used for filter "N". It shows the search row and loads through loadIndividuals.
	 */
	final void showLastOrdersView() {
		datePanel.setVisibility(4);
		inatPanel.setVisibility(4);
		diaPanel.setVisibility(4);
		searchBox.setVisibility(0);
		searchButton.setVisibility(0);
		dateButton.setVisibility(4);
		AppGlobals.syncManager.loadIndividuals(
				clientList.adapter, displayMode.equals("N"));
		orderList.clearItems();
		clientList.setLayoutParams(LayoutScale.newLayoutParams(320, 360, 0, 45));
		pedidosButton.setText(" Pedidos...");
		pedidosButton.setEnabled(false);
	}

	/**
	 * Used for filter "L" and for the locked-client start. It loads nothing itself and leaves the
	 * list to the search handler or to loadById.
	 */
	final void showAllOrdersView() {
		datePanel.setVisibility(4);
		inatPanel.setVisibility(4);
		diaPanel.setVisibility(4);
		searchBox.setVisibility(0);
		searchButton.setVisibility(0);
		dateButton.setVisibility(4);
		if (autoSelect) {
			clientList.adapter.clearRows();
		}
		orderList.clearItems();
		clientList.setLayoutParams(LayoutScale.newLayoutParams(320, 360, 0, 45));
		pedidosButton.setText(" Pedidos...");
		pedidosButton.setEnabled(false);
	}

	/**
	 * Used for filter "C".
	 */
	final void showCityView() {
		datePanel.setVisibility(0);
		inatPanel.setVisibility(4);
		diaPanel.setVisibility(4);
		searchBox.setVisibility(4);
		searchButton.setVisibility(4);
		dateButton.setVisibility(4);
		clientList.setLayoutParams(LayoutScale.newLayoutParams(320, 318, 0, 87));
		// The city adapter is built only on the first visit; later visits keep the existing
		// selection.
		if (cityCombo.getAdapter() == null) {
			City city = new City();
			SpinnerAdapter spinAdapter = city.buildSpinner(appContext);
			cityCombo.setAdapter(spinAdapter);
		}
		// When a city is already chosen, the city handler is re-run with null views to reload the
		// list; otherwise the rows are emptied.
		if (cityCombo.hasSelection()) {
			citySelect.onItemSelected(null, null, 0, 0L);
		} else {
			clientList.items.clear();
		}
		pedidosButton.setText(" Pedidos...");
		pedidosButton.setEnabled(false);
	}

	/**
	 * Used for filter "R".
	 */
	final void showRouteView() {
		diaPanel.setVisibility(0);
		datePanel.setVisibility(4);
		inatPanel.setVisibility(4);
		searchBox.setVisibility(4);
		searchButton.setVisibility(4);
		dateButton.setVisibility(4);
		if (roteiroCombo.getAdapter() == null) {
			SimpleCursorAdapter i;
			Itinerary it = new Itinerary();
			// The route combo lists the distinct route codes, each used as both id and
			// description. With multiEmpresa set, routes with no company or with the current
			// company qualify.
			String whereClause = "select distinct t.codigo id, t.codigo descricao  from app_roteiro t"+
					(AppConfig.multiEmpresa ? "   where (ifnull(t.id_emp,'') = '' or t.id_emp = '" + AppGlobals.companyId + "')" : "");
			i = FormatUtils.createSqlAdapter(whereClause, appContext);
			roteiroCombo.setAdapter(i);
		}
		// As in the city view, an existing selection re-runs the route handler with null views.
		if (roteiroCombo.hasSelection()) {
			rotaSelect.onItemSelected(null, null, 0, 0L);
		}
		clientList.setLayoutParams(LayoutScale.newLayoutParams(320, 318, 0, 87));
		pedidosButton.setText(" Pedidos...");
		pedidosButton.setEnabled(false);
	}

	/**
	 * Reloads the clients of the itinerary that matches the selected route and day. If either
	 * combo has no selection, it changes nothing.
	 */
	final void showDiaView() {
		if ((roteiroCombo.hasSelection()) && (diaCombo.hasSelection())) {
			String roteiro = roteiroCombo.getSelectedText();
			String dia = diaCombo.getSelectedText();
			new Itinerary();
			AppGlobals.syncManager.loadByRoute(
					clientList.adapter, displayMode.equals("N"), Itinerary.findItineraryId(roteiro, dia));
			pedidosButton.setText(" Pedidos...");
			pedidosButton.setEnabled(false);
		}
	}

	/**
	 * Maps the spinner's one-letter code to a view; with no selection or an unknown code, nothing
	 * happens. It is re-run after a display-mode change, and by onRestart when pendingFilter is
	 * set.
	 */
	public final void applyFilter() {
		if (filterSpinner.hasSelection()) {
			if (filterSpinner.getSelectedText().equals("T")) {
				showNewOrdersView();
			} else if (filterSpinner.getSelectedText().equals("C")) {
				showCityView();
			} else if (filterSpinner.getSelectedText().equals("R")) {
				// For "R", the list is reloaded for the current route and day before the route
				// panel is shown.
				showDiaView();
				showRouteView();
			} else if (filterSpinner.getSelectedText().equals("I")) {
				showInatView();
			} else if (filterSpinner.getSelectedText().equals("N")) {
				showLastOrdersView();
			} else if (filterSpinner.getSelectedText().equals("A")) {
				showDateView();
			} else if (filterSpinner.getSelectedText().equals("L")) {
				showAllOrdersView();
				// After the list is cleared, the search handler is invoked with a null view, as if
				// the search button were pressed.
				buscarClick.onClick(null);
			}
		}
	}

	/**
	 * Sets the first image of the selected client's row from today's visit record. Result "P"
	 * gives pedenv1 when the client has no orders at all and pednenv1 when it has any; "M" gives
	 * menos; any other result, or no visit today, gives nulo. Only the first matching visit row
	 * counts, and nothing happens without a selection.
	 */
	public static void refreshVisitIcon() {
		if (clientList.hasSelection()) {
			Visit visita = new Visit();
			ArrayList<Integer> images = clientList.getSelectedRow().images;
			String id_cli = clientList.getSelectedId();
			// Today's yyyy-MM-dd is compared with the first ten characters of cv.data, so visit
			// dates must start in that form to match.
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			// The count subquery covers every order of the client on any date, not just today's,
			// and its text is compared with "0".
			String sql = "select cv.resultado, (select count(*) cont from app_pedido p where p.id_cli = cv.id_cli) cont "+
					" from app_visita cv where cv.id_cli = ? "+
					"  and substr(cv.data,1,10) = ?"+
					(AppConfig.multiEmpresa ? "   and (ifnull(cv.id_emp,'') = '' or cv.id_emp = ?)" : "");
			// The argument array matches the placeholders: three when the company clause is added,
			// two otherwise.
			String[] args = AppConfig.multiEmpresa
					? new String[] { id_cli, today, AppGlobals.companyId }
					: new String[] { id_cli, today };
			Cursor cur = DatabaseHelper.database.rawQuery(sql,args);
			int indRes = cur.getColumnIndex("resultado");
			int indCont=cur.getColumnIndex("cont");
			int img;
			if (cur.moveToFirst()) {
				if (cur.getString(indRes).equals("P")) {
					if(cur.getString(indCont).equals("0")){
						img = R.drawable.pedenv1;
					} else{
						img = R.drawable.pednenv1;
					}
				}else if (cur.getString(indRes).equals("M")) {
					img = R.drawable.menos;
				} else {
					img = R.drawable.nulo;
				}
			} else {
				img = R.drawable.nulo;
			}
			cur.close();
			// Slot 0 of the row's own list is overwritten in place, and notifyDataSetChanged
			// redraws the rows.
			images.set(0, Integer.valueOf(img));
			clientList.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Records the client as syncManager's current id. When isLoaded reports true, orderList's
	 * adapter is replaced with that client's orders.
	 */
	public final void refreshOrderList(String clientId) {
		AppGlobals.syncManager.id.setText(clientId);
		AppGlobals.syncManager.id.getValue();
		if (AppGlobals.syncManager.isLoaded()) {
			Pedido order = new Pedido();
			orderList.setAdapter(order.createItemAdapter(
					AppGlobals.syncManager.id.getValue(), appContext));
		}
		// The button shows the count (three orders give "3 Pedidos...") and is enabled only when
		// the count is above zero. A single order is preselected.
		pedidosButton.setText(String.valueOf(orderList.getAdapter().getCount()) + " Pedidos...");
		pedidosButton.setEnabled(orderList.getAdapter().getCount() > 0);
		if (orderList.getAdapter().getCount() == 1) {
			orderList.setSelectedPosition(0);
		}
		// Both coordinates must be non-zero. Then the map button takes x 40 to 80, and the other
		// two buttons shrink to 120 wide at x 80 and x 200; otherwise the onCreate layout comes
		// back.
		if ((AppGlobals.syncManager.latitude.getNumber() != 0.0)
				&& (AppGlobals.syncManager.longitude.getNumber() != 0.0)) {
			mapsButton.setVisibility(View.VISIBLE);
			pedidosButton.setLayoutParams(LayoutScale.newLayoutParams(120, 45, 80,
					410));
			avancarButton.setLayoutParams(LayoutScale.newLayoutParams(120, 45,
					200, 410));
		} else {
			mapsButton.setVisibility(8);
			pedidosButton.setLayoutParams(LayoutScale.newLayoutParams(140, 45, 40,
					410));
			avancarButton.setLayoutParams(LayoutScale.newLayoutParams(140, 45,
					180, 410));
		}
		String cod1=AppGlobals.syncManager.id.getValue();
	}

    /**
     * Builds the menu on top of MenuNavigator's info entries and adds an EXIBIR submenu with the
     * display-mode choices and the legend.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        super.onCreateOptionsMenu(menu);
        MenuNavigator nav = new MenuNavigator();
        nav.addInfoMenu(menu);
        SubMenu subMenu;
        // At iconScale 1 the submenu shows its text title; otherwise it shows an icon, with the
        // title moved to the header.
        if(LayoutScale.iconScale==1){
            subMenu = menu.addSubMenu("EXIBIR");
        } else{
            subMenu = menu.addSubMenu("");
            subMenu.setHeaderTitle("EXIBIR");
            int drawableId = FormatUtils.getMenuIcon("EXIBIR");
            subMenu.setIcon(drawableId);
        }
        razaoSocialItem = subMenu.add(1, 601, 1, "Razão Social");
        nomeFantasiaItem = subMenu.add(1, 602, 1, "Nome Fantasia");
        legendaItem = subMenu.add(1, 603, 1, "Legenda");
        razaoSocialItem.setCheckable(true);
        nomeFantasiaItem.setCheckable(true);
        // Any value other than "N" checks Razão Social, matching the true/false rule the load
        // calls use.
        if(!displayMode.equals("N")){
            razaoSocialItem.setChecked(true);
            nomeFantasiaItem.setChecked(false);
        } else{
            razaoSocialItem.setChecked(false);
            nomeFantasiaItem.setChecked(true);
        }
        return true;
    }

    /**
     * Every path returns true, so the selection is always reported as handled. Items that open a
     * submenu do nothing here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MenuNavigator nav;
        if(!item.hasSubMenu()){
            // 603 shows the legend list; the dialog and its ten entries are built only once.
            if(item.getItemId()==603){
                if(legendDialog==null){
                    legendDialog = new Dialog(this);
                    legendDialog.setTitle("Legenda");
                    legendList = new DListBoxIcon(this);
                    HighlightListAdapter adapt = new HighlightListAdapter(this);
                    adapt.iconSize = 24;
                    adapt.add(new LabeledCode("1", "Cliente Ativo em compras", R.drawable.result_green));
                    adapt.add(new LabeledCode("2", "Cliente Inativo em compras", R.drawable.result_neg));
                    adapt.add(new LabeledCode("3", "Cliente com contato recente e sem compras recentes", R.drawable.fist_green));
                    adapt.add(new LabeledCode("4", "Cliente com contato recente e sem compras a mais tempo", R.drawable.fist_red));
                    adapt.add(new LabeledCode("5", "Pedidos enviados", R.drawable.pedenv1));
                    adapt.add(new LabeledCode("6", "Pedidos sem enviar", R.drawable.pednenv1));
                    adapt.add(new LabeledCode("7", "Titulos a vencer", R.drawable.debit_yello));
                    adapt.add(new LabeledCode("8", "Titulos Vencidos", R.drawable.debit));
                    adapt.add(new LabeledCode("9", "Motivo não Venda", R.drawable.menos));
                    adapt.add(new LabeledCode("10", "Cliente Bloqueado", R.drawable.lock_red));
                    legendList.setAdapter(adapt);
                    legendDialog.setContentView(legendList);
                }
                legendDialog.show();
            } else if(item.getItemId()==601||item.getItemId()==602){
                if(item.getItemId()==601){
                    displayMode="R";
                    razaoSocialItem.setChecked(true);
                    nomeFantasiaItem.setChecked(false);
                }else{
                    displayMode="N";
                    razaoSocialItem.setChecked(false);
                    nomeFantasiaItem.setChecked(true);
                }
                applyFilter();
            } else{
                String clienteId="";
                String pedidoId="";
                // Every id except 504 needs a selected client; without one, a message is shown and
                // nothing opens. The order id is optional and stays empty when none is picked, and
                // only 502 rejects that.
                if(item.getItemId()!=504){
                    if(!clientList.hasSelection()){
                        FormatUtils.showMessage("Selecione o cliente!", "Atenção", appContext);
                        return true;
                    } else{
                        clienteId=clientList.getSelectedId();
                    }
                }
                if(orderList.hasSelection()){
                    pedidoId=orderList.getSelectedId();
                }
                nav = new MenuNavigator();
                int numItem = item.getItemId();
                // This local copy shadows the field with the same value and is what the extras
                // carry.
                String displayMode = this.displayMode;
                String tag=item.getTitle().toString();
                // Most cases start one activity with the client id and display mode, and 401 also
                // passes the item title. 405 repeats openClientData's steps, 504 opens the client
                // forms without a client, and ids without a case only build a MenuBuilder.
                switch(numItem){
                    default:
                        MenuBuilder builder = new MenuBuilder();
                        break;
                    case 401:
                        Intent intent = new Intent(this, frm_NotFisForms.class);
                        intent.putExtra("form_call", "frm_Pedido.NotFis");
                        intent.putExtra("id_cli", clienteId);
                        intent.putExtra("cliecampoexib", displayMode);
                        intent.putExtra("MenuDescri",tag);
                        startActivity(intent);
                        break;
                    case 405:
                        frm_CliDados.currentClientKey=clienteId;
                        intent = new Intent(this, frm_CliForms.class);
                        intent.putExtra("form_call", "frm_Pedido.Dados");
                        startActivity(intent);
                        break;
                    case 402:
                        intent = new Intent(this, frm_PedPendForms.class);
                        intent.putExtra("form_call", "frm_Pedido.PedPend");
                        intent.putExtra("id_cli", clienteId);
                        intent.putExtra("cliecampoexib", displayMode);
                        startActivity(intent);
                        break;
                    case 403:
                        intent = new Intent(this, frm_TitForms.class);
                        intent.putExtra("form_call", "frm_Pedido.Titulos");
                        intent.putExtra("id_cli", clienteId);
                        intent.putExtra("cliecampoexib", displayMode);
                        startActivity(intent);
                        break;
                    case 404:
                        intent = new Intent(this, frm_PedEnvForms.class);
                        intent.putExtra("form_call", "frm_Pedido.PedEnv");
                        intent.putExtra("id_cli", clienteId);
                        intent.putExtra("cliecampoexib", displayMode);
                        startActivity(intent);
                        break;
                    case 406:
                        intent = new Intent(this, frm_TotaisVda.class);
                        intent.putExtra("form_call", "frm_Pedido.TotaisVda");
                        intent.putExtra("id_cli", clienteId);
                        intent.putExtra("cliecampoexib", displayMode);
                        startActivity(intent);
                        break;
                    case 501:
                        intent = new Intent(this, frm_NaoAtend.class);
                        intent.putExtra("id_cli", clienteId);
                        intent.putExtra("cliecampoexib", displayMode);
                        startActivity(intent);
                        break;
                    case 502:
                        if(pedidoId.equals("")){
                            FormatUtils.showMessage("Selecione o pedido do cliente na caixa ao lado.", "Atenção", this);
                        } else{
                            intent = new Intent(this, frm_Email.class);
                            intent.putExtra("id_ped", pedidoId);
                            intent.putExtra("cliecampoexib", displayMode);
                            startActivity(intent);
                        }
                        break;
                    case 503:
                        intent = new Intent(this, frm_PesqConc.class);
                        intent.putExtra("id_cli", clienteId);
                        intent.putExtra("cliecampoexib", displayMode);
                        startActivity(intent);
                        break;
                    case 504:
                        intent = new Intent(this, frm_CliForms.class);
                        intent.putExtra("form_call", "frm_Menu");
                        startActivity(intent);
                        break;
                }
            }
        }
        return true;
    }

	@Override
	protected void onRestart() {
		super.onRestart();
		// pendingFilter wins and reloads the whole list. If both flags are set, only the filter
		// is reapplied, and pendingSelect stays true until a later restart.
		if (pendingFilter) {
			applyFilter();
			pendingFilter = false;
		} else if (pendingSelect) {
			// The pendingSelect path uses the selected row's tag as the client id and refreshes
			// only that client's orders, leaving the client list as it is. With no selected row,
			// the flag is still cleared.
			if (clientList != null)
				if (clientList.adapter.selectedPosition != -1) {
					Row selRow = (Row) clientList.items
							.get(clientList.adapter.selectedPosition);
					refreshOrderList(selRow.tag.toString());
				}
			pendingSelect = false;
		}
	}

	@Override
	protected void onResume() {
	super.onResume();
    }

	/**
	 * Returns false and leaves this screen when a sync age exceeds its limit. A caller should stop
	 * on false, because finish() has already been requested by then.
	 */
	final boolean checkSyncDue(){
		boolean ok=true;
		// Check one compares whole days since the last sync with maxDiSeCoRe[0]. It is skipped
		// when either value is empty. The stored date must start with yyyy-MM-dd, because
		// substring(0,10) throws on anything shorter.
		if((!AppConfig.maxDiSeCoRe[0].equals(""))&&(!AppGlobals.lastSyncDate.equals(""))){
			long diaSync=FormatUtils.parseDays(AppConfig.maxDiSeCoRe[0]);
			long diaAtual = 0;
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd" );
				Date date = new Date();
				Date date2 = dateFormat.parse(AppGlobals.lastSyncDate.substring(0,10));
				long diff =date.getTime()-date2.getTime();
				// Elapsed time is the current instant minus local midnight of the stored date, cut
				// to whole days by integer division. For example, 34 hours gives 1 and 49 hours
				// gives 2.
				long days = diff / (24 * 60 * 60 * 1000);
				diaAtual=days;
			} catch (ParseException ex) {
				ex.printStackTrace();
			}
			// The limit itself is allowed: with a limit of 7, 7 days pass and 8 fail. A
			// ParseException leaves the age at 0, which passes.
			if (diaAtual>diaSync){
				ok=false;
			}
		}

		// Check two applies only when maxDiSeCoRe has a second entry and a DtUltRemeTot value is
		// stored. It uses the same whole-day rule against maxDiSeCoRe[1].
		if(AppConfig.maxDiSeCoRe.length>1){
			if (!AppConfig.maxDiSeCoRe[1].equals("")){
				String dataRemessa=AppGlobals.sequenceStore.getValue("DtUltRemeTot");
				if(!dataRemessa.equals("")){
					long diaSync=FormatUtils.parseDays(AppConfig.maxDiSeCoRe[1]);
					long diaAtual = 0;
					try {
						SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd" );
						Date date = new Date();
						Date date2 = dateFormat.parse(dataRemessa.substring(0,10));
						long diff =date.getTime()-date2.getTime();
						long days = diff / (24 * 60 * 60 * 1000);
						diaAtual=days;
					} catch (ParseException ex) {
						ex.printStackTrace();
					}
					if (diaAtual>diaSync){
						ok=false;
					}
				}
			}
		}


		// On failure the user is told to run a communication, frm_Comunica is started and this
		// activity finishes, so Back from there does not return here.
		if(!ok){
			DialogHelper2 helper = new DialogHelper2();
			helper.showAlert("Efetue um processo de comunicação.", "Atenção", appContext);
			Intent it =  new Intent(appContext, frm_Comunica.class);
			startActivity(it);
			finish();

		}
		return ok;
	}
}
