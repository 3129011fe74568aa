/*
 * Builds a client-contacts screen from two overlapping panels: a list of the client's saved
 * contacts with New and Finish buttons, and a scrollable edit form with Delete and Save buttons
 * that starts hidden. The constructor reads every per-field rule once from
 * AppGlobals.networkState. layoutFields turns those rules, for a given registration type, into
 * visibility, editability, masks, maximum lengths and a top-to-bottom position for each label and
 * input. loadContacts must run first: it stores the client that proceed reads, fills the list and
 * decides whether New is shown. proceed then checks the minimum contact count on insert and moves
 * to the commercial-references panel, ends the flow, or returns to the data panel.
 */
package telmerel.app.forms;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.City;
import telmerel.app.classes.ClientContact;
import telmerel.app.classes.ContactType;
import telmerel.app.classes.CustomerQuery;
import telmerel.app.classes.MaritalStatusTable;
import telmerel.app.classes.Profession;
import telmerel.app.classes.StateUf;
import drx.telmerel.esp.sincronizacao.ContatoTable;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListView;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.InputFormat;
import drx.telmerel.ui.classes.ItemGroup;
import drx.telmerel.ui.classes.LayoutScale;

/**
 * Because the form is itself a DPanel, contentPanel and editPanel are both direct children placed
 * at the same origin, and visibility decides which one the user sees. Button, list and combo
 * events are handled by separate listener classes, and each one receives this form.
 */
public class frm_CliContatos extends DPanel {
	/**
	 * cadastroRules is the screen-level rule: index 1 is the minimum contact count checked by
	 * proceed on insert, and index 2 holds the letters that loadContacts tests for 'I' to show
	 * New.
	 */
	public String[] cadastroRules;
	/**
	 * Fields held as a single string carry only access letters for one field. Array fields are
	 * ';'-split: index 0 holds the access letters, and layoutFields reads a maximum length from
	 * index 1, or from index 4 for the phone-like rules.
	 */
	public String cpfRule;
	public String birthDateRule;
	public String[] phoneRules;
	public String[] ramalRules;
	public String[] areaRules;
	public String[] emailRules;
	public String contactTypeRule;
	public String[] celularRules;
	public String[] nameRules;
	public String maritalStatusRule;
	public String naturalStateRule;
	public String naturalCityRule;
	public String[] motherNameRules;
	public String[] fatherNameRules;
	public String[] naturalCityTextRules;
	public String professionRule;
	public String[] workplaceRules;
	public String[] workTimeRules;
	public String[] workAddressRules;
	public String[] workPhoneRules;
	public String[] salaryRules;
	public String[] spouseNameRules;
	public String spouseProfessionRule;
	public String[] spouseWorkplaceRules;
	public String[] dependentsRules;
	public String[] spouseSalaryRules;
	public Context context;
	public DPanel contentPanel;
	private DLabel titleLabel;
	public DListView contactList;
	public DButton newButton;
	public DButton finishButton;
	public DPanel editPanel;
	public ScrollView scrollView;
	DLabel typeLabel;
	DComboBox typeCombo;
	DLabel nameLabel;
	DTextBox nameBox;
	DLabel cpfLabel;
	DTextBox cpfBox;
	DLabel birthDateLabel;
	DTextBox birthDateBox;
	DLabel phoneLabel;
	DTextBox phoneBox;
	DLabel ramalLabel;
	DTextBox ramalBox;
	DLabel areaLabel;
	DTextBox areaBox;
	DLabel emailLabel;
	DTextBox emailBox;
	DLabel celularLabel;
	DTextBox celularBox;
	DLabel maritalLabel;
	DComboBox maritalCombo;
	DLabel motherLabel;
	DTextBox motherBox;
	DLabel fatherLabel;
	DTextBox fatherBox;
	DLabel ufLabel;
	DComboBox ufCombo;
	DLabel cityLabel;
	DComboBox cityCombo;
	DLabel cityTextLabel;
	DTextBox cityTextBox;
	DLabel professionLabel;
	DComboBox professionCombo;
	DLabel workplaceLabel;
	DTextBox workplaceBox;
	DLabel workTimeLabel;
	DTextBox workTimeBox;
	DLabel workAddressLabel;
	DTextBox workAddressBox;
	DLabel workPhoneLabel;
	DTextBox workPhoneBox;
	DLabel salaryLabel;
	DTextBox salaryBox;
	DLabel spouseNameLabel;
	DTextBox spouseNameBox;
	DLabel spouseProfessionLabel;
	DComboBox spouseProfessionCombo;
	DLabel spouseWorkplaceLabel;
	DTextBox spouseWorkplaceBox;
	DLabel dependentsLabel;
	DTextBox dependentsBox;
	DLabel spouseSalaryLabel;
	DTextBox spouseSalaryBox;
	public DButton deleteButton;
	public DButton saveButton;
	/**
	 * Field-level query instance. loadContacts declares and releases its own local ClientContact
	 * instead of using this one.
	 */
	ClientContact contactQuery = new ClientContact();
	ContatoTable sessionHelper = new ContatoTable();
	/**
	 * Assigned only by loadContacts. proceed dereferences it, so loadContacts has to run before
	 * the Finish button can act.
	 */
	CustomerQuery currentClient;
	String pendingId = "";

	public frm_CliContatos(Context context) {
		super(context);
		
		this.context = context;
		// Splitting with limit -1 keeps trailing empty segments, so "AI;20;" becomes
		// ["AI","20",""] rather than ["AI","20"], and index 2 exists. An empty value still yields
		// [""], which is why index 0 can be read without a length check.
		cadastroRules = AppGlobals.networkState.getValue("Cont_Cadastro").split(";", -1);
		cpfRule = AppGlobals.networkState.getValue("Cont_CPF");
		birthDateRule = AppGlobals.networkState.getValue("Cont_DtNasc");
		phoneRules = AppGlobals.networkState.getValue("Cont_Fone").split(";", -1);
		ramalRules = AppGlobals.networkState.getValue("Cont_Ramal").split(";", -1);
		areaRules = AppGlobals.networkState.getValue("Cont_Area").split(";", -1);
		emailRules = AppGlobals.networkState.getValue("Cont_EMail").split(";", -1);
		contactTypeRule = AppGlobals.networkState.getValue("Cont_ContTp");
		celularRules = AppGlobals.networkState.getValue("Cont_Celular").split(";", -1);
		nameRules = AppGlobals.networkState.getValue("Cont_Nome").split(";", -1);
		maritalStatusRule = AppGlobals.networkState.getValue("Cont_EstadoCivil");
		naturalStateRule = AppGlobals.networkState.getValue("Cont_UFNatural");
		naturalCityRule = AppGlobals.networkState.getValue("Cont_CidNatural");
		motherNameRules = AppGlobals.networkState.getValue("Cont_NomeMae").split(";", -1);
		fatherNameRules = AppGlobals.networkState.getValue("Cont_NomePai").split(";", -1);
		naturalCityTextRules = AppGlobals.networkState.getValue("Cont_CidNaturalTexto").split(";", -1);
		professionRule = AppGlobals.networkState.getValue("Cont_Profissao");
		workplaceRules = AppGlobals.networkState.getValue("Cont_LocalTrab").split(";", -1);
		workTimeRules = AppGlobals.networkState.getValue("Cont_TempoTrab").split(";", -1);
		workAddressRules = AppGlobals.networkState.getValue("Cont_EnderTrab").split(";", -1);
		workPhoneRules = AppGlobals.networkState.getValue("Cont_FoneTrab").split(";", -1);
		salaryRules = AppGlobals.networkState.getValue("Cont_Salario").split(";", -1);
		spouseNameRules = AppGlobals.networkState.getValue("Cont_NomeConjuge").split(";", -1);
		spouseProfessionRule = AppGlobals.networkState.getValue("Cont_Profissao_Conjuge");
		spouseWorkplaceRules = AppGlobals.networkState.getValue("Cont_LocalTrabConjuge").split(";", -1);
		dependentsRules = AppGlobals.networkState.getValue("Cont_NumDependentes").split(";", -1);
		spouseSalaryRules = AppGlobals.networkState.getValue("Cont_Salario_Conjuge").split(";", -1);
		// The list panel is added before editPanel, so it is the first child of the form.
		contentPanel = new DPanel(this.context);
		addView(contentPanel);
		titleLabel = new DLabel(this.context);
		titleLabel.setText("Contatos");
		titleLabel.setTextSize(16);
		titleLabel.setBackgroundColor(Color.DKGRAY);
		titleLabel.setTextColor(Color.WHITE);
		titleLabel.setPadding(5, 0, 0, 0);
		titleLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		// LayoutScale arguments read as width, height, left and top on a 320-wide grid. The title
		// fills rows 0–22, the list starts at 24, and the buttons sit at 415 with height 45,
		// filling the 460-unit height also used for the references panel.
		contentPanel.addView(titleLabel, LayoutScale.newLayoutParams(320, 23, 0, 0));
		
		contactList = new DListView(this.context);
		// Five row specs stack into one list item at tops 0, 42, 65, 88 and 111. loadContacts adds
		// exactly five strings per item, in this order, so each text lands on its own row.
		contactList.items.add(new ColumnSpec(320, 42, 0, 0, 16, true, 3));
		contactList.items.add(new ColumnSpec(320, 23, 0, 42, 14, false, 3));
		contactList.items.add(new ColumnSpec(320, 23, 0, 65, 14, false, 3));
		contactList.items.add(new ColumnSpec(320, 23, 0, 88, 14, false, 3));
		contactList.items.add(new ColumnSpec(320, 23, 0, 111, 12, false, 3));

		// itemClickListener is declared further down, but Java runs field initializers before this
		// constructor body, so the listener is already non-null here; the same holds for the
		// button listeners.
		contactList.setOnItemClickListener(itemClickListener);
		contentPanel.addView(contactList, LayoutScale.newLayoutParams(320, 375, 0, 24));
		
		newButton = new DButton(this.context);
		newButton.setText("Novo");
		newButton.setTextSize(20);
		newButton.setOnClickListener(newListener);
		// New and Finish split the bottom row at left 107 and 214, each 107 wide.
		contentPanel.addView(newButton, LayoutScale.newLayoutParams(107, 45, 107, 415));

		finishButton = new DButton(this.context);
		finishButton.setText("Concluir");
		// The label becomes "Avançar" when either the commercial or the personal reference rule is
		// non-empty, and stays "Concluir" only when both are empty. proceed branches on
		// RefCom_Cadastro alone.
		if (AppGlobals.networkState.getValue("RefCom_Cadastro").equals("") && AppGlobals.networkState.getValue("RefPes_Cadastro").equals(""))
			finishButton.setText("Concluir");
		else
			finishButton.setText("Avançar");
		finishButton.setTextSize(18);
		finishButton.setOnClickListener(finishListener);
		contentPanel.addView(finishButton, LayoutScale.newLayoutParams(107, 45, 214, 415));

		editPanel = new DPanel(this.context);
		// The edit form starts hidden, so only the list panel shows when the screen first appears.
		editPanel.setVisibility(INVISIBLE);
		addView(editPanel);
		scrollView = new ScrollView(this.context);
		// The scroll area is 400 tall, so the form scrolls above the Delete and Save buttons
		// placed at top 415.
		editPanel.addView(scrollView, LayoutScale.newLayoutParams(320, 400, 0, 0));
		
		DPanel panel = new DPanel(this.context);
		// Fields are added to this inner panel without layout params. layoutFields assigns every
		// position later, and hidden fields simply keep their old params.
		scrollView.addView(panel);
		typeLabel = new DLabel(this.context);
		typeLabel.setText("Tipo:");
		typeLabel.setTextSize(16);
		typeLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// This second call replaces the gravity set on the line before, which leaves the type
		// label with right alignment only.
		typeLabel.setGravity(Gravity.RIGHT);
		panel.addView(typeLabel);
		typeCombo = new DComboBox(this.context);
		// Options come from ContactType's spinner adapter, built once here and not reloaded when
		// contacts change.
		typeCombo.setAdapter(new ContactType().buildSpinner(this.context));
		panel.addView(typeCombo);
		nameLabel = new DLabel(this.context);
		nameLabel.setText("Nome:");
		nameLabel.setTextSize(16);
		nameLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		panel.addView(nameLabel);
		nameBox = new DTextBox(this.context);
		nameBox.setTextSize(18);
		nameBox.setSingleLine();
		panel.addView(nameBox);
		cpfLabel = new DLabel(this.context);
		cpfLabel.setText("CPF:");
		cpfLabel.setTextSize(16);
		cpfLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		panel.addView(cpfLabel);
		cpfBox = new DTextBox(this.context);
		cpfBox.setTextSize(18);
		cpfBox.setFormato(InputFormat.Nro_Inteiro);
		// Digits-only input shown through a CPF mask. If cpfRule contains M, setTextAccess later
		// replaces this format with upper-case letters.
		cpfBox.setMascara("###.###.###-##");
		panel.addView(cpfBox);
		birthDateLabel = new DLabel(this.context);
		birthDateLabel.setText("Dt.Nasc:");
		birthDateLabel.setTextSize(16);
		birthDateLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		panel.addView(birthDateLabel);
		birthDateBox = new DTextBox(this.context);
		birthDateBox.setTextSize(18);
		birthDateBox.setFormato(InputFormat.Nro_Inteiro);
		// Digits-only input shown through a day/month/year mask.
		birthDateBox.setMascara("##/##/####");
		panel.addView(birthDateBox);
		phoneLabel = new DLabel(this.context);
		phoneLabel.setText("Fone:");
		phoneLabel.setTextSize(16);
		phoneLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		panel.addView(phoneLabel);
		phoneBox = new DTextBox(this.context);
		phoneBox.setTextSize(18);
		phoneBox.setSingleLine();
		panel.addView(phoneBox);
		ramalLabel = new DLabel(this.context);
		ramalLabel.setText("Ramal:");
		ramalLabel.setTextSize(14);
		ramalLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		panel.addView(ramalLabel);
		ramalBox = new DTextBox(this.context);
		ramalBox.setTextSize(18);
		panel.addView(ramalBox);
		areaLabel = new DLabel(this.context);
		areaLabel.setText("Área:");
		areaLabel.setTextSize(16);
		areaLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		panel.addView(areaLabel);
		areaBox = new DTextBox(this.context);
		areaBox.setTextSize(18);
		areaBox.setSingleLine();
		panel.addView(areaBox);
		emailLabel = new DLabel(this.context);
		emailLabel.setText("Email:");
		// This label gets no right gravity because layoutFields gives it the full 320 width above
		// its box, not a 70-wide cell beside it.
		emailLabel.setTextSize(16);
		panel.addView(emailLabel);
		emailBox = new DTextBox(this.context);
		emailBox.setTextSize(18);
		emailBox.setSingleLine();
		panel.addView(emailBox);
		celularLabel = new DLabel(this.context);
		celularLabel.setText("Celular:");
		celularLabel.setTextSize(16);
		celularLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		panel.addView(celularLabel);
		celularBox = new DTextBox(this.context);
		celularBox.setTextSize(18);
		celularBox.setSingleLine();
		panel.addView(celularBox);
		maritalLabel = new DLabel(this.context);
		maritalLabel.setText("Est.Civil:");
		maritalLabel.setTextSize(16);
		maritalLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		panel.addView(maritalLabel);
		maritalCombo = new DComboBox(this.context);
		maritalCombo.setAdapter(new MaritalStatusTable().buildSpinner(this.context));
		panel.addView(maritalCombo);
		motherLabel = new DLabel(this.context);
		motherLabel.setText("Mãe:");
		motherLabel.setTextSize(16);
		motherLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		panel.addView(motherLabel);
		motherBox = new DTextBox(this.context);
		motherBox.setTextSize(18);
		motherBox.setSingleLine();
		panel.addView(motherBox);
		fatherLabel = new DLabel(this.context);
		fatherLabel.setText("Pai:");
		fatherLabel.setTextSize(16);
		fatherLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		panel.addView(fatherLabel);
		fatherBox = new DTextBox(this.context);
		fatherBox.setTextSize(18);
		fatherBox.setSingleLine();
		panel.addView(fatherBox);
		ufLabel = new DLabel(this.context);
		ufLabel.setText("UF Nat.:");
		ufLabel.setTextSize(16);
		panel.addView(ufLabel);
		ufCombo = new DComboBox(this.context);
		// Selection changes are handled by CliContatosItemListener, declared at the end of the
		// class.
		ufCombo.setAdapter(new StateUf().loadStateSpinner(this.context));
		ufCombo.setOnItemSelectedListener(ufSelectedListener);
		panel.addView(ufCombo);
		cityLabel = new DLabel(this.context);
		cityLabel.setText("Cidade Natal:");
		cityLabel.setTextSize(16);
		panel.addView(cityLabel);
		cityCombo = new DComboBox(this.context);
		cityCombo.setAdapter(new City().buildSpinner(this.context));
		panel.addView(cityCombo);
		cityTextLabel = new DLabel(this.context);
		cityTextLabel.setText("Cidade Natal:");
		cityTextLabel.setTextSize(16);
		cityTextLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		panel.addView(cityTextLabel);
		cityTextBox = new DTextBox(this.context);
		cityTextBox.setTextSize(18);
		cityTextBox.setSingleLine();
		panel.addView(cityTextBox);
		professionLabel = new DLabel(this.context);
		professionLabel.setText("Profissão:");
		professionLabel.setTextSize(16);
		professionLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		panel.addView(professionLabel);
		professionCombo = new DComboBox(this.context);
		professionCombo.setAdapter(new Profession().buildSpinner(this.context));
		panel.addView(professionCombo);
		workplaceLabel = new DLabel(this.context);
		workplaceLabel.setText("Local Trab.:");
		workplaceLabel.setTextSize(16);
		workplaceLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		panel.addView(workplaceLabel);
		workplaceBox = new DTextBox(this.context);
		workplaceBox.setTextSize(18);
		workplaceBox.setSingleLine();
		panel.addView(workplaceBox);
		workTimeLabel = new DLabel(this.context);
		workTimeLabel.setText("Tempo Trab.:");
		workTimeLabel.setTextSize(16);
		workTimeLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		panel.addView(workTimeLabel);
		workTimeBox = new DTextBox(this.context);
		workTimeBox.setTextSize(18);
		workTimeBox.setSingleLine();
		panel.addView(workTimeBox);
		workAddressLabel = new DLabel(this.context);
		workAddressLabel.setText("End.Trab.:");
		workAddressLabel.setTextSize(16);
		workAddressLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		panel.addView(workAddressLabel);
		workAddressBox = new DTextBox(this.context);
		workAddressBox.setTextSize(18);
		workAddressBox.setSingleLine();
		panel.addView(workAddressBox);
		workPhoneLabel = new DLabel(this.context);
		workPhoneLabel.setText("Fone Trab.:");
		workPhoneLabel.setTextSize(16);
		workPhoneLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		panel.addView(workPhoneLabel);
		workPhoneBox = new DTextBox(this.context);
		workPhoneBox.setTextSize(18);
		workPhoneBox.setSingleLine();
		panel.addView(workPhoneBox);
		salaryLabel = new DLabel(this.context);
		salaryLabel.setText("Salário:");
		salaryLabel.setTextSize(16);
		salaryLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		panel.addView(salaryLabel);
		salaryBox = new DTextBox(this.context);
		salaryBox.setTextSize(18);
		salaryBox.setSingleLine();
		// Ten characters is only the starting limit. layoutFields replaces it when salaryRules[1]
		// holds a length.
		salaryBox.setMaxLength(10);
		salaryBox.setFormato(InputFormat.Nro_Decimal);
		panel.addView(salaryBox);
		spouseNameLabel = new DLabel(this.context);
		spouseNameLabel.setText("Nome Conjug.:");
		spouseNameLabel.setTextSize(16);
		spouseNameLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		panel.addView(spouseNameLabel);
		spouseNameBox = new DTextBox(this.context);
		spouseNameBox.setTextSize(18);
		spouseNameBox.setSingleLine();
		panel.addView(spouseNameBox);
		spouseProfessionLabel = new DLabel(this.context);
		spouseProfessionLabel.setText("Prof.Conjug.:");
		spouseProfessionLabel.setTextSize(16);
		spouseProfessionLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		panel.addView(spouseProfessionLabel);
		spouseProfessionCombo = new DComboBox(this.context);
		// A separate Profession instance builds a second adapter, so the spouse combo does not
		// share its adapter with professionCombo.
		spouseProfessionCombo.setAdapter(new Profession().buildSpinner(this.context));
		panel.addView(spouseProfessionCombo);
		spouseWorkplaceLabel = new DLabel(this.context);
		spouseWorkplaceLabel.setText("Local Trab.Conjug.:");
		spouseWorkplaceLabel.setTextSize(16);
		spouseWorkplaceLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		panel.addView(spouseWorkplaceLabel);
		spouseWorkplaceBox = new DTextBox(this.context);
		spouseWorkplaceBox.setTextSize(18);
		spouseWorkplaceBox.setSingleLine();
		panel.addView(spouseWorkplaceBox);
		dependentsLabel = new DLabel(this.context);
		dependentsLabel.setText("Num.Depemdentes:");
		dependentsLabel.setTextSize(16);
		dependentsLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		panel.addView(dependentsLabel);
		dependentsBox = new DTextBox(this.context);
		dependentsBox.setTextSize(18);
		dependentsBox.setSingleLine();
		dependentsBox.setFormato(InputFormat.Nro_Decimal);
		panel.addView(dependentsBox);
		spouseSalaryLabel = new DLabel(this.context);
		spouseSalaryLabel.setText("Salário Conjuge:");
		spouseSalaryLabel.setTextSize(16);
		spouseSalaryLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		panel.addView(spouseSalaryLabel);
		spouseSalaryBox = new DTextBox(this.context);
		spouseSalaryBox.setTextSize(18);
		spouseSalaryBox.setSingleLine();
		spouseSalaryBox.setMaxLength(10);
		spouseSalaryBox.setFormato(InputFormat.Nro_Decimal);
		panel.addView(spouseSalaryBox);

		deleteButton = new DButton(this.context);
		deleteButton.setText("Excluir");
		deleteButton.setTextSize(20);
		deleteButton.setOnClickListener(deleteListener);
		// Delete and Save take the same bottom-row slots on editPanel that New and Finish take on
		// contentPanel.
		editPanel.addView(deleteButton, LayoutScale.newLayoutParams(107, 45, 107, 415));

		saveButton = new DButton(this.context);
		saveButton.setText("Salvar");
		saveButton.setTextSize(20);
		saveButton.setOnClickListener(saveListener);
		editPanel.addView(saveButton, LayoutScale.newLayoutParams(107, 45, 214, 415));
	}
	DialogInterface.OnClickListener dialogConfirmListener  = new DeleteContactListener(this);

	// Shows, enables and positions each edit field according to its rule for the given registration type
	static void layoutFields(frm_CliContatos form, String registrationType) {
		// Running vertical offset. Each visible row adds its height and hidden rows add nothing,
		// so visible fields close up with no gaps.
		int top;
		// Type is the only row that seeds top instead of adding to it. Visible gives 40, hidden
		// gives 0, so with type, name and CPF all visible the next row starts at 110.
		if (setComboAccess(registrationType, form.typeCombo, form.contactTypeRule)) {
			form.typeLabel.setVisibility(VISIBLE);
			form.typeCombo.setVisibility(VISIBLE);
			form.typeLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 40, 0, 1));
			form.typeCombo.setLayoutParams(LayoutScale.newLayoutParams(250, 40, 70, 1));
			top = 40;
		}
		else {
			form.typeLabel.setVisibility(INVISIBLE);
			form.typeCombo.setVisibility(INVISIBLE);
			top = 0;
		}
		// A missing length segment becomes "", which tells setTextAccessWithLength to leave the
		// box's maximum length unchanged.
		String nameLength = form.nameRules.length > 1 ? form.nameRules[1] : "";
		if (setTextAccessWithLength(registrationType, form.nameBox, form.nameRules[0], nameLength)) {
			form.nameLabel.setVisibility(VISIBLE);
			form.nameBox.setVisibility(VISIBLE);
			form.nameLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
			form.nameBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
			top += 35;
		}
		else {
			form.nameLabel.setVisibility(INVISIBLE);
			form.nameBox.setVisibility(INVISIBLE);
		}
		if (setTextAccess(registrationType, form.cpfBox, form.cpfRule)) {
			form.cpfLabel.setVisibility(VISIBLE);
			form.cpfBox.setVisibility(VISIBLE);
			form.cpfLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
			form.cpfBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
			top += 35;
		}
		else {
			form.cpfLabel.setVisibility(INVISIBLE);
			form.cpfBox.setVisibility(INVISIBLE);
		}
		if (setTextAccess(registrationType, form.birthDateBox, form.birthDateRule)) {
			form.birthDateLabel.setVisibility(VISIBLE);
			form.birthDateBox.setVisibility(VISIBLE);
			form.birthDateLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
			form.birthDateBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
			top += 35;
		}
		else {
			form.birthDateLabel.setVisibility(INVISIBLE);
			form.birthDateBox.setVisibility(INVISIBLE);
		}
		// Phone-like rules keep the length at index 4 because indexes 1 and 2 carry the mask and
		// the numeric flag.
		String phoneLength = form.phoneRules.length > 4 ? form.phoneRules[4] : "";
		if (setTextAccessWithLength(registrationType, form.phoneBox, form.phoneRules[0], phoneLength)) {
			form.phoneLabel.setVisibility(VISIBLE);
			form.phoneBox.setVisibility(VISIBLE);
			form.phoneLabel.setLayoutParams(LayoutScale.newLayoutParams(55, 35, 0, top));
			form.phoneBox.setLayoutParams(LayoutScale.newLayoutParams(170, 38, 55, top));
			// The mask and numeric format are applied only when the row is visible, and they stay
			// on the box after that.
			if (form.phoneRules.length > 1) {
				if (!form.phoneRules[1].equals(""))
					form.phoneBox.setMascara(form.phoneRules[1]);
				// This runs after the access call, so a rule containing both M and "N" at index 2
				// ends with the integer format, because it overwrites the upper-case one.
				if (form.phoneRules.length > 2 && form.phoneRules[2].equals("N"))
					form.phoneBox.setFormato(InputFormat.Nro_Inteiro);
			}
			// The extension shares the phone row; without it the phone takes the full width
			String ramalLength = form.ramalRules.length > 1 ? form.ramalRules[1] : "";
			if (setTextAccessWithLength(registrationType, form.ramalBox, form.ramalRules[0], ramalLength)) {
				form.ramalLabel.setVisibility(VISIBLE);
				form.ramalBox.setVisibility(VISIBLE);
				// The extension takes the right end of the phone row. The phone box is 170 wide
				// starting at 55, and the extension label starts at 225.
				form.ramalLabel.setLayoutParams(LayoutScale.newLayoutParams(45, 35, 225, top));
				form.ramalBox.setLayoutParams(LayoutScale.newLayoutParams(55, 38, 265, top));
			}
			else {
				form.ramalLabel.setVisibility(INVISIBLE);
				form.ramalBox.setVisibility(INVISIBLE);
				// With no extension, the phone row is rebuilt at the standard 70/250 split so the
				// box fills the width.
				form.phoneLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
				form.phoneBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
			}
			// The phone row advances 34, not 35, whether or not the extension is shown.
			top += 34;
		}
		else {
			form.phoneLabel.setVisibility(INVISIBLE);
			form.phoneBox.setVisibility(INVISIBLE);
			form.ramalLabel.setVisibility(INVISIBLE);
			form.ramalBox.setVisibility(INVISIBLE);
		}
		String areaLength = form.areaRules.length > 1 ? form.areaRules[1] : "";
		if (setTextAccessWithLength(registrationType, form.areaBox, form.areaRules[0], areaLength)) {
			form.areaLabel.setVisibility(VISIBLE);
			form.areaBox.setVisibility(VISIBLE);
			form.areaLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
			form.areaBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
			top += 35;
		}
		else {
			form.areaLabel.setVisibility(INVISIBLE);
			form.areaBox.setVisibility(INVISIBLE);
		}
		String emailLength = form.emailRules.length > 1 ? form.emailRules[1] : "";
		if (setTextAccessWithLength(registrationType, form.emailBox, form.emailRules[0], emailLength)) {
			form.emailLabel.setVisibility(VISIBLE);
			form.emailBox.setVisibility(VISIBLE);
			form.emailLabel.setLayoutParams(LayoutScale.newLayoutParams(320, 35, 0, top));
			// The email label spans the full width. The box sits 21 lower with no left label, so
			// this field takes 55 units of height in total.
			top += 21;
			form.emailBox.setLayoutParams(LayoutScale.newLayoutParams(320, 38, 0, top));
			top += 34;
		}
		else {
			form.emailLabel.setVisibility(INVISIBLE);
			form.emailBox.setVisibility(INVISIBLE);
		}
		// Celular follows the same rule layout as phone: index 1 is the mask, index 2 "N" selects
		// integer input, and index 4 is the maximum length.
		String celularLength = form.celularRules.length > 4 ? form.celularRules[4] : "";
		if (setTextAccessWithLength(registrationType, form.celularBox, form.celularRules[0], celularLength)) {
			form.celularLabel.setVisibility(VISIBLE);
			form.celularBox.setVisibility(VISIBLE);
			form.celularLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
			form.celularBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
			if (form.celularRules.length > 1) {
				if (!form.celularRules[1].equals(""))
					form.celularBox.setMascara(form.celularRules[1]);
				if (form.celularRules.length > 2 && form.celularRules[2].equals("N"))
					form.celularBox.setFormato(InputFormat.Nro_Inteiro);
			}
			top += 35;
		}
		else {
			form.celularLabel.setVisibility(INVISIBLE);
			form.celularBox.setVisibility(INVISIBLE);
		}
		String motherLength = form.motherNameRules.length > 1 ? form.motherNameRules[1] : "";
		if (setTextAccessWithLength(registrationType, form.motherBox, form.motherNameRules[0], motherLength)) {
			form.motherLabel.setVisibility(VISIBLE);
			form.motherBox.setVisibility(VISIBLE);
			form.motherLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
			form.motherBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
			top += 35;
		}
		else {
			form.motherLabel.setVisibility(INVISIBLE);
			form.motherBox.setVisibility(INVISIBLE);
		}
		String fatherLength = form.fatherNameRules.length > 1 ? form.fatherNameRules[1] : "";
		if (setTextAccessWithLength(registrationType, form.fatherBox, form.fatherNameRules[0], fatherLength)) {
			form.fatherLabel.setVisibility(VISIBLE);
			form.fatherBox.setVisibility(VISIBLE);
			form.fatherLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
			form.fatherBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
			top += 35;
		}
		else {
			form.fatherLabel.setVisibility(INVISIBLE);
			form.fatherBox.setVisibility(INVISIBLE);
		}
		if (setComboAccess(registrationType, form.maritalCombo, form.maritalStatusRule)) {
			// Combo rows add one unit before and 39 after, taking 40 units in all, versus 35 for
			// text rows.
			top++;
			form.maritalLabel.setVisibility(VISIBLE);
			form.maritalCombo.setVisibility(VISIBLE);
			form.maritalLabel.setLayoutParams(LayoutScale.newLayoutParams(90, 35, 0, top));
			form.maritalCombo.setLayoutParams(LayoutScale.newLayoutParams(230, 40, 90, top));
			top += 39;
		}
		else {
			form.maritalLabel.setVisibility(INVISIBLE);
			form.maritalCombo.setVisibility(INVISIBLE);
		}
		// State and city of birth share one row, each with its label above
		boolean showUf = setComboAccess(registrationType, form.ufCombo, form.naturalStateRule);
		if (showUf) {
			form.ufLabel.setVisibility(VISIBLE);
			form.ufCombo.setVisibility(VISIBLE);
			form.ufLabel.setLayoutParams(LayoutScale.newLayoutParams(90, 35, 0, top));
			// Each combo sits 23 units below its own label, and the state column takes the left 90
			// units, leaving 230 for the city.
			form.ufCombo.setLayoutParams(LayoutScale.newLayoutParams(90, 40, 0, top + 23));
		}
		else {
			form.ufLabel.setVisibility(INVISIBLE);
			form.ufCombo.setVisibility(INVISIBLE);
		}
		boolean showCity = setComboAccess(registrationType, form.cityCombo, form.naturalCityRule);
		if (showCity) {
			form.cityLabel.setVisibility(VISIBLE);
			form.cityCombo.setVisibility(VISIBLE);
			form.cityLabel.setLayoutParams(LayoutScale.newLayoutParams(230, 35, 90, top));
			form.cityCombo.setLayoutParams(LayoutScale.newLayoutParams(230, 40, 90, top + 23));
		}
		else {
			form.cityLabel.setVisibility(INVISIBLE);
			form.cityCombo.setVisibility(INVISIBLE);
		}
		// The shared row is added once if either combo shows. With both hidden the row takes no
		// space, so the free-text city field moves up.
		if (showUf || showCity)
			top += 61;
		// The free-text city field is laid out independently of the city combo, so the rules alone
		// decide whether the user sees the list, the text box, both or neither.
		String cityTextLength = form.naturalCityTextRules.length > 1 ? form.naturalCityTextRules[1] : "";
		if (setTextAccessWithLength(registrationType, form.cityTextBox, form.naturalCityTextRules[0], cityTextLength)) {
			form.cityTextLabel.setVisibility(VISIBLE);
			form.cityTextBox.setVisibility(VISIBLE);
			form.cityTextLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
			form.cityTextBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
			top += 35;
		}
		else {
			form.cityTextLabel.setVisibility(INVISIBLE);
			form.cityTextBox.setVisibility(INVISIBLE);
		}
		if (setComboAccess(registrationType, form.professionCombo, form.professionRule)) {
			top++;
			form.professionLabel.setVisibility(VISIBLE);
			form.professionCombo.setVisibility(VISIBLE);
			form.professionLabel.setLayoutParams(LayoutScale.newLayoutParams(90, 35, 0, top));
			form.professionCombo.setLayoutParams(LayoutScale.newLayoutParams(230, 40, 90, top));
			top += 39;
		}
		else {
			form.professionLabel.setVisibility(INVISIBLE);
			form.professionCombo.setVisibility(INVISIBLE);
		}
		String workplaceLength = form.workplaceRules.length > 1 ? form.workplaceRules[1] : "";
		if (setTextAccessWithLength(registrationType, form.workplaceBox, form.workplaceRules[0], workplaceLength)) {
			form.workplaceLabel.setVisibility(VISIBLE);
			form.workplaceBox.setVisibility(VISIBLE);
			form.workplaceLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
			form.workplaceBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
			top += 35;
		}
		else {
			form.workplaceLabel.setVisibility(INVISIBLE);
			form.workplaceBox.setVisibility(INVISIBLE);
		}
		String workTimeLength = form.workTimeRules.length > 1 ? form.workTimeRules[1] : "";
		if (setTextAccessWithLength(registrationType, form.workTimeBox, form.workTimeRules[0], workTimeLength)) {
			form.workTimeLabel.setVisibility(VISIBLE);
			form.workTimeBox.setVisibility(VISIBLE);
			form.workTimeLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
			form.workTimeBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
			top += 35;
		}
		else {
			form.workTimeLabel.setVisibility(INVISIBLE);
			form.workTimeBox.setVisibility(INVISIBLE);
		}
		String workAddressLength = form.workAddressRules.length > 1 ? form.workAddressRules[1] : "";
		if (setTextAccessWithLength(registrationType, form.workAddressBox, form.workAddressRules[0], workAddressLength)) {
			form.workAddressLabel.setVisibility(VISIBLE);
			form.workAddressBox.setVisibility(VISIBLE);
			form.workAddressLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
			form.workAddressBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
			top += 35;
		}
		else {
			form.workAddressLabel.setVisibility(INVISIBLE);
			form.workAddressBox.setVisibility(INVISIBLE);
		}
		// Work phone reads its length from index 4 and its mask and numeric flag from indexes 1
		// and 2, like the other phone-like rules.
		String workPhoneLength = form.workPhoneRules.length > 4 ? form.workPhoneRules[4] : "";
		if (setTextAccessWithLength(registrationType, form.workPhoneBox, form.workPhoneRules[0], workPhoneLength)) {
			form.workPhoneLabel.setVisibility(VISIBLE);
			form.workPhoneBox.setVisibility(VISIBLE);
			form.workPhoneLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
			form.workPhoneBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
			if (form.workPhoneRules.length > 1) {
				if (!form.workPhoneRules[1].equals(""))
					form.workPhoneBox.setMascara(form.workPhoneRules[1]);
				if (form.workPhoneRules.length > 2 && form.workPhoneRules[2].equals("N"))
					form.workPhoneBox.setFormato(InputFormat.Nro_Inteiro);
			}
			top += 35;
		}
		else {
			form.workPhoneLabel.setVisibility(INVISIBLE);
			form.workPhoneBox.setVisibility(INVISIBLE);
		}
		String salaryLength = form.salaryRules.length > 1 ? form.salaryRules[1] : "";
		if (setTextAccessWithLength(registrationType, form.salaryBox, form.salaryRules[0], salaryLength)) {
			form.salaryLabel.setVisibility(VISIBLE);
			form.salaryBox.setVisibility(VISIBLE);
			form.salaryLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
			form.salaryBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
			top += 35;
		}
		else {
			form.salaryLabel.setVisibility(INVISIBLE);
			form.salaryBox.setVisibility(INVISIBLE);
		}
		String spouseNameLength = form.spouseNameRules.length > 1 ? form.spouseNameRules[1] : "";
		if (setTextAccessWithLength(registrationType, form.spouseNameBox, form.spouseNameRules[0], spouseNameLength)) {
			form.spouseNameLabel.setVisibility(VISIBLE);
			form.spouseNameBox.setVisibility(VISIBLE);
			form.spouseNameLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
			form.spouseNameBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
			top += 35;
		}
		else {
			form.spouseNameLabel.setVisibility(INVISIBLE);
			form.spouseNameBox.setVisibility(INVISIBLE);
		}
		if (setComboAccess(registrationType, form.spouseProfessionCombo, form.spouseProfessionRule)) {
			top++;
			form.spouseProfessionLabel.setVisibility(VISIBLE);
			form.spouseProfessionCombo.setVisibility(VISIBLE);
			form.spouseProfessionLabel.setLayoutParams(LayoutScale.newLayoutParams(90, 35, 0, top));
			form.spouseProfessionCombo.setLayoutParams(LayoutScale.newLayoutParams(230, 40, 90, top));
			top += 39;
		}
		else {
			form.spouseProfessionLabel.setVisibility(INVISIBLE);
			form.spouseProfessionCombo.setVisibility(INVISIBLE);
		}
		String spouseWorkplaceLength = form.spouseWorkplaceRules.length > 1 ? form.spouseWorkplaceRules[1] : "";
		if (setTextAccessWithLength(registrationType, form.spouseWorkplaceBox, form.spouseWorkplaceRules[0], spouseWorkplaceLength)) {
			form.spouseWorkplaceLabel.setVisibility(VISIBLE);
			form.spouseWorkplaceBox.setVisibility(VISIBLE);
			form.spouseWorkplaceLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
			form.spouseWorkplaceBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
			top += 35;
		}
		else {
			form.spouseWorkplaceLabel.setVisibility(INVISIBLE);
			form.spouseWorkplaceBox.setVisibility(INVISIBLE);
		}
		String dependentsLength = form.dependentsRules.length > 1 ? form.dependentsRules[1] : "";
		if (setTextAccessWithLength(registrationType, form.dependentsBox, form.dependentsRules[0], dependentsLength)) {
			form.dependentsLabel.setVisibility(VISIBLE);
			form.dependentsBox.setVisibility(VISIBLE);
			form.dependentsLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
			form.dependentsBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
			top += 35;
		}
		else {
			form.dependentsLabel.setVisibility(INVISIBLE);
			form.dependentsBox.setVisibility(INVISIBLE);
		}
		String spouseSalaryLength = form.spouseSalaryRules.length > 1 ? form.spouseSalaryRules[1] : "";
		// As the last row, spouse salary does not advance top, since no later field uses it.
		if (setTextAccessWithLength(registrationType, form.spouseSalaryBox, form.spouseSalaryRules[0], spouseSalaryLength)) {
			form.spouseSalaryLabel.setVisibility(VISIBLE);
			form.spouseSalaryBox.setVisibility(VISIBLE);
			form.spouseSalaryLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
			form.spouseSalaryBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
		}
		else {
			form.spouseSalaryLabel.setVisibility(INVISIBLE);
			form.spouseSalaryBox.setVisibility(INVISIBLE);
		}
	}

	// Rule letters: I = shown and editable on insert, A = editable, C = shown read-only, M = upper case
	private static boolean setComboAccess(String registrationType, DComboBox combo, String fieldRule) {
		// result starts true, so outside insert mode both A and C show the combo and only the
		// final else hides it.
		boolean result = true;
		
		// Insert mode depends only on I: "IA" gives visible and enabled, "C" gives hidden. A combo
		// hidden here is also left disabled.
		if (registrationType.equals("I")) {
			result = fieldRule.indexOf("I") >= 0;
			combo.setEnabled(result);
		}
		else{
			// A is checked before C, so a rule containing both is editable. When neither is
			// present the enabled state is left as it was and the caller hides the field.
			if (fieldRule.indexOf("A") >= 0) {
				combo.setEnabled(true);
			}
			else if (fieldRule.indexOf("C") >= 0) {
				combo.setEnabled(false);
			}
			else {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Same access logic as setComboAccess, applied through setBloqueado (blocked) instead of
	 * setEnabled, plus the upper-case format when the rule contains M.
	 */
	private static boolean setTextAccess(String registrationType, DTextBox textBox, String fieldRule) {
		boolean result = true;

		// The M format is applied before the visibility decision, so it reaches hidden boxes too,
		// and it replaces any format set earlier, such as the CPF's integer format.
		if (fieldRule.indexOf("M") >= 0)
			textBox.setFormato(InputFormat.Nro_Letras_Upper);
		if (registrationType.equals("I")) {
			result = fieldRule.indexOf("I") >= 0;
			textBox.setBloqueado(!result);
		}
		else {
			if (fieldRule.indexOf("A") >= 0) {
				textBox.setBloqueado(false);
			}
			else if (fieldRule.indexOf("C") >= 0) {
				textBox.setBloqueado(true);
			}
			else {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Extends setTextAccess with an optional maximum length, passed as text so that a missing rule
	 * segment can arrive as "".
	 */
	static boolean setTextAccessWithLength(String registrationType, DTextBox textBox, String fieldRule, String length) {
		boolean result = true;

		// Length is trimmed before parsing, so " 40 " sets a limit of 40. The limit is set even
		// when the field ends up hidden.
		if (length.trim().equals("") == false)
			textBox.setMaxLength(FormatUtils.parseLength(length.trim()));
		if (fieldRule.indexOf("M") >= 0)
			textBox.setFormato(InputFormat.Nro_Letras_Upper);
		if (registrationType.equals("I")) {
			result = fieldRule.indexOf("I") >= 0;
			textBox.setBloqueado(!result);
		}
		else {
			if (fieldRule.indexOf("A") >= 0) {
				textBox.setBloqueado(false);
			}
			else if (fieldRule.indexOf("C") >= 0)
				textBox.setBloqueado(true);
			else
				result = false;
		}
		return result;
	}

	/**
	 * The listeners are built with this form, before the constructor body runs, so the constructor
	 * can attach them.
	 */
	private View.OnClickListener newListener = new AddContactListener(this);

	private View.OnClickListener saveListener = new SaveContactListener(this);

	private View.OnClickListener deleteListener = new ConfirmDeleteListener(this);

	private View.OnClickListener finishListener = new CliContatosProceedListener(this);

	/**
	 * The registration type comes from currentClient, so this only works after loadContacts has
	 * stored a client.
	 */
	public final void proceed() {
		if (currentClient.registrationType.getTextValue().equals("I")) {
			// The minimum count comes from cadastroRules[1]. With "I;2;I" and one listed contact,
			// the user sees "Informe 2 contato(s)." and stays on this screen.
			if (contactList.sortedItems.size() < FormatUtils.parseLength(cadastroRules[1])) {
				FormatUtils.showMessage("Informe " + cadastroRules[1] + " contato(s).", "Atenção", context);
				return;
			}
		}
		// Finish's visibility doubles as the mode flag set by loadContacts' backEnabled. A visible
		// button moves forward, and a hidden one sends control back to the data panel.
		if (finishButton.getVisibility() == VISIBLE) {
			if (AppGlobals.networkState.getValue("RefCom_Cadastro").equals("") == false) {
				// The references panel is created and added to the shared layout only on first
				// use, then reused on later passes.
				if (frm_CliForms.refComercial == null) {
					frm_CliForms.refComercial = new frm_CliRefComercial(context);
					frm_CliForms.layout.addView(frm_CliForms.refComercial, LayoutScale.newLayoutParams(320, 460, 0, 0));
				}
				// Inside this branch the visibility test is always true, so the references panel
				// is loaded with its forward flag set.
				frm_CliForms.refComercial.loadReferences(currentClient, finishButton.getVisibility() == VISIBLE);
				frm_CliForms.contatos.setVisibility(INVISIBLE);
			}
			else {
				frm_CliForms.contatos.setVisibility(INVISIBLE);
				// With no commercial reference rule, the contacts panel is hidden and the shared
				// instance is finished, ending the flow here.
				frm_CliForms.instance.finish();
			}
		}
		else {
			// Shows the data panel before hiding this one, so the user returns to the client data.
			frm_CliForms.dados.setVisibility(VISIBLE);
			frm_CliForms.contatos.setVisibility(INVISIBLE);
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new ContactSelectListener(this);

	/**
	 * Besides filling the list, this stores the client and sets the visibility of the form itself,
	 * Finish and New, so it has to run each time the screen is entered for a client.
	 */
	public final void loadContacts(CustomerQuery currentClient, boolean backEnabled) {
		setVisibility(VISIBLE);
		if (backEnabled)
			finishButton.setVisibility(VISIBLE);
		else
			finishButton.setVisibility(INVISIBLE);
		this.currentClient = currentClient;
		ContactType contactTypeQuery = new ContactType();
		ClientContact contactQuery = new ClientContact();
		// Single quotes in the id are doubled before it goes into the filter text, so an id of O'B
		// becomes 'O''B' in the where clause.
		contactQuery.openWhereAndMoveLoad("id_cli = '" + currentClient.id.getTextValue().replace("'", "''") + "'");
		// Old items are cleared first, so reloading for another client does not mix contact lists.
		contactList.sortedItems.clear();
		while (contactQuery.hasCurrentRow) {
			ItemGroup item = new ItemGroup();
			// The contact id goes in the tag, and the five strings that follow fill the five row
			// specs set in the constructor.
			item.tag = contactQuery.id.getTextValue();
			item.items.add(contactQuery.descricao.getTextValue());
			// Empty values add "" instead of skipping the entry, which keeps every label on its
			// own row. A contact with no phone gets a blank second row.
			item.items.add(contactQuery.phone.getTextValue().equals("")?"":"  Fone: " + contactQuery.phone.getTextValue());
			item.items.add(contactQuery.cellPhone.getTextValue().equals("")?"":"  Celular: " + contactQuery.cellPhone.getTextValue());
			item.items.add(contactQuery.email.getTextValue().equals("")?"":"  E-mail: " + contactQuery.email.getTextValue());
			// An unknown or missing type id produces an empty fifth row instead of a stale
			// description.
			if (contactTypeQuery.findByKeys(contactQuery.contactTypeId.getTextValue()))
				item.items.add("  Tipo: " + contactTypeQuery.description.getTextValue());
			else
				item.items.add("");
			contactList.sortedItems.add(item);
			contactQuery.moveNextAndLoad();
		}
		// The local query is released after the last row has been read.
		contactQuery.release();
		// Setting the same adapter again makes the list redraw from the refreshed sortedItems.
		contactList.setAdapter(contactList.adapter);
		// New shows only when cadastroRules[2] contains I. This assumes the rule has at least
		// three ';' segments.
		if (cadastroRules[2].indexOf('I') >= 0)
			newButton.setVisibility(VISIBLE);
		else
			newButton.setVisibility(INVISIBLE);
	}
	
	/**
	 * Built with this form so the handler can reach the form's combos when the state selection
	 * changes.
	 */
	private AdapterView.OnItemSelectedListener ufSelectedListener = new CliContatosItemListener(this);
}
