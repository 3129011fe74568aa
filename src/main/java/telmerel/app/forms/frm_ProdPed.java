/*
 * Builds and drives an order's product-entry screen: a history panel, a filter panel with the
 * product list, an item panel with its own keypad, an observation overlay, optional price-table
 * and branch-stock dialogs, and an order-consult panel with a totals overlay that is created on
 * first use. The panels share one origin and are switched by visibility in showMainPanel,
 * showItemPanel and showTotalsPanel. The order lives in AppGlobals.userSession, the chosen product
 * in AppGlobals.cacheManager and the edited item in AppGlobals.dbHelper, whose rowIndex is -1 for
 * a new item. showItemPanel prepares that item; onPackChanged, applyDiscounts and updateStock then
 * recalculate its dados in place.
 */
package telmerel.app.forms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ImageButton;

import telmerel.menu.R;
import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.SupplierTable;
import telmerel.app.classes.CompanyTable;
import telmerel.app.classes.GroupTable;
import telmerel.app.classes.PedidoItem;
import telmerel.app.classes.NfsItem;
import drx.dsale.app.classes.Pedido;
import telmerel.app.classes.OrderItem;
import telmerel.app.classes.PedidoItemDados;
import telmerel.app.classes.ProductCode;
import telmerel.app.classes.Product;
import telmerel.app.classes.ProductPackaging;
import drx.telmerel.app.forms.produtovariacao.ProdutoVariacaoDialog;
import drx.telmerel.app.forms.stock.StockDialog;
import drx.telmerel.esp.forms.obr.pnl_ExtProdPedCons;
import drx.telmerel.esp.forms.obr.pnl_ExtProdPedIte;
import drx.telmerel.esp.sincronizacao.KeyPair;
import drx.telmerel.esp.sincronizacao.PedidoItemTable;
import drx.telmerel.esp.sincronizacao.PedidoTable;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.Row;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DComboBoxIcon;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListBox;
import drx.telmerel.ui.classes.DListView;
import drx.telmerel.ui.classes.DListViewIconColor;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.IconSpinnerAdapter;
import drx.telmerel.ui.classes.InputFormat;
import drx.telmerel.ui.classes.LabeledCode;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.ItemGroup;
import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

import java.io.File;

/**
 * Arguments to LayoutScale.newLayoutParams read as width, height, x and y on a logical grid 320
 * units wide. Where code later edits AbsoluteLayout.LayoutParams directly, it converts between
 * logical units and pixels by hand with LayoutScale.scaleY. Children added later are drawn over
 * earlier ones. That matters wherever the panels and buttons below overlap.
 */
public class frm_ProdPed extends DPanel {
    public static Boolean enabled = Boolean.TRUE;

    // Painel totais
    public DLabel totalsPanelPesoText;
    public DLabel totalsPanelPesoValue;
    public DLabel totalsPanelVolumesText;
    public DLabel totalsPanelVolumesValue;
    public DLabel totalsPanelItensText;
    public DLabel totalsPanelItensValue;
    public DLabel totalsPanelTotBoniText;
    public DLabel totalsPanelTotBoniValue;
    public DLabel totalsPanelTotTrocaText;
    public DLabel totalsPanelTotTrocaValue;
    public DLabel totalsPanelTotProdutosText;
    public DLabel totalsPanelTotProdutosValue;
    public DLabel totalsPanelTotIpiText;
    public DLabel totalsPanelTotIpiValue;
    public DLabel totalsPanelTotFreteText;
    public DLabel totalsPanelTotFreteValue;
    public DLabel totalsPanelTotStText;
    public DLabel totalsPanelTotStValue;
    public DLabel totalsPanelSaldoPedText;
    public DLabel totalsPanelSaldoPedValue;
    public DLabel totalsPanelSaldoAtuText;
    public DLabel totalsPanelSaldoAtuValue;
    public DLabel totalsPanelSaldoPedPrevText;
    public DLabel totalsPanelSaldoPedPrevValue;
    public DLabel totalsPanelSaldoAtuPrevText;
    public DLabel totalsPanelSaldoAtuPrevValue;
    public pnl_ExtProdPedCons consultItemPanel;
    public DButton totalsPanelOKButton;
    /**
     * Holds the FiltroPedIte setting split on ';' and is filled by buildFilterAdapter. Field 0
     * holds the letters of the enabled filter modes. Field 1 is replaced by the saved
     * FiltroPedIteSave value when one exists. Field 3 equal to "S" makes showItemPanel clear the
     * search box each time an item opens.
     */
    public String[] filterParams;
    public DTextBox extraText;
    public boolean filterEventsEnabled = true;
    public DPanel consultPanel;
    public DListViewIconColor consultList;
    public DLabel totalLabel;
    public DLabel totalValue;
    public DButton consultTotalsButton;
    public DPanel totalsPanel;
    /**
     * Set from camposProdPed[8] in the constructor. When true, showItemPanel shows the pack row
     * and rebuilds the pack combo for each product. For a new item it then selects a pack instead
     * of loading prices directly, and for an existing item it reselects the stored pack.
     */
    public boolean packEnabled = false;
    /**
     * True only when ultimasCompras has a fifth entry equal to "S". In that case the history panel
     * gets the date row, and its list starts at 75 instead of 30.
     */
    public boolean dateFilterEnabled = false;
    /**
     * Records which list the product was opened from. showItemPanel hides the filter panel for
     * SelProd, the history panel for UltVendas and the consult panel for any other mode before it
     * shows the item panel.
     */
    public ProdPedListMode selectionMode = ProdPedListMode.SelProd;
    /**
     * Each listener is built with this panel as its argument so it can reach the fields. A class
     * name does not always match the field's name: quantityFocusListener holds a CodeFocusListener
     * and is set on quantityText, and stockClickListener holds a PriceListClickListener and is set
     * on stockButton.
     */
    public TextWatcher priceTextWatcher = new PriceConversionWatcher(this);
    public AdapterView.OnItemSelectedListener filterSelectedListener = new PedIteFilterSelectListener(this);
    public AdapterView.OnItemClickListener productClickListener = new SelProdItemClickListener(this);
    public AdapterView.OnItemSelectedListener categorySelectedListener = new ProdPedCategorySelectListener(this);
    public AdapterView.OnItemSelectedListener subgroupSelectedListener = new ProdPedFilterSelectListener(this);
    public AdapterView.OnItemSelectedListener groupSelectedListener = new ProdPedGroupSelectListener(this);
    public AdapterView.OnItemSelectedListener dateSelectedListener = new ProdPedLoadSelectListener(this);
    /**
     * Only cleared in this class, by showItemPanel, right before it selects the stored pack of an
     * existing item in packCombo. It is never set back to true here.
     */
    boolean packListenerEnabled = true;
    public AdapterView.OnItemSelectedListener packSelectedListener = new ProdPedSpinnerSelectListener(this);
    public DialogInterface.OnCancelListener dialogCancelListener = new ProdPedCancelListener(this);
    public View.OnClickListener finishClickListener = new OrderFinishClick(this);
    public View.OnClickListener historyClickListener = new UltVendasClick(this);
    public View.OnClickListener searchClickListener = new SelProdConsClick(this);
    public View.OnClickListener totalsClickListener = new ShowSecondaryClick(this);
    public View.OnClickListener totalsOkClickListener = new HideSecondaryClick(this);
    public View.OnClickListener saveClickListener = new ConfirmClickListener(this);
    /**
     * Never changed in this class. While it is true, showTextSearch and showNumericSearch empty
     * the product list adapter when they switch the filter mode.
     */
    boolean cacheEnabled = true;
    public View.OnClickListener startClickListener = new ProdPedSearchClickListener(this);
    public View.OnClickListener digitClickListener = new KeypadClickListener(this);
    public View.OnFocusChangeListener quantityFocusListener = new CodeFocusListener(this);
    public View.OnFocusChangeListener bonusFocusListener = new QuantityFocusListener(this);
    public View.OnFocusChangeListener exchangeFocusListener = new PedFocusListener(this);
    public View.OnFocusChangeListener priceFocusListener = new PedQtyFocusListener(this);
    public View.OnFocusChangeListener discountFocusListener = new PedPriceFocusListener(this);
    public View.OnFocusChangeListener surchargeFocusListener = new PedDiscountFocusListener(this);
    public AdapterView.OnItemClickListener consultItemClickListener = new PedItemClickListener(this);
    public View.OnClickListener deleteClickListener = new DeleteClickListener(this);
    public DialogInterface.OnClickListener dialogClickListener = new DeleteConfirmListener(this);
    public View.OnClickListener backClickListener = new RefreshClickListener(this);
    public AdapterView.OnItemClickListener historyItemClickListener = new UltVendasItemClickListener(this);
    public View.OnClickListener stockClickListener = new PriceListClickListener(this);
    public View.OnClickListener historySearchClickListener = new UltVendasConsClickListener(this);
    public View.OnClickListener advanceClickListener = new ProdPedShowListClickListener(this);
    public View.OnClickListener productNameClickListener = new ProductInfoClickListener(this);
    public View.OnClickListener priceClickListener = new PriceRangeClickListener(this);
    public View.OnClickListener localizeClickListener = new PriceTableDialogClickListener(this);
    public View.OnClickListener observationOkClickListener = new ProdPedObservationCloseClickListener(this);
    public View.OnClickListener observationClickListener = new ProdPedObservationOpenClickListener(this);
    public View.OnClickListener priceTableBackListener = new PriceTableCancelClickListener(this);
    public View.OnClickListener stockBackListener = new CancelClickListener(this);
    public View.OnClickListener itemTotalsClickListener = new ProdPedTotalsClickListener(this);
    public View.OnClickListener bonusExchangeClickListener = new ProdPedEditClickListener(this);
    public View.OnClickListener bonusOkClickListener = new ProdPedRefreshClickListener(this);
    public TextWatcher searchTextWatcher = new ProdPedSearchWatcher(this);
    private AdapterView.OnItemClickListener priceTableItemClickListener = new ProdPedItemClickListener(this);
    public View.OnClickListener imageClickListener = new ProdPedPhotoClickListener(this);
    public View.OnClickListener infoClickListener = new ProdPedInfoClickListener(this);
    public View.OnClickListener variationsClickListener = new ProdPedVariationClickListener(this);
    private View.OnClickListener barcodeClickListener = new ProdPedHelpClickListener(this);
    public Context context;

    // Painel historicos
    public DPanel historyPanel;
    public DLabel historyTitleLabel;
    public DLabel dateLabel;
    public DComboBox dateCombo;
    public DListViewProd historyList;
    public DButton historySearchButton;
    public DButton advanceButton;

    // Painel filtro
    public DPanel filterPanel;
    public DComboBoxIcon filterCombo;
    public DComboBox groupCombo;
    public DPanel subgroupPanel;
    public DComboBox categoryCombo;
    public DLabel subgroupLabel;
    public DComboBox subgroupCombo;
    public DTextBox searchText;
    public DButton barcodeButton;
    public DButton startButton;
    public DListViewProd productList;
    public DButton historyButton;
    public DButton searchButton;
    public DButton finishButton;

    // Painel itens
    public DPanel itemPanel;
    public DLabel productNameLabel;
    public DLabel refLabel;
    public DLabel refValue;
    public DLabel codeLabel;
    public DLabel codeValue;
    public DLabel packLabel;
    public DComboBox packCombo;
    public DLabel quantityLabel;
    public DTextBox quantityText;
    public DLabel quantityDisplay;
    public DButton bonusExchangeButton;
    public DButton variationsButton;
    public DLabel tablePriceLabel;
    public DLabel tablePriceValue;
    public DLabel discountLabel;
    public DTextBox discountText;
    public DTextBox surchargeText;
    public DLabel unitPriceLabel;
    public DLabel unitPriceValue;
    public DButton priceButton;
    public DTextBox priceText;
    public DButton localizeButton;
    public DLabel stockLabel;
    public DButton stockButton;
    public DLabel stockValue;
    public DLabel ipiLabel;
    public DLabel ipiValue;
    public DLabel packQtyLabel;
    public DLabel packQtyValue;
    public DButton observationButton;
    public DPanel bonusPanel;
    public DLabel bonusLabel;
    public DLabel exchangeLabel;
    public DTextBox bonusText;
    public DTextBox exchangeText;
    public DButton bonusOkButton;
    public DButton digit1Button;
    public DButton digit2Button;
    public DButton digit3Button;
    public DButton digit4Button;
    public DButton digit5Button;
    public DButton digit6Button;
    public DButton digit7Button;
    public DButton digit8Button;
    public DButton digit9Button;
    public DButton digit0Button;
    public DButton separatorButton;
    public DButton backspaceButton;
    public pnl_ExtProdPedIte extendedItemPanel;
    public DButton itemTotalsButton;
    public ImageButton infoImageButton;
    public ImageButton imageButton;
    public DButton backButton;
    public DButton deleteButton;
    public DButton saveButton;

    // Painel de observacao
    public AbsoluteLayout observationLayout;
    public DLabel observationLabel;
    public DTextBox observationText;
    public DButton observationOkButton;

    // Ultimas compras
    public DLabel lastPurchasesLabel;
    public DLabel lastPurchasesQtyLabel;
    public DLabel lastPurchasesPriceLabel;
    public DListView lastPurchasesList;

    /**
     * Despite the names, discountMin receives the company's maxSurchargePercent and discountMax
     * its maxDiscountPercent. Each is null when the company row is not found or when the field is
     * an empty string.
     */
    public Double discountMin;
    public Double discountMax;

    // Tabela de preco
    public Dialog priceTableDialog;
    public DListBox priceTableList;
    public DButton priceTableBackButton;

    // Estoques por filial
    public Dialog stockDialog;
    public DListBox stockList;
    public DButton stockBackButton;
    /**
     * stockFilialPanel and variationHelper stay null unless the constructor's conditions hold.
     * showItemPanel checks each one for null before using it.
     */
    public StockDialog stockFilialPanel;
    public ProdutoVariacaoDialog variationHelper;

    /**
     * Creates the history, filter, item and observation views in that order and wires the listener
     * fields. It then reads the company limits and builds the optional dialogs. Several config
     * arrays are indexed directly: ultimasCompras needs entry 0 and filEstoque needs entry 1.
     */
    public frm_ProdPed(Context c) {
        super(c);
        context = c;
        // Registered before any child is built. showTotalsPanel attaches the consult panel to
        // frm_PedForms.prodView, so that field must still point at this instance by then.
        frm_PedForms.prodView = this;

        // Historico
        historyPanel = new DPanel(context);
        // The history, filter and item panels each cover the full 320 by 460 area at the origin.
        // Only the filter panel starts visible.
        addView(historyPanel, LayoutScale.newLayoutParams(320, 460, 0, 0));
        historyPanel.setVisibility(INVISIBLE);
        historyTitleLabel = new DLabel(context);
        historyTitleLabel.setText("Produtos de Vendas Anteriores");
        historyTitleLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        historyTitleLabel.setCompoundDrawablesWithIntrinsicBounds(
                BitmapLoader.loadScaledDrawable(context, R.drawable.history, 28), null, null, null);
        historyTitleLabel.setTextSize(16);
        historyTitleLabel.setGravity(Gravity.CENTER_VERTICAL);
        historyTitleLabel.setBackgroundColor(Color.DKGRAY);
        historyTitleLabel.setTextColor(Color.WHITE);
        historyPanel.addView(historyTitleLabel, LayoutScale.newLayoutParams(320, 30, 0, 0));

        // Label Data e ComboBox Data
        int y0 = 30;
        if (AppConfig.ultimasCompras.length >= 5) {
            dateFilterEnabled = AppConfig.ultimasCompras[4].equals("S");
        }
        if (dateFilterEnabled) {
            dateLabel = new DLabel(context);
            dateLabel.setText("Data");
            dateLabel.setTextSize(16);
            dateLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            historyPanel.addView(dateLabel, LayoutScale.newLayoutParams(100, 45, 0, 30));

            dateCombo = new DComboBox(context);
            historyPanel.addView(dateCombo, LayoutScale.newLayoutParams(220, 45, 100, 30));
            dateCombo.setOnItemSelectedListener(dateSelectedListener);
            y0 = 75;
        }

        historyList = new DListViewProd(context);
        historyList.setOnItemClickListener(historyItemClickListener);
        historyPanel.addView(historyList, LayoutScale.newLayoutParams(320, 410 - y0, 0, y0));

        historySearchButton = new DButton(context);
        historySearchButton.setText("Consulta");
        historySearchButton.setTextSize(19);
        historySearchButton.setOnClickListener(historySearchClickListener);
        historySearchButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                BitmapLoader.loadScaledDrawable(context, R.drawable.preview, 32), null);
        historyPanel.addView(historySearchButton, LayoutScale.newLayoutParams(160, 42, 0, 415));

        advanceButton = new DButton(context);
        advanceButton.setText("Avançar");
        advanceButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                BitmapLoader.loadScaledDrawable(context, R.drawable.go, 32), null);
        advanceButton.setTextSize(19);
        advanceButton.setOnClickListener(advanceClickListener);
        historyPanel.addView(advanceButton, LayoutScale.newLayoutParams(160, 42, 160, 415));

        // Filtro
        filterPanel = new DPanel(context);
        addView(filterPanel, LayoutScale.newLayoutParams(320, 460, 0, 0));

        // Created here so its listener is attached early. It is added to the filter panel only
        // after the product list, further down.
        filterCombo = new DComboBoxIcon(context);
        filterCombo.setPadding(3, 0, 0, 0);
        filterCombo.setPrompt("Selecione o Filtro");
        filterCombo.setOnItemSelectedListener(filterSelectedListener);

        // groupCombo, the subgroup panel's category combo and the search box all start at x 70 on
        // the top row. showTextSearch, showNumericSearch, showGroupFilter and showCategoryFilter
        // each show one of them and hide the others.
        groupCombo = new DComboBox(context);
        filterPanel.addView(groupCombo, LayoutScale.newLayoutParams(250, 45, 70, 0));
        groupCombo.setOnItemSelectedListener(groupSelectedListener);

        // The subgroup panel is 90 units tall. It holds the category combo on its first row and
        // the SubGru label and combo on its second. showCategoryFilter leaves the second row
        // hidden.
        subgroupPanel = new DPanel(context);
        filterPanel.addView(subgroupPanel, LayoutScale.newLayoutParams(320, 90, 0, 0));

        categoryCombo = new DComboBox(context);
        subgroupPanel.addView(categoryCombo, LayoutScale.newLayoutParams(250, 45, 70, 0));
        categoryCombo.setOnItemSelectedListener(categorySelectedListener);

        subgroupLabel = new DLabel(context);
        subgroupLabel.setText("SubGru");
        subgroupLabel.setTextSize(14);
        subgroupLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        subgroupPanel.addView(subgroupLabel, LayoutScale.newLayoutParams(50, 45, 0, 45));

        subgroupCombo = new DComboBox(context);
        subgroupPanel.addView(subgroupCombo, LayoutScale.newLayoutParams(270, 45, 50, 45));
        subgroupCombo.setOnItemSelectedListener(subgroupSelectedListener);

        // Typed text goes to searchTextWatcher. showNumericSearch switches its input format to
        // integers.
        searchText = new DTextBox(context);
        searchText.setText("");
        searchText.setSingleLine();
        searchText.addTextChangedListener(searchTextWatcher);
        searchText.setTextSize(18);
        filterPanel.addView(searchText, LayoutScale.newLayoutParams(155, 45, 70, 0));

        barcodeButton = new DButton(context);
        barcodeButton.setTextSize(18);
        barcodeButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                BitmapLoader.loadScaledDrawable(context, R.drawable.barcode, 32), null);
        barcodeButton.setOnClickListener(barcodeClickListener);
        barcodeButton.setId(9991);
        filterPanel.addView(barcodeButton, LayoutScale.newLayoutParams(45, 45, 225, 0));

        startButton = new DButton(context);
        startButton.setTextSize(18);
        startButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                BitmapLoader.loadScaledDrawable(context, R.drawable.start, 32), null);
        startButton.setOnClickListener(startClickListener);
        startButton.setId(9991);
        filterPanel.addView(startButton, LayoutScale.newLayoutParams(50, 45, 270, 0));

        searchText.setNextFocusDownId(startButton.getId());

        // Grid
        productList = new DListViewProd(context);
        // The product list highlights its selected row. openCurrentProduct clears that selection
        // with setSelectedPosition(-1) before it opens an item.
        productList.adapter.highlightSelected = true;
        productList.setOnItemClickListener(productClickListener);
        filterPanel.addView(productList, LayoutScale.newLayoutParams(320, 252, 0, 160));

        // Added after the full-width subgroup panel, so this 70-unit combo is drawn over the
        // panel's left edge. The category combo starts at x 70, beside it.
        filterPanel.addView(filterCombo, LayoutScale.newLayoutParams(70, 45, 0, 0));

        historyButton = new DButton(context);
        historyButton.setText("Histórico");
        historyButton.setTextSize(17);
        historyButton.setPadding(2, 0, 2, 0);
        historyButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                BitmapLoader.loadScaledDrawable(context, R.drawable.history, 26), null);
        filterPanel.addView(historyButton, LayoutScale.newLayoutParams(105, 45, 0, 412));
        historyButton.setOnClickListener(historyClickListener);

        searchButton = new DButton(context);
        searchButton.setText("Consulta");
        searchButton.setTextSize(17);
        searchButton.setPadding(2, 0, 2, 0);
        filterPanel.addView(searchButton, LayoutScale.newLayoutParams(105, 45, 105, 412));
        searchButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                BitmapLoader.loadScaledDrawable(context, R.drawable.preview, 26), null);
        searchButton.setOnClickListener(searchClickListener);

        finishButton = new DButton(context);
        finishButton.setText("Finaliza");
        finishButton.setTextSize(18);
        finishButton.setPadding(2, 0, 2, 0);
        finishButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                BitmapLoader.loadScaledDrawable(context, R.drawable.package_accept, 26), null);
        filterPanel.addView(finishButton, LayoutScale.newLayoutParams(110, 45, 210, 412));
        finishButton.setOnClickListener(finishClickListener);

        // Itens
        itemPanel = new DPanel(context);
        addView(itemPanel, LayoutScale.newLayoutParams(320, 460, 0, 0));
        itemPanel.setVisibility(INVISIBLE);

        productNameLabel = new DLabel(context);
        productNameLabel.setOnClickListener(productNameClickListener);
        productNameLabel.setBackgroundColor(Color.WHITE);
        productNameLabel.setTextColor(Color.BLACK);
        productNameLabel.setTextSize(16);
        productNameLabel.setPadding(1, 0, 0, 0);
        productNameLabel.setGravity(Gravity.CENTER_VERTICAL);
        productNameLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        itemPanel.addView(productNameLabel, LayoutScale.newLayoutParams(320, 34, 0, 0));

        refLabel = new DLabel(context);
        refLabel.setText("Ref");
        refLabel.setGravity(Gravity.RIGHT);
        refLabel.setVisibility(INVISIBLE);
        refLabel.setTextSize(20);
        itemPanel.addView(refLabel, LayoutScale.newLayoutParams(80, 36, 0, 30));

        refValue = new DLabel(context);
        refValue.setVisibility(INVISIBLE);
        refValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        refValue.setBackgroundColor(Color.WHITE);
        refValue.setTextColor(Color.BLACK);
        refValue.setTextSize(16);
        refValue.setPadding(2, 0, 0, 0);
        itemPanel.addView(refValue, LayoutScale.newLayoutParams(105, 36, 80, 30));

        codeLabel = new DLabel(context);
        codeLabel.setText("Cód");
        codeLabel.setGravity(Gravity.RIGHT);
        codeLabel.setTextSize(18);
        itemPanel.addView(codeLabel, LayoutScale.newLayoutParams(80, 36, 0, 60));

        codeValue = new DLabel(context);
        codeValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        codeValue.setBackgroundColor(Color.WHITE);
        codeValue.setTextColor(Color.BLACK);
        codeValue.setTextSize(16);
        codeValue.setPadding(2, 0, 0, 0);
        itemPanel.addView(codeValue, LayoutScale.newLayoutParams(105, 30, 80, 60));

        packLabel = new DLabel(context);
        packLabel.setVisibility(INVISIBLE);
        packLabel.setText("Emb");
        packLabel.setTextSize(15);
        packLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        itemPanel.addView(packLabel, LayoutScale.newLayoutParams(80, 36, 0, 0));

        packCombo = new DComboBox(context);
        packCombo.setVisibility(INVISIBLE);
        itemPanel.addView(packCombo, LayoutScale.newLayoutParams(105, 30, 80, 0));
        packCombo.setOnItemSelectedListener(packSelectedListener);

        quantityLabel = new DLabel(context);
        quantityLabel.setText("Qtde");
        quantityLabel.setGravity(Gravity.RIGHT);
        quantityLabel.setTextSize(20);
        itemPanel.addView(quantityLabel, LayoutScale.newLayoutParams(80, 36, 0, 90));

        // quantityText is an entry field of the item panel. quantityFocusListener is attached to
        // it for focus changes.
        quantityText = new DTextBox(context);
        quantityText.setOnFocusChangeListener(quantityFocusListener);
        quantityText.setTextSize(22);
        quantityText.setBackgroundColor(Color.WHITE);
        quantityText.setTextColor(Color.BLACK);
        quantityText.setPadding(2, 0, 0, 0);
        quantityText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        quantityText.setSingleLine();
        itemPanel.addView(quantityText, LayoutScale.newLayoutParams(105, 40, 80, 90));
        // Like the discount, surcharge, price, bonus and exchange boxes, it is put into
        // setBloqueado(true) with a visible caret. The digit, separator and backspace buttons
        // below all share digitClickListener.
        quantityText.setBloqueado(true);
        quantityText.setBloqueadoCaretVisible(true);

        // Shows the product's unit, which showItemPanel takes from cacheManager.unit. It becomes
        // visible beside a narrower quantity box only when camposProdPed[0] is "S".
        quantityDisplay = new DLabel(context);
        quantityDisplay.setTextSize(16);
        quantityDisplay.setBackgroundColor(Color.WHITE);
        quantityDisplay.setTextColor(Color.BLACK);
        quantityDisplay.setGravity(Gravity.CENTER_VERTICAL);
        quantityDisplay.setVisibility(INVISIBLE);
        quantityDisplay.setPadding(0, 0, 0, 0);
        quantityDisplay.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        itemPanel.addView(quantityDisplay, LayoutScale.newLayoutParams(105, 40, 80, 90));

        // Created over the quantity box and hidden. showItemPanel moves it one row below the
        // quantity and shows it when camposQtde contains "B" or "T".
        bonusExchangeButton = new DButton(context);
        bonusExchangeButton.setText("Boni/Troca");
        bonusExchangeButton.setTextSize(16);
        bonusExchangeButton.setVisibility(INVISIBLE);
        bonusExchangeButton.setOnClickListener(bonusExchangeClickListener);
        itemPanel.addView(bonusExchangeButton, LayoutScale.newLayoutParams(105, 40, 80, 90));

        variationsButton = new DButton(context);
        variationsButton.setText("Variações...");
        variationsButton.setTextSize(17);
        variationsButton.setOnClickListener(variationsClickListener);
        variationsButton.setVisibility(GONE);
        variationsButton.setCompoundDrawablesWithIntrinsicBounds(
                BitmapLoader.loadScaledDrawable(context, R.drawable.variacoes, 32), null, null, null);
        itemPanel.addView(variationsButton, LayoutScale.newLayoutParams(189, 45, 0, 0));

        tablePriceLabel = new DLabel(context);
        tablePriceLabel.setText("Pre Tab");
        tablePriceLabel.setGravity(Gravity.RIGHT);
        tablePriceLabel.setVisibility(INVISIBLE);
        tablePriceLabel.setTextSize(18);
        itemPanel.addView(tablePriceLabel, LayoutScale.newLayoutParams(80, 23, 0, 120));

        tablePriceValue = new DLabel(context);
        tablePriceValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        tablePriceValue.setBackgroundColor(Color.WHITE);
        tablePriceValue.setTextColor(Color.BLACK);
        tablePriceValue.setTextSize(20);
        tablePriceValue.setPadding(0, 0, 2, 0);
        tablePriceValue.setVisibility(INVISIBLE);
        tablePriceValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        itemPanel.addView(tablePriceValue, LayoutScale.newLayoutParams(101, 23, 82, 120));

        discountLabel = new DLabel(context);
        discountLabel.setText("Desconto");
        discountLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        discountLabel.setVisibility(INVISIBLE);
        discountLabel.setTextSize(15);
        itemPanel.addView(discountLabel, LayoutScale.newLayoutParams(80, 36, 0, 150));

        // The discount and surcharge boxes start in the same slot. showItemPanel splits that slot
        // between them when camposProdPed[6] is "S"; otherwise only the discount box is shown, at
        // full width.
        discountText = new DTextBox(context);
        discountText.setBloqueado(true);
        discountText.setBloqueadoCaretVisible(true);
        discountText.setVisibility(INVISIBLE);
        discountText.setOnFocusChangeListener(discountFocusListener);
        discountText.setSingleLine();
        discountText.setBackgroundColor(Color.WHITE);
        discountText.setTextColor(Color.BLACK);
        discountText.setPadding(2, 0, 0, 0);
        discountText.setTextSize(20);
        discountText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        itemPanel.addView(discountText, LayoutScale.newLayoutParams(105, 36, 80, 150));

        surchargeText = new DTextBox(context);
        surchargeText.setBloqueado(true);
        surchargeText.setBloqueadoCaretVisible(true);
        surchargeText.setVisibility(INVISIBLE);
        surchargeText.setOnFocusChangeListener(surchargeFocusListener);
        surchargeText.setSingleLine();
        surchargeText.setBackgroundColor(Color.WHITE);
        surchargeText.setTextColor(Color.BLACK);
        surchargeText.setPadding(2, 0, 0, 0);
        surchargeText.setTextSize(20);
        surchargeText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        itemPanel.addView(surchargeText, LayoutScale.newLayoutParams(105, 36, 80, 150));

        unitPriceLabel = new DLabel(context);
        unitPriceLabel.setText("Pre Uni");
        unitPriceLabel.setGravity(Gravity.RIGHT);
        unitPriceLabel.setVisibility(INVISIBLE);
        unitPriceLabel.setTextSize(18);
        itemPanel.addView(unitPriceLabel, LayoutScale.newLayoutParams(80, 36, 0, 180));

        unitPriceValue = new DLabel(context);
        unitPriceValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        unitPriceValue.setBackgroundColor(Color.WHITE);
        unitPriceValue.setTextColor(Color.BLACK);
        unitPriceValue.setTextSize(18);
        unitPriceValue.setPadding(0, 0, 2, 0);
        unitPriceValue.setVisibility(INVISIBLE);
        itemPanel.addView(unitPriceValue, LayoutScale.newLayoutParams(105, 36, 80, 180));

        priceButton = new DButton(context);
        priceButton.setText("Preço");
        priceButton.setTextSize(16);
        priceButton.setOnClickListener(priceClickListener);
        itemPanel.addView(priceButton, LayoutScale.newLayoutParams(80, 38, 0, 210));

        priceText = new DTextBox(context);
        priceText.setBloqueado(true);
        priceText.setBloqueadoCaretVisible(true);
        priceText.setTextSize(22);
        priceText.setOnFocusChangeListener(priceFocusListener);
        priceText.setSingleLine();
        priceText.setBackgroundColor(Color.WHITE);
        priceText.setTextColor(Color.BLACK);
        priceText.setPadding(2, 0, 0, 0);
        priceText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        itemPanel.addView(priceText, LayoutScale.newLayoutParams(105, 36, 80, 210));

        localizeButton = new DButton(context);
        localizeButton.setText("L");
        localizeButton.setTextSize(16);
        localizeButton.setOnClickListener(localizeClickListener);
        // localizeButton runs the price-table handler. onPackChanged and showItemPanel also call
        // that handler directly with a null view.
        itemPanel.addView(localizeButton, LayoutScale.newLayoutParams(36, 36, 0, 210));

        stockLabel = new DLabel(context);
        stockLabel.setText("Estoque");
        stockLabel.setGravity(Gravity.RIGHT);
        stockLabel.setVisibility(INVISIBLE);
        stockLabel.setTextSize(18);
        itemPanel.addView(stockLabel, LayoutScale.newLayoutParams(80, 36, 0, 240));

        // Consulta de disponibilidade em outros estoques/filiais
        stockButton = new DButton(context);
        stockButton.setText("Estoque");
        stockButton.setVisibility(INVISIBLE);
        stockButton.setTextSize(13);
        stockButton.setOnClickListener(stockClickListener);
        itemPanel.addView(stockButton, LayoutScale.newLayoutParams(80, 36, 0, 240));

        stockValue = new DLabel(context);
        stockValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        stockValue.setBackgroundColor(Color.WHITE);
        stockValue.setTextColor(Color.BLACK);
        stockValue.setTextSize(18);
        stockValue.setPadding(0, 0, 2, 0);
        stockValue.setVisibility(INVISIBLE);
        itemPanel.addView(stockValue, LayoutScale.newLayoutParams(105, 36, 80, 240));

        ipiLabel = new DLabel(context);
        ipiLabel.setText("IPI");
        ipiLabel.setGravity(Gravity.RIGHT);
        ipiLabel.setVisibility(INVISIBLE);
        ipiLabel.setTextSize(18);
        itemPanel.addView(ipiLabel, LayoutScale.newLayoutParams(80, 36, 0, 270));

        ipiValue = new DLabel(context);
        ipiValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        ipiValue.setBackgroundColor(Color.WHITE);
        ipiValue.setTextColor(Color.BLACK);
        ipiValue.setTextSize(18);
        ipiValue.setPadding(0, 0, 2, 0);
        ipiValue.setVisibility(INVISIBLE);
        itemPanel.addView(ipiValue, LayoutScale.newLayoutParams(105, 36, 80, 270));

        packQtyLabel = new DLabel(context);
        packQtyLabel.setText("QtdEmb");
        packQtyLabel.setGravity(Gravity.RIGHT);
        packQtyLabel.setVisibility(INVISIBLE);
        packQtyLabel.setTextSize(18);
        itemPanel.addView(packQtyLabel, LayoutScale.newLayoutParams(80, 36, 0, 300));

        packQtyValue = new DLabel(context);
        packQtyValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        packQtyValue.setBackgroundColor(Color.WHITE);
        packQtyValue.setTextColor(Color.BLACK);
        packQtyValue.setTextSize(18);
        packQtyValue.setPadding(0, 0, 2, 0);
        packQtyValue.setVisibility(INVISIBLE);
        itemPanel.addView(packQtyValue, LayoutScale.newLayoutParams(105, 36, 80, 300));

        observationButton = new DButton(context);
        observationButton.setText("Observação...");
        observationButton.setTextSize(16);
        observationButton.setOnClickListener(observationClickListener);
        itemPanel.addView(observationButton, LayoutScale.newLayoutParams(185, 36, 0, 330));

        // The bonus panel sits over the left part of the item panel. Its visibility is not set
        // here; resetItemInputs, which ends every successful showItemPanel, hides it.
        bonusPanel = new DPanel(context);
        itemPanel.addView(bonusPanel, LayoutScale.newLayoutParams(185, 135, 0, 50));
        bonusPanel.setBackgroundColor(Color.rgb(0, 15, 60));
        bonusPanel.setClickable(false);

        bonusLabel = new DLabel(context);
        bonusLabel.setText("Boni");
        bonusLabel.setGravity(Gravity.RIGHT);
        bonusLabel.setVisibility(INVISIBLE);
        bonusLabel.setTextSize(18);
        bonusPanel.addView(bonusLabel, LayoutScale.newLayoutParams(75, 37, 0, 5));

        exchangeLabel = new DLabel(context);
        exchangeLabel.setText("Troca");
        exchangeLabel.setGravity(Gravity.RIGHT);
        exchangeLabel.setVisibility(INVISIBLE);
        exchangeLabel.setTextSize(18);
        bonusPanel.addView(exchangeLabel, LayoutScale.newLayoutParams(75, 37, 0, 45));

        bonusText = new DTextBox(context);
        bonusText.setVisibility(INVISIBLE);
        bonusText.setOnFocusChangeListener(bonusFocusListener);
        bonusText.setTextSize(20);
        bonusText.setBackgroundColor(Color.WHITE);
        bonusText.setTextColor(Color.BLACK);
        bonusText.setPadding(2, 0, 0, 0);
        bonusText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        bonusText.setSingleLine();
        bonusPanel.addView(bonusText, LayoutScale.newLayoutParams(110, 37, 75, 5));
        bonusText.setBloqueado(true);
        bonusText.setBloqueadoCaretVisible(true);

        exchangeText = new DTextBox(context);
        exchangeText.setVisibility(INVISIBLE);
        exchangeText.setOnFocusChangeListener(exchangeFocusListener);
        exchangeText.setTextSize(20);
        exchangeText.setBackgroundColor(Color.WHITE);
        exchangeText.setTextColor(Color.BLACK);
        exchangeText.setPadding(2, 0, 0, 0);
        exchangeText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        exchangeText.setSingleLine();
        bonusPanel.addView(exchangeText, LayoutScale.newLayoutParams(110, 37, 75, 45));
        exchangeText.setBloqueado(true);
        exchangeText.setBloqueadoCaretVisible(true);

        bonusOkButton = new DButton(context);
        bonusOkButton.setText("OK");
        bonusOkButton.setTextSize(18);
        bonusPanel.addView(bonusOkButton, LayoutScale.newLayoutParams(105, 40, 40, 90));
        bonusOkButton.setOnClickListener(bonusOkClickListener);

        // The keypad is a 3 by 4 grid of 47-unit buttons at x 185, 230 and 275 and y 35, 80, 125
        // and 170. A 45-unit step makes neighbouring buttons overlap by two units.
        digit1Button = new DButton(context);
        digit1Button.setText("1");
        digit1Button.setTextSize(24);
        itemPanel.addView(digit1Button, LayoutScale.newLayoutParams(47, 47, 185, 35));
        digit1Button.setOnClickListener(digitClickListener);

        digit2Button = new DButton(context);
        digit2Button.setText("2");
        digit2Button.setTextSize(24);
        itemPanel.addView(digit2Button, LayoutScale.newLayoutParams(47, 47, 230, 35));
        digit2Button.setOnClickListener(digitClickListener);

        digit3Button = new DButton(context);
        digit3Button.setText("3");
        digit3Button.setTextSize(24);
        itemPanel.addView(digit3Button, LayoutScale.newLayoutParams(47, 47, 275, 35));
        digit3Button.setOnClickListener(digitClickListener);

        digit4Button = new DButton(context);
        digit4Button.setText("4");
        digit4Button.setTextSize(24);
        itemPanel.addView(digit4Button, LayoutScale.newLayoutParams(47, 47, 185, 80));
        digit4Button.setOnClickListener(digitClickListener);

        digit5Button = new DButton(context);
        digit5Button.setText("5");
        digit5Button.setTextSize(24);
        itemPanel.addView(digit5Button, LayoutScale.newLayoutParams(47, 47, 230, 80));
        digit5Button.setOnClickListener(digitClickListener);

        digit6Button = new DButton(context);
        digit6Button.setText("6");
        digit6Button.setTextSize(24);
        itemPanel.addView(digit6Button, LayoutScale.newLayoutParams(47, 47, 275, 80));
        digit6Button.setOnClickListener(digitClickListener);

        digit7Button = new DButton(context);
        digit7Button.setText("7");
        digit7Button.setTextSize(24);
        itemPanel.addView(digit7Button, LayoutScale.newLayoutParams(47, 47, 185, 125));
        digit7Button.setOnClickListener(digitClickListener);

        digit8Button = new DButton(context);
        digit8Button.setText("8");
        digit8Button.setTextSize(24);
        itemPanel.addView(digit8Button, LayoutScale.newLayoutParams(47, 47, 230, 125));
        digit8Button.setOnClickListener(digitClickListener);

        digit9Button = new DButton(context);
        digit9Button.setText("9");
        digit9Button.setTextSize(24);
        itemPanel.addView(digit9Button, LayoutScale.newLayoutParams(47, 47, 275, 125));
        digit9Button.setOnClickListener(digitClickListener);

        digit0Button = new DButton(context);
        digit0Button.setText("0");
        digit0Button.setTextSize(24);
        digit0Button.setOnClickListener(digitClickListener);

        separatorButton = new DButton(context);
        // The separator key shows LayoutScale.decimalSeparator, so keypad entry uses the same
        // decimal mark as LayoutScale.
        separatorButton.setText(Character.toString(LayoutScale.decimalSeparator));
        separatorButton.setTextSize(24);
        separatorButton.setOnClickListener(digitClickListener);

        backspaceButton = new DButton(context);
        backspaceButton.setText("<");
        backspaceButton.setTextSize(24);
        backspaceButton.setOnClickListener(digitClickListener);

        // The extended item panel receives this panel through its panel field. When it is visible,
        // showItemPanel moves it below the last item row and pushes the action buttons under it.
        extendedItemPanel = new pnl_ExtProdPedIte(context);
        extendedItemPanel.panel = this;
        itemPanel.addView(extendedItemPanel, LayoutScale.newLayoutParams(320, 50, 0, 250));

        itemPanel.addView(digit0Button, LayoutScale.newLayoutParams(47, 47, 185, 170));
        itemPanel.addView(separatorButton, LayoutScale.newLayoutParams(47, 47, 230, 170));
        itemPanel.addView(backspaceButton, LayoutScale.newLayoutParams(47, 47, 275, 170));

        // The totals, info and image buttons all start at (185, 215). showItemPanel lays them out
        // left to right on that row according to which of the info and image buttons are visible.
        itemTotalsButton = new DButton(context);
        itemTotalsButton.setText("Totais...");
        itemTotalsButton.setTextSize(18);
        itemPanel.addView(itemTotalsButton, LayoutScale.newLayoutParams(137, 40, 185, 215));
        itemTotalsButton.setOnClickListener(itemTotalsClickListener);

        infoImageButton = new ImageButton(context);
        infoImageButton.setImageDrawable(BitmapLoader.loadScaledDrawable(context, R.drawable.about, 36));
        itemPanel.addView(infoImageButton, LayoutScale.newLayoutParams(47, 40, 185, 215));
        infoImageButton.setOnClickListener(infoClickListener);

        imageButton = new ImageButton(context);
        imageButton.setImageDrawable(BitmapLoader.loadScaledDrawable(context, R.drawable.image, 36));
        itemPanel.addView(imageButton, LayoutScale.newLayoutParams(47, 40, 185, 215));
        imageButton.setOnClickListener(imageClickListener);

        backButton = new DButton(context);
        backButton.setTextSize(16);
        backButton.setCompoundDrawablesWithIntrinsicBounds(
                BitmapLoader.loadScaledDrawable(context, R.drawable.back, 32), null, null, null);
        itemPanel.addView(backButton, LayoutScale.newLayoutParams(45, 45, 0, 407));
        backButton.setOnClickListener(backClickListener);

        deleteButton = new DButton(context);
        deleteButton.setText("Excluir");
        deleteButton.setTextSize(16);
        deleteButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                BitmapLoader.loadScaledDrawable(context, R.drawable.cancel, 32), null);
        itemPanel.addView(deleteButton, LayoutScale.newLayoutParams(130, 45, 45, 407));
        deleteButton.setOnClickListener(deleteClickListener);

        saveButton = new DButton(context);
        saveButton.setText("Gravar");
        saveButton.setTextSize(18);
        saveButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                BitmapLoader.loadScaledDrawable(context, R.drawable.save, 32), null);
        itemPanel.addView(saveButton, LayoutScale.newLayoutParams(145, 45, 175, 407));
        saveButton.setOnClickListener(saveClickListener);

        // Painel de observacao
        observationLayout = new AbsoluteLayout(context);
        observationLayout.setVisibility(INVISIBLE);
        observationLayout.setBackgroundColor(Color.BLACK);
        addView(observationLayout, LayoutScale.newLayoutParams(320, 465, 0, 0));

        observationLabel = new DLabel(context);
        observationLabel.setText("Obs");
        observationLabel.setTextSize(20);
        observationLayout.addView(observationLabel, LayoutScale.newLayoutParams(80, 30, 0, 0));

        observationText = new DTextBox(context);
        observationText.setGravity(Gravity.TOP);
        observationText.setFormato(InputFormat.Nro_Letras);
        // Observations are limited to 254 characters.
        observationText.setMaxLength(254);
        observationLayout.addView(observationText, LayoutScale.newLayoutParams(320, 90, 0, 25));

        observationOkButton = new DButton(context);
        observationOkButton.setText("OK");
        observationOkButton.setTextSize(20);
        observationOkButton.setOnClickListener(observationOkClickListener);
        observationLayout.addView(observationOkButton, LayoutScale.newLayoutParams(120, 42, 100, 400));

        // The last-purchases header and list exist only when ultimasCompras[0] is not "0".
        // Otherwise these fields stay null.
        if (!AppConfig.ultimasCompras[0].equals("0")) {
            // Label Últimas Compras
            lastPurchasesLabel = new DLabel(context);
            lastPurchasesLabel.setText("Ultimas Compras");
            lastPurchasesLabel.setTextSize(16);
            itemPanel.addView(lastPurchasesLabel, LayoutScale.newLayoutParams(160, 25, 0, 0));

            // Label Últimas Compras - Quantidade
            lastPurchasesQtyLabel = new DLabel(context);
            lastPurchasesQtyLabel.setText("Qtde");
            lastPurchasesQtyLabel.setTextSize(16);
            lastPurchasesQtyLabel.setGravity(Gravity.RIGHT);
            itemPanel.addView(lastPurchasesQtyLabel, LayoutScale.newLayoutParams(90, 25, 120, 0));

            // Label Últimas Compras - Preço
            lastPurchasesPriceLabel = new DLabel(context);
            lastPurchasesPriceLabel.setText("Preço");
            lastPurchasesPriceLabel.setTextSize(16);
            lastPurchasesPriceLabel.setGravity(Gravity.RIGHT);
            itemPanel.addView(lastPurchasesPriceLabel, LayoutScale.newLayoutParams(100, 25, 210, 0));

            // Lista Últimas Compras
            lastPurchasesList = new DListView(context);
            // The three columns sit at x 0, 120 and 210 with widths 120, 90 and 100. The quantity
            // and price columns match the x and widths of the header labels above.
            // loadLastPurchases fills one row per purchase, with its cells in date, quantity,
            // price order.
            lastPurchasesList.columns.add(new ColumnSpec(120, 25, 0, 0, 18, false, 3));
            lastPurchasesList.columns.add(new ColumnSpec(90, 25, 120, 0, 18, false, 5));
            lastPurchasesList.columns.add(new ColumnSpec(100, 25, 210, 0, 18, false, 5));
            itemPanel.addView(lastPurchasesList, LayoutScale.newLayoutParams(320, 100, 0, 0));
        }
        priceText.addTextChangedListener(priceTextWatcher);

        // Looks up the order's company to read its percentage limits. Empty strings become null
        // rather than a parsed number.
        CompanyTable company = new CompanyTable();
        if (company.findByKeys(AppGlobals.userSession.companyId.getValue())) {
            if (!company.maxSurchargePercent.getValue().equals("")) {
                discountMin = company.maxSurchargePercent.getDouble();
            } else {
                discountMin = null;
            }
            if (!company.maxDiscountPercent.getValue().equals("")) {
                discountMax = company.maxDiscountPercent.getDouble();
            } else {
                discountMax = null;
            }
        } else {
            discountMin = null;
            discountMax = null;
        }

        // camposProdPed is read by position: entry 7 turns on the price table dialog and entry 8
        // the pack combo. Entry 8 is read only when entry 7 exists.
        if (AppConfig.camposProdPed.length > 7) {
            // Tabela de preco
            if (AppConfig.camposProdPed[7].equals("S")) {
                priceTableDialog = new Dialog(context);
                DPanel panel = new DPanel(context);
                panel.setLayoutParams(LayoutScale.newLayoutParams(0, 0, 0, 0));
                panel.setBackgroundColor(Color.LTGRAY);
                priceTableDialog.setTitle("Tabela de Preço");
                priceTableDialog.setContentView(panel);

                priceTableList = new DListBox(context);
                priceTableList.setBackgroundColor(Color.DKGRAY);
                panel.addView(priceTableList, LayoutScale.newLayoutParams(290, 320, 0, 0));
                priceTableList.setOnItemClickListener(priceTableItemClickListener);

                priceTableBackButton = new DButton(context);
                priceTableBackButton.setText("Voltar");
                priceTableBackButton.setTextSize(18);
                priceTableBackButton.setOnClickListener(priceTableBackListener);
                priceTableBackButton.setCompoundDrawablesWithIntrinsicBounds(
                        BitmapLoader.loadScaledDrawable(context, R.drawable.back, 32), null, null, null);
                panel.addView(priceTableBackButton, LayoutScale.newLayoutParams(160, 45, 70, 320));

                // The price box drops to text size 20 only when the price table option is on.
                priceText.setTextSize(20);
            }

            // Habilita combo de selecao de embalagem
            if (AppConfig.camposProdPed.length > 8) {
                packEnabled = AppConfig.camposProdPed[8].equals("S");
            }
        }
        // Estoques por filial
        if (AppConfig.filEstoque[1].indexOf("C") >= 0) {
            stockDialog = new Dialog(context);
            DPanel panel = new DPanel(context);
            panel.setLayoutParams(LayoutScale.newLayoutParams(0, 0, 0, 0));
            panel.setBackgroundColor(Color.LTGRAY);
            panel.setPadding(2, 2, 2, 2);
            stockDialog.setTitle("Estoques por Filial");
            stockDialog.setContentView(panel);

            stockList = new DListBox(context);
            stockList.setBackgroundColor(Color.DKGRAY);
            panel.addView(stockList, LayoutScale.newLayoutParams(290, 315, 0, 0));

            stockBackButton = new DButton(context);
            stockBackButton.setText("Voltar");
            stockBackButton.setTextSize(18);
            stockBackButton.setOnClickListener(stockBackListener);
            stockBackButton.setCompoundDrawablesWithIntrinsicBounds(
                    BitmapLoader.loadScaledDrawable(context, R.drawable.back, 32), null, null, null);
            panel.addView(stockBackButton, LayoutScale.newLayoutParams(160, 45, 70, 320));

            if (AppGlobals.sequenceStore.getValue("PEDIDO_ESTOQUEFILIAL_CAD").equals("S")) {
                stockFilialPanel = new StockDialog(context);
            }
        }

        // The variations dialog is created only when app_produtovariacao has at least one row. For
        // each product, showItemPanel then loads that product's variations into it.
        if (!DatabaseHelper.queryString("select count(*) from app_produtovariacao").equals("0")) {
            variationHelper = new ProdutoVariacaoDialog(context);
        }
    }

    // Filtro por texto
    static void showTextSearch(frm_ProdPed ped) {
        ped.subgroupPanel.setVisibility(INVISIBLE);
        ped.groupCombo.setVisibility(INVISIBLE);
        ped.searchText.setVisibility(VISIBLE);
        ped.startButton.setVisibility(VISIBLE);
        if (ped.cacheEnabled) {
            ped.productList.adapter.clear();
        }
        ped.setListTop(40);
        if (ped.filterPanel.getVisibility() == VISIBLE) {
            ped.searchText.requestFocus();
            InputMethodManager imgr = (InputMethodManager) ped.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // If the input method refuses showSoftInput, it is forced open with toggleSoftInput. A
            // null manager skips both calls.
            if (imgr != null && !imgr.showSoftInput(ped.searchText, InputMethodManager.SHOW_FORCED)) {
                ((InputMethodManager) ped.context.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    // Filtro numerico (com leitor de codigo de barras)
    static void showNumericSearch(frm_ProdPed ped) {
        ped.subgroupPanel.setVisibility(INVISIBLE);
        ped.groupCombo.setVisibility(INVISIBLE);
        ped.searchText.setVisibility(VISIBLE);
        ped.barcodeButton.setVisibility(VISIBLE);
        ped.startButton.setVisibility(VISIBLE);
        if (ped.cacheEnabled) {
            ped.productList.adapter.clear();
        }
        ped.setListTop(40);
        ped.searchText.setFormato(InputFormat.Nro_Inteiro);
        if (ped.filterPanel.getVisibility() == VISIBLE) {
            ped.searchText.requestFocus();
            InputMethodManager imgr = (InputMethodManager) ped.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imgr != null && !imgr.showSoftInput(ped.searchText, InputMethodManager.SHOW_FORCED)) {
                ((InputMethodManager) ped.context.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    // Recalcula o preco do item ao trocar a embalagem
    static void onPackChanged(frm_ProdPed ped) {
        boolean[] skipLoad = {false};
        // carregarPrecos works on the price list stored in dados, so the order's current price
        // list is copied in before every lookup.
        AppGlobals.dbHelper.dados.idListaPreco = AppGlobals.userSession.priceListId.getValue();
        // precoSeq is cleared only when the selected pack really differs from the item's pack.
        // Reselecting the same pack keeps the pack-price id already loaded.
        if (!AppGlobals.dbHelper.dados.idEmbalagem.equals(ped.packCombo.getSelectedValue())) {
            AppGlobals.dbHelper.dados.idEmbalagem = ped.packCombo.getSelectedValue();
            AppGlobals.dbHelper.dados.precoSeq = "";
        }
        PedidoItemTable extEditor = drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem;
        PedidoItem editor = AppGlobals.dbHelper;
        PedidoItem editorRef = AppGlobals.dbHelper;
        // Price lookup for the chosen pack. If carregarPrecos fails and camposProdPed has eight or
        // fewer entries, nothing stops the flow, and the price is still calculated from whatever
        // was loaded.
        if (!skipLoad[0] && !AppGlobals.dbHelper.dados.carregarPrecos() && AppConfig.camposProdPed.length > 7) {
            // Without the price table option a failed lookup resets packCombo to position 0, shows
            // the warning and stops. No recalculation is done.
            if (!AppConfig.camposProdPed[7].equals("S")) {
                ped.packCombo.setSelection(0);
                FormatUtils.showMessage("Preço não encontrado na tabela selecionada para o pedido!",
                        "Atenção", ped.context);
                return;
            }
            // With the price table option the localize handler runs directly. If its list then
            // holds a single entry, the dialog is cancelled and the pack selection is undone the
            // same way.
            ped.localizeClickListener.onClick(null);
            if (ped.priceTableList.getAdapter().getCount() == 1) {
                ped.priceTableDialog.cancel();
                ped.packCombo.setSelection(0);
                FormatUtils.showMessage("Preço não encontrado na tabela selecionada para o pedido!",
                        "Atenção", ped.context);
                return;
            }
        }
        boolean[] skipCalc = {false};
        PedidoItemTable extEditorCalc = drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem;
        PedidoItem editorCalc = AppGlobals.dbHelper;
        Pedido order = AppGlobals.userSession;
        Pedido orderRef = AppGlobals.userSession;
        AppGlobals.cacheManager.packQuantity.getDouble();
        if (!skipCalc[0]) {
            // The list price is recalculated from the order's extraTotal and synced values and the
            // product's pack quantity in cacheManager.
            AppGlobals.dbHelper.dados.calcularPrecoLista(AppGlobals.userSession.extraTotal,
                    AppGlobals.userSession.synced, AppGlobals.cacheManager.packQuantity.getDouble());
        }
        // The discount and surcharge boxes are cleared before applyDiscounts reads them back into
        // dados. A pack change therefore drops any typed discount or surcharge before the final
        // price is shown.
        ped.tablePriceValue.setText(FormatUtils.format(AppGlobals.dbHelper.dados.precoTabela, AppConfig.camposDecimais[0]));
        ped.discountText.setText("");
        ped.surchargeText.setText("");
        ped.applyDiscounts();
        ped.updateStock();
    }

    // Estoque convertido pelo multiplo da embalagem selecionada
    final void updateStock() {
        if (AppConfig.validaEstoque.split(";", -1)[0].indexOf("E") >= 0) {
            double multiple = FormatUtils.parseDouble(DatabaseHelper.queryString(
                    "select pe.multiploestoque multiploestoque from app_prodemb pe where pe.id_emb = '"
                    + AppGlobals.dbHelper.dados.idEmbalagem + "'   and pe.id_pro = '"
                    + AppGlobals.dbHelper.dados.idProduto + "'"));
            // A multiple of zero would divide by zero, so it is replaced by 1 and the stock is
            // shown unchanged.
            double divisor = multiple == 0.0 ? 1.0 : multiple;
            // The quotient is rounded to three decimals with the "0.000" pattern, parsed back, and
            // formatted for display. For example, 25 available units with a multiple of 6 give
            // 4.1666…, stored as "4.167", then parsed to 4.167.
            stockValue.setText(FormatUtils.format(FormatUtils.parseDouble(FormatUtils.format(
                    AppGlobals.cacheManager.getAvailableStock(AppGlobals.userSession, AppGlobals.dbHelper.rowIndex)
                    / divisor, "0.000"))));
        }
    }

    /**
     * Reloads the history list for the order, filtered by the date chosen in dateCombo. The date
     * stays an empty string when there is no date combo or nothing is selected there.
     */
    final void loadHistory() {
        String date = "";
        if (dateCombo != null && dateCombo.hasSelection()) {
            date = dateCombo.getSelectedValue();
        }
        // ultimasCompras[0] picks the source: "2" reads order items through OrderItem and "1"
        // invoice items through NfsItem. Any other value leaves the adapter as it was but still
        // notifies it.
        if (AppConfig.ultimasCompras[0].equals("2")) {
            new OrderItem();
            OrderItem.loadProducts(historyList.adapter, AppGlobals.userSession, date);
        } else if (AppConfig.ultimasCompras[0].equals("1")) {
            new NfsItem();
            NfsItem.loadProducts(historyList.adapter, AppGlobals.userSession, date);
        }
        historyList.adapter.notifyDataSetChanged();
    }

    /**
     * Lists the current customer's earlier purchases of the product in cacheManager, newest first.
     * It uses the same "2" and "1" sources as loadHistory, with one row of date, quantity and
     * price per record.
     */
    private void loadLastPurchases() {
        if (AppConfig.ultimasCompras[0].equals("2")) {
            lastPurchasesList.rows.clear();
            OrderItem orderItem = new OrderItem();
            // The selection uses the order's customer id and cacheManager.id. showItemPanel loads
            // cacheManager before it calls this method.
            orderItem.select("id_cli = '" + AppGlobals.userSession.customerId.getValue() + "' and id_pro = '"
                    + AppGlobals.cacheManager.id.getValue() + "'", "dtped desc");
            while (orderItem.hasCurrentRow) {
                ItemGroup row = new ItemGroup();
                row.items.add(orderItem.orderDate.getDateText());
                row.items.add(FormatUtils.format(orderItem.quantity.getDecimal()));
                row.items.add(FormatUtils.format(orderItem.price.getDecimal(), AppConfig.camposDecimais[0]));
                lastPurchasesList.rows.add(row);
                orderItem.moveNext();
            }
            orderItem.close();
        } else if (AppConfig.ultimasCompras[0].equals("1")) {
            lastPurchasesList.rows.clear();
            NfsItem nfsItem = new NfsItem();
            nfsItem.select("id_cli = '" + AppGlobals.userSession.customerId.getValue() + "' and id_pro = '"
                    + AppGlobals.cacheManager.id.getValue() + "'", "dtemis desc");
            while (nfsItem.hasCurrentRow) {
                ItemGroup row = new ItemGroup();
                row.items.add(nfsItem.issueDate.getDateText());
                row.items.add(FormatUtils.format(nfsItem.quantity.getDecimal()));
                row.items.add(FormatUtils.format(nfsItem.price.getDecimal(), AppConfig.camposDecimais[0]));
                lastPurchasesList.rows.add(row);
                nfsItem.moveNext();
            }
            nfsItem.close();
        }
        // Reassigning the list's own adapter makes the list redraw the rebuilt rows.
        lastPurchasesList.setAdapter(lastPurchasesList.adapter);
    }

    /**
     * Opens the product loaded in cacheManager as a new entry from the product list. A product
     * whose active field is "N" gets only a warning.
     */
    final void openCurrentProduct() {
        if (AppGlobals.cacheManager.active.getValue().equals("N")) {
            DialogHelper.showMessageDialog("Produto inativo!", "Atenção", context);
        } else {
            productList.setSelectedPosition(-1);
            selectionMode = ProdPedListMode.SelProd;
            showItemPanel(-1, AppGlobals.cacheManager.id.getValue());
        }
    }

    // Filtro por grupo/subgrupo
    public final void showCategoryFilter() {
        subgroupPanel.setVisibility(VISIBLE);
        groupCombo.setVisibility(INVISIBLE);
        categoryCombo.setVisibility(VISIBLE);
        subgroupLabel.setVisibility(INVISIBLE);
        subgroupCombo.setVisibility(INVISIBLE);
        searchText.setVisibility(INVISIBLE);
        barcodeButton.setVisibility(INVISIBLE);
        startButton.setVisibility(INVISIBLE);
        setListTop(45);
        // When exibLisPre[2] is "S", the spinner is built from the order's price list. Otherwise
        // it is built without one.
        if (AppConfig.exibLisPre[2].equals("S")) {
            new SupplierTable();
            categoryCombo.setAdapter(SupplierTable.loadSpinner(
                    AppGlobals.userSession.priceListId.getValue(), context));
        } else {
            categoryCombo.setAdapter(new SupplierTable().buildSpinner(context));
        }
        productList.adapter.clear();
        productList.adapter.notifyDataSetChanged();
        InputMethodManager imgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imgr != null) {
            imgr.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        }
    }

    /**
     * Keeps the product list's bottom edge at 410, just above the bottom buttons at 412. For a top
     * of 40 the list is 370 tall.
     */
    public final void setListTop(int top) {
        productList.setLayoutParams(LayoutScale.newLayoutParams(320, 410 - top, 0, top));
    }

    /**
     * Shows the item panel for product id. An index of -1 asks for a new item; any other index is
     * the item's position in the order. The method loads the product, fills the labels, resolves
     * rowIndex, sets up dados as new or existing, lays out the rows from configuration, and
     * finally hides the panel the product came from.
     */
    public final void showItemPanel(int index, String id) {
        // The id is stored first because the lookup and every cacheManager field read below depend
        // on it.
        AppGlobals.cacheManager.id.setValue(id);

        // When the product cannot be loaded, the item panel is hidden and a plain alert is shown.
        // cacheManager.id keeps the new value.
        if (!AppGlobals.cacheManager.findByKeyFieldsAndLoad()) {
            itemPanel.setVisibility(INVISIBLE);
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setTitle("Atenção");
            dialog.setMessage("Selecione o produto!");
            dialog.show();
            return;
        }

        InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(searchText.getWindowToken(), 0);

        boolean valcess = false;

        if (!valcess) {
            refValue.setText(AppGlobals.cacheManager.reference.getValue());
            codeValue.setText(AppGlobals.cacheManager.code.getValue());

            // Reduz a fonte do nome quando nao cabe na largura do painel
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(16);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            if (textPaint.measureText(AppGlobals.cacheManager.name.getValue().trim())
                    > (int) (316.0 * LayoutScale.scaleX)) {
                productNameLabel.setTextSize(14);
            } else {
                productNameLabel.setTextSize(16);
            }

            productNameLabel.setText(AppGlobals.cacheManager.name.getValue().trim());
            if (AppGlobals.cacheManager.launch.getValue().equals("S")) {
                productNameLabel.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        BitmapLoader.loadScaledDrawable(context, R.drawable.lancamento, 16), null);
            } else {
                productNameLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            // The pack combo is rebuilt for every product from its packaging and the order's
            // sequence.
            if (packEnabled) {
                new ProductPackaging();
                packCombo.setAdapter(ProductPackaging.createPackagingSpinner(id, AppGlobals.userSession.orderSequence, context));
            }
            quantityDisplay.setText(AppGlobals.cacheManager.unit.getValue());
            packQtyValue.setText(FormatUtils.format(AppGlobals.cacheManager.packQuantity.getDouble()));
            // A product whose offer field is "S" gets black text and a colour filter on the price
            // button's background. Any other product resets them to white text and no filter.
            if (AppGlobals.cacheManager.offer.getValue().equals("S")) {
                priceButton.setTextColor(Color.BLACK);
                priceButton.getBackground().setColorFilter(new LightingColorFilter(0xFFFFFFFF, 0x0026FF05));
            } else {
                priceButton.setTextColor(Color.WHITE);
                priceButton.getBackground().setColorFilter(null);
            }

            // buttonX is the left edge of the totals button on the row at y 215. It starts at 185
            // and grows by 45 for each of the info and image buttons shown. With both shown the
            // totals button is 45 units wide and labelled "Tot"; with neither it is 135 wide and
            // labelled "Totais...".
            int buttonX = 185;
            String picPath = Environment.getExternalStorageDirectory().getPath() + "/drx/"
                    + LayoutScale.appFolder + "/imagens/produto";
            File f = new File(picPath);
            ProdPedImageFilter filter = new ProdPedImageFilter(this);

            if (AppGlobals.cacheManager.characteristics.getValue().trim().equals("")) {
                infoImageButton.setVisibility(INVISIBLE);
            } else {
                infoImageButton.setVisibility(VISIBLE);
                infoImageButton.setLayoutParams(LayoutScale.newLayoutParams(45, 40, 185, 215));
                buttonX = 230;
            }

            // File.list returns null when the folder is missing or cannot be read. That case is
            // treated like a folder with no matching files, and the image button is hidden.
            String[] fileList = f.list(filter);
            if (fileList != null) {
                if (fileList.length > 0) {
                    imageButton.setVisibility(VISIBLE);
                    imageButton.setLayoutParams(LayoutScale.newLayoutParams(45, 40, buttonX, 215));
                    buttonX += 45;
                } else {
                    imageButton.setVisibility(INVISIBLE);
                }
            } else {
                imageButton.setVisibility(INVISIBLE);
            }

            if (buttonX == 275) {
                itemTotalsButton.setText("Tot");
            } else {
                itemTotalsButton.setText("Totais...");
            }
            itemTotalsButton.setLayoutParams(LayoutScale.newLayoutParams(320 - buttonX, 40, buttonX, 215));

            // With permRepetProd "S" the same product may be added again. A new pick of a product
            // already in the order first asks for confirmation, and declining returns before
            // rowIndex or dados change. Otherwise rowIndex is the given index, so a confirmed
            // repeat becomes a new row at -1.
            if (AppConfig.permRepetProd.equals("S")) {
                if (index == -1 && AppGlobals.userSession.indexOfProduct(id) != -1 && !new DialogHelper2()
                        .showConfirm("Produto já informado no pedido! Deseja continuar?", "Atenção", "Sim",
                                "Não", context)) {
                    return;
                }
                AppGlobals.dbHelper.rowIndex = index;
            } else if (index == -1) {
                AppGlobals.dbHelper.rowIndex = AppGlobals.userSession.indexOfProduct(id);
            } else {
                AppGlobals.dbHelper.rowIndex = index;
            }

            // This stock value is not converted by pack. For an existing item with packs enabled,
            // updateStock replaces it further down with the pack-converted value.
            if (AppConfig.validaEstoque.split(";", -1)[0].indexOf("E") >= 0) {
                stockValue.setText(FormatUtils.format(
                        AppGlobals.cacheManager.getAvailableStock(AppGlobals.userSession, AppGlobals.dbHelper.rowIndex)));
            }

            // rowIndex -1 means a new item. The editor gets a fresh PedidoItemDados and KeyPair,
            // and every input is cleared.
            if (AppGlobals.dbHelper.rowIndex == -1) {
                AppGlobals.dbHelper.dados = new PedidoItemDados();
                drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem.pedidoLink = new KeyPair();
                AppGlobals.dbHelper.dados.idProduto = id;

                observationText.setText("");
                quantityText.setText("");
                bonusText.setText("");
                exchangeText.setText("");

                // With packs enabled, no price is calculated in this branch. The price fields are
                // cleared and the product's default pack is selected by text.
                if (packEnabled) {
                    tablePriceValue.setText("");
                    discountText.setText("");
                    surchargeText.setText("");
                    priceText.setText("");

                    packCombo.setSelectedByText(AppGlobals.cacheManager.defaultPackageId.getValue());
                    // If the combo holds exactly two entries and the default pack matched none,
                    // position 1 is selected.
                    if (((ScaledSpinnerAdapter) packCombo.getAdapter()).getCount() == 2
                            && packCombo.getSelectedItemPosition() == -1) {
                        packCombo.setSelection(1);
                    }
                } else {
                    // Without packs, prices load right away with the same steps as onPackChanged.
                    // On failure the item panel is hidden instead of a pack being reset.
                    boolean[] skipLoad = {false};
                    AppGlobals.dbHelper.dados.idListaPreco = AppGlobals.userSession.priceListId.getValue();
                    PedidoItemTable extEditor = drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem;
                    PedidoItem editor = AppGlobals.dbHelper;
                    PedidoItem editorRef = AppGlobals.dbHelper;
                    if (!skipLoad[0] && !AppGlobals.dbHelper.dados.carregarPrecos() && AppConfig.camposProdPed.length > 7) {
                        if (!AppConfig.camposProdPed[7].equals("S")) {
                            itemPanel.setVisibility(INVISIBLE);
                            FormatUtils.showMessage("Preço não encontrado na tabela selecionada para o pedido!",
                                    "Atenção", context);
                            return;
                        }
                        localizeClickListener.onClick(null);
                        if (priceTableList.getAdapter().getCount() == 1) {
                            priceTableDialog.cancel();
                            itemPanel.setVisibility(INVISIBLE);
                            FormatUtils.showMessage("Preço não encontrado na tabela selecionada para o pedido!",
                                    "Atenção", context);
                            return;
                        }
                    }
                    boolean[] skipCalc = {false};
                    PedidoItemTable extEditorCalc = drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem;
                    PedidoItem editorCalc = AppGlobals.dbHelper;
                    Pedido order = AppGlobals.userSession;
                    Pedido orderRef = AppGlobals.userSession;
                    AppGlobals.cacheManager.packQuantity.getDouble();
                    if (!skipCalc[0]) {
                        AppGlobals.dbHelper.dados.calcularPrecoLista(AppGlobals.userSession.extraTotal,
                                AppGlobals.userSession.synced, AppGlobals.cacheManager.packQuantity.getDouble());
                    }
                    tablePriceValue.setText(FormatUtils.format(AppGlobals.dbHelper.dados.precoTabela,
                            AppConfig.camposDecimais[0]));
                    discountText.setText("");
                    surchargeText.setText("");
                    applyDiscounts();
                }
                // A new item is not yet in the order, so it cannot be deleted.
                deleteButton.setEnabled(false);
            } else {
                // For an existing item, dados and pedidoLink are replaced by what
                // PedidoItemDados.copiar and KeyPair.copyOf return for the entries at rowIndex.
                // The order's items and the sync layer's itens must be kept at matching positions
                // for this to work.
                AppGlobals.dbHelper.dados = PedidoItemDados.copiar(
                        (PedidoItemDados) AppGlobals.userSession.items.get(AppGlobals.dbHelper.rowIndex));
                drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem.pedidoLink = KeyPair.copyOf(
                        (KeyPair) drx.telmerel.esp.sincronizacao.AppConfig.pedido.itens.get(AppGlobals.dbHelper.rowIndex));
                if (packEnabled) {
                    packListenerEnabled = false;
                    packCombo.setSelectedByText(AppGlobals.dbHelper.dados.idEmbalagem);
                    updateStock();
                }
                observationText.setText(AppGlobals.dbHelper.dados.obs);
                quantityText.setDbl(AppGlobals.dbHelper.dados.qtde);
                bonusText.setDbl(AppGlobals.dbHelper.dados.qtdeBoni);
                exchangeText.setDbl(AppGlobals.dbHelper.dados.qtdeTroca);
                tablePriceValue.setDbl(AppGlobals.dbHelper.dados.precoTabela, AppConfig.camposDecimais[0]);
                // priceText is first set from precoTabela. The later setDbl with dados.preco is
                // the value left in the box.
                priceText.setDbl(AppGlobals.dbHelper.dados.precoTabela, AppConfig.camposDecimais[0]);
                // A zero discount or surcharge is shown as an empty box rather than as 0.
                if (AppGlobals.dbHelper.dados.desconto != 0.0) {
                    discountText.setDbl(AppGlobals.dbHelper.dados.desconto);
                } else {
                    discountText.setText("");
                }
                if (AppGlobals.dbHelper.dados.acrescimo != 0.0) {
                    surchargeText.setDbl(AppGlobals.dbHelper.dados.acrescimo);
                } else {
                    surchargeText.setText("");
                }
                deleteButton.setEnabled(true);
                priceText.setDbl(AppGlobals.dbHelper.dados.preco, AppConfig.camposDecimais[0]);
            }

            if (AppGlobals.dbHelper.dados.promocao) {
                tablePriceValue.setCompoundDrawablesWithIntrinsicBounds(
                        BitmapLoader.loadScaledDrawable(context, R.drawable.promocao, 28), null, null, null);
            } else {
                tablePriceValue.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            // When exibIpi[0] is "S", a product with a nonzero IPI value shows that value as "Vlr
            // IPI". Otherwise it shows its IPI percentage as "% IPI".
            if (AppConfig.exibIpi[0].equals("S")) {
                if (AppGlobals.cacheManager.ipiValue.getDouble() != 0.0) {
                    ipiLabel.setText("Vlr IPI");
                    ipiValue.setDbl(AppGlobals.cacheManager.ipiValue.getDouble());
                } else {
                    ipiLabel.setText("% IPI");
                    ipiValue.setDbl(AppGlobals.cacheManager.ipiPercent.getDouble());
                }
            }

            // These follow-ups run after dados is set. The observation button colour depends on
            // the observation text just loaded, and the last purchases depend on cacheManager.
            updateObservationButton();
            loadLastPurchases();
            frm_PedForms.updateProdMenu();

            if (variationHelper != null) {
                AppGlobals.cardStore.loadVariations(variationHelper.lista.adaptador, AppGlobals.dbHelper.dados.idProduto);
            }

            // Ajusta tamanho/espacamento da tela de acordo com parametrizacao
            int y = 35;
            if (AppConfig.camposProdPed.length > 3 && AppConfig.camposProdPed[3].equals("S")) {
                refLabel.setLayoutParams(LayoutScale.newLayoutParams(40, 22, 0, 35));
                refValue.setLayoutParams(LayoutScale.newLayoutParams(145, 22, 40, 35));
                refLabel.setVisibility(VISIBLE);
                refValue.setVisibility(VISIBLE);
                y = 58;
            }
            codeLabel.setLayoutParams(LayoutScale.newLayoutParams(40, 22, 0, y));
            codeValue.setLayoutParams(LayoutScale.newLayoutParams(145, 22, 40, y));
            y += 23;
            if (packEnabled) {
                packLabel.setLayoutParams(LayoutScale.newLayoutParams(40, 40, 0, y));
                packCombo.setLayoutParams(LayoutScale.newLayoutParams(148, 41, 40, y));
                packLabel.setVisibility(VISIBLE);
                packCombo.setVisibility(VISIBLE);
                y += 40;
            }

            quantityLabel.setLayoutParams(LayoutScale.newLayoutParams(75, 36, 0, y + 2));
            // When camposProdPed[0] is "S", the quantity box narrows to 80 units to make room for
            // the unit label at x 156. Otherwise it keeps the full 110.
            if (AppConfig.camposProdPed[0].equals("S")) {
                quantityText.setLayoutParams(LayoutScale.newLayoutParams(80, 37, 75, y));
                quantityDisplay.setLayoutParams(LayoutScale.newLayoutParams(29, 37, 156, y));
                quantityDisplay.setVisibility(VISIBLE);
            } else {
                quantityText.setLayoutParams(LayoutScale.newLayoutParams(110, 37, 75, y));
            }
            y += 38;

            // The variations button takes a 42-unit row only when the product has variations.
            if (variationHelper != null) {
                if (variationHelper.lista.itens.size() > 0) {
                    variationsButton.setVisibility(VISIBLE);
                    variationsButton.setLayoutParams(LayoutScale.newLayoutParams(185, 42, 0, y));
                    y += 42;
                } else {
                    variationsButton.setVisibility(INVISIBLE);
                }
            } else {
                variationsButton.setVisibility(INVISIBLE);
            }

            // The bonus/exchange button label follows camposQtde. With both "B" and "T" it keeps
            // the constructor's "Boni/Troca"; with only "B" it reads "Boni...", and with only "T"
            // it reads "Troca...".
            if (AppConfig.camposQtde.indexOf("T") >= 0 || AppConfig.camposQtde.indexOf("B") >= 0) {
                bonusExchangeButton.setLayoutParams(LayoutScale.newLayoutParams(110, 39, 75, y - 1));
                bonusExchangeButton.setVisibility(VISIBLE);
                if (AppConfig.camposQtde.indexOf("B") >= 0) {
                    bonusLabel.setVisibility(VISIBLE);
                    bonusText.setVisibility(VISIBLE);
                } else {
                    bonusExchangeButton.setText("Troca...");
                }
                if (AppConfig.camposQtde.indexOf("T") >= 0) {
                    exchangeLabel.setVisibility(VISIBLE);
                    exchangeText.setVisibility(VISIBLE);
                } else {
                    bonusExchangeButton.setText("Boni...");
                }
                y += 37;
            }

            // With exibPreMinLisPro the table price row and the discount row are added. When
            // camposProdPed[6] is "S", the discount row is split at x 131 into discount and
            // surcharge with smaller text.
            if (AppConfig.exibPreMinLisPro) {
                tablePriceLabel.setLayoutParams(LayoutScale.newLayoutParams(75, 25, 0, y));
                tablePriceValue.setLayoutParams(LayoutScale.newLayoutParams(110, 25, 75, y));
                tablePriceLabel.setVisibility(VISIBLE);
                tablePriceValue.setVisibility(VISIBLE);
                y += 26;
                if (AppConfig.camposProdPed[6].equals("S")) {
                    discountLabel.setLayoutParams(LayoutScale.newLayoutParams(75, 37, 0, y));
                    discountText.setLayoutParams(LayoutScale.newLayoutParams(55, 37, 75, y));
                    surchargeText.setLayoutParams(LayoutScale.newLayoutParams(54, 37, 131, y));
                    discountLabel.setVisibility(VISIBLE);
                    discountText.setVisibility(VISIBLE);
                    surchargeText.setVisibility(VISIBLE);
                    discountLabel.setTextSize(14);
                    discountText.setTextSize(16);
                    surchargeText.setTextSize(16);
                    discountLabel.setText("Desc/Acré");
                } else {
                    discountLabel.setLayoutParams(LayoutScale.newLayoutParams(75, 37, 0, y));
                    discountText.setLayoutParams(LayoutScale.newLayoutParams(110, 37, 75, y));
                    discountLabel.setVisibility(VISIBLE);
                    discountText.setVisibility(VISIBLE);
                    surchargeText.setVisibility(INVISIBLE);
                    discountLabel.setTextSize(16);
                    discountText.setTextSize(22);
                    discountLabel.setText("Desconto");
                }
                y += 38;
            }

            priceButton.setLayoutParams(LayoutScale.newLayoutParams(75, 42, 0, y - 1));
            // The localize button is shown only when the price-table option is on and priceListId
            // is empty.
            if (!(AppConfig.camposProdPed.length > 7 && AppConfig.camposProdPed[7].equals("S")
                    && AppGlobals.syncManager.priceListId.getValue().equals(""))) {
                localizeButton.setVisibility(INVISIBLE);
                priceText.setLayoutParams(LayoutScale.newLayoutParams(110, 37, 75, y));
            } else {
                localizeButton.setVisibility(VISIBLE);
                // The "Pre Tab" button is placed 69 units above the price row. The table price row
                // sits 64 above it (26 plus 38), so the 38-unit button covers the table price
                // label, which is set to GONE.
                if (AppConfig.exibPreMinLisPro) {
                    priceText.setLayoutParams(LayoutScale.newLayoutParams(110, 37, 75, y));
                    localizeButton.setLayoutParams(LayoutScale.newLayoutParams(75, 38, 0, y - 69));
                    localizeButton.setText("Pre Tab");
                    tablePriceLabel.setVisibility(GONE);
                } else {
                    priceText.setLayoutParams(LayoutScale.newLayoutParams(77, 37, 75, y));
                    localizeButton.setLayoutParams(LayoutScale.newLayoutParams(38, 41, 151, y));
                    localizeButton.setText("L");
                }
            }
            y += 38;

            // The unit price row appears only when camposProdPed has a sixth entry equal to "S".
            if (AppConfig.camposProdPed.length >= 6 && AppConfig.camposProdPed[5].equals("S")) {
                unitPriceLabel.setLayoutParams(LayoutScale.newLayoutParams(75, 22, 0, y));
                unitPriceValue.setLayoutParams(LayoutScale.newLayoutParams(110, 22, 75, y));
                unitPriceLabel.setVisibility(VISIBLE);
                unitPriceValue.setVisibility(VISIBLE);
                y += 23;
            }

            // The stock row uses the same validaEstoque test as updateStock, so the value row is
            // shown only when stock is being filled in.
            if (AppConfig.validaEstoque.split(";", -1)[0].indexOf("E") >= 0) {
                stockLabel.setLayoutParams(LayoutScale.newLayoutParams(75, 27, 0, y));
                stockButton.setLayoutParams(LayoutScale.newLayoutParams(75, 32, 0, y));
                stockValue.setLayoutParams(LayoutScale.newLayoutParams(110, 27, 75, y));
                stockLabel.setVisibility(VISIBLE);
                stockButton.setVisibility(VISIBLE);
                stockValue.setVisibility(VISIBLE);
                if (AppConfig.filEstoque[1].indexOf("C") >= 0) {
                    stockLabel.setVisibility(INVISIBLE);
                    stockButton.setVisibility(VISIBLE);
                } else {
                    stockLabel.setVisibility(VISIBLE);
                    stockButton.setVisibility(INVISIBLE);
                }
                y += 28;
            }

            if (AppConfig.exibIpi[0].equals("S")) {
                ipiLabel.setLayoutParams(LayoutScale.newLayoutParams(75, 22, 0, y));
                ipiValue.setLayoutParams(LayoutScale.newLayoutParams(110, 22, 75, y));
                ipiLabel.setVisibility(VISIBLE);
                ipiValue.setVisibility(VISIBLE);
                y += 23;
            }

            if (AppConfig.camposProdPed[1].equals("S")) {
                packQtyLabel.setLayoutParams(LayoutScale.newLayoutParams(75, 22, 0, y));
                packQtyValue.setLayoutParams(LayoutScale.newLayoutParams(110, 22, 75, y));
                packQtyLabel.setVisibility(VISIBLE);
                packQtyValue.setVisibility(VISIBLE);
                y += 23;
            }

            // When observations are off, the button is GONE and adds no height.
            if (AppConfig.obsItem[0].equals("S")) {
                observationButton.setLayoutParams(LayoutScale.newLayoutParams(189, 36, 0, y));
                y += 37;
                observationButton.setVisibility(VISIBLE);
            } else {
                observationButton.setVisibility(GONE);
            }

            // The content is held to at least 168 units. That keeps the extended panel below the
            // keypad, whose last row ends at 217.
            if (y < 168) {
                y = 168;
            }
            // The extended panel is moved to y, converted to pixels. Its pixel height is converted
            // back to logical units and added to y. For example, with y at 200 and a 50-unit
            // panel, y becomes 250.
            if (extendedItemPanel.getVisibility() == VISIBLE) {
                ((AbsoluteLayout.LayoutParams) extendedItemPanel.getLayoutParams()).y = (int) (y * LayoutScale.scaleY);
                y = (int) (((AbsoluteLayout.LayoutParams) extendedItemPanel.getLayoutParams()).height / LayoutScale.scaleY)
                        + y;
            }
            // The action buttons never sit higher than 255. In the example above, 250 is raised to
            // 255.
            if (y < 255) {
                y = 255;
            }
            backButton.setLayoutParams(LayoutScale.newLayoutParams(60, 45, 0, y));
            deleteButton.setLayoutParams(LayoutScale.newLayoutParams(120, 45, 60, y));
            saveButton.setLayoutParams(LayoutScale.newLayoutParams(140, 45, 180, y));
            y += 44;

            // The last-purchases header goes right under the action buttons, and the list fills
            // the space from 23 units below it down to 455.
            if (!AppConfig.ultimasCompras[0].equals("0")) {
                // Posiciona Últimas Compras
                lastPurchasesLabel.setLayoutParams(LayoutScale.newLayoutParams(160, 23, 0, y));
                lastPurchasesQtyLabel.setLayoutParams(LayoutScale.newLayoutParams(90, 23, 120, y));
                lastPurchasesPriceLabel.setLayoutParams(LayoutScale.newLayoutParams(100, 23, 210, y));
                int listY = y + 23;
                ((AbsoluteLayout.LayoutParams) lastPurchasesList.getLayoutParams()).y = (int) (listY * LayoutScale.scaleY);
                ((AbsoluteLayout.LayoutParams) lastPurchasesList.getLayoutParams()).height = (int) ((455 - listY)
                        * LayoutScale.scaleY);
            }

            // Runs after the layout. It hides the bonus panel, re-enables the inputs and moves
            // focus to the quantity box.
            resetItemInputs();

            if (filterParams != null && filterParams.length > 3 && filterParams[3].equals("S")) {
                searchText.setText("");
            }
            if (selectionMode == ProdPedListMode.SelProd) {
                productList.setVisibility(GONE);
                filterPanel.setVisibility(GONE);
            } else if (selectionMode == ProdPedListMode.UltVendas) {
                historyPanel.setVisibility(INVISIBLE);
            } else {
                consultPanel.setVisibility(INVISIBLE);
            }
            itemPanel.setVisibility(VISIBLE);

            // For a product with variations, the quantity box is disabled after resetItemInputs
            // enabled it, and focus moves to the price box. This order of calls is what leaves it
            // disabled.
            if (variationHelper != null) {
                if (variationHelper.lista.itens.size() > 0) {
                    quantityText.setEnabled(false);
                    priceText.requestFocus();
                } else {
                    quantityText.setEnabled(true);
                }
            }

            if (stockFilialPanel != null) {
                stockFilialPanel.loadStock();
            }
        }
    }

    // Localiza o produto pelo codigo de barras e, se nao achar, pelo codigo
    public final void findProductByCode(String code) {
        // Single quotes are doubled so the code stays inside the SQL string literal; for example
        // 12'3 becomes '12''3'. With multiEmpresa on, only rows with no company or with the
        // current company match.
        if (AppGlobals.cacheManager.findWhere("codigobarras = '" + code.replace("'", "''") + "'"
                + (AppConfig.multiEmpresa
                ? " and (ifnull(id_emp,'') = '' or id_emp = '" + AppGlobals.companyId + "')" : ""))) {
            openCurrentProduct();
        } else {
            ProductCode codeTable = new ProductCode();
            if (codeTable.findWhere("codigo = '" + code.replace("'", "''") + "'"
                    + (AppConfig.multiEmpresa
                    ? " and (ifnull(id_emp,'') = '' or id_emp = '" + AppGlobals.companyId + "')" : ""))) {
                // A code-table hit whose product id is missing from the product table opens
                // nothing and shows no message.
                if (AppGlobals.cacheManager.findByKeys(codeTable.productId.getValue())) {
                    openCurrentProduct();
                }
            } else {
                DialogHelper.showMessageDialog("Produto não encontrado!", "Atenção", context);
            }
        }
    }

    /**
     * Switches the filter panel to the group combo, hiding the search controls and the subgroup
     * panel. The combo is refilled, restricted to the order's price list when exibLisPre[2] is
     * "S".
     */
    public final void showGroupFilter() {
        subgroupPanel.setVisibility(INVISIBLE);
        groupCombo.setVisibility(VISIBLE);
        searchText.setVisibility(INVISIBLE);
        barcodeButton.setVisibility(INVISIBLE);
        startButton.setVisibility(INVISIBLE);
        setListTop(45);
        if (AppConfig.exibLisPre[2].equals("S")) {
            new GroupTable();
            groupCombo.setAdapter(GroupTable.buildGroupSpinner(
                    AppGlobals.userSession.priceListId.getValue(), context));
        } else {
            groupCombo.setAdapter(new GroupTable().buildSpinner(context));
        }
        productList.adapter.clear();
        productList.adapter.notifyDataSetChanged();
        InputMethodManager imgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imgr != null) {
            imgr.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        }
    }

    /**
     * Builds the filter-mode choices. It begins with an entry with a null code and empty text,
     * then Localizar ("L"), which is always present, then one entry per letter found in
     * filterParams[0], in the order G, T, N, P, F. For example, "GN" yields blank, L, G, N.
     */
    public final IconSpinnerAdapter buildFilterAdapter() {
        IconSpinnerAdapter adapter = new IconSpinnerAdapter(context);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.iconSize = 32;
        // The -1 limit keeps trailing empty fields, so field positions such as 1 and 3 stay fixed
        // even when the setting ends in blank fields.
        filterParams = AppGlobals.networkState.getValue("FiltroPedIte").split(";", -1);
        String savedFilter = AppGlobals.sequenceStore.getValue("FiltroPedIteSave");
        if (!savedFilter.equals("") && filterParams.length > 1) {
            filterParams[1] = savedFilter;
        }
        adapter.add(new LabeledCode(null, "", R.drawable.nulo));
        adapter.add(new LabeledCode("L", "  Localizar", R.drawable.search));
        if (filterParams[0].indexOf("G") >= 0) {
            adapter.add(new LabeledCode("G", "  Grupo", R.drawable.tree));
        }
        if (filterParams[0].indexOf("T") >= 0) {
            adapter.add(new LabeledCode("T", "  Todos", R.drawable.prods));
        }
        if (filterParams[0].indexOf("N") >= 0) {
            adapter.add(new LabeledCode("N", "  Localizar Numérico", R.drawable.number));
        }
        if (filterParams[0].indexOf("P") >= 0) {
            adapter.add(new LabeledCode("P", "  Promoção", R.drawable.promocao));
        }
        if (filterParams[0].indexOf("F") >= 0) {
            adapter.add(new LabeledCode("F", "  Fornecedor", R.drawable.flag));
        }
        return adapter;
    }

    /**
     * Opens the order-consult view. It creates the consult and totals views on the first call,
     * rebuilds the item list, lays out only the enabled total rows, recalculates the order, and
     * fills every total. It then hides the product list.
     */
    public final void showTotalsPanel() {
        int y = 5;
        // consultPanel doubles as the marker for first use. Every view created inside this block
        // is reused on later calls.
        if (consultPanel == null) {
            consultPanel = new DPanel(context);
            frm_PedForms.prodView.addView(consultPanel, LayoutScale.newLayoutParams(320, 460, 0, 0));

            consultList = new DListViewIconColor(context);
            consultPanel.addView(consultList, LayoutScale.newLayoutParams(320, 415, 0, 0));

            consultItemPanel = new pnl_ExtProdPedCons(context);
            consultItemPanel.panel = this;
            consultPanel.addView(consultItemPanel, LayoutScale.newLayoutParams(320, 50, 0, 250));
            consultItemPanel.setVisibility(INVISIBLE);

            totalLabel = new DLabel(context);
            totalLabel.setText("Total");
            totalLabel.setTextSize(22);
            consultPanel.addView(totalLabel, LayoutScale.newLayoutParams(60, 30, 120, 417));

            totalValue = new DLabel(context);
            totalValue.setBackgroundColor(Color.WHITE);
            totalValue.setTextColor(Color.BLACK);
            totalValue.setGravity(Gravity.RIGHT);
            totalValue.setTextSize(20);
            totalValue.setPadding(0, 0, 5, 0);
            totalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            consultPanel.addView(totalValue, LayoutScale.newLayoutParams(140, 32, 180, 417));

            consultTotalsButton = new DButton(context);
            consultTotalsButton.setText("Totais...");
            consultTotalsButton.setTextSize(20);
            consultTotalsButton.setOnClickListener(totalsClickListener);
            consultPanel.addView(consultTotalsButton, LayoutScale.newLayoutParams(120, 40, 0, 415));

            consultList.setOnItemClickListener(consultItemClickListener);

            // The totals overlay is added after the consult panel and has a black background, so
            // when shown it covers the consult panel.
            totalsPanel = new DPanel(context);
            addView(totalsPanel, LayoutScale.newLayoutParams(320, 465, 0, 0));
            totalsPanel.setVisibility(INVISIBLE);
            totalsPanel.setBackgroundColor(Color.BLACK);

            // The total labels are added without layout params here. The visibility pass below
            // gives a position to each label it shows.
            totalsPanelPesoText = new DLabel(context);
            totalsPanelPesoText.setText("Peso");
            totalsPanelPesoText.setTextSize(18);
            totalsPanelPesoText.setGravity(Gravity.RIGHT);
            totalsPanelPesoText.setPadding(0, 0, 2, 0);
            totalsPanel.addView(totalsPanelPesoText);

            totalsPanelPesoValue = new DLabel(context);
            totalsPanelPesoValue.setTextSize(20);
            totalsPanelPesoValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            totalsPanelPesoValue.setBackgroundColor(Color.WHITE);
            totalsPanelPesoValue.setTextColor(Color.BLACK);
            totalsPanelPesoValue.setGravity(Gravity.RIGHT);
            totalsPanelPesoValue.setPadding(0, 0, 5, 0);
            totalsPanel.addView(totalsPanelPesoValue);

            totalsPanelVolumesText = new DLabel(context);
            totalsPanelVolumesText.setText("Qtd Vol");
            totalsPanelVolumesText.setTextSize(18);
            totalsPanelVolumesText.setGravity(Gravity.RIGHT);
            totalsPanelVolumesText.setPadding(0, 0, 2, 0);
            totalsPanel.addView(totalsPanelVolumesText);

            totalsPanelVolumesValue = new DLabel(context);
            totalsPanelVolumesValue.setTextSize(20);
            totalsPanelVolumesValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            totalsPanelVolumesValue.setBackgroundColor(Color.WHITE);
            totalsPanelVolumesValue.setTextColor(Color.BLACK);
            totalsPanelVolumesValue.setPadding(0, 0, 5, 0);
            totalsPanelVolumesValue.setGravity(Gravity.RIGHT);
            totalsPanel.addView(totalsPanelVolumesValue);

            totalsPanelItensText = new DLabel(context);
            totalsPanelItensText.setText("Qtd Itnes");
            totalsPanelItensText.setTextSize(18);
            totalsPanelItensText.setGravity(Gravity.RIGHT);
            totalsPanelItensText.setPadding(0, 0, 2, 0);
            totalsPanel.addView(totalsPanelItensText);

            totalsPanelItensValue = new DLabel(context);
            totalsPanelItensValue.setTextSize(20);
            totalsPanelItensValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            totalsPanelItensValue.setBackgroundColor(Color.WHITE);
            totalsPanelItensValue.setTextColor(Color.BLACK);
            totalsPanelItensValue.setPadding(0, 0, 5, 0);
            totalsPanelItensValue.setGravity(Gravity.RIGHT);
            totalsPanel.addView(totalsPanelItensValue);

            totalsPanelTotBoniText = new DLabel(context);
            totalsPanelTotBoniText.setText("Tot Boni");
            totalsPanelTotBoniText.setTextSize(18);
            totalsPanelTotBoniText.setGravity(Gravity.RIGHT);
            totalsPanelTotBoniText.setPadding(0, 0, 2, 0);
            totalsPanel.addView(totalsPanelTotBoniText);

            totalsPanelTotBoniValue = new DLabel(context);
            totalsPanelTotBoniValue.setTextSize(20);
            totalsPanelTotBoniValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            totalsPanelTotBoniValue.setBackgroundColor(Color.WHITE);
            totalsPanelTotBoniValue.setTextColor(Color.BLACK);
            totalsPanelTotBoniValue.setPadding(0, 0, 5, 0);
            totalsPanelTotBoniValue.setGravity(Gravity.RIGHT);
            totalsPanel.addView(totalsPanelTotBoniValue);

            totalsPanelTotTrocaText = new DLabel(context);
            totalsPanelTotTrocaText.setText("Qtd Troca");
            totalsPanelTotTrocaText.setTextSize(18);
            totalsPanelTotTrocaText.setGravity(Gravity.RIGHT);
            totalsPanelTotTrocaText.setPadding(0, 0, 2, 0);
            totalsPanel.addView(totalsPanelTotTrocaText);

            totalsPanelTotTrocaValue = new DLabel(context);
            totalsPanelTotTrocaValue.setTextSize(20);
            totalsPanelTotTrocaValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            totalsPanelTotTrocaValue.setBackgroundColor(Color.WHITE);
            totalsPanelTotTrocaValue.setTextColor(Color.BLACK);
            totalsPanelTotTrocaValue.setPadding(0, 0, 5, 0);
            totalsPanelTotTrocaValue.setGravity(Gravity.RIGHT);
            totalsPanel.addView(totalsPanelTotTrocaValue);

            totalsPanelTotProdutosText = new DLabel(context);
            totalsPanelTotProdutosText.setText("Tot Produtos");
            totalsPanelTotProdutosText.setTextSize(18);
            totalsPanelTotProdutosText.setGravity(Gravity.RIGHT);
            totalsPanelTotProdutosText.setPadding(0, 0, 2, 0);
            totalsPanel.addView(totalsPanelTotProdutosText);

            totalsPanelTotProdutosValue = new DLabel(context);
            totalsPanelTotProdutosValue.setTextSize(20);
            totalsPanelTotProdutosValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            totalsPanelTotProdutosValue.setBackgroundColor(Color.WHITE);
            totalsPanelTotProdutosValue.setTextColor(Color.BLACK);
            totalsPanelTotProdutosValue.setPadding(0, 0, 5, 0);
            totalsPanelTotProdutosValue.setGravity(Gravity.RIGHT);
            totalsPanel.addView(totalsPanelTotProdutosValue);

            totalsPanelTotIpiText = new DLabel(context);
            totalsPanelTotIpiText.setText("Tot IPI");
            totalsPanelTotIpiText.setTextSize(18);
            totalsPanelTotIpiText.setGravity(Gravity.RIGHT);
            totalsPanelTotIpiText.setPadding(0, 0, 2, 0);
            totalsPanel.addView(totalsPanelTotIpiText);

            totalsPanelTotIpiValue = new DLabel(context);
            totalsPanelTotIpiValue.setTextSize(20);
            totalsPanelTotIpiValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            totalsPanelTotIpiValue.setBackgroundColor(Color.WHITE);
            totalsPanelTotIpiValue.setTextColor(Color.BLACK);
            totalsPanelTotIpiValue.setPadding(0, 0, 5, 0);
            totalsPanelTotIpiValue.setGravity(Gravity.RIGHT);
            totalsPanel.addView(totalsPanelTotIpiValue);

            totalsPanelTotFreteText = new DLabel(context);
            totalsPanelTotFreteText.setText("Vlr Frete");
            totalsPanelTotFreteText.setTextSize(18);
            totalsPanelTotFreteText.setGravity(Gravity.RIGHT);
            totalsPanelTotFreteText.setPadding(0, 0, 2, 0);
            totalsPanel.addView(totalsPanelTotFreteText);

            totalsPanelTotFreteValue = new DLabel(context);
            totalsPanelTotFreteValue.setTextSize(20);
            totalsPanelTotFreteValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            totalsPanelTotFreteValue.setBackgroundColor(Color.WHITE);
            totalsPanelTotFreteValue.setTextColor(Color.BLACK);
            totalsPanelTotFreteValue.setPadding(0, 0, 5, 0);
            totalsPanelTotFreteValue.setGravity(Gravity.RIGHT);
            totalsPanel.addView(totalsPanelTotFreteValue);

            totalsPanelTotStText = new DLabel(context);
            totalsPanelTotStText.setText("Vlr ST");
            totalsPanelTotStText.setTextSize(18);
            totalsPanelTotStText.setGravity(Gravity.RIGHT);
            totalsPanelTotStText.setPadding(0, 0, 2, 0);
            totalsPanel.addView(totalsPanelTotStText);

            totalsPanelTotStValue = new DLabel(context);
            totalsPanelTotStValue.setTextSize(20);
            totalsPanelTotStValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            totalsPanelTotStValue.setBackgroundColor(Color.WHITE);
            totalsPanelTotStValue.setTextColor(Color.BLACK);
            totalsPanelTotStValue.setPadding(0, 0, 5, 0);
            totalsPanelTotStValue.setGravity(Gravity.RIGHT);
            totalsPanel.addView(totalsPanelTotStValue);

            totalsPanelSaldoPedText = new DLabel(context);
            totalsPanelSaldoPedText.setText("Saldo Ped");
            totalsPanelSaldoPedText.setTextSize(18);
            totalsPanelSaldoPedText.setGravity(Gravity.RIGHT);
            totalsPanelSaldoPedText.setPadding(0, 0, 2, 0);
            totalsPanel.addView(totalsPanelSaldoPedText);

            totalsPanelSaldoPedValue = new DLabel(context);
            totalsPanelSaldoPedValue.setTextSize(20);
            totalsPanelSaldoPedValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            totalsPanelSaldoPedValue.setBackgroundColor(Color.WHITE);
            totalsPanelSaldoPedValue.setTextColor(Color.BLACK);
            totalsPanelSaldoPedValue.setPadding(0, 0, 5, 0);
            totalsPanelSaldoPedValue.setGravity(Gravity.RIGHT);
            totalsPanel.addView(totalsPanelSaldoPedValue);

            totalsPanelSaldoAtuText = new DLabel(context);
            totalsPanelSaldoAtuText.setText("Saldo Atual");
            totalsPanelSaldoAtuText.setTextSize(18);
            totalsPanelSaldoAtuText.setGravity(Gravity.RIGHT);
            totalsPanelSaldoAtuText.setPadding(0, 0, 2, 0);
            totalsPanel.addView(totalsPanelSaldoAtuText);

            totalsPanelSaldoAtuValue = new DLabel(context);
            totalsPanelSaldoAtuValue.setTextSize(20);
            totalsPanelSaldoAtuValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            totalsPanelSaldoAtuValue.setBackgroundColor(Color.WHITE);
            totalsPanelSaldoAtuValue.setTextColor(Color.BLACK);
            totalsPanelSaldoAtuValue.setPadding(0, 0, 5, 0);
            totalsPanelSaldoAtuValue.setGravity(Gravity.RIGHT);
            totalsPanel.addView(totalsPanelSaldoAtuValue);

            totalsPanelSaldoPedPrevText = new DLabel(context);
            totalsPanelSaldoPedPrevText.setText("Saldo Ped Prev");
            totalsPanelSaldoPedPrevText.setTextSize(18);
            totalsPanelSaldoPedPrevText.setGravity(Gravity.RIGHT);
            totalsPanelSaldoPedPrevText.setPadding(0, 0, 2, 0);
            totalsPanel.addView(totalsPanelSaldoPedPrevText);

            totalsPanelSaldoPedPrevValue = new DLabel(context);
            totalsPanelSaldoPedPrevValue.setTextSize(20);
            totalsPanelSaldoPedPrevValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            totalsPanelSaldoPedPrevValue.setBackgroundColor(Color.WHITE);
            totalsPanelSaldoPedPrevValue.setTextColor(Color.BLACK);
            totalsPanelSaldoPedPrevValue.setPadding(0, 0, 5, 0);
            totalsPanelSaldoPedPrevValue.setGravity(Gravity.RIGHT);
            totalsPanel.addView(totalsPanelSaldoPedPrevValue);

            totalsPanelSaldoAtuPrevText = new DLabel(context);
            totalsPanelSaldoAtuPrevText.setText("Saldo Atu Prev");
            totalsPanelSaldoAtuPrevText.setTextSize(18);
            totalsPanelSaldoAtuPrevText.setGravity(Gravity.RIGHT);
            totalsPanelSaldoAtuPrevText.setPadding(0, 0, 2, 0);
            totalsPanel.addView(totalsPanelSaldoAtuPrevText);

            totalsPanelSaldoAtuPrevValue = new DLabel(context);
            totalsPanelSaldoAtuPrevValue.setTextSize(20);
            totalsPanelSaldoAtuPrevValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            totalsPanelSaldoAtuPrevValue.setBackgroundColor(Color.WHITE);
            totalsPanelSaldoAtuPrevValue.setTextColor(Color.BLACK);
            totalsPanelSaldoAtuPrevValue.setPadding(0, 0, 5, 0);
            totalsPanelSaldoAtuPrevValue.setGravity(Gravity.RIGHT);
            totalsPanel.addView(totalsPanelSaldoAtuPrevValue);

            totalsPanelOKButton = new DButton(context);
            totalsPanelOKButton.setTextSize(20);
            totalsPanelOKButton.setText("OK");
            totalsPanelOKButton.setOnClickListener(totalsOkClickListener);
            totalsPanel.addView(totalsPanelOKButton, LayoutScale.newLayoutParams(120, 45, 100, 400));
        }
        fillConsultList();

        // Posiciona somente os totais habilitados
        boolean totExtraVisible;
        // Rows step down by 30 units from y 5. For example, with weight and volumes on, Peso sits
        // at 5, Qtd Vol at 35, Qtd Itnes at 65, and the next row starts at 95.
        if (AppConfig.exibPeso.equals("S")) {
            totalsPanelPesoText.setVisibility(VISIBLE);
            totalsPanelPesoValue.setVisibility(VISIBLE);
            totalsPanelPesoText.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, 5));
            totalsPanelPesoValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, 5));
            y = 35;
            totExtraVisible = true;
        } else {
            totalsPanelPesoText.setVisibility(INVISIBLE);
            totalsPanelPesoValue.setVisibility(INVISIBLE);
            totExtraVisible = false;
        }

        if (AppConfig.exibQtdVol.equals("S")) {
            totalsPanelVolumesText.setVisibility(VISIBLE);
            totalsPanelVolumesValue.setVisibility(VISIBLE);
            totalsPanelVolumesText.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, y));
            totalsPanelVolumesValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, y));
            y += 30;
            totalsPanelItensText.setVisibility(VISIBLE);
            totalsPanelItensValue.setVisibility(VISIBLE);
            totalsPanelItensText.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, y));
            totalsPanelItensValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, y));
            y += 30;
            totExtraVisible = true;
        } else {
            totalsPanelVolumesText.setVisibility(INVISIBLE);
            totalsPanelVolumesValue.setVisibility(INVISIBLE);
            totalsPanelItensText.setVisibility(INVISIBLE);
            totalsPanelItensValue.setVisibility(INVISIBLE);
        }

        String camposQtde = AppConfig.camposQtde;
        if (camposQtde.indexOf("T") >= 0) {
            totalsPanelTotTrocaText.setVisibility(VISIBLE);
            totalsPanelTotTrocaValue.setVisibility(VISIBLE);
            totalsPanelTotTrocaText.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, y));
            totalsPanelTotTrocaValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, y));
            y += 30;
            totExtraVisible = true;
        } else {
            totalsPanelTotTrocaText.setVisibility(INVISIBLE);
            totalsPanelTotTrocaValue.setVisibility(INVISIBLE);
        }

        if (camposQtde.indexOf("B") >= 0) {
            totalsPanelTotBoniText.setVisibility(VISIBLE);
            totalsPanelTotBoniValue.setVisibility(VISIBLE);
            totalsPanelTotBoniText.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, y));
            totalsPanelTotBoniValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, y));
            y += 30;
            totExtraVisible = true;
        } else {
            totalsPanelTotBoniText.setVisibility(INVISIBLE);
            totalsPanelTotBoniValue.setVisibility(INVISIBLE);
        }

        if (AppConfig.exibVlrFrete.equals("S")) {
            totalsPanelTotFreteText.setVisibility(VISIBLE);
            totalsPanelTotFreteValue.setVisibility(VISIBLE);
            totalsPanelTotFreteText.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, y));
            totalsPanelTotFreteValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, y));
            y += 30;
            totExtraVisible = true;
        } else {
            totalsPanelTotFreteText.setVisibility(INVISIBLE);
            totalsPanelTotFreteValue.setVisibility(INVISIBLE);
        }

        // Tot Produtos is shown when IPI display is on or when the order's printed flag is set.
        // The ST row further down uses the same printed flag.
        if (!AppConfig.exibIpi[0].equals("S") && !AppGlobals.userSession.printed) {
            totalsPanelTotProdutosText.setVisibility(INVISIBLE);
            totalsPanelTotProdutosValue.setVisibility(INVISIBLE);
        } else {
            totalsPanelTotProdutosText.setVisibility(VISIBLE);
            totalsPanelTotProdutosValue.setVisibility(VISIBLE);
            totalsPanelTotProdutosText.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, y));
            totalsPanelTotProdutosValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, y));
            y += 30;
            totExtraVisible = true;
        }

        if (AppConfig.exibIpi[0].equals("S")) {
            totalsPanelTotIpiText.setVisibility(VISIBLE);
            totalsPanelTotIpiValue.setVisibility(VISIBLE);
            totalsPanelTotIpiText.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, y));
            totalsPanelTotIpiValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, y));
            y += 30;
            totExtraVisible = true;
        } else {
            totalsPanelTotIpiText.setVisibility(INVISIBLE);
            totalsPanelTotIpiValue.setVisibility(INVISIBLE);
        }

        if (AppGlobals.userSession.printed) {
            totalsPanelTotStText.setVisibility(VISIBLE);
            totalsPanelTotStValue.setVisibility(VISIBLE);
            totalsPanelTotStText.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, y));
            totalsPanelTotStValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, y));
            y += 30;
            totExtraVisible = true;
        } else {
            totalsPanelTotStText.setVisibility(INVISIBLE);
            totalsPanelTotStValue.setVisibility(INVISIBLE);
        }

        // The second field of saldoCons controls the balance rows. When saldoContr[3] is "S", the
        // forecast rows continue 30 units below Saldo Atual.
        if (AppConfig.saldoCons.split(";", -1)[1].equals("S")) {
            totalsPanelSaldoPedText.setVisibility(VISIBLE);
            totalsPanelSaldoPedValue.setVisibility(VISIBLE);
            totalsPanelSaldoPedText.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, y));
            totalsPanelSaldoPedValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, y));
            y += 30;
            totalsPanelSaldoAtuText.setVisibility(VISIBLE);
            totalsPanelSaldoAtuValue.setVisibility(VISIBLE);
            totalsPanelSaldoAtuText.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, y));
            totalsPanelSaldoAtuValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, y));
            int prevY = y + 30;
            if (AppConfig.saldoContr[3].equals("S")) {
                totalsPanelSaldoPedPrevText.setVisibility(VISIBLE);
                totalsPanelSaldoPedPrevValue.setVisibility(VISIBLE);
                totalsPanelSaldoPedPrevText.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, prevY));
                totalsPanelSaldoPedPrevValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, prevY));
                prevY += 30;
                totalsPanelSaldoAtuPrevText.setVisibility(VISIBLE);
                totalsPanelSaldoAtuPrevValue.setVisibility(VISIBLE);
                totalsPanelSaldoAtuPrevText.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, prevY));
                totalsPanelSaldoAtuPrevValue.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, prevY));
                totExtraVisible = true;
            } else {
                totalsPanelSaldoPedPrevText.setVisibility(INVISIBLE);
                totalsPanelSaldoPedPrevValue.setVisibility(INVISIBLE);
                totalsPanelSaldoAtuPrevText.setVisibility(INVISIBLE);
                totalsPanelSaldoAtuPrevValue.setVisibility(INVISIBLE);
                totExtraVisible = true;
            }
        } else {
            totalsPanelSaldoPedText.setVisibility(INVISIBLE);
            totalsPanelSaldoPedValue.setVisibility(INVISIBLE);
            totalsPanelSaldoAtuText.setVisibility(INVISIBLE);
            totalsPanelSaldoAtuValue.setVisibility(INVISIBLE);
            totalsPanelSaldoPedPrevText.setVisibility(INVISIBLE);
            totalsPanelSaldoPedPrevValue.setVisibility(INVISIBLE);
            totalsPanelSaldoAtuPrevText.setVisibility(INVISIBLE);
            totalsPanelSaldoAtuPrevValue.setVisibility(INVISIBLE);
        }
        if (totExtraVisible) {
            consultTotalsButton.setVisibility(VISIBLE);
        } else {
            consultTotalsButton.setVisibility(INVISIBLE);
        }

        boolean[] recalculate = {true};
        PedidoTable extOrder = drx.telmerel.esp.sincronizacao.AppConfig.pedido;
        Pedido order = AppGlobals.userSession;
        if (recalculate[0]) {
            // Totals are recalculated before any label reads them, so the figures reflect the
            // items as they stand.
            AppGlobals.userSession.recalculateTotals();
        }
        PedidoTable extOrderRef = drx.telmerel.esp.sincronizacao.AppConfig.pedido;
        Pedido orderRef = AppGlobals.userSession;
        totalValue.setText(FormatUtils.format(AppGlobals.userSession.total.getDouble(), "C"));
        totalsPanelTotBoniValue.setText(FormatUtils.format(AppGlobals.userSession.totalBonus, "N2"));
        totalsPanelTotTrocaValue.setText(FormatUtils.format(AppGlobals.userSession.totalExchange));
        totalsPanelPesoValue.setText(FormatUtils.format(AppGlobals.userSession.weight.getDouble(), "N2"));
        totalsPanelVolumesValue.setText(FormatUtils.format(AppGlobals.userSession.totalQty, "N2"));
        totalsPanelItensValue.setText(FormatUtils.format(AppGlobals.userSession.items.size()));
        totalsPanelTotProdutosValue.setText(FormatUtils.format(AppGlobals.userSession.totalProducts, "C"));
        totalsPanelTotIpiValue.setText(FormatUtils.format(AppGlobals.userSession.totalIpi, "C"));
        totalsPanelTotStValue.setText(FormatUtils.format(AppGlobals.userSession.totalSt, "C"));
        AppConfig.saldoCons.split(";", -1)[1].equals("S");
        Pedido balanceOrder = AppGlobals.userSession;
        // sumBalanceExcept receives the order's company id and the current order id. Saldo Atual
        // adds its result, the company's initial balance and this order's totalBalance. For
        // example, 100 + 500 + (-30) shows 570.
        double saldoPedOferta = balanceOrder.sumBalanceExcept(balanceOrder.companyId.getValue(),
                AppGlobals.userSession.pedidoId.getValue());
        totalsPanelSaldoPedValue.setText(FormatUtils.format(AppGlobals.userSession.totalBalance, "N2"));
        new CompanyTable();
        totalsPanelSaldoAtuValue.setText(FormatUtils.format(saldoPedOferta
                + CompanyTable.getInitialBalance(AppGlobals.userSession.companyId.getValue())
                + AppGlobals.userSession.totalBalance, "N2"));
        // The forecast balance follows the same pattern with sumBalanceExceptOrder, the company's
        // forecast balance and totalPrevBalance.
        if (AppConfig.saldoContr[3].equals("S")) {
            Pedido prevOrder = AppGlobals.userSession;
            double saldoPrevOferta = prevOrder.sumBalanceExceptOrder(prevOrder.companyId.getValue(),
                    AppGlobals.userSession.pedidoId.getValue());
            totalsPanelSaldoPedPrevValue.setText(FormatUtils.format(AppGlobals.userSession.totalPrevBalance, "N2"));
            totalsPanelSaldoAtuPrevValue.setText(FormatUtils.format(saldoPrevOferta
                    + CompanyTable.getForecastBalance(AppGlobals.userSession.companyId.getValue())
                    + AppGlobals.userSession.totalPrevBalance, "N2"));
        }
        frm_PedForms.updateConsMenu();
        // The product list is hidden at once, and the consult panel is shown 10 ms later by
        // ProdPedShowRunnable.
        productList.setVisibility(INVISIBLE);
        new Handler().postDelayed(new ProdPedShowRunnable(this), 10L);
    }

    // Monta a lista de itens do pedido (detalhada ou resumida)
    public final void fillConsultList() {
        consultList.columns.clear();
        consultList.rows.clear();
        double total = 0.0;
        // Columns are defined first: the description across the top, then Qtde at (0, 40), then
        // the optional label/value pairs, each 155 units wide.
        if (AppGlobals.sequenceStore.getValue("ConsPedIte").equals("D")) {
            int green = getResources().getColor(R.color.list_text_green);
            consultList.columns.add(new ColumnSpec(320, 40, 0, 0, 16, true, 3));
            consultList.columns.add(new ColumnSpec(80, 22, 0, 40, 17, true, 5));
            consultList.columns.add(new ColumnSpec(75, 22, 80, 40, 17, true, 5));
            // Colunas em pares (rotulo/valor), duas por linha
            int x = 160;
            int y = 40;
            if (AppConfig.camposQtde.indexOf("B") >= 0) {
                consultList.columns.add(new ColumnSpec(80, 22, 160, 40, 16, false, 5));
                consultList.columns.add(new ColumnSpec(75, 22, 240, 40, 16, false, 5));
                x = 0;
                y = 63;
            }
            if (AppConfig.camposQtde.indexOf("T") >= 0) {
                consultList.columns.add(new ColumnSpec(80, 22, x, y, 16, false, 5));
                consultList.columns.add(new ColumnSpec(75, 22, x + 80, y, 16, false, 5));
                if (x == 160) {
                    x = 0;
                    y += 23;
                } else {
                    x = 160;
                }
            }
            // With exibPreMinLisPro, the Pre Tab and Desc pairs are added back to back, followed
            // by Acre when camposProdPed[6] is "S". This matches the cells added for each row.
            if (AppConfig.exibPreMinLisPro) {
                consultList.columns.add(new ColumnSpec(80, 22, x, y, 16, false, 5));
                consultList.columns.add(new ColumnSpec(75, 22, x + 80, y, 16, false, 5));
                int nextX;
                if (x == 160) {
                    nextX = 0;
                    y += 23;
                } else {
                    nextX = 160;
                }
                consultList.columns.add(new ColumnSpec(80, 22, nextX, y, 16, false, 5));
                consultList.columns.add(new ColumnSpec(75, 22, nextX + 80, y, 16, false, 5));
                if (nextX == 160) {
                    x = 0;
                    y += 23;
                } else {
                    x = 160;
                }
                if (AppConfig.camposProdPed[6].equals("S")) {
                    consultList.columns.add(new ColumnSpec(80, 22, x, y, 16, false, 5));
                    consultList.columns.add(new ColumnSpec(75, 22, x + 80, y, 16, false, 5));
                    if (x == 160) {
                        x = 0;
                        y += 23;
                    } else {
                        x = 160;
                    }
                }
            }
            // The Pre Vda pair is always present and drawn in green. x2 continues the same
            // two-slot placement for the pairs after it.
            consultList.columns.add(new ColumnSpec(80, 22, x, y, 17, true, 5, green));
            consultList.columns.add(new ColumnSpec(75, 22, x + 80, y, 17, true, 5, green));
            int x2;
            if (x == 160) {
                x2 = 0;
                y += 23;
            } else {
                x2 = 160;
            }
            if (AppConfig.camposProdPed[5].equals("S")) {
                consultList.columns.add(new ColumnSpec(80, 22, x2, y, 16, false, 5, green));
                consultList.columns.add(new ColumnSpec(75, 22, x2 + 80, y, 16, false, 5, green));
                if (x2 == 160) {
                    x2 = 0;
                    y += 23;
                } else {
                    x2 = 160;
                }
            }
            // showProdTotal keeps the T Prod column and its cells in step. It is true when either
            // IPI column is shown or the order's printed flag is set.
            boolean showProdTotal;
            if (!AppConfig.exibIpi[1].equals("S") && !AppConfig.exibIpi[2].equals("S")
                    && !AppGlobals.userSession.printed) {
                showProdTotal = false;
            } else {
                consultList.columns.add(new ColumnSpec(80, 22, x2, y, 16, false, 5, green));
                consultList.columns.add(new ColumnSpec(75, 22, x2 + 80, y, 16, false, 5, green));
                if (x2 == 160) {
                    x2 = 0;
                    y += 23;
                } else {
                    x2 = 160;
                }
                showProdTotal = true;
            }
            if (AppConfig.exibIpi[1].equals("S")) {
                consultList.columns.add(new ColumnSpec(80, 22, x2, y, 16, false, 5));
                consultList.columns.add(new ColumnSpec(75, 22, x2 + 80, y, 16, false, 5));
                if (x2 == 160) {
                    x2 = 0;
                    y += 23;
                } else {
                    x2 = 160;
                }
            }
            if (AppConfig.exibIpi[2].equals("S")) {
                consultList.columns.add(new ColumnSpec(80, 22, x2, y, 16, false, 5));
                consultList.columns.add(new ColumnSpec(75, 22, x2 + 80, y, 16, false, 5));
                if (x2 == 160) {
                    x2 = 0;
                    y += 23;
                } else {
                    x2 = 160;
                }
            }
            if (AppGlobals.userSession.printed) {
                consultList.columns.add(new ColumnSpec(80, 22, x2, y, 16, false, 5));
                consultList.columns.add(new ColumnSpec(75, 22, x2 + 80, y, 16, false, 5));
                if (x2 == 160) {
                    x2 = 0;
                    y += 23;
                } else {
                    x2 = 160;
                }
            }
            consultList.columns.add(new ColumnSpec(80, 22, x2, y, 17, true, 5, green));
            consultList.columns.add(new ColumnSpec(75, 22, x2 + 80, y, 17, true, 5, green));
            // The observation column starts one line below the last pair and runs the full width.
            if (AppConfig.obsItem[0].equals("S")) {
                y += 23;
                consultList.columns.add(new ColumnSpec(316, 0, 2, y, 14, false, 3,
                        getResources().getColor(R.color.list_text_yello), (byte) 0));
            }
            // Only items whose product is found get a row, and the product's packQuantity and
            // ipiPercent are read from it. In this mode total stays 0.0; showTotalsPanel
            // overwrites totalValue with the order total after calling this method.
            Product product = new Product();
            for (int n = 0; n < AppGlobals.userSession.items.size(); n++) {
                PedidoItemDados item = (PedidoItemDados) AppGlobals.userSession.items.get(n);
                if (product.findByKeys(item.idProduto)) {
                    Row row = new Row();
                    row.tag = item.idProduto;
                    row.cells.add(item.descricao);
                    row.cells.add("Qtde:");
                    row.cells.add(FormatUtils.format(item.qtde));
                    if (AppConfig.camposQtde.indexOf("B") >= 0) {
                        row.cells.add("Q. Boni:");
                        row.cells.add(FormatUtils.format(item.qtdeBoni));
                    }
                    if (AppConfig.camposQtde.indexOf("T") >= 0) {
                        row.cells.add("Q. Tro:");
                        row.cells.add(FormatUtils.format(item.qtdeTroca));
                    }
                    if (AppConfig.exibPreMinLisPro) {
                        row.cells.add("Pre Tab:");
                        row.cells.add(FormatUtils.format(item.precoTabela, AppConfig.camposDecimais[0]));
                        row.cells.add("Desc:");
                        row.cells.add(FormatUtils.format(item.desconto));
                        if (AppConfig.camposProdPed[6].equals("S")) {
                            row.cells.add("Acre:");
                            row.cells.add(FormatUtils.format(item.acrescimo));
                        }
                    }
                    row.cells.add("Pre Vda:");
                    row.cells.add(FormatUtils.format(item.preco, AppConfig.camposDecimais[0]));
                    if (AppConfig.camposProdPed[5].equals("S")) {
                        row.cells.add("Pre Uni:");
                        // The unit price divides the sale price by the product's pack quantity.
                        // For example, 12.00 for a pack of 6 gives 2.00. A pack quantity of zero
                        // shows the sale price unchanged.
                        if (product.packQuantity.getDouble() != 0.0) {
                            row.cells.add(FormatUtils.format(item.preco / product.packQuantity.getDouble(),
                                    AppConfig.camposDecimais[0]));
                        } else {
                            row.cells.add(FormatUtils.format(item.preco, AppConfig.camposDecimais[0]));
                        }
                    }
                    // The line total is quantity times sale price. The Total cell adds ST and IPI
                    // to it: 3 × 10.00 + 2.00 + 1.50 = 33.50.
                    double itemTotal = item.qtde * item.preco;
                    if (showProdTotal) {
                        row.cells.add("T Prod:");
                        row.cells.add(FormatUtils.format(itemTotal, AppConfig.camposDecimais[0]));
                    }
                    if (AppConfig.exibIpi[1].equals("S")) {
                        row.cells.add("% IPI:");
                        row.cells.add(FormatUtils.format(product.ipiPercent.getDouble(), "N2"));
                    }
                    if (AppConfig.exibIpi[2].equals("S")) {
                        row.cells.add("Vlr IPI:");
                        row.cells.add(FormatUtils.format(item.ipi, "N2"));
                    }
                    if (AppGlobals.userSession.printed) {
                        row.cells.add("Vlr ST:");
                        row.cells.add(FormatUtils.format(item.vlrSubstituicao, "N2"));
                    }
                    row.cells.add("Total:");
                    row.cells.add(FormatUtils.format(itemTotal + item.vlrSubstituicao + item.ipi,
                            AppConfig.camposDecimais[0]));
                    if (AppConfig.obsItem[0].equals("S")) {
                        row.cells.add("  " + item.obs);
                    }
                    consultList.rows.add(row);
                }
            }
        } else {
            // Compact mode shows one line per item: quantity, "x", price, "=", line total. The
            // last two are shown in green.
            consultList.columns.add(new ColumnSpec(320, 40, 0, 0, 16, true, 3));
            consultList.columns.add(new ColumnSpec(60, 22, 0, 34, 16, false, 5));
            consultList.columns.add(new ColumnSpec(10, 20, 70, 35, 14, false, 3));
            consultList.columns.add(new ColumnSpec(100, 22, 80, 34, 16, false, 5,
                    getResources().getColor(R.color.list_text_green)));
            consultList.columns.add(new ColumnSpec(10, 22, 190, 34, 16, false, 3));
            consultList.columns.add(new ColumnSpec(110, 22, 200, 34, 16, false, 5,
                    getResources().getColor(R.color.list_text_green)));
            if (AppConfig.obsItem[0].equals("S")) {
                consultList.columns.add(new ColumnSpec(316, 0, 2, 53, 14, false, 3,
                        getResources().getColor(R.color.list_text_yello), (byte) 0));
            }
            total = 0.0;
            for (int n = 0; n < AppGlobals.userSession.items.size(); n++) {
                PedidoItemDados item = (PedidoItemDados) AppGlobals.userSession.items.get(n);
                Row row = new Row();
                row.tag = item.idProduto;
                row.cells.add(item.descricao);
                row.cells.add(FormatUtils.format(item.qtde));
                row.cells.add("x");
                row.cells.add("R$" + FormatUtils.format(item.preco, AppConfig.camposDecimais[0]));
                row.cells.add("=");
                row.cells.add("R$" + FormatUtils.format(item.qtde * item.preco, AppConfig.camposDecimais[0]));
                // Every item is counted here, with no product lookup. For example, 2 units at 5.00
                // add 10.00 to the total.
                total += item.qtde * item.preco;
                if (AppConfig.obsItem[0].equals("S")) {
                    row.cells.add("  " + item.obs);
                }
                consultList.rows.add(row);
            }
        }
        totalValue.setDbl(total, "C");
        consultList.setAdapter(consultList.adapter);
    }

    /**
     * Copies the discount and surcharge boxes into dados, lets calcularTotal recalculate the item,
     * and shows the resulting dados.preco in the price box.
     */
    public final void applyDiscounts() {
        boolean[] skipCalc = {false};
        AppGlobals.dbHelper.dados.desconto = FormatUtils.parseDouble(discountText.getTextString());
        AppGlobals.dbHelper.dados.acrescimo = FormatUtils.parseDouble(surchargeText.getTextString());
        PedidoItemTable extEditor = drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem;
        PedidoItem editor = AppGlobals.dbHelper;
        if (!skipCalc[0]) {
            AppGlobals.dbHelper.dados.calcularTotal();
        }
        // Setting priceText's text also notifies priceTextWatcher, which the constructor attached
        // to it.
        priceText.setText(FormatUtils.format(AppGlobals.dbHelper.dados.preco, AppConfig.camposDecimais[0]));
    }

    /**
     * Shows the history panel when the customer has earlier products, and the filter panel
     * otherwise. The date combo is filled only the first time, while it still has no adapter.
     */
    public final void showMainPanel() {
        if (AppConfig.ultimasCompras[4].equals("S") && dateCombo.getAdapter() == null) {
            if (AppConfig.ultimasCompras[0].equals("2")) {
                new OrderItem();
                Pedido order = AppGlobals.userSession;
                ScaledSpinnerAdapter adapter = new ScaledSpinnerAdapter(context);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Lists the distinct purchase days (the first ten characters of dtped) for the
                // order's customer. When exibLisPre[2] is "S", only products priced in the order's
                // price list count, and multiEmpresa also limits products to the current company.
                String sql = AppConfig.exibLisPre[2].equals("S")
                        ? "select distinct substr(hpi.dtped,1,10) dtped  from app_produto p, app_pedenvite hpi, app_preco pr where p.id = hpi.id_pro   and pr.id_pro = hpi.id_pro\tand pr.id_lispre = '"
                        + order.priceListId.getValue() + "'   and hpi.id_cli = '" + order.customerId.getValue() + "'"
                        + (AppConfig.multiEmpresa
                        ? "   and (ifnull(p.id_emp,'') = '' or p.id_emp = '" + AppGlobals.companyId + "')" : "")
                        : "select distinct substr(hpi.dtped, 1, 10) dtped  from app_produto p, app_pedenvite hpi where p.id = hpi.id_pro   and hpi.id_cli = '"
                        + order.customerId.getValue() + "'"
                        + (AppConfig.multiEmpresa
                        ? "   and (ifnull(p.id_emp,'') = '' or p.id_emp = '" + AppGlobals.companyId + "')" : "");
                String orderedSql = sql + " order by substr(hpi.dtped,1,10) desc";
                Cursor cursor = DatabaseHelper.database.rawQuery(orderedSql, null);
                int columnIndex = cursor.getColumnIndex("dtped");
                boolean hasRow = cursor.moveToFirst();
                // A leading entry with a null value and empty text comes first, ahead of the
                // dates, which follow newest first.
                adapter.add(new LabeledValue(null, ""));
                // Exibe a data no formato dd/mm/aaaa
                for (; hasRow; hasRow = cursor.moveToNext()) {
                    // The substrings rearrange a yyyy-mm-dd prefix into dd/mm/yyyy for display.
                    // The raw prefix is kept as the entry's value.
                    adapter.add(new LabeledValue(cursor.getString(columnIndex),
                            cursor.getString(columnIndex).substring(8, 10) + "/"
                            + cursor.getString(columnIndex).substring(5, 7) + "/"
                            + cursor.getString(columnIndex).substring(0, 4)));
                }
                cursor.close();
                dateCombo.setAdapter(adapter);
            } else {
                // Invoice history builds its date spinner through NfsItem.buildDateSpinner for the
                // current order.
                new NfsItem();
                dateCombo.setAdapter(NfsItem.buildDateSpinner(AppGlobals.userSession, context));
            }
        }
        loadHistory();
        // An empty history list skips the history panel and goes straight to product search.
        if (historyList.getAdapter().getCount() > 0) {
            productList.setVisibility(GONE);
            historyPanel.setVisibility(VISIBLE);
            filterPanel.setVisibility(GONE);
        } else {
            historyPanel.setVisibility(INVISIBLE);
            productList.setVisibility(VISIBLE);
            filterPanel.setVisibility(VISIBLE);
        }
    }

    // Destaca o botao quando o item tem observacao
    public final void updateObservationButton() {
        if (!observationText.getTextString().trim().equals("")) {
            observationButton.setTextColor(Color.RED);
        } else {
            observationButton.setTextColor(Color.BLACK);
        }
    }

    /**
     * Resets the item inputs to editable and hides the bonus panel. Focus goes to quantity so
     * keypad entry starts there.
     */
    public final void resetItemInputs() {
        bonusPanel.setVisibility(INVISIBLE);
        quantityText.setEnabled(true);
        discountText.setEnabled(true);
        priceText.setEnabled(true);
        quantityText.requestFocus();
    }

    /**
     * Returns focus and the soft keyboard to the search box only while the numeric ("N") filter
     * mode is selected.
     */
    public final void focusNumericSearch() {
        if (filterCombo.getSelectedValue().equals("N")) {
            searchText.requestFocus();
            InputMethodManager imgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imgr != null) {
                imgr.showSoftInput(searchText, InputMethodManager.SHOW_FORCED);
            }
        }
    }
}
