/*
 * Builds the order setup screen as a stack of optional rows: billing unit, order type, price
 * table, payment term, CPF/CNPJ document and linked order. AppConfig flags decide which rows
 * appear; an extended panel, the credit limit and back/next buttons follow. The constructor
 * registers the form in frm_PedForms.configView, which lets the static openProductForm hide it and
 * show the product form. refresh copies AppGlobals.userSession state into the widgets and
 * recomputes the available credit. applyTipoPed writes the chosen order type into the session and
 * then calls loadPaymentTerms, which reads the session fields just written.
 */
package telmerel.app.forms;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;

import telmerel.menu.R;
import drx.telmerel.esp.forms.obr.pnl_ExtConfigPed;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.IconSpinnerAdapter;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.InputFormat;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;
import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.BranchTable;
import telmerel.app.classes.OrderType;
import telmerel.app.classes.PaymentTermTable;
import telmerel.app.classes.PendingOrder;
import telmerel.app.classes.PriceListTable;
import telmerel.app.classes.Receivable;

public class frm_ConfigPed extends DPanel {

	// declaracao dos componentes
	public Context context;
	public DLabel headerLabel;

	public DLabel unitLabel;
	public DComboBox unitCombo;

    public DLabel tipoPedLabel;
    public DComboBox tipoPedCombo;
    
	public DLabel priceTableLabel;
	public DComboBox priceTableCombo;

	public DLabel paymentTermLabel;
	public DComboBox paymentTermCombo;
	
    /**
     * docTypeCombo and documentText are created only when the sync manager's noRegistration value
     * is "S". Otherwise they stay null, and refresh touches them only under that same check.
     */
    public DComboBox docTypeCombo;
    public DTextBox documentText;
        
	public DLabel linkedOrderLabel;
	public DComboBox linkedOrderCombo;
	
	public pnl_ExtConfigPed extConfigPanel;
	
	public DLabel creditLimitLabel;
	public DLabel creditLimitValue;
	public DButton backButton;
	public DButton nextButton;

	/**
	 * These listeners are built in field initializers, which run before the constructor body, and
	 * each one keeps a reference to this form.
	 */
	private View.OnClickListener nextListener = new ConfigPedSaveListener(this);
	private View.OnClickListener backListener = new ConfigPedCancelListener(this);
	DialogInterface.OnClickListener dialogListener = new ConfigPedExitListener(this);
	private AdapterView.OnItemSelectedListener tipoPedListener = new ConfigPedFilialSelectListener(this);
	private AdapterView.OnItemSelectedListener priceTableListener = new ConfigPedPaymentSelectListener(this);
	AdapterView.OnItemSelectedListener docTypeListener = new ConfigPedDocMaskListener(this);

	public frm_ConfigPed(Context appContext) {
		super(appContext);
		this.context = appContext;
		// Registered before any widget exists, so openProductForm can later find this form through
		// frm_PedForms.configView.
		frm_PedForms.configView = this;
		// currentY is the top offset, in unscaled layout units, of the next row, and each optional
		// row moves it down. With every row shown it reads 36 after the header, 77 after the unit,
		// 118 after the order type, 182 after the price table, 246 after the payment term, 286
		// after the document row and 350 after the linked order.
		int currentY = 0;

		this.headerLabel = new DLabel(context);
		this.headerLabel.setGravity( Gravity.CENTER_VERTICAL);
		this.headerLabel.setBackgroundColor( Color.rgb( 255, 255, 255));
		this.headerLabel.setTextSize( 15.0F);
		this.headerLabel.setTextColor( Color.rgb( 0, 0, 0));
		this.addView(headerLabel,LayoutScale.newLayoutParams( 320, 34, 0, 0));
		
		// unidade faturamento
		this.unitLabel = new DLabel( context);
		this.unitCombo = new DComboBox( context);
		// The unit row fills 36 to 77. When it is hidden, the next row starts right under the
		// 34-unit header.
		if (AppConfig.exibFilial[0].equals( "S")) {			
			unitLabel.setText( "Unidade");
			unitLabel.setGravity( Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			unitLabel.setTextSize( 18.0F);
			this.addView( unitLabel, LayoutScale.newLayoutParams( 50, 41, 0, 36));			
			this.addView( unitCombo, LayoutScale.newLayoutParams( 270, 41, 50, 36));
			unitCombo.setAdapter( new BranchTable().buildSpinner(context));
			currentY = 77;
			
		} else currentY = 36;
		
		this.tipoPedLabel = new DLabel(context);
        this.tipoPedCombo = new DComboBox(context);
        if (AppConfig.exibTpPed.equals("S")) {
            tipoPedLabel.setText("Tipo Ped");
            tipoPedLabel.setTextSize(18.0F);
            tipoPedLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            this.addView(tipoPedLabel, LayoutScale.newLayoutParams(80, 41, 0, currentY));
            // Choosing an order type goes through tipoPedListener.
            tipoPedCombo.setOnItemSelectedListener(this.tipoPedListener);
            this.addView(tipoPedCombo, LayoutScale.newLayoutParams(240, 41, 80, currentY));
            tipoPedCombo.setAdapter(new OrderType().buildSpinner(context));
            currentY += 41;
        }

		// lista de precos
        priceTableLabel = new DLabel(context);
        priceTableCombo = new DComboBox(context);
        boolean visibleTable = false;
        if (AppConfig.exibLisPre[0].equals("S")) {
            priceTableLabel.setText("Tabela de Preço");
            priceTableLabel.setTextSize(18.0F);
            // A label-and-combo section takes 64 units: 23 for the label and 41 for the combo.
            this.addView( priceTableLabel, LayoutScale.newLayoutParams( 300, 36, 0, currentY));
			currentY += 23;
			priceTableCombo.setOnItemSelectedListener( this.priceTableListener);
			this.addView( priceTableCombo, LayoutScale.newLayoutParams( 320, 41,
					0, currentY));

			// visibleTable is false only when exibLisPre has an eighth entry equal to "S". In that
			// case the price lists depend on the order type and are loaded by applyTipoPed.
			visibleTable = ((AppConfig.exibLisPre.length > 7)
					&& (AppConfig.exibLisPre[7].equals("S"))) ? false : true;
			if (visibleTable) {
				priceTableCombo.setAdapter( new PriceListTable().buildSpinner(context));
			} else {
				// Placeholder adapter with a single blank entry whose value is null, used until an
				// order type supplies the real price lists.
				ScaledSpinnerAdapter spn = new ScaledSpinnerAdapter(context);
				spn.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item);
				LabeledValue byTable = new LabeledValue( null, "");
				spn.add( byTable);
				priceTableCombo.setAdapter( spn);
			}
			currentY += 41;
        }

        // condicoes de pagamento
        
        boolean visiblePayment = false;
        paymentTermLabel = new DLabel(context);
        paymentTermCombo = new DComboBox(context);
        if (AppConfig.exibCoPgIni[0].equals("S")) {
            paymentTermLabel.setText("Prazo de Pagamento");
            paymentTermLabel.setTextSize(18.0F);
            this.addView( paymentTermLabel, LayoutScale.newLayoutParams( 300, 36, 0, currentY));
			currentY += 23;
			this.addView( paymentTermCombo, LayoutScale.newLayoutParams( 320, 41,	0, currentY));

			// condicoes de pagamento fixas?
			visiblePayment = ((AppConfig.exibCoPgIni.length > 3) && (AppConfig.exibCoPgIni[3].equals("S"))) ? false : true;
			// visiblePayment is false only when exibCoPgIni has a fourth entry equal to "S". In
			// that case the combo gets one blank entry instead of a term list.
			if (visiblePayment) {
				PaymentTermTable pt = new PaymentTermTable();
				// Needs the session's customerId to be set before the form is built, because the
				// customer's own terms are read here.
				ScaledSpinnerAdapter spn = PaymentTermTable.loadPaymentTermsForClient(AppGlobals.userSession.customerId.getValue(), context);
				// se tiver prazos especificos do cliente, carrega este spinner
				if (spn.getCount() > 1) paymentTermCombo.setAdapter(spn);
				else paymentTermCombo.setAdapter( pt.buildSpinner( context));

			} else {
				ScaledSpinnerAdapter spn = new ScaledSpinnerAdapter(context);
				spn.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item);
				LabeledValue byTable = new LabeledValue( null, "");
				spn.add( byTable);
				paymentTermCombo.setAdapter( spn);
			}
			currentY += 41;
        }

		// seleciona o tipo do documento
		if (AppGlobals.syncManager.noRegistration.getValue().equals( "S")) {
            docTypeCombo = new DComboBox(context);
            ScaledSpinnerAdapter docTypeAdapter = new ScaledSpinnerAdapter(context);
            docTypeAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item);
            // The first argument of each entry is the person-type key that refresh selects from
            // userSession.personType.
            docTypeAdapter.add( new LabeledValue("F","CPF"));
            docTypeAdapter.add( new LabeledValue("J","CNPJ"));
            docTypeCombo.setAdapter( docTypeAdapter);
            docTypeCombo.setOnItemSelectedListener( this.docTypeListener);
            addView( docTypeCombo, LayoutScale.newLayoutParams( 80, 40, 0, currentY));
			this.documentText = new DTextBox( context);
			this.documentText.setTextSize( 16.0F);
			this.documentText.setFormato(InputFormat.Nro_Inteiro);
			// The mask fits the 14-digit CNPJ layout. docTypeListener is attached to the type
			// combo and is handed this form.
			this.documentText.setMascara("##.###.###/####-##");
			addView( documentText, LayoutScale.newLayoutParams(240, 40, 80, currentY));
			currentY += 40;
        }

        // pedido vinculado
 		this.linkedOrderLabel = new DLabel( context);
 		this.linkedOrderCombo = new DComboBox( context);
		// Both start hidden. applyTipoPed shows them only when the chosen order type names a
		// linked order type.
		this.linkedOrderLabel.setVisibility( View.INVISIBLE);
		this.linkedOrderCombo.setVisibility( View.INVISIBLE);
		// Counts the order types that have a non-empty linked type. The count comes back as text,
		// so a string compare against "0" decides whether the section gets a place in the layout.
		String linkedOrderTypes = DatabaseHelper.queryString("select count(*) cont from app_tpped where ifnull(id_tppedvinc,'') <> ''");
		if (!linkedOrderTypes.equals("0")) {
            this.linkedOrderLabel.setText( "Pedido Vinc");
            this.linkedOrderLabel.setTextSize( 18.0F);
			this.addView( this.linkedOrderLabel, LayoutScale.newLayoutParams(300, 36, 0, currentY));
			currentY += 23;			
			this.addView( this.linkedOrderCombo, LayoutScale.newLayoutParams(320, 41, 0, currentY));
			currentY += 41;			
		}
		
		// painel de configuracao estendida
		this.extConfigPanel = new pnl_ExtConfigPed( context);
		extConfigPanel.configForm = this;
		// Added one unit above currentY with a height of 10. Once its two labels are in place,
		// that height is replaced with 200 units times LayoutScale.scaleY by writing straight into
		// the panel's existing AbsoluteLayout params.
		this.addView(extConfigPanel, LayoutScale.newLayoutParams( 320, 10, 0, (currentY-1)));
		extConfigPanel.limitLabel = new DLabel( extConfigPanel.context);
		extConfigPanel.limitLabel.setText( "Limite Cr\u00e9dito Total");
		extConfigPanel.limitLabel.setGravity( Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		extConfigPanel.limitLabel.setTextSize( 15.0F);
		// These offsets, 130 down and 160 across, are measured inside the extended panel, not
		// inside this form.
		extConfigPanel.addView( extConfigPanel.limitLabel, LayoutScale.newLayoutParams( 150, 36, 0, 130));
		extConfigPanel.balanceLabel = new DLabel( extConfigPanel.context);
		extConfigPanel.balanceLabel.setGravity( Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		extConfigPanel.balanceLabel.setTextSize( 18.0F);
		extConfigPanel.balanceLabel.setBackgroundColor( Color.WHITE);
		extConfigPanel.balanceLabel.setTextColor( Color.BLACK);
		extConfigPanel.addView( extConfigPanel.balanceLabel, LayoutScale.newLayoutParams( 150, 32, 160, 130));
		((AbsoluteLayout.LayoutParams) extConfigPanel.getLayoutParams()).height = (int) (200.0 * LayoutScale.scaleY);
        extConfigPanel.setVisibility(View.VISIBLE);

		// limite de credito
			this.creditLimitLabel = new DLabel(context);
	        this.creditLimitLabel.setText( "Limite de Crédito");
	        this.creditLimitLabel.setGravity( Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	        this.creditLimitLabel.setTextSize( 15.0F);
			this.addView( this.creditLimitLabel, LayoutScale.newLayoutParams( 150, 32, 0, 370));
			this.creditLimitValue = new DLabel( context);
	        this.creditLimitValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	        this.creditLimitValue.setTextSize( 18.0F);
	        this.creditLimitValue.setBackgroundColor(Color.WHITE);
	        this.creditLimitValue.setTextColor( Color.BLACK);			
			this.addView( this.creditLimitValue, LayoutScale.newLayoutParams( 150, 32, 160, 370));

		// botoes do rodape
		backButton = new DButton(context);
		backButton.setText( "Voltar");
		backButton.setOnClickListener( this.backListener);
        backButton.setTextSize( 18.0F);
		backButton.setCompoundDrawablesWithIntrinsicBounds(BitmapLoader.loadScaledDrawable(context, R.drawable.back, 36), null, null, null);
		// The two footer buttons each take half of the 320-unit width, at offset 415.
		this.addView( backButton, LayoutScale.newLayoutParams(160, 42, 0, 415));

		nextButton = new DButton(context);
		nextButton.setText( "Avançar");
        nextButton.setTextSize( 18.0F);		
		nextButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapLoader.loadScaledDrawable(context, R.drawable.go, 36), null);
		this.addView( nextButton, LayoutScale.newLayoutParams( 160, 42, 160, 415));
		nextButton.setOnClickListener( this.nextListener);
	}

	// exibe o form de produtos do pedido e oculta a configuracao
	static void openProductForm(frm_ConfigPed form) {
		// The product form is created only once and added to frm_PedForms.layout. Later calls
		// reuse it and only change which form is visible.
		if (frm_PedForms.prodView == null) {
			frm_PedForms.prodView = new frm_ProdPed(form.context);
			frm_PedForms.layout.addView(frm_PedForms.prodView, LayoutScale.newLayoutParams(320, 460, 0, 0));
		}
		frm_PedForms.prodView.productList.setVisibility(View.VISIBLE);
		frm_PedForms.prodView.setVisibility(View.VISIBLE);
		frm_PedForms.configView.setVisibility(View.INVISIBLE);
		frm_ProdPed prodForm = frm_PedForms.prodView;
		prodForm.filterParams = AppGlobals.networkState.getValue("FiltroPedIte").split(";", -1);
		String savedFilter = AppGlobals.sequenceStore.getValue("FiltroPedIteSave");
		// A non-empty saved filter replaces the second parameter entry. A one-entry parameter is
		// left as it is.
		if (!savedFilter.equals("") && (prodForm.filterParams.length > 1)) {
			prodForm.filterParams[1] = savedFilter;
		}
		prodForm.showMainPanel();
		// A missing adapter means first use. The filter list is built only when no purchase history
		// shows (else the history's advance button builds it). It then selects the saved filter
		// text, or the first filter if the parameter held a single entry.
		if (prodForm.filterCombo.getAdapter() == null) {
			if (prodForm.historyList.getAdapter().getCount() <= 0) {
				IconSpinnerAdapter filterAdapter = prodForm.buildFilterAdapter();
				prodForm.filterCombo.setAdapter(filterAdapter);
				if (prodForm.filterParams.length > 1) {
					prodForm.filterCombo.setSelectedByText(prodForm.filterParams[1]);
				} else {
					prodForm.filterCombo.setSelection(0);
				}
			}
		} else if (AppConfig.exibLisPre[2].equals("S")) {
			if (prodForm.filterCombo.hasSelection()) {
				prodForm.filterCombo.setSelectedByText(prodForm.filterCombo.getSelectedText());
			} else {
				prodForm.productList.adapter.clearPrices();
				prodForm.productList.adapter.notifyDataSetChanged();
			}
		} else {
			prodForm.productList.adapter.clearPrices();
			prodForm.productList.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Loads the order type selected in tipoPedCombo and, if it is found, copies its settings into
	 * userSession. It then reloads payment terms, rebuilds the type-specific price lists and shows
	 * or hides the linked-order row. If load returns false, the session and the widgets are left
	 * unchanged. The combo must have a selected LabeledValue with a non-null value, because the
	 * value is converted with toString.
	 */
	final void applyTipoPed() {
		String orderTypeId = ((LabeledValue) this.tipoPedCombo.getSelectedItem()).value.toString();
		OrderType ord = new OrderType();
		if (ord.load(orderTypeId)) {
			AppGlobals.userSession.comment = ord.priceChange.getValue();
			AppGlobals.userSession.creditLimit.setValue(ord.creditLimitValue.getValue());
			// reference2 is read by loadPaymentTerms a few lines below. These assignments must
			// therefore come before that call, or it would see the previous order type's term.
			AppGlobals.userSession.reference2 = ord.paymentTermId.getValue();
			AppGlobals.userSession.reference3 = ord.paymentMethodId.getValue();
			AppGlobals.userSession.balanceOp.setValue(ord.balanceOperation.getValue());
			AppGlobals.userSession.orderSequence = ord.packagingType.getValue();
			// atualiza prazos de pagamento
			this.loadPaymentTerms();
			// atualiza tabelas de preco conforme o tipo de pedido
			if ((AppConfig.exibLisPre.length > 7) && ( AppConfig.exibLisPre[7].equals("S"))) {
				// Same eighth-entry flag that made the constructor use a blank placeholder. Once
				// the session already holds items, the rebuilt price table is locked so the table
				// cannot change under existing items.
				this.priceTableCombo.setAdapter( (new PriceListTable()).buildPriceListSpinner(context, orderTypeId));
				this.priceTableCombo.setSelectedByText(AppGlobals.userSession.priceListId.getValue());
				// se ja existem itens no pedido, nao pode alterar a tabela
				if (AppGlobals.userSession.itemIds.length > 0) this.priceTableCombo.setEnabled( false);
			}
			// atualiza pedidos vinculados se for devido
			if (!ord.linkedOrderTypeId.getValue().equals( "")) {
				// The linked-order list is built for the session's customer and the order type's
				// linked type, with the session's current linked order passed in.
				this.linkedOrderCombo.setAdapter( AppGlobals.userSession.createOrderSpinner(
					context, AppGlobals.userSession.customerId.getValue(), ord.linkedOrderTypeId.getValue(),
					AppGlobals.userSession.linkedOrderId.getValue()));			    
			    this.linkedOrderLabel.setVisibility( View.VISIBLE);
				this.linkedOrderCombo.setVisibility( View.VISIBLE);
			} else {
				this.linkedOrderLabel.setVisibility( View.INVISIBLE);
				this.linkedOrderCombo.setVisibility( View.INVISIBLE);
			}
		}
	}

	/**
	 * Fills paymentTermCombo only when the payment row is shown. If the order type fixed a term in
	 * reference2, the full table is loaded, the combo is locked, and the term is picked by its
	 * text. Otherwise the combo gets the customer's own terms when there are more than one, and a
	 * price-based list when there are not.
	 */
	private void loadPaymentTerms() {
        if (AppConfig.exibCoPgIni[0].equals( "S")) {
			if (!AppGlobals.userSession.reference2.equals( "")) {						
				paymentTermCombo.setAdapter(new PaymentTermTable().buildSpinner(context));
				paymentTermCombo.setEnabled(false);
				paymentTermCombo.setSelectedByText(AppGlobals.userSession.reference2);						
			} else {
				PaymentTermTable pt = new PaymentTermTable();
				ScaledSpinnerAdapter spn = PaymentTermTable.loadPaymentTermsForClient(AppGlobals.userSession.customerId.getValue(), context);
				// se tiver prazos especificos do cliente, carrega este spinner
				if (spn.getCount() > 1) paymentTermCombo.setAdapter(spn);
				else {
					// contrCoPgPrz "S" builds the fallback list from the sync manager's payment
					// condition, the price list and the customer. Any other value builds it from
					// the price list and the customer only.
					if (AppConfig.contrCoPgPrz.equals("S"))
						paymentTermCombo.setAdapter(new PaymentTermTable().loadPaymentTermsByPrice(AppGlobals.syncManager.paymentConditionId.getValue(),
								AppGlobals.userSession.priceListId.getValue(), AppGlobals.userSession.customerId.getValue(), context));
					else
						paymentTermCombo.setAdapter(new PaymentTermTable().loadPaymentTermsForPriceList(context,
									AppGlobals.userSession.priceListId.getValue(), AppGlobals.userSession.customerId.getValue()));
				}
				// The combo stays editable when exibCoPgIni has one entry or its second entry is
				// "S". With "P" it is editable only if selecting the session's term succeeded, so
				// a stored term missing from the list leaves it disabled. Any other value disables
				// it.
				FormatUtils.selectByKey(this.paymentTermCombo, AppGlobals.userSession.paymentTermId.getValue());
				// permite alterar a condicao de pagamento?
				if ((AppConfig.exibCoPgIni.length > 1) && !AppConfig.exibCoPgIni[1].equals("S") 
					&& !(AppConfig.exibCoPgIni[1].equals("P") && paymentTermCombo.hasSelection())) 
					paymentTermCombo.setEnabled(false);
				else paymentTermCombo.setEnabled(true);
			}
		}
	}

	/**
	 * Pushes session and sync-manager state into the widgets: the header name, the remaining
	 * credit, then the order type, price table, payment term, unit and document. Along the way it
	 * may pick a lone option or reset the session's order-type fields.
	 */
	public final void refresh() {
		double titulosAbertos = 0;
		double pedidosPend = 0;
		double docAtual = 0;
		
		if (!AppConfig.clieCampoExib.equals("N")) this.headerLabel.setText(AppGlobals.syncManager.fantasyName.getValue());
		else this.headerLabel.setText(AppGlobals.syncManager.name.getValue());
		
		// limCredContr[1] is searched for substrings: "T" adds open receivables, "PP" adds pending
		// orders and "PD" adds the current order's total. Each amount is subtracted from the
		// limit.
		if (AppConfig.limCredContr[1].indexOf( "T") >= 0)
			titulosAbertos = (new Receivable()).sumByClient(AppGlobals.userSession.customerId.getValue());
		if (AppConfig.limCredContr[1].indexOf( "PP") >= 0) 
			pedidosPend = (new PendingOrder()).pendingBalance(AppGlobals.userSession.customerId.getValue());
		if (AppConfig.limCredContr[1].indexOf( "PD") >= 0) 
			docAtual = AppGlobals.userSession.sumCustomerTotal(AppGlobals.userSession.customerId.getValue(), AppGlobals.userSession.pedidoId.getValue());
		
		// Example: a limit of 1000 with "T" and "PP", receivables of 300 and pending orders of 200
		// shows 500. An empty limit leaves the label blank.
		if (!AppGlobals.syncManager.creditLimit.getValue().equals("")) this.creditLimitValue.setText(FormatUtils.formatValue(( AppGlobals.syncManager.creditLimit.asDouble() - titulosAbertos - pedidosPend - docAtual), "C"));
		else this.creditLimitValue.setText("");
		
		// tipo de pedido
		if (AppConfig.exibTpPed.equals( "S")) {
			FormatUtils.selectByKey(this.tipoPedCombo, AppGlobals.userSession.orderTypeId.getValue());
			// If the stored key matches nothing and the list has exactly two entries, index 1 is
			// picked and applied. With any other count, the session fields are reset to the same
			// defaults used when the order-type row is hidden.
			if (tipoPedCombo.getSelectedItemPosition() == -1) {
                ScaledSpinnerAdapter spn = (ScaledSpinnerAdapter)this.tipoPedCombo.getAdapter();
                if (spn.getCount() == 2) {
                    this.tipoPedCombo.setSelection( 1);
                    this.applyTipoPed();
                } else {
                    AppGlobals.userSession.comment = "S";
                    AppGlobals.userSession.creditLimit.setValue("S");
                    AppGlobals.userSession.reference2 = "";
                    AppGlobals.userSession.reference3 = "";
                    AppGlobals.userSession.balanceOp.setValue("");
                    AppGlobals.userSession.orderSequence = "";
                }
			}
		} else {
            AppGlobals.userSession.comment = "S";
            AppGlobals.userSession.creditLimit.setValue("S");
            AppGlobals.userSession.reference2 = "";
            AppGlobals.userSession.reference3 = "";
            AppGlobals.userSession.balanceOp.setValue("");
            AppGlobals.userSession.orderSequence = "";
		}

		// atualiza tabela de preco
		if (AppConfig.exibLisPre[0].equals( "S")) {
			FormatUtils.selectByKey(this.priceTableCombo, AppGlobals.userSession.priceListId.getValue());
      		// As with the order type, a two-entry price list with no matching key selects index 1.
      		if (((ScaledSpinnerAdapter) this.priceTableCombo.getAdapter()).getCount() == 2) {
					if (priceTableCombo.getSelectedItemPosition() == -1) priceTableCombo.setSelection(1); 
      		}
		}

		// atualiza condicao de pagamento
		if (AppConfig.exibCoPgIni[0].equals("S")) {
			// With contrCoPgPrz "S", the term list is rebuilt on every refresh from the current
			// price list.
			if (AppConfig.contrCoPgPrz.equals("S"))
				paymentTermCombo.setAdapter(new PaymentTermTable().loadPaymentTermsByPrice(AppGlobals.syncManager.paymentConditionId.getValue(),
						AppGlobals.userSession.priceListId.getValue(), AppGlobals.userSession.customerId.getValue(), context));
			// A term fixed by the order type locks the combo. Otherwise only "S" in the second
			// exibCoPgIni entry keeps it editable. Unlike in loadPaymentTerms, "P" disables it
			// here.
			if (!AppGlobals.userSession.reference2.equals( "")) {						
				this.paymentTermCombo.setEnabled( false);	// controle de prazos do tipo de pedido desabilita a condicao de pagamento
			} else {
				if ((AppConfig.exibCoPgIni.length > 1) && !AppConfig.exibCoPgIni[1].equals("S")) 
					this.paymentTermCombo.setEnabled( false);
				else this.paymentTermCombo.setEnabled( true);
			}
			// Selection comes after any adapter replacement above, so it applies to the list
			// actually shown.
			FormatUtils.selectByKey(this.paymentTermCombo, AppGlobals.userSession.paymentTermId.getValue());
		}

		// atualiza filial de faturamento
		if (AppConfig.exibFilial[0].equals( "S")) {
			FormatUtils.selectByKey(this.unitCombo, AppGlobals.userSession.branchId.getValue());
			ScaledSpinnerAdapter spn = (ScaledSpinnerAdapter)this.unitCombo.getAdapter();
      		// A two-entry unit list with no match selects index 1.
      		if ((spn.getCount() == 2) && (this.unitCombo.getSelectedItemPosition() == -1)) this.unitCombo.setSelection( 1); 
		}
		
		// userSession.active follows the second exibLisPre entry on every refresh.
		AppGlobals.userSession.active = AppConfig.exibLisPre[1].equals( "S");
		
        // atualiza documento
        if (AppGlobals.syncManager.noRegistration.getValue().equals( "S")) {
            FormatUtils.selectByKey(this.docTypeCombo,AppGlobals.userSession.personType.getValue());
            this.documentText.setText(AppGlobals.userSession.taxId.getValue());
        }

	}

}
