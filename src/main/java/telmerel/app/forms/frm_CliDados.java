/*
 * Builds a two-page customer data form on an AbsoluteLayout. The main panel holds identification,
 * tax, notes, credit and status fields with navigation buttons, and a second panel, hidden at
 * first, holds phone, email and commercial lookup fields. The constructor creates every view and
 * reads per-field access settings from AppGlobals.networkState. updateFieldVisibility(operation)
 * then uses those settings to show, hide, lock or unlock each field and to stack the visible ones
 * top to bottom. validate() checks required main-panel fields in a fixed order, copies accepted
 * values into clientData, and stops at the first failure with a message.
 */
package telmerel.app.forms;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;

import telmerel.menu.R;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.BusinessBranch;
import telmerel.app.classes.CanvdaTable;
import telmerel.app.classes.Carrier2;
import telmerel.app.classes.CustomerQuery;
import telmerel.app.classes.MarketSegment;
import telmerel.app.classes.PaymentFormTable;
import telmerel.app.classes.PaymentTermTable;
import drx.telmerel.esp.forms.obr.pnl_ExtCliDados1;
import drx.telmerel.esp.sincronizacao.ClienteTable;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.InputFormat;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

public class frm_CliDados extends AbsoluteLayout {
	
	/**
	 * Creates and adds all views in display order. Labels, text boxes and combos are added without
	 * layout params, so they sit at their panel's origin until updateFieldVisibility positions
	 * them. Only the buttons and extraPanel get fixed positions here.
	 */
	public frm_CliDados(Context context)
	{
		super(context);
		this.context = context;
		// mainPanel and personalPanel are both added at this layout's origin and overlap;
		// personalPanel is made invisible below, so only mainPanel shows when the form first
		// appears.
		mainPanel = new AbsoluteLayout(this.context);
		addView(mainPanel);
		codeLabel = new DLabel(this.context);
		codeLabel.setText("Código:");
		codeLabel.setTextSize(18);
		codeLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		mainPanel.addView(codeLabel);
		codeBox = new DTextBox(this.context);
		// The code box is locked here, and neither access helper is ever applied to it, so the
		// access settings do not change its lock; updateFieldVisibility only shows it for the "A"
		// operation.
		codeBox.setBloqueado(true);
		codeBox.setTextSize(16);
		mainPanel.addView(codeBox);
		companyNameLabel = new DLabel(this.context);
        companyNameLabel.setTextSize(18);
        companyNameLabel.setText("Razão Social:");
        mainPanel.addView(companyNameLabel);
        companyNameBox = new DTextBox(this.context);
        // Nro_Letras is only the starting format: the access helpers switch a box to
        // Nro_Letras_Upper when its flags contain "M".
        companyNameBox.setFormato(InputFormat.Nro_Letras);
        companyNameBox.setTextSize(15);
        companyNameBox.setSingleLine();
        companyNameBox.setPadding(1, 0, 0, 0);
        mainPanel.addView(companyNameBox);
        fantasyNameLabel = new DLabel(this.context);
        fantasyNameLabel.setText("N Fan:");
        fantasyNameLabel.setTextSize(18);
        fantasyNameLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        mainPanel.addView(fantasyNameLabel);
        fantasyNameBox = new DTextBox(this.context);
        fantasyNameBox.setFormato(InputFormat.Nro_Letras);
        fantasyNameBox.setTextSize(15);
        fantasyNameBox.setSingleLine();
        mainPanel.addView(fantasyNameBox);
        personTypeLabel = new DLabel(this.context);
        personTypeLabel.setText("Tp Pessoa:");
        personTypeLabel.setTextSize(18);
        personTypeLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        mainPanel.addView(personTypeLabel);
        personTypeCombo = new DComboBox(this.context);
        mainPanel.addView(personTypeCombo);
        // Each item pairs a stored value with a label. validate tests the selected item's value
        // for "F" to choose CPF checking over CNPJ checking, so the "F" value here must stay in
        // step with that test.
        ScaledSpinnerAdapter tipoPessoaValores = new ScaledSpinnerAdapter(this.context);
        tipoPessoaValores.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tipoPessoaValores.add(new LabeledValue("F", "Física"));
        tipoPessoaValores.add(new LabeledValue("J", "Jurídica"));
        personTypeCombo.setAdapter(tipoPessoaValores);
        personTypeCombo.setOnItemSelectedListener(itemSelectedListener);
        cnpjLabel = new DLabel(this.context);
        cnpjLabel.setText("CNPJ:");
        cnpjLabel.setTextSize(18);
        cnpjLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        mainPanel.addView(cnpjLabel);
        cnpjBox = new DTextBox(this.context);
        cnpjBox.setTextSize(16);
        // Integer input with this mask. validate stores the number through FormatUtils.digitsOnly,
        // and updateFieldVisibility restores Nro_Inteiro after every access call.
        cnpjBox.setFormato(InputFormat.Nro_Inteiro);
        cnpjBox.setMascara("##.###.###/####-##");
        mainPanel.addView(cnpjBox);
        stateRegLabel = new DLabel(this.context);
        stateRegLabel.setText("Ins. Est:");
        stateRegLabel.setTextSize(18);
        stateRegLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        mainPanel.addView(stateRegLabel);
        stateRegBox = new DTextBox(this.context);
        stateRegBox.setTextSize(16);
        stateRegBox.setFormato(InputFormat.Nro_Letras);
        stateRegBox.setSingleLine();
        mainPanel.addView(stateRegBox);
        notesLabel = new DLabel(this.context);
        notesLabel.setText("Obs:");
        notesLabel.setTextSize(18);
        notesLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        mainPanel.addView(notesLabel);
        notesBox = new DTextBox(this.context);
        notesBox.setFormato(InputFormat.Nro_Letras);
        notesBox.setTextSize(14);
        notesBox.setSingleLine();
        mainPanel.addView(notesBox);
        creditLimitLabel = new DLabel(this.context);
        creditLimitLabel.setText("Lim Créd:");
        creditLimitLabel.setTextSize(18);
        creditLimitLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        mainPanel.addView(creditLimitLabel);
        creditLimitBox = new DTextBox(this.context);
        creditLimitBox.setTextSize(16);
        // Decimal input; validate parses it with FormatUtils.parseDecimal, and only while the box
        // is not blocked.
        creditLimitBox.setFormato(InputFormat.Nro_Decimal);
        mainPanel.addView(creditLimitBox);
        lastPurchaseLabel = new DLabel(this.context);
        lastPurchaseLabel.setText("Ult. Comp:");
        lastPurchaseLabel.setTextSize(18);
        lastPurchaseLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        mainPanel.addView(lastPurchaseLabel);
        lastPurchaseBox = new DTextBox(this.context);
        lastPurchaseBox.setTextSize(16);
        mainPanel.addView(lastPurchaseBox);
        situationLabel = new DLabel(this.context);
        situationLabel.setText("Situação:");
        situationLabel.setTextSize(18);
        situationLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        mainPanel.addView(situationLabel);
        situationCombo = new DComboBox(this.context);
        mainPanel.addView(situationCombo);
        // Situation codes A, B and L. validate never reads this combo, so its selection is not
        // copied into clientData by this class.
        ScaledSpinnerAdapter situacaoValores = new ScaledSpinnerAdapter(this.context);
        situacaoValores.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        situacaoValores.add(new LabeledValue("A", "Sob Aviso"));
        situacaoValores.add(new LabeledValue("B", "Bloqueado"));
        situacaoValores.add(new LabeledValue("L", "Liberado"));
        situationCombo.setAdapter(situacaoValores);
        // The buttons use fixed positions: two 107-wide columns at x 0 and 107 on rows y 375 and
        // 415. Cancel (53 wide at x 214) and go (54 wide at x 267) fill the rest of the bottom row
        // up to x 321.
        commercialButton = new DButton(this.context);
        commercialButton.setText("R Comercial");
        commercialButton.setTextSize(16);
        commercialButton.setOnClickListener(commercialButtonListener);
        mainPanel.addView(commercialButton, LayoutScale.newLayoutParams(107, 40, 0, 375));
        personalButton = new DButton(this.context);
        personalButton.setText("R Pessoal");
        personalButton.setTextSize(16);
        personalButton.setOnClickListener(personalButtonListener);
        mainPanel.addView(personalButton, LayoutScale.newLayoutParams(107, 40, 107, 375));
        addressesButton = new DButton(this.context);
        addressesButton.setText("Enderecos");
        addressesButton.setTextSize(18);
        addressesButton.setOnClickListener(addressesButtonListener);
        mainPanel.addView(addressesButton, LayoutScale.newLayoutParams(107, 40, 0, 415));
        contactsButton = new DButton(this.context);
        contactsButton.setText("Contatos");
        contactsButton.setTextSize(18);
        contactsButton.setOnClickListener(contactsButtonListener);
        mainPanel.addView(contactsButton, LayoutScale.newLayoutParams(107, 40, 107, 415));
        cancelButton = new DButton(this.context);
        cancelButton.setCompoundDrawablesWithIntrinsicBounds(BitmapLoader.loadScaledDrawable(this.context, R.drawable.cancel, 32), null, null, null);
        cancelButton.setOnClickListener(cancelButtonListener);
        // Cancel starts hidden, and neither the constructor nor the methods below make it visible.
        cancelButton.setVisibility(View.INVISIBLE);
        mainPanel.addView(cancelButton, LayoutScale.newLayoutParams(53, 40, 214, 415));
        goButton = new DButton(this.context);
        goButton.setCompoundDrawablesWithIntrinsicBounds(BitmapLoader.loadScaledDrawable(this.context, R.drawable.go, 32), null, null, null);
        goButton.setOnClickListener(goButtonListener);
        mainPanel.addView(goButton, LayoutScale.newLayoutParams(54, 40, 267, 415));
        // personalPanel starts invisible. Its fields are laid out by the second half of
        // updateFieldVisibility, which restarts its y position at 0.
        personalPanel = new AbsoluteLayout(this.context);
        addView(personalPanel);
        personalPanel.setVisibility(INVISIBLE);
        emailLabel = new DLabel(this.context);
        emailLabel.setTextSize(18);
        emailLabel.setText("Email:");
        personalPanel.addView(emailLabel);
        emailBox = new DTextBox(this.context);
        emailBox.setFormato(InputFormat.Nro_Letras);
        emailBox.setTextSize(16);
        emailBox.setSingleLine();
        personalPanel.addView(emailBox);
        phone1Label = new DLabel(this.context);
        phone1Label.setTextSize(18);
        phone1Label.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        phone1Label.setText("Fone 1:");
        personalPanel.addView(phone1Label);
        phone1Box = new DTextBox(this.context);
        phone1Box.setTextSize(16);
        phone1Box.setFormato(InputFormat.Nro_Letras);
        phone1Box.setSingleLine();
        personalPanel.addView(phone1Box);
        ramal1Label = new DLabel(this.context);
        ramal1Label.setTextSize(18);
        ramal1Label.setText("Ram:");
        personalPanel.addView(ramal1Label);
        ramal1Box = new DTextBox(this.context);
        ramal1Box.setTextSize(16);
        personalPanel.addView(ramal1Box);
        phone2Label = new DLabel(this.context);
        phone2Label.setTextSize(18);
        phone2Label.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        phone2Label.setText("Fone 2:");
        personalPanel.addView(phone2Label);
        phone2Box = new DTextBox(this.context);
        phone2Box.setTextSize(16);
        phone2Box.setFormato(InputFormat.Nro_Letras);
        phone2Box.setSingleLine();
        personalPanel.addView(phone2Box);
        ramal2Label = new DLabel(this.context);
        ramal2Label.setTextSize(18);
        ramal2Label.setText("Ram:");
        personalPanel.addView(ramal2Label);
        ramal2Box = new DTextBox(this.context);
        ramal2Box.setTextSize(16);
        personalPanel.addView(ramal2Box);
        faxLabel = new DLabel(this.context);
        faxLabel.setTextSize(18);
        faxLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        faxLabel.setText("Fax:");
        personalPanel.addView(faxLabel);
        faxBox = new DTextBox(this.context);
        faxBox.setTextSize(16);
        faxBox.setFormato(InputFormat.Nro_Letras);
        faxBox.setSingleLine();
        personalPanel.addView(faxBox);
        ramalFaxLabel = new DLabel(this.context);
        ramalFaxLabel.setTextSize(18);
        ramalFaxLabel.setText("Ram:");
        personalPanel.addView(ramalFaxLabel);
        ramalFaxBox = new DTextBox(this.context);
        ramalFaxBox.setTextSize(16);
        personalPanel.addView(ramalFaxBox);
        cellLabel = new DLabel(this.context);
        cellLabel.setTextSize(18);
        cellLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        cellLabel.setText("Celular:");
        personalPanel.addView(cellLabel);
        cellBox = new DTextBox(this.context);
        cellBox.setTextSize(16);
        cellBox.setFormato(InputFormat.Nro_Letras);
        cellBox.setSingleLine();
        personalPanel.addView(cellBox);
        segMerLabel = new DLabel(this.context);
        segMerLabel.setTextSize(18);
        segMerLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        segMerLabel.setText("Seg Mer:");
        personalPanel.addView(segMerLabel);
        segMerCombo = new DComboBox(this.context);
        personalPanel.addView(segMerCombo);
        // Each lookup combo gets the adapter that its table class's buildSpinner builds for this
        // context.
        MarketSegment ms = new MarketSegment();
        segMerCombo.setAdapter(ms.buildSpinner(this.context));
        ramAtiLabel = new DLabel(this.context);
        ramAtiLabel.setTextSize(18);
        ramAtiLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        ramAtiLabel.setText("Ram Ati:");
        personalPanel.addView(ramAtiLabel);
        ramAtiCombo = new DComboBox(this.context);
        BusinessBranch bb = new BusinessBranch();
        ramAtiCombo.setAdapter(bb.buildSpinner(this.context));
        personalPanel.addView(ramAtiCombo);
        canVdaLabel = new DLabel(this.context);
        canVdaLabel.setTextSize(18);
        canVdaLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        canVdaLabel.setText("Can Vda:");
        personalPanel.addView(canVdaLabel);
        canVdaCombo = new DComboBox(this.context);
        CanvdaTable cv = new CanvdaTable();
        canVdaCombo.setAdapter(cv.buildSpinner(this.context));
        personalPanel.addView(canVdaCombo);
        paymentCondLabel = new DLabel(this.context);
        paymentCondLabel.setTextSize(18);
        paymentCondLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        paymentCondLabel.setText("Cond Pag:");
        personalPanel.addView(paymentCondLabel);
        paymentCondCombo = new DComboBox(this.context);
        PaymentTermTable pt = new PaymentTermTable();
        paymentCondCombo.setAdapter(pt.buildSpinner(this.context));
        personalPanel.addView(paymentCondCombo);
        paymentFormLabel = new DLabel(this.context);
        paymentFormLabel.setTextSize(18);
        paymentFormLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        paymentFormLabel.setText("Form Pag:");
        personalPanel.addView(paymentFormLabel);
        paymentFormCombo = new DComboBox(this.context);
        PaymentFormTable pf = new PaymentFormTable();
        paymentFormCombo.setAdapter(pf.buildSpinner(this.context));
        personalPanel.addView(paymentFormCombo);
        transpLabel = new DLabel(this.context);
        transpLabel.setTextSize(18);
        transpLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        transpLabel.setText("Transp:");
        personalPanel.addView(transpLabel);
        transpCombo = new DComboBox(this.context);
        Carrier2 tr = new Carrier2();
        transpCombo.setAdapter(tr.buildSpinner(this.context));
        personalPanel.addView(transpCombo);
        // extraPanel sits inside personalPanel, holds a reference to it, and starts hidden at x 0,
        // y 0 with width 320 and height 0. While it is visible, updateFieldVisibility moves its
        // top edge below the last visible personal field.
        extraPanel = new pnl_ExtCliDados1(this.context);
        extraPanel.layout = personalPanel;
        personalPanel.addView(extraPanel, LayoutScale.newLayoutParams(320, 0, 0, 0));
        extraPanel.setVisibility(INVISIBLE);
        backButton = new DButton(this.context);
        backButton.setText("Voltar");
        backButton.setTextSize(16);
        backButton.setOnClickListener(backButtonListener);
        backButton.setCompoundDrawablesWithIntrinsicBounds(BitmapLoader.loadScaledDrawable(this.context, R.drawable.back, 32), null, null, null);
        personalPanel.addView(backButton, LayoutScale.newLayoutParams(107, 40, 0, 415));
        saveButton = new DButton(this.context);
        saveButton.setText("Gravar");
        saveButton.setTextSize(18);
        saveButton.setOnClickListener(saveButtonListener);
        // Save starts hidden, like cancel on the main panel; nothing in the constructor or the
        // methods below makes it visible.
        saveButton.setVisibility(View.INVISIBLE);
        personalPanel.addView(saveButton, LayoutScale.newLayoutParams(107, 40, 214, 415));
        // Entries are split with limit -1, which keeps
        // trailing empty parts: "IA;" gives ["IA", ""] (length 2), not ["IA"]. Part 0 holds the
        // access flags, and for most fields part 1 holds a length. A missing key reads as "",
        // and updateFieldVisibility and validate read all of these fields.
        companyNameValues = AppGlobals.networkState.getValue("Clie_RazSoc").split(";", -1);
        fantasyNameValues = AppGlobals.networkState.getValue("Clie_NomFant").split(";", -1);
        // cnpjValue and the other plain String fields keep the whole setting. The access helpers
        // therefore search the entire string for flag letters, including any text after a ";".
        cnpjValue = AppGlobals.networkState.getValue("Clie_CNPJ");
        stateRegValues = AppGlobals.networkState.getValue("Clie_IE").split(";", -1);
        phone1Values = AppGlobals.networkState.getValue("Clie_Fone1").split(";", -1);
        phone2Values = AppGlobals.networkState.getValue("Clie_Fone2").split(";", -1);
        faxValues = AppGlobals.networkState.getValue("Clie_Fax").split(";", -1);
        ramal1Values = AppGlobals.networkState.getValue("Clie_Ramal1").split(";", -1);
        ramal2Values = AppGlobals.networkState.getValue("Clie_Ramal2").split(";", -1);
        ramalFaxValues = AppGlobals.networkState.getValue("Clie_RamalFax").split(";", -1);
        emailValues = AppGlobals.networkState.getValue("Clie_Email").split(";", -1);
        paymentCondValue = AppGlobals.networkState.getValue("Clie_CondPgto");
        notesValues = AppGlobals.networkState.getValue("Clie_Obs").split(";", -1);
        situationValue = AppGlobals.networkState.getValue("Clie_Situacao");
        creditLimitValues = AppGlobals.networkState.getValue("Clie_LimCred").split(";", -1);
        lastPurchaseValue = AppGlobals.networkState.getValue("Clie_DtUltComp");
        paymentFormValue = AppGlobals.networkState.getValue("Clie_FormPag");
        transpValue = AppGlobals.networkState.getValue("Clie_Transp");
        personTypeValue = AppGlobals.networkState.getValue("Clie_Tipo");
        cellValues = AppGlobals.networkState.getValue("Clie_Celular").split(";", -1);
        segMerValue = AppGlobals.networkState.getValue("Clie_SegMer");
        canVdaValue = AppGlobals.networkState.getValue("Clie_CanaVda");
        ramAtiValue = AppGlobals.networkState.getValue("Clie_RamAti");
        CanvdaTable cvt = new CanvdaTable();
    	canVdaCombo.setAdapter(cvt.buildSpinner(this.context));
    	PaymentTermTable ptt = new PaymentTermTable();
    	paymentCondCombo.setAdapter(ptt.buildSpinner(this.context));
    	PaymentFormTable pftb = new PaymentFormTable();
    	paymentFormCombo.setAdapter(pftb.buildSpinner(this.context));
    	BusinessBranch bbt = new BusinessBranch();
    	ramAtiCombo.setAdapter(bbt.buildSpinner(this.context));
    	MarketSegment st = new MarketSegment();
    	segMerCombo.setAdapter(st.buildSpinner(this.context));
    	Carrier2 crt = new Carrier2();
    	transpCombo.setAdapter(crt.buildSpinner(this.context));
	}
	
    // Applies the field's access flags for the operation; returns whether the field is shown.
    private static boolean applyComboAccess(String operation, DComboBox e, String comboLayoutValue)
    {
        // Starts true: the field is shown unless one of the rules below hides it.
        boolean result = true;
        // In the "I" operation only the "I" flag counts. With it, the combo is enabled and shown;
        // without it, the combo is disabled and hidden. Example: flags "CA" return false here even
        // though any other operation would show the field.
        if (operation.equals("I"))
        {
            if (comboLayoutValue.indexOf("I") < 0)
                result = false;
            e.setEnabled(result);
        }
        else
        {
            // In any other operation "A" is checked before "C". "AC" enables the combo, "C" alone
            // shows it disabled, and with neither flag the combo is hidden and its enabled state
            // is left as it was.
            if (comboLayoutValue.indexOf("A") >= 0)
                e.setEnabled(true);
            else if (comboLayoutValue.indexOf("C") >= 0)
            {
                e.setEnabled(false);
            }
            else result = false;
        }
        return result;
    }
    
    /**
     * Text-box counterpart of applyComboAccess, using setBloqueado where the combo version uses
     * setEnabled. In the "I" branch it passes !result, the opposite of what the combo version
     * passes. It returns whether the box should be shown; the caller sets visibility and position.
     */
    private static boolean applyTextAccess(String operation, DTextBox e, String textBoxLayoutValue)
    {
        boolean result = true;
        // The "M" flag switches the box to Nro_Letras_Upper before the operation rules run, even
        // if the field ends up hidden.
        if (textBoxLayoutValue.indexOf("M") >= 0)
            e.setFormato(InputFormat.Nro_Letras_Upper);
        if (operation.equals("I"))
        {
            if (textBoxLayoutValue.indexOf("I") < 0)
                result = false;
            e.setBloqueado(!result);
        }
        else
        {
            // Outside "I", "A" wins over "C". A box with neither flag is hidden and keeps whatever
            // setBloqueado state an earlier call left on it.
            if (textBoxLayoutValue.indexOf("A") >= 0)
                e.setBloqueado(false);
            else if (textBoxLayoutValue.indexOf("C") >= 0)
                e.setBloqueado(true);
            else result = false;
        }
        return result;
    }
    
    /**
     * Same rules as applyTextAccess, plus a maximum length taken from lengthValue. Example: the
     * setting "IAM;40" splits into ["IAM", "40"], so the box gets max length 40 and upper-case
     * format, and it is shown in both the "I" operation and the others. A blank lengthValue leaves
     * the current max length unchanged.
     */
    private static boolean applyTextAccessWithLength(String operation, DTextBox e, String textBoxLayoutValue, String lengthValue)
    {
        boolean result = true;
        // The length is trimmed before both the empty test and the conversion, so " 12 " reaches
        // FormatUtils.toInt as "12".
        if (!(lengthValue.trim().equals("")))
            e.setMaxLength(FormatUtils.toInt(lengthValue.trim()));
        if (textBoxLayoutValue.indexOf("M") >= 0)
            e.setFormato(InputFormat.Nro_Letras_Upper);	
        if (operation.equals("I"))
        {
            if (textBoxLayoutValue.indexOf("I") < 0)
                result = false;
            e.setBloqueado(!result);
        }
        else
        {
            if (textBoxLayoutValue.indexOf("A") >= 0)
                e.setBloqueado(false);
            else if (textBoxLayoutValue.indexOf("C") >= 0)
                e.setBloqueado(true);
            else result = false;
        }
        return result;
    }
    
    /**
     * Applies the access flags for operation and lays out both panels. The operation is compared
     * with "A" for the code row and with "I" inside the helpers; any other value follows the
     * non-"I" rules. ypos tracks the next free row in the units passed to
     * LayoutScale.newLayoutParams. Hidden fields take no space, so the fields after them move up.
     */
    public final void updateFieldVisibility(String operation)
    {
    	String s;
    	boolean visible;
    	int ypos = 0;
    	
    	// Only the "A" operation shows the code row. It takes the top 32 units and pushes every
    	// other main-panel field down; otherwise it is hidden and layout starts at 0.
    	if (operation.equals("A"))
    	{
	    	codeLabel.setVisibility(View.VISIBLE);
	    	codeBox.setVisibility(View.VISIBLE);
	    	codeLabel.setLayoutParams(LayoutScale.newLayoutParams(90, 35, 0, 0));
	    	codeBox.setLayoutParams(LayoutScale.newLayoutParams(230, 38, 90, 0));
	    	ypos = 32;
    	}
    	else
    	{
    		codeLabel.setVisibility(View.INVISIBLE);
	    	codeBox.setVisibility(View.INVISIBLE);   		
    	}
    	
		// Part 0 always exists, because split returns at least one element even for an empty
		// string; part 1 is read only when it is present.
		if (companyNameValues.length <= 1) s = ""; else s = companyNameValues[1];
		visible = applyTextAccessWithLength(operation, companyNameBox, companyNameValues[0], s);
		if (visible)
		{
			companyNameLabel.setVisibility(View.VISIBLE);
    		companyNameBox.setVisibility(View.VISIBLE);
    		companyNameLabel.setLayoutParams(LayoutScale.newLayoutParams(320, 35, 0, ypos));
    		// The company name takes two rows: the full-width label at ypos and the box 20 lower,
    		// so the pair advances ypos by 55. Example with operation "A": label at 32, box at 52,
    		// next field at 87.
    		ypos += 20;
    		companyNameBox.setLayoutParams(LayoutScale.newLayoutParams(320, 38, 0, ypos));
    		ypos += 35;
		} else
		{
			companyNameLabel.setVisibility(View.INVISIBLE);
    		companyNameBox.setVisibility(View.INVISIBLE);
		}
		
		if (fantasyNameValues.length <= 1) s = ""; else s = fantasyNameValues[1];
		visible = applyTextAccessWithLength(operation, fantasyNameBox, fantasyNameValues[0], s);
		if (visible)
		{
			fantasyNameLabel.setVisibility(View.VISIBLE);
    		fantasyNameBox.setVisibility(View.VISIBLE);
    		// The fantasy name fits a 50-wide label and a 270-wide box on one 320-wide row. Text
    		// rows step by 35 while their boxes are 38 tall.
    		fantasyNameLabel.setLayoutParams(LayoutScale.newLayoutParams(50, 35, 0, ypos));
    		fantasyNameBox.setLayoutParams(LayoutScale.newLayoutParams(270, 38, 50, ypos));
    		ypos += 35;
		} else
		{
			fantasyNameLabel.setVisibility(View.INVISIBLE);
    		fantasyNameBox.setVisibility(View.INVISIBLE);
		}
		
		visible = applyComboAccess(operation, personTypeCombo, personTypeValue);
		if (visible)
		{
			// A combo row starts 1 lower than a text row would, and the += 39 below makes the
			// total step 40, which matches the combo's 40-unit height.
			ypos = ++ypos;
			personTypeLabel.setVisibility(View.VISIBLE);
			personTypeCombo.setVisibility(View.VISIBLE);
			personTypeLabel.setLayoutParams(LayoutScale.newLayoutParams(90, 35, 0, ypos));
			personTypeCombo.setLayoutParams(LayoutScale.newLayoutParams(230, 40, 90, ypos));
			ypos += 39;
		} else
		{
			personTypeLabel.setVisibility(View.INVISIBLE);
			personTypeCombo.setVisibility(View.INVISIBLE);
		}
		
		// cnpjValue is unsplit, so it has no length part and the plain helper is used; the mask
		// set in the constructor stays in place.
		visible = applyTextAccess(operation, cnpjBox, cnpjValue);
		if (visible)
		{
			cnpjLabel.setVisibility(View.VISIBLE);
			cnpjBox.setVisibility(View.VISIBLE);
			cnpjLabel.setLayoutParams(LayoutScale.newLayoutParams(90, 35, 0, ypos));
			cnpjBox.setLayoutParams(LayoutScale.newLayoutParams(230, 38, 90, ypos));
			ypos += 35;
		} else
		{
			cnpjLabel.setVisibility(View.INVISIBLE);
			cnpjBox.setVisibility(View.INVISIBLE);
		}
		// Runs whether or not the box is shown, so an "M" in cnpjValue cannot leave this box in
		// Nro_Letras_Upper.
		cnpjBox.setFormato(InputFormat.Nro_Inteiro);
		
		if (stateRegValues.length <= 1) s = "";	else s = stateRegValues[1];
		visible = applyTextAccessWithLength(operation, stateRegBox, stateRegValues[0], s);
		if (visible)
		{
			stateRegLabel.setVisibility(View.VISIBLE);
			stateRegBox.setVisibility(View.VISIBLE);
			stateRegLabel.setLayoutParams(LayoutScale.newLayoutParams(90, 35, 0, ypos));
			stateRegBox.setLayoutParams(LayoutScale.newLayoutParams(230, 38, 90, ypos));
			ypos += 35;
		} else
		{
			stateRegLabel.setVisibility(View.INVISIBLE);
			stateRegBox.setVisibility(View.INVISIBLE);
		}
		
		if (notesValues.length <= 1) s = ""; else s = notesValues[1];
		visible = applyTextAccessWithLength(operation, notesBox, notesValues[0], s);
		if (visible)
		{
			notesLabel.setVisibility(View.VISIBLE);
			notesBox.setVisibility(View.VISIBLE);
			notesLabel.setLayoutParams(LayoutScale.newLayoutParams(40, 35, 0, ypos));
			notesBox.setLayoutParams(LayoutScale.newLayoutParams(280, 38, 40, ypos));
			ypos += 35;
		} else
		{
			notesLabel.setVisibility(View.INVISIBLE);
			notesBox.setVisibility(View.INVISIBLE);
		}
		
		// Only part 0 of the credit limit setting is used, through the plain helper, so this call
		// never changes the box's max length.
		visible = applyTextAccess(operation, creditLimitBox, creditLimitValues[0]);
		if (visible)
		{
			creditLimitLabel.setVisibility(View.VISIBLE);
			creditLimitBox.setVisibility(View.VISIBLE);
			creditLimitLabel.setLayoutParams(LayoutScale.newLayoutParams(90, 35, 0, ypos));
			creditLimitBox.setLayoutParams(LayoutScale.newLayoutParams(230, 38, 90, ypos));
			ypos += 35;
		} else
		{
			creditLimitLabel.setVisibility(View.INVISIBLE);
			creditLimitBox.setVisibility(View.INVISIBLE);
		}
		
		// Last purchase also uses the plain helper on its raw setting, so its box gets no max
		// length from it.
		visible = applyTextAccess(operation, lastPurchaseBox, lastPurchaseValue);
		if (visible)
		{
			lastPurchaseLabel.setVisibility(View.VISIBLE);
			lastPurchaseBox.setVisibility(View.VISIBLE);
			lastPurchaseLabel.setLayoutParams(LayoutScale.newLayoutParams(90, 35, 0, ypos));
			lastPurchaseBox.setLayoutParams(LayoutScale.newLayoutParams(230, 38, 90, ypos));
			ypos += 35;
		} else
		{
			lastPurchaseLabel.setVisibility(View.INVISIBLE);
			lastPurchaseBox.setVisibility(View.INVISIBLE);
		}
		
		// Situation is the last main-panel row and does not advance ypos, because the count
		// restarts for personalPanel right after.
		visible = applyComboAccess(operation, situationCombo, situationValue);
		if (visible)
		{
			ypos = ++ypos;
			situationLabel.setVisibility(View.VISIBLE);
			situationCombo.setVisibility(View.VISIBLE);
			situationLabel.setLayoutParams(LayoutScale.newLayoutParams(90, 35, 0, ypos));
			situationCombo.setLayoutParams(LayoutScale.newLayoutParams(230, 40, 90, ypos));
		} else
		{
			situationLabel.setVisibility(View.INVISIBLE);
			situationCombo.setVisibility(View.INVISIBLE);
		}
		
		// personalPanel has its own coordinates, so its layout restarts at the top.
		ypos = 0;
		if (emailValues.length <= 1) s = ""; else s = emailValues[1];
		visible = applyTextAccessWithLength(operation, emailBox, emailValues[0], s);
		if (visible)
		{
			emailLabel.setVisibility(View.VISIBLE);
			emailBox.setVisibility(View.VISIBLE);
			emailLabel.setLayoutParams(LayoutScale.newLayoutParams(320, 35, 0, ypos));
			// The email box uses a fixed y of 21 rather than ypos + 21. The two match only because
			// email is the first personal field and ypos is 0 here. The label/box pair advances
			// ypos by 55.
			emailBox.setLayoutParams(LayoutScale.newLayoutParams(320, 38, 0, 21));
			ypos += 55;	
		} else
		{
			emailLabel.setVisibility(View.INVISIBLE);
			emailBox.setVisibility(View.INVISIBLE);
		}
		
		// Phone-style settings have more parts: 0 access flags, 1 an input mask, 2 "N" for integer
		// input, 4 the max length; part 3 is not read here. Example: "IA;;N;;12" splits into five
		// parts, giving max length 12, no mask (part 1 is empty) and Nro_Inteiro. With four parts
		// or fewer, no length is applied.
		if (phone1Values.length <= 4) s = ""; else s = phone1Values[4];
		visible = applyTextAccessWithLength(operation, phone1Box, phone1Values[0], s);
		if (visible)
		{
			phone1Label.setVisibility(View.VISIBLE);
			phone1Box.setVisibility(View.VISIBLE);
			phone1Label.setLayoutParams(LayoutScale.newLayoutParams(55, 35, 0, ypos));
			phone1Box.setLayoutParams(LayoutScale.newLayoutParams(170, 38, 55, ypos));
			// The mask and format are set only while the row is shown; a hidden phone box keeps
			// the mask and format it already had.
			if (phone1Values.length > 1)
			{
				if (!phone1Values[1].equals(""))
				phone1Box.setMascara(phone1Values[1]);
				if ((phone1Values.length > 2) && phone1Values[2].equals("N"))
				phone1Box.setFormato(InputFormat.Nro_Inteiro);
			}
			// The extension is evaluated only when its phone is visible, and it decides the
			// phone's width. With an extension, the row is a 55 label and a 170 box, with the
			// extension at x 225 and 265. Without one, the phone widens to an 80 + 240 row. When
			// the phone is hidden, the extension is hidden too, whatever its own flags say.
			if (ramal1Values.length <= 1) s = ""; else s = ramal1Values[1];
			visible = applyTextAccessWithLength(operation, ramal1Box, ramal1Values[0], s);
			if (visible)
            {
                ramal1Label.setVisibility(View.VISIBLE);
                ramal1Box.setVisibility(View.VISIBLE);
                ramal1Label.setLayoutParams(LayoutScale.newLayoutParams(45, 35, 225, ypos));
                ramal1Box.setLayoutParams(LayoutScale.newLayoutParams(55, 38, 265, ypos));
            }
            else
            {
                ramal1Label.setVisibility(View.INVISIBLE);
                ramal1Box.setVisibility(View.INVISIBLE);
                phone1Label.setLayoutParams(LayoutScale.newLayoutParams(80, 35, 0, ypos));
                phone1Box.setLayoutParams(LayoutScale.newLayoutParams(240, 38, 80, ypos));
            }
			// The phone, second phone and fax rows step by 34, one less than the other text rows.
			ypos += 34;
		} else
		{
			phone1Label.setVisibility(View.INVISIBLE);
			phone1Box.setVisibility(View.INVISIBLE);
			ramal1Label.setVisibility(View.INVISIBLE);
			ramal1Box.setVisibility(View.INVISIBLE);
		}
		
		// Same parts and extension handling as the first phone, using phone2Values and
		// ramal2Values.
		if (phone2Values.length <= 4) s = ""; else s = phone2Values[4];
		visible = applyTextAccessWithLength(operation, phone2Box, phone2Values[0], s);
		if (visible)
		{
			phone2Label.setVisibility(View.VISIBLE);
			phone2Box.setVisibility(View.VISIBLE);
			phone2Label.setLayoutParams(LayoutScale.newLayoutParams(55, 35, 0, ypos));
			phone2Box.setLayoutParams(LayoutScale.newLayoutParams(170, 38, 55, ypos));
			if (phone2Values.length > 1)
			{
				if (!phone2Values[1].equals(""))
					phone2Box.setMascara(phone2Values[1]);
				if ((phone2Values.length > 2) && phone2Values[2].equals("N"))
					phone2Box.setFormato(InputFormat.Nro_Inteiro);
			}
			if (ramal2Values.length <= 1) s = ""; else s = ramal2Values[1];
			visible = applyTextAccessWithLength(operation, ramal2Box, ramal2Values[0], s);
			if (visible)
            {
                ramal2Label.setVisibility(View.VISIBLE);
                ramal2Box.setVisibility(View.VISIBLE);
                ramal2Label.setLayoutParams(LayoutScale.newLayoutParams(45, 35, 225, ypos));
                ramal2Box.setLayoutParams(LayoutScale.newLayoutParams(55, 38, 265, ypos));
            }
            else
            {
                ramal2Label.setVisibility(View.INVISIBLE);
                ramal2Box.setVisibility(View.INVISIBLE);
                phone2Label.setLayoutParams(LayoutScale.newLayoutParams(80, 35, 0, ypos));
                phone2Box.setLayoutParams(LayoutScale.newLayoutParams(240, 38, 80, ypos));
            }
			ypos += 34;
		} else
		{
			phone2Label.setVisibility(View.INVISIBLE);
			phone2Box.setVisibility(View.INVISIBLE);
			ramal2Label.setVisibility(View.INVISIBLE);
			ramal2Box.setVisibility(View.INVISIBLE);
		}
		
		// Fax follows the same scheme, with ramalFaxValues for its extension.
		if (faxValues.length <= 4) s = ""; else s = faxValues[4];
		visible = applyTextAccessWithLength(operation, faxBox, faxValues[0], s);
		if (visible)
		{
			faxLabel.setVisibility(View.VISIBLE);
			faxBox.setVisibility(View.VISIBLE);
			faxLabel.setLayoutParams(LayoutScale.newLayoutParams(55, 35, 0, ypos));
			faxBox.setLayoutParams(LayoutScale.newLayoutParams(170, 38, 55, ypos));
			if (faxValues.length > 1)
			{
				if (!faxValues[1].equals(""))
					faxBox.setMascara(faxValues[1]);
				if ((faxValues.length > 2) && faxValues[2].equals("N"))
					faxBox.setFormato(InputFormat.Nro_Inteiro);
			}
			if (ramalFaxValues.length <= 1) s = ""; else s = ramalFaxValues[1];
			visible = applyTextAccessWithLength(operation, ramalFaxBox, ramalFaxValues[0], s);
			if (visible)
            {
                ramalFaxLabel.setVisibility(View.VISIBLE);
                ramalFaxBox.setVisibility(View.VISIBLE);
                ramalFaxLabel.setLayoutParams(LayoutScale.newLayoutParams(45, 35, 225, ypos));
                ramalFaxBox.setLayoutParams(LayoutScale.newLayoutParams(55, 38, 265, ypos));
            }
            else
            {
                ramalFaxLabel.setVisibility(View.INVISIBLE);
                ramalFaxBox.setVisibility(View.INVISIBLE);
                faxLabel.setLayoutParams(LayoutScale.newLayoutParams(80, 35, 0, ypos));
                faxBox.setLayoutParams(LayoutScale.newLayoutParams(240, 38, 80, ypos));
            }
			ypos += 34;
		} else
		{
			faxLabel.setVisibility(View.INVISIBLE);
			faxBox.setVisibility(View.INVISIBLE);
			ramalFaxLabel.setVisibility(View.INVISIBLE);
			ramalFaxBox.setVisibility(View.INVISIBLE);
		}
		
		// The mobile field reads the same mask, "N" and length parts as the phones, but has no
		// extension and always takes the full 80 + 240 row.
		if (cellValues.length <= 4) s = ""; else s = cellValues[4];
		visible = applyTextAccessWithLength(operation, cellBox, cellValues[0], s);
		if (visible)
		{
			cellLabel.setVisibility(View.VISIBLE);
			cellBox.setVisibility(View.VISIBLE);
			cellLabel.setLayoutParams(LayoutScale.newLayoutParams(80, 35, 0, ypos));
			cellBox.setLayoutParams(LayoutScale.newLayoutParams(240, 38, 80, ypos));
			if (cellValues.length > 1)
			{
				if (!cellValues[1].equals(""))
					cellBox.setMascara(cellValues[1]);
				if ((cellValues.length > 2) && cellValues[2].equals("N"))
					cellBox.setFormato(InputFormat.Nro_Inteiro);
			}
			ypos += 35;
		} else
		{
			cellLabel.setVisibility(View.INVISIBLE);
			cellBox.setVisibility(View.INVISIBLE);
		}
		
		// The combos below stack in the same 40-unit steps as the main-panel combos, each checking
		// its raw setting for flags.
		visible = applyComboAccess(operation, segMerCombo, segMerValue);
		if (visible)
		{
			ypos = ++ypos;
			segMerLabel.setVisibility(View.VISIBLE);
			segMerCombo.setVisibility(View.VISIBLE);
			segMerLabel.setLayoutParams(LayoutScale.newLayoutParams(80, 35, 0, ypos));
			segMerCombo.setLayoutParams(LayoutScale.newLayoutParams(240, 40, 80, ypos));
			ypos += 39;
		} else
		{
			segMerLabel.setVisibility(View.INVISIBLE);
			segMerCombo.setVisibility(View.INVISIBLE);
		}
		
		visible = applyComboAccess(operation, ramAtiCombo, ramAtiValue);
		if (visible)
		{
			ypos = ++ypos;
			ramAtiLabel.setVisibility(View.VISIBLE);
			ramAtiCombo.setVisibility(View.VISIBLE);
			ramAtiLabel.setLayoutParams(LayoutScale.newLayoutParams(80, 35, 0, ypos));
			ramAtiCombo.setLayoutParams(LayoutScale.newLayoutParams(240, 40, 80, ypos));
			ypos += 39;
		} else
		{
			ramAtiLabel.setVisibility(View.INVISIBLE);
			ramAtiCombo.setVisibility(View.INVISIBLE);
		}

		visible = applyComboAccess(operation, canVdaCombo, canVdaValue);
		if (visible)
		{
			ypos = ++ypos;
			canVdaLabel.setVisibility(View.VISIBLE);
			canVdaCombo.setVisibility(View.VISIBLE);
			canVdaLabel.setLayoutParams(LayoutScale.newLayoutParams(80, 35, 0, ypos));
			canVdaCombo.setLayoutParams(LayoutScale.newLayoutParams(240, 40, 80, ypos));
			ypos += 39;
		} else
		{
			canVdaLabel.setVisibility(View.INVISIBLE);
			canVdaCombo.setVisibility(View.INVISIBLE);
		}
		
		visible = applyComboAccess(operation, paymentCondCombo, paymentCondValue);
		if (visible)
		{
			ypos = ++ypos;
			paymentCondLabel.setVisibility(View.VISIBLE);
			paymentCondCombo.setVisibility(View.VISIBLE);
			paymentCondLabel.setLayoutParams(LayoutScale.newLayoutParams(80, 35, 0, ypos));
			paymentCondCombo.setLayoutParams(LayoutScale.newLayoutParams(240, 40, 80, ypos));
			ypos += 39;
		} else
		{
			paymentCondLabel.setVisibility(View.INVISIBLE);
			paymentCondCombo.setVisibility(View.INVISIBLE);
		}
		
		visible = applyComboAccess(operation, paymentFormCombo, paymentFormValue);
		if (visible)
		{
			ypos = ++ypos;
			paymentFormLabel.setVisibility(View.VISIBLE);
			paymentFormCombo.setVisibility(View.VISIBLE);
			paymentFormLabel.setLayoutParams(LayoutScale.newLayoutParams(80, 35, 0, ypos));
			paymentFormCombo.setLayoutParams(LayoutScale.newLayoutParams(240, 40, 80, ypos));
			ypos += 39;
		} else
		{
			paymentFormLabel.setVisibility(View.INVISIBLE);
			paymentFormCombo.setVisibility(View.INVISIBLE);
		}

		visible = applyComboAccess(operation, transpCombo, transpValue);
		if (visible)
		{
			ypos = ++ypos;
			transpLabel.setVisibility(View.VISIBLE);
			transpCombo.setVisibility(View.VISIBLE);
			transpLabel.setLayoutParams(LayoutScale.newLayoutParams(80, 35, 0, ypos));
			transpCombo.setLayoutParams(LayoutScale.newLayoutParams(240, 40, 80, ypos));
			ypos += 39;
		} else
		{
			transpLabel.setVisibility(View.INVISIBLE);
			transpCombo.setVisibility(View.INVISIBLE);
		}
		
		// extraPanel is moved only if it is visible when this runs, so showing it later needs
		// another call to place it. Its top goes to the final ypos; because ypos is in
		// newLayoutParams units, it is multiplied by LayoutScale.scaleY and written straight into
		// the panel's existing params.
		if (extraPanel.getVisibility() == View.VISIBLE)
		{
			LayoutParams lp = ((AbsoluteLayout.LayoutParams)extraPanel.getLayoutParams());
			lp.y = (int)(ypos * LayoutScale.scaleY);
		}
    }
    
    /**
     * Checks main-panel fields in screen order and copies each accepted value into clientData as
     * it goes, so when a later check fails, earlier fields are already written. It returns false
     * after one message for the first failing field, and true when all pass. Email, phones, lookup
     * combos, last purchase and situation are not read here.
     */
    public final boolean validate()
    {
    	// A field is required when part 0 of its flags contains "O". The check is skipped while
    	// the box is blocked, and whitespace-only text counts as empty. Example: flags "IO", text
    	// "  ", and an unblocked box fail here.
    	if ((companyNameValues[0].indexOf("O") >= 0) && 
    			(companyNameBox.getTextString().trim().equals("")) && 
    			(!companyNameBox.isBlocked()))
    	{
    		FormatUtils.showMessage("Informe a Razão Social.", "Atenção", context);
    		return false;
    	}
    	else
    		clientData.descricao.set(companyNameBox.getTextString());
    	if ((fantasyNameValues[0].indexOf("O") >= 0) && 
    			(fantasyNameBox.getTextString().trim().equals("")) && 
    			(!fantasyNameBox.isBlocked()))
    	{
    		FormatUtils.showMessage("Informe o Nome Fantasia.", "Atenção", context);
    		return false;
    	}
    	else
    		clientData.fantasyName.set(fantasyNameBox.getTextString());
    	// For the combo, the requirement holds only while it is enabled. With no selection, the
    	// type is stored as an empty string.
    	if ((personTypeValue.indexOf("O") >= 0) && 
    			(personTypeCombo.isEnabled()) && 
    			(!personTypeCombo.hasSelection()))
    	{
    		FormatUtils.showMessage("Informe o Tipo.", "Atenção", context);
    		return false;
    	}
    	if (personTypeCombo.hasSelection())
    		clientData.type.set(personTypeCombo.getSelectedText());
    	else
    		clientData.type.set("");
    	// The message is built from cnpjLabel's text instead of a fixed word.
    	if ((cnpjValue.indexOf("O") >= 0) && 
    			(!cnpjBox.isBlocked()) && 
    			(cnpjBox.getTextString().trim().equals("")))
    	{
    		FormatUtils.showMessage("Informe o " + cnpjLabel.getText() + ".", "Atenção", context);
    		return false;
    	}
    	// A non-empty number is checked against the selected person type: value "F" goes to
    	// FormatUtils.isValidCpf, and any other value goes to isValidCnpj. Afterwards the number
    	// is stored through FormatUtils.digitsOnly whether the box is empty or not.
    	if (!cnpjBox.getTextString().trim().equals(""))
    	{
            if (((LabeledValue)personTypeCombo.getSelectedItem()).value.toString().equals("F"))
            {
                if (!FormatUtils.isValidCpf(cnpjBox.getTextString()))
                {
                	FormatUtils.showMessage(cnpjLabel.getText() + " inválido.", "Atenção", context);
                	return false;
                }
            }
            else
            {
                if (!FormatUtils.isValidCnpj(cnpjBox.getTextString()))
                {
                	FormatUtils.showMessage(cnpjLabel.getText() + " inválido.", "Atenção", context);
                	return false;
                }
            }
        }
        clientData.cnpj.set(FormatUtils.digitsOnly(cnpjBox.getTextString()));
        if ((stateRegValues[0].indexOf("O") >= 0) && 
        		(!stateRegBox.isBlocked()) && 
        		(stateRegBox.getTextString().trim().equals("")))
        {
        	FormatUtils.showMessage("Informe " + stateRegLabel.getTextValue() + ".", "Atenção", context);
        	return false;
        }
        else
        	clientData.stateRegistration.set(stateRegBox.getTextString());
        if ((notesValues[0].indexOf("O") >= 0) && 
        		(!notesBox.isBlocked()) && 
        		(notesBox.getTextString().trim().equals("")))
        {
        	FormatUtils.showMessage("Informe a observação.", "Atenção", context);
        	return false;
        }
        else
        	clientData.notes.set(notesBox.getTextString());
        // Credit limit is handled only while its box is not blocked. A blocked box neither fails
        // nor updates clientData.creditLimit, which keeps its earlier value.
        if (!creditLimitBox.isBlocked())
        {
            if ((creditLimitValues[0].indexOf("O") >= 0) && 
            		(creditLimitBox.getTextString().trim().equals("")))
            {
            	FormatUtils.showMessage("Informe o Limite de Crédito.", "Atenção", context);
            	return false;
            }
            else
            	clientData.creditLimit.set(FormatUtils.parseDecimal(creditLimitBox.getTextString()));
        }
        return true;
    }
    
    /**
     * Main-panel views. updateFieldVisibility shows, hides and positions each label together with
     * its box or combo.
     */
    public AbsoluteLayout mainPanel;
    public DLabel codeLabel;
    public DTextBox codeBox;
    public DLabel companyNameLabel;
    public DTextBox companyNameBox;
    public DLabel fantasyNameLabel;
    public DTextBox fantasyNameBox;
    public DLabel personTypeLabel;
    public DComboBox personTypeCombo;
    public DLabel cnpjLabel;
    public DTextBox cnpjBox;
    public DLabel stateRegLabel;
    public DTextBox stateRegBox;
    public DLabel notesLabel;
    public DTextBox notesBox;
    public DLabel creditLimitLabel;
    public DTextBox creditLimitBox;
    public DLabel lastPurchaseLabel;
    public DTextBox lastPurchaseBox;
    public DLabel situationLabel;
    public DComboBox situationCombo;
    public DButton commercialButton;
    public DButton personalButton;
    public DButton addressesButton;
    public DButton contactsButton;
    public DButton cancelButton;
    public DButton goButton;
    /**
     * personalPanel views, laid out from y 0 independently of mainPanel.
     */
    public AbsoluteLayout personalPanel;
    public DLabel emailLabel;
    public DTextBox emailBox;
    public DLabel phone1Label;
    public DTextBox phone1Box;
    public DLabel ramal1Label;
    public DTextBox ramal1Box;
    public DLabel phone2Label;
    public DTextBox phone2Box;
    public DLabel ramal2Label;
    public DTextBox ramal2Box;
    public DLabel faxLabel;
    public DTextBox faxBox;
    public DLabel ramalFaxLabel;
    public DTextBox ramalFaxBox;
    public DLabel cellLabel;
    public DTextBox cellBox;
    public DLabel segMerLabel;
    public DComboBox segMerCombo;
    public DLabel ramAtiLabel;
    public DComboBox ramAtiCombo;
    public DLabel canVdaLabel;
    public DComboBox canVdaCombo;
    public DLabel paymentCondLabel;
    public DComboBox paymentCondCombo;
    public DLabel paymentFormLabel;
    public DComboBox paymentFormCombo;
    public DLabel transpLabel;
    public DComboBox transpCombo;
    public pnl_ExtCliDados1 extraPanel;
    public DButton backButton;
    public DButton saveButton;
    /**
     * Access settings read once in the constructor. Array fields hold the ";"-separated parts,
     * with part 0 carrying the flags I, A, C, M and O tested above; String fields hold the whole
     * setting. Reassigning them changes what the next updateFieldVisibility or validate call sees.
     */
    public String companyNameValues[];
    public String fantasyNameValues[];
    public String cnpjValue;
    public String stateRegValues[];
    public String phone1Values[];
    public String phone2Values[];
    public String faxValues[];
    public String ramal1Values[];
    public String ramal2Values[];
    public String ramalFaxValues[];
    public String emailValues[];
    public String paymentCondValue;
    public String notesValues[];
    public String situationValue;
    public String creditLimitValues[];
    public String lastPurchaseValue;
    public String paymentFormValue;
    public String transpValue;
    public String personTypeValue;
    public String cellValues[];
    public String segMerValue;
    public String canVdaValue;
    public String ramAtiValue;
    
    /**
     * Receives each value that validate accepts.
     */
    public CustomerQuery clientData = new CustomerQuery();
    public ClienteTable clientExtras = new ClienteTable();
    public Context context;
    
    /**
     * Static, so one value is shared by every instance of this form.
     */
    public static String currentClientKey;

    /**
     * Field initializers run right after super(context) and before the constructor body, so each
     * listener already exists, holding a reference to this form, when the constructor registers
     * it.
     */
    public View.OnClickListener commercialButtonListener = new RefComercialClickListener(this);
    public View.OnClickListener personalButtonListener = new RefPessoalClickListener(this);
    public View.OnClickListener addressesButtonListener = new EnderecosClickListener(this);
    public View.OnClickListener contactsButtonListener = new ContatosClickListener(this);
    public View.OnClickListener goButtonListener = new ShowPanelClickListener(this);
    public View.OnClickListener backButtonListener = new HidePanelClickListener(this);
    public View.OnClickListener saveButtonListener = new CliDadosSaveListener(this);
    AdapterView.OnItemSelectedListener itemSelectedListener = new TipoPessoaSelectedListener(this);
    public View.OnClickListener cancelButtonListener = new ExcluirClienteClickListener(this);
}
