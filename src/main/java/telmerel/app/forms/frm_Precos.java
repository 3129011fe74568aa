/*
 * Android activity for browsing product prices, built as three panels held in fields: the
 * price-list setup panel, a filter and search panel, and a product detail panel. onCreate builds
 * all three, but only one at a time is the window content, swapped with setContentView. Each
 * panel's visibility flag records which one is active, and onBackPressed uses those flags to step
 * back one panel. Searches run PrecosLoadTask on a background thread behind a progress dialog. The
 * detail view reads the shared AppGlobals.cacheManager, so a lookup must first position it on a
 * product before showProductDetail and loadProduct use its id.
 */
package telmerel.app.forms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;

import telmerel.menu.R;
import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.HelpLauncher;
import telmerel.app.classes.PedidoItem;
import telmerel.app.classes.PriceListTable;
import telmerel.app.classes.PriceTable;
import telmerel.app.classes.ProductCode;
import telmerel.app.classes.StringPair;
import drx.telmerel.esp.forms.obr.pnl_ExtPrecos;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DCheckBox;
import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DComboBoxIcon;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListBox;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.ProgressDialogs;
import drx.telmerel.ui.classes.InputFormat;

import java.io.File;

public class frm_Precos extends Activity {
	/**
	 * Attached to both descriptionValue and extraInfoValue, so a tap on either long text label
	 * goes through the same handler.
	 */
	public View.OnClickListener valueClickListener = new PrecosPriceClickListener(this);
	/**
	 * stockDialog, stockListBox and stockButton are only created in onCreate when stock display is
	 * on and filEstoque[1] contains "C"; otherwise they stay null.
	 */
	public Dialog stockDialog;
	public DListBox stockListBox;
	public DButton stockButton;
	public DComboBox subGroupCombo;
	/**
	 * Hidden by startSearch at the start of each search; this class never makes it visible again.
	 */
	public PrecoListView productList;
	public DLabel subGroupLabel;
	DComboBox priceListCombo;
	public DComboBox familyCombo;
	public DComboBox groupCombo;
	public DTextBox searchTextBox;
	DCheckBox onlyListCheck;
	public DButton startButton;
	/**
	 * Set to this at the top of onCreate, before any widget is built, because the builder code and
	 * the listener classes reach the activity through this field.
	 */
	public frm_Precos activity;
	private DButton backButton;
	private DLabel priceValue;
	private ImageButton productImage;

	private DLabel extraInfoValue;
	private DLabel descriptionValue;
	private DLabel referenceValue;
	private DLabel codeValue;
	private DLabel priceLabel;
	private DLabel packQtyLabel;
	private DLabel packQtyValue;
	private DLabel codeLabel;
	private DLabel referenceLabel;
	private DLabel unitLabel;
	private DLabel unitValue;
	private DLabel ipiValue;
	private DLabel ipiLabel;
	private DLabel stockLabel;
	private DLabel stockValue;
	private DLabel unitPriceLabel;
	private DLabel unitPriceValue;
	/**
	 * Added to detailPanel invisible, with its layout field pointed at detailPanel.
	 */
	private pnl_ExtPrecos extPricesPanel;
	private DLabel priceListLabel;
	private DButton nextButton;
	public DButton barcodeButton;
	DPanel mainPanel;
	private DLabel titleLabel;
	public DComboBoxIcon filterIconCombo;
	DCheckBox detailedCheck;
	public DButton sharedButton;
	DPanel detailPanel;
	DPanel filterPanel;
	View separatorLine;
	DCheckBox thumbnailCheck;

	/**
	 * The listeners are built during field initialization, before onCreate runs, each holding this
	 * activity; the widgets they act on exist only after onCreate has built them.
	 */
	public AdapterView.OnItemSelectedListener familySelectListener = new GroupItemSelectedListener(this);

	public AdapterView.OnItemSelectedListener subGroupSelectListener = new SubItemSelectedListener(this);

	public AdapterView.OnItemSelectedListener groupSelectListener = new FieldItemSelectedListener(this);

	private android.view.View.OnClickListener backClickListener = new BackClickListener(this);

	private View.OnClickListener nextClickListener = new PrecoListClickListener(this);

	private View.OnClickListener startClickListener = new SearchClickListener(this);

	private View.OnClickListener sharedClickListener = new ReportClickListener(this);

	public AdapterView.OnItemClickListener productClickListener = new ListItemClickListener(this);

	public AdapterView.OnItemSelectedListener filterSelectListener = new PrecosSpinnerListener(this);

	/**
	 * Passed to ProgressDialogs.showProgress in startSearch, so it handles cancelling the progress
	 * dialog of a running search.
	 */
	public DialogInterface.OnCancelListener cancelListener = new PrecosCancelListener(this);

	public View.OnClickListener imageClickListener = new PrecosPhotoClickListener(this);

	private View.OnClickListener barcodeClickListener = new PrecosClickListener(this);

	public View.OnClickListener stockClickListener = new PrecosListClickListener(this);

	public View.OnClickListener stockBackClickListener = new PrecosDismissClickListener(this);

	public DButton stockBackButton;

	/**
	 * Hides the result list, opens a progress dialog that can be cancelled through cancelListener,
	 * then runs the load task on a new thread so the query does not block the UI thread; this
	 * method does not wait for the task.
	 */
	public final void startSearch(String grupo, String sGrupo, String supplierId, boolean cacheApenasLista) {
		productList.setVisibility(View.GONE);
		ProgressDialogs.showProgress(this, cancelListener);
		final PrecosLoadTask tarefa = new PrecosLoadTask( this,  grupo,  sGrupo,  supplierId,  cacheApenasLista );
		new Thread( tarefa ).start();
	}

	/**
	 * Handles a returned result by trying the barcode column of the product cache first and then
	 * falling back to the ProductCode table's code column.
	 */
	@Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		StringPair result = HelpLauncher.parseActivityResult( requestCode,  resultCode,  intent);
		if (result != null) {
			String code = result.getFirst();
			if (code != null) {
				// Single quotes are doubled so the scanned text stays a single SQL string literal,
				// e.g. 12'3 becomes codigobarras = '12''3'.
				String filter = "codigobarras = '" + code.trim().replace("'", "''") + "'";
				// With multiEmpresa on, rows with a null or empty id_emp, which belong to no
				// company, also match alongside those of AppGlobals.companyId.
				if(AppConfig.multiEmpresa) {
					filter +=
							" and (ifnull(id_emp,'') = '' or id_emp = '"
									+ AppGlobals.companyId
									+ "')";
				}
				// A successful findFirst leaves cacheManager on the matching row, and
				// showProductDetail reads its id from there.
				if (AppGlobals.cacheManager.findFirst(filter)) {
					showProductDetail(  );
				}
				else {
					// Fallback path that looks the scanned text up in the separate product code
					// table, then uses that row's productId as the key into the product cache.
					ProductCode externalCode = new ProductCode();
					filter = "codigo = '" + code.trim().replace("'", "''") + "'";
					if (AppConfig.multiEmpresa) {
						filter +=
								" and (ifnull(id_emp,'') = '' or id_emp = '"
										+ AppGlobals.companyId
										+ "')";
					}
					if (externalCode.findFirst(filter)) {
						// If the code row exists but the cache lookup by productId fails, nothing
						// is shown and no message appears.
						if (AppGlobals.cacheManager.findByKeys(externalCode.productId.getString())) {
							showProductDetail(  );
						}
					}
					else {
						// Only reached when neither the barcode nor the code table matched.
						DialogHelper.showMessageDialog( "Produto não encontrado!", "Atenção", this );
					}
				}
			}
		}
	}

	/**
	 * Steps back detail → filter → main → finish, using the visibility flags that the panel
	 * switches keep up to date.
	 */
	@Override public void onBackPressed() {
		if (detailPanel.getVisibility() == View.VISIBLE) {
			filterPanel.setVisibility(View.VISIBLE);
			detailPanel.setVisibility(View.INVISIBLE);
			// setContentView replaces the window's whole content, so only the chosen panel is on
			// screen, whatever the other flags say.
			activity.setContentView(filterPanel);
		}
		else if (filterPanel.getVisibility() == View.VISIBLE) {
			filterPanel.setVisibility(View.INVISIBLE);
			mainPanel.setVisibility(View.VISIBLE);
			activity.setContentView(mainPanel);
		}
		else {
			finish();
		}
	}

	String[] pendingValues;
	/**
	 * Builds every panel up front; only mainPanel becomes the content here, and filterPanel and
	 * detailPanel start INVISIBLE until a later switch.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;

		mainPanel = new DPanel(activity);
		setContentView(mainPanel);

		titleLabel = new DLabel(this);
		titleLabel.setText("Preços");
		titleLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		titleLabel.setCompoundDrawablesWithIntrinsicBounds( BitmapLoader.loadScaledDrawable(this, R.drawable.precos, 32), null, null, null );
		titleLabel.setTextSize(16);
		titleLabel.setGravity(Gravity.CENTER_VERTICAL);
		titleLabel.setBackgroundColor(0xFF444444);
		titleLabel.setTextColor(Color.WHITE);
		mainPanel.addView(titleLabel, LayoutScale.params(320,30, 0,0));

		priceListLabel = new DLabel(activity);
		priceListLabel.setText("Lista de Preço");
		priceListLabel.setTextSize(18);
		mainPanel.addView(priceListLabel, LayoutScale.params(120,26, 0,40 ));

		priceListCombo = new DComboBox(activity);
		mainPanel.addView(priceListCombo, LayoutScale.params(320,43, 0,70 ));
		PriceListTable priceListCache = new PriceListTable();
		// The price list spinner is filled from the PriceListTable adapter; the selection check at
		// the end of this method depends on its item count.
		priceListCombo.setAdapter(priceListCache.buildSpinner(activity));

		onlyListCheck = new DCheckBox(this);
		onlyListCheck.setText("Produtos somente da lista");
		onlyListCheck.setTextSize(18);
		onlyListCheck.setChecked(true);
		mainPanel.addView(onlyListCheck, LayoutScale.params(270,42, 0,120 ));

		detailedCheck = new DCheckBox(this);
		detailedCheck.setText("Exibição Detalhada");
		detailedCheck.setTextSize(18);
		detailedCheck.setChecked(true);
		mainPanel.addView(detailedCheck, LayoutScale.params(270,42, 0,165 ));

		thumbnailCheck = new DCheckBox(this);
		separatorLine = new View(this);
		thumbnailCheck.setText("Exibe Miniatura");
		thumbnailCheck.setTextSize(15);
		// The length test guards the index: the thumbnail option and its separator line appear
		// only when exibLisPre has a seventh element equal to "S".
		if(AppConfig.exibLisPre.length>6) {
			if(AppConfig.exibLisPre[6].equals("S")) {
				separatorLine.setBackgroundColor(Color.WHITE);
				mainPanel.addView(separatorLine, LayoutScale.params(270, 1, 40, 210));
				thumbnailCheck.setChecked(true);
				mainPanel.addView(thumbnailCheck, LayoutScale.params(270, 42, 45, 215));
			}
		}

		detailedCheck.setOnClickListener(new PrecosToggleClickListener(this));

		nextButton = new DButton(activity);
		nextButton.setText("Avançar");
		nextButton.setTextSize(18);
		nextButton.setOnClickListener(nextClickListener);

		Drawable nextIcon = BitmapLoader.loadScaledDrawable(this, R.drawable.go,36);
		nextButton.setCompoundDrawablesWithIntrinsicBounds(null, null, nextIcon, null);
		mainPanel.addView(nextButton, LayoutScale.params(160,45, 160,410 ));

		filterPanel = new DPanel(activity);
		filterPanel.setVisibility(View.INVISIBLE);

		filterIconCombo = new DComboBoxIcon(this);
		filterIconCombo.setPadding(3, 0, 0, 0);
		filterIconCombo.setPrompt("Selecione o Filtro");
		filterIconCombo.setOnItemSelectedListener(filterSelectListener);

		groupCombo = new DComboBox(this);
		// groupCombo, familyCombo and searchTextBox are all placed with the same last two
		// LayoutScale.params values (70,0), so they share one slot; nothing here chooses which one
		// shows.
		filterPanel.addView(groupCombo, LayoutScale.params(250,45, 70,0));
		groupCombo.setOnItemSelectedListener(groupSelectListener);

		familyCombo = new DComboBox(this);
		filterPanel.addView(familyCombo, LayoutScale.params(250,45, 70,0));
		familyCombo.setOnItemSelectedListener(familySelectListener);

		subGroupLabel = new DLabel(this);
		subGroupLabel.setText("SubGru");
		subGroupLabel.setTextSize(14);
		subGroupLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		filterPanel.addView(subGroupLabel, LayoutScale.params(50,45, 0,45 ));

		subGroupCombo = new DComboBox(this);
		filterPanel.addView(subGroupCombo, LayoutScale.params(270,45, 50,45));
		subGroupCombo.setOnItemSelectedListener(subGroupSelectListener);

		searchTextBox = new DTextBox(this);
		searchTextBox.setText("");
		searchTextBox.setSingleLine();
		searchTextBox.setTextSize(18);
		filterPanel.addView(searchTextBox, LayoutScale.params(155,45, 70,0));

		barcodeButton = new DButton(this);
		barcodeButton.setTextSize(18);
		barcodeButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapLoader.loadScaledDrawable(this, R.drawable.barcode,32), null);
		barcodeButton.setOnClickListener(barcodeClickListener);
		barcodeButton.setId(9991);
		filterPanel.addView(barcodeButton, LayoutScale.params(45,45, 225,0));

		startButton = new DButton(this);
		startButton.setTextSize(18);
		startButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapLoader.loadScaledDrawable(this, R.drawable.start,32), null);
		startButton.setOnClickListener(startClickListener);
		startButton.setId(9991);
		filterPanel.addView(startButton, LayoutScale.params(50,45, 270,0));

		searchTextBox.setNextFocusDownId(startButton.getId());

		productList = new PrecoListView(this,this);
		// Makes the list adapter mark the selected row; showProductDetail clears that selection
		// through resetSelection before leaving the list.
		productList.adapter.highlightSelected = true;
		productList.setOnItemClickListener(productClickListener);
		filterPanel.addView(productList, LayoutScale.params(320,252, 0,160));

		filterPanel.addView(filterIconCombo, LayoutScale.params(70, 45,0 , 0));

		// The share button exists only when the network setting PermCompartLisPre is anything
		// other than "N"; otherwise sharedButton stays null.
		if (!AppGlobals.networkState.getValue("PermCompartLisPre").equals(
				"N")) {
			sharedButton = new DButton(this);
			Drawable icon = BitmapLoader.loadScaledDrawable(this, R.drawable.shared,32);
			sharedButton.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
			sharedButton.setOnClickListener(sharedClickListener);
			filterPanel.addView(sharedButton, LayoutScale.params(36,36, 0,410));
		}

		// Detail rows are placed at a growing fourth LayoutScale.params value, so the optional
		// rows below close up when some are turned off.
		detailPanel = new DPanel(activity);
		detailPanel.setVisibility(View.INVISIBLE);

		codeLabel = new DLabel(activity);
		codeLabel.setText("Código");
		codeLabel.setTextSize(16);
		codeLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		detailPanel.addView(codeLabel, LayoutScale.params(155,25, 0,0 ));

		codeValue = new DLabel(activity);
		codeValue.setBackgroundColor(Color.WHITE);
		codeValue.setTextColor(Color.BLACK);
		codeValue.setPadding(0, 0, 5, 0);
		codeValue.setTextSize(20);
		codeValue.setGravity(Gravity.CENTER_VERTICAL);
		detailPanel.addView(codeValue, LayoutScale.params(155,25, 160,0 ));

		referenceLabel = new DLabel(activity);
		referenceLabel.setText("Referência");
		referenceLabel.setTextSize(16);
		referenceLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		detailPanel.addView(referenceLabel, LayoutScale.params(155,25, 0,26 ));

		referenceValue = new DLabel(activity);
		referenceValue.setBackgroundColor(Color.WHITE);
		referenceValue.setTextColor(Color.BLACK);
		referenceValue.setPadding(0, 0, 5, 0);
		referenceValue.setTextSize(20);
		referenceValue.setGravity(Gravity.CENTER_VERTICAL);
		detailPanel.addView(referenceValue, LayoutScale.params(155,25, 160,26 ));

		descriptionValue = new DLabel(activity);
		descriptionValue.setOnClickListener(valueClickListener);
		descriptionValue.setBackgroundColor(Color.WHITE);
		descriptionValue.setTextColor(Color.BLACK);
		descriptionValue.setTextSize(17);
		descriptionValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		detailPanel.addView(descriptionValue, LayoutScale.params(320,60, 0,52));

		priceLabel = new DLabel(activity);
		priceLabel.setText("Preço");
		priceLabel.setTextSize(16);
		priceLabel.setGravity(Gravity.RIGHT);
		detailPanel.addView(priceLabel, LayoutScale.params(155,29, 0, 113 ));

		priceValue = new DLabel(activity);
		priceValue.setBackgroundColor(Color.WHITE);
		priceValue.setTextColor(Color.BLACK);
		priceValue.setPadding(0, 0, 5, 0);
		priceValue.setTextSize(20);
		priceValue.setGravity(Gravity.RIGHT);
		detailPanel.addView(priceValue, LayoutScale.params(155,29, 160,113 ));

		// position holds the fourth params value for the next optional row; 143 is the first slot
		// after the price row at 113. E.g. with pack quantity, unit and IPI all on, they use 143,
		// 178 and 213, and position ends at 248.
		int position = 143;
		// Each value label is created even when its row is not added, so loadProduct can set text
		// on every one without null checks.
		packQtyLabel = new DLabel(activity);
		packQtyValue = new DLabel(activity);
		// camposProdPed switches the optional fields: index 1 is pack quantity, 0 is unit, and 5
		// is the unit price row further down.
		if(AppConfig.camposProdPed[1].equals("S")){
			packQtyLabel.setText("Qtd Emb");
			packQtyLabel.setGravity(Gravity.RIGHT);
			packQtyLabel.setTextSize(16);
			detailPanel.addView(packQtyLabel, LayoutScale.params(155, 30, 0, 143));

			packQtyValue.setBackgroundColor(Color.WHITE);
			packQtyValue.setTextColor(Color.BLACK);
			packQtyValue.setTextSize(17);
			detailPanel.addView(packQtyValue, LayoutScale.params(155, 30, 160, 143));
			// Set directly to 178 (143 + 35) rather than incremented, which works only because
			// this is the first optional row.
			position = 178;
		}

		unitLabel = new DLabel(activity);
		unitValue = new DLabel(activity);
		if(AppConfig.camposProdPed[0].equals("S")){
			unitLabel.setText("UM");
			unitLabel.setGravity(Gravity.RIGHT);
			unitLabel.setTextSize(16);
			detailPanel.addView(unitLabel, LayoutScale.params(155, 30, 0, position));

			unitValue.setBackgroundColor(Color.WHITE);
			unitValue.setTextColor(Color.BLACK);
			unitValue.setTextSize(17);
			detailPanel.addView(unitValue, LayoutScale.params(155, 30, 160, position));
			position += 35;
		}

		ipiLabel = new DLabel(activity);
		ipiValue = new DLabel(activity);
		if(AppConfig.exibIpi[0].equals("S")){
			ipiLabel.setText("IPI");
			ipiLabel.setGravity(Gravity.RIGHT);
			ipiLabel.setTextSize(16);
			detailPanel.addView(ipiLabel, LayoutScale.params(155, 30, 0, position));

			ipiValue.setBackgroundColor(Color.WHITE);
			ipiValue.setTextColor(Color.BLACK);
			ipiValue.setPadding(0, 0, 5, 0);
			ipiValue.setTextSize(17);
			ipiValue.setGravity(Gravity.RIGHT);
			detailPanel.addView(ipiValue, LayoutScale.params(155, 30, 160, position));
			position += 35;
		}

		stockLabel = new DLabel(activity);
		stockValue = new DLabel(activity);
		// Stock is shown when the first ";"-separated segment of validaEstoque contains "E";
		// loadProduct repeats the same test before filling stockValue.
		if(AppConfig.validaEstoque.split(";")[0].indexOf("E")>=0) {
			stockLabel.setText("Estoque");
			stockLabel.setGravity(Gravity.RIGHT);
			stockLabel.setTextSize(16);
			detailPanel.addView(stockLabel, LayoutScale.params(155, 30, 0, position));

			stockValue.setBackgroundColor(Color.WHITE);
			stockValue.setTextColor(Color.BLACK);
			stockValue.setPadding(0, 0, 5, 0);
			stockValue.setTextSize(17);
			stockValue.setGravity(Gravity.RIGHT);
			detailPanel.addView(stockValue, LayoutScale.params(155, 30, 160, position));
			position += 35;

			// Within the stock section, a "C" in filEstoque[1] adds a button and a per-branch
			// stock dialog.
			if(AppConfig.filEstoque[1].indexOf("C")>=0) {
				stockButton = new DButton(activity);
				stockButton.setText("Estoque...");
				stockButton.setTextSize(14);
				stockButton.setOnClickListener(stockClickListener);
				detailPanel.addView(stockButton, LayoutScale.params(155, 35,160 , position));
				position += 35;

				// The dialog and its list box are built once here and kept in fields for reuse by
				// the stock listeners.
				stockDialog = new Dialog(activity);
				DPanel panel = new DPanel(activity);
				panel.setLayoutParams(LayoutScale.params(0, 0, 0, 0));
				panel.setBackgroundColor(Color.LTGRAY);
				panel.setPadding(2, 2, 2, 2);
				stockDialog.setTitle("Estoques por Filial");
				stockDialog.setContentView(panel);
				stockListBox = new DListBox(activity);
				stockListBox.setBackgroundColor(0xFF444444);
				panel.addView(stockListBox, LayoutScale.params(290, 315,0 , 0));
				stockBackButton = new DButton(activity);
				stockBackButton.setText("Voltar");
				stockBackButton.setTextSize(18);
				stockBackButton.setOnClickListener(stockBackClickListener);
				stockBackButton.setCompoundDrawablesWithIntrinsicBounds(BitmapLoader.loadScaledDrawable(activity, R.drawable.back,32), null, null, null);
				panel.addView(stockBackButton, LayoutScale.params(160,45, 70,320));
			}
		}

		unitPriceLabel = new DLabel(activity);
		unitPriceValue = new DLabel(activity);
		if(AppConfig.camposProdPed[5].equals("S")){
			unitPriceLabel.setText("Pre Uni");
			unitPriceLabel.setGravity(Gravity.RIGHT);
			unitPriceLabel.setTextSize(16);
			detailPanel.addView(unitPriceLabel, LayoutScale.params(155,30, 0, position ));

			unitPriceValue.setBackgroundColor(Color.WHITE);
			unitPriceValue.setTextColor(Color.BLACK);
			unitPriceValue.setPadding(0, 0, 5, 0);
			unitPriceValue.setTextSize(17);
			unitPriceValue.setGravity(Gravity.RIGHT);
			detailPanel.addView(unitPriceValue, LayoutScale.params(155,30, 160,position ));
			position += 35;
		}

		// The characteristics box is 89 high, so position advances by 90 to leave a one-unit gap
		// before the photo.
		extraInfoValue = new DLabel(activity);
		extraInfoValue.setOnClickListener(valueClickListener);
		extraInfoValue.setBackgroundColor(Color.WHITE);
		extraInfoValue.setTextColor(Color.BLACK);
		extraInfoValue.setTextSize(16);
		detailPanel.addView(extraInfoValue, LayoutScale.params(320,89, 0,position));
		position += 90;

		productImage = new ImageButton(this);
		productImage.setPadding(0, 0, 0, 0);
		productImage.setAdjustViewBounds(true);
		productImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// The photo takes 160 units from position, which is why extPricesPanel below is placed at
		// position + 160.
		detailPanel.addView(productImage, LayoutScale.params(160, 160,80 ,position));
		productImage.setOnClickListener(imageClickListener);

		extPricesPanel = new pnl_ExtPrecos(activity);
		extPricesPanel.layout = detailPanel;
		detailPanel.addView(extPricesPanel, LayoutScale.params(320, 100,0 ,position+160));
		extPricesPanel.setVisibility(View.INVISIBLE);

		backButton = new DButton(activity);
		backButton.setText("Voltar");
		backButton.setTextSize(18);
		backButton.setOnClickListener(backClickListener);
		backButton.setCompoundDrawablesWithIntrinsicBounds(BitmapLoader.loadScaledDrawable(this, R.drawable.back,36), null, null, null);
		detailPanel.addView(backButton, LayoutScale.params(160,45, 80,410 ));

		// With exactly two entries in the price list spinner, the second one is preselected;
		// otherwise the spinner keeps its default selection.
		if(priceListCombo.getAdapter().getCount()==2) {
			priceListCombo.setSelection(1);
		}
	}

	String lastQuery = "";
	boolean hasSelection;
	/**
	 * Read by loadProduct as the id_lispre filter for the price query; it starts empty and is not
	 * assigned anywhere in this class.
	 */
	String priceListId = "";

	/**
	 * Expects cacheManager to be positioned on a product already. An inactive product ("N") only
	 * gets a message and the filter panel stays. Otherwise the detail panel replaces it and
	 * loadProduct reloads the product by its id.
	 */
	private void showProductDetail() {
		if (AppGlobals.cacheManager.active.getString().equals("N")) {
			DialogHelper.showMessageDialog("Produto inativo!", "Atenção", this);
		}
		else {
			productList.resetSelection( );
			filterPanel.setVisibility(View.INVISIBLE);
			detailPanel.setVisibility(View.VISIBLE);
			activity.setContentView(detailPanel);
			loadProduct(AppGlobals.cacheManager.id.getString());
		}
	}

	// Focuses the search box and shows the soft keyboard
	static void showKeyboard(frm_Precos precos) {
		precos.searchTextBox.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) precos.getSystemService(Context.INPUT_METHOD_SERVICE);
		// If showSoftInput returns false, the keyboard is toggled as a fallback so it still
		// appears.
		if (inputManager != null && !inputManager.showSoftInput(precos.searchTextBox, InputMethodManager.SHOW_FORCED)) {
			((InputMethodManager) precos.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}

	// Switches the search box to integer input, then focuses it and shows the soft keyboard
	static void showIntegerKeyboard(frm_Precos precos) {
		// The integer format stays in place after this call, because showKeyboard does not reset
		// it.
		precos.searchTextBox.setFormato(InputFormat.Nro_Inteiro);
		precos.searchTextBox.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) precos.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager != null && !inputManager.showSoftInput(precos.searchTextBox, InputMethodManager.SHOW_FORCED)) {
			((InputMethodManager) precos.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}

	/**
	 * Writes the id into cacheManager and reloads the full row by key fields, then fills every
	 * detail label from it. The labels are only overwritten on success, so a failed lookup leaves
	 * the previous product's values on screen.
	 */
	public final void loadProduct(String productId) {
		AppGlobals.cacheManager.id.setString(productId);
		if (!AppGlobals.cacheManager.findByKeyFieldsAndLoad()) {
			DialogHelper.showMessageDialog("Produto não encontrado", "Atenção", activity);
		}
		else {
			codeValue.setText(AppGlobals.cacheManager.code.getString().trim());
			referenceValue.setText(AppGlobals.cacheManager.reference.getString().trim());
			descriptionValue.setText(AppGlobals.cacheManager.description.getString().trim());
			extraInfoValue.setText(AppGlobals.cacheManager.characteristics.getString().trim());
			// The formatted pack quantity is parsed back from this label further down to compute
			// the unit price.
			packQtyValue.setText(FormatUtils.format(AppGlobals.cacheManager.packQuantity.getDouble()));
			unitValue.setText(AppGlobals.cacheManager.unit.getString());
			// The -1 limit keeps trailing empty segments, but only index 0 is read, so this gives
			// the same result as the test in onCreate.
			if(AppConfig.validaEstoque.split(";",-1)[0].indexOf("E")>=0) { // Exibe o Estoque
				// Shown stock is the cached stock minus estoqueDebito of every PedidoItem row for
				// this product, e.g. stock 10 with items debiting 3 and 2 shows 5.
				double estoque = AppGlobals.cacheManager.stock.getDouble();
				PedidoItem item = new PedidoItem();
				item.openWhereAndMove("id_pro = '" + AppGlobals.cacheManager.id.getString() + "'");
				while (item.hasCurrentRow) {
					estoque = estoque - item.estoqueDebito.asDouble();
					item.moveNext();
				}
				// Releases the PedidoItem cursor once the loop has moved past its last row.
				item.release();
				stockValue.setText(FormatUtils.format(estoque));
			}
			if(AppConfig.exibIpi[0].equals("S")){ // Mostra o IPI
				// A nonzero IPI value is shown as currency under "IPI"; otherwise the percentage
				// is shown with two decimals under "% IPI", e.g. 0 value and 5 percent shows 5.00.
				if(AppGlobals.cacheManager.ipiValue.getDouble()!=0){ // Mostra o IPI
					ipiLabel.setText("IPI");
					ipiValue.setText(FormatUtils.format(AppGlobals.cacheManager.ipiValue.getDouble(),"C"));
				} else {
					ipiLabel.setText("% IPI");
					ipiValue.setText(FormatUtils.format(AppGlobals.cacheManager.ipiPercent.getDouble(),"N2"));
				}
			}
			// Clears any promotion icon left by the previously shown product before the new price
			// is looked up.
			priceValue.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			PriceTable mPrice = new PriceTable();
			// The price comes from the row matching both the selected price list and this product.
			mPrice.openWhereAndMove("id_lispre = '" + priceListId + "'"
				+ " and Id_Pro = '" + productId + "'");
			if(mPrice.hasCurrentRow) {
				priceValue.setText(FormatUtils.format(mPrice.price.asDouble(),"N2"));
				if(AppConfig.camposProdPed[5].equals("S")) {
					// Calcula o valor unitario
					double packQty = FormatUtils.parse(packQtyValue.getTextValue());
					if (packQty!=0)
						unitPriceValue.setText(FormatUtils.format(FormatUtils.parse(priceValue.getTextValue()) / packQty, "0.000"));
					else
						unitPriceValue.setText("");
				}
				// A promotion flag of "S" puts the promotion icon to the left of the price.
				if( mPrice.promotion.asString().equals( "S" ) ) {
					priceValue.setCompoundDrawablesWithIntrinsicBounds( BitmapLoader.loadScaledDrawable( this, R.drawable.promocao, 28), null, null, null);
				}
			}
			else {
				// With no price row, both price labels are cleared and a warning appears, but the
				// detail panel stays open with the other fields filled.
				priceValue.setText("");
				unitPriceValue.setText("");
				DialogHelper.showMessageDialog("Preço não encontrado na tabela selecionada!","Atenção",activity);
			}
			mPrice.release();
			// Photos are looked up in a fixed folder under external storage, built from
			// LayoutScale.appFolder, and the filter given this activity picks the matching files.
			String fileName = Environment.getExternalStorageDirectory().getPath()+"/drx/"+LayoutScale.appFolder+"/imagens/produto";
			File file = new File(fileName);
			String[] allPhotos = file.list(new PhotoFileFilter(this));
			// File.list returns null when the folder is missing or cannot be read, and an empty
			// array when nothing matches; either way the image is hidden.
			if (allPhotos != null) {
				if (allPhotos.length > 0) {
					productImage.setVisibility(View.VISIBLE);
					// Only the first name in the returned array is shown, and File.list does not
					// promise any order among several matches.
					productImage.setImageDrawable(Drawable.createFromPath(fileName+"/"+allPhotos[0]));
				} else
					productImage.setVisibility(View.INVISIBLE);
			} else
				productImage.setVisibility(View.INVISIBLE);
		}
	}

}
