/*
 * Shows and edits a client's commercial references as one panel with two stacked layouts, a list
 * and a detail form, switched by visibility. The constructor splits the "RefCom_*" settings from
 * AppGlobals.networkState into per-field permission strings and builds both layouts; clicks and
 * selections are handled by separate listener classes that receive this form. loadReferences must
 * be called with the client before goNext, which reads that client. arrangeDetailFields applies
 * each field's permissions and stacks the visible fields. goNext checks the required count for new
 * clients, then opens personal references, closes the Activity or returns to the data panel.
 */
package telmerel.app.forms;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.ClientRefComercialTable;
import telmerel.app.classes.CustomerQuery;
import telmerel.app.classes.StateUf;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListView;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.InputFormat;
import drx.telmerel.ui.classes.ItemGroup;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

public class frm_CliRefComercial extends AbsoluteLayout {

	public Context context;
	// Tabelas.
	// Clientes.
	CustomerQuery customer;
	ClientRefComercialTable refTable = new ClientRefComercialTable();
	// Listas.
	String pendingId = "";
	public DListView list;
	// FORM LISTA
	public AbsoluteLayout listLayout;
	private DLabel titleLabel;
	public DButton newButton;
	/**
	 * Its visibility doubles as the flow flag: goNext continues to the next registration panel
	 * only while it is visible, and otherwise returns to the data panel.
	 */
	public Button advanceButton;
	// FORM DETALHE
	public AbsoluteLayout detailLayout;
	DLabel companyLabel;
	DTextBox companyBox;
	DLabel contactLabel;
	DTextBox contactBox;
	DLabel phoneLabel;
	DTextBox phoneBox;
	DLabel ufLabel;
	DComboBox ufCombo;
	DLabel cityLabel;
	DComboBox cityCombo;
	DLabel cityTextLabel;
	DTextBox cityTextBox;
	public DButton deleteButton;
	public DButton saveButton;
	/**
	 * Positions in the ";"-separated settings as this class reads them: cadastroParts[1] is the
	 * minimum reference count for a new client, and cadastroParts[2] holds the letters checked for
	 * 'I' to show Novo. descricaoParts and contatoParts hold permission letters at 0 and a maximum
	 * length at 1.
	 */
	public String[] 
		cadastroParts,
		descricaoParts,
		contatoParts;
	public String ufValue;
	/**
	 * foneParts holds permission letters at 0, an input mask at 1, "N" at 2 for integer-only input
	 * and the maximum length at 4; ufValue and cidadeValue are permission letters only.
	 */
	public String[] foneParts;
	public String cidadeValue;
	/**
	 * Same layout as descricaoParts: permission letters at 0, maximum length at 1.
	 */
	public String[] cidadeTextoParts;

	public frm_CliRefComercial(Context p_context) {
		// Instance field initializers, including the listener objects declared after this
		// constructor, run right after this super call, so they already exist when the setters
		// below register them.
		super(p_context);
		context = p_context;
		// Separa parâmetros.
		cadastroParts = AppGlobals.networkState.getValue("RefCom_Cadastro").split(";", -1);
		descricaoParts = AppGlobals.networkState.getValue("RefCom_Descricao").split(";", -1);
		contatoParts = AppGlobals.networkState.getValue("RefCom_Contato").split(";", -1);
		ufValue = AppGlobals.networkState.getValue("RefCom_UF");
		foneParts = AppGlobals.networkState.getValue("RefCom_Fone").split(";", -1);
		cidadeValue = AppGlobals.networkState.getValue("RefCom_Cidade");
		cidadeTextoParts = AppGlobals.networkState.getValue("RefCom_CidadeTexto").split(";", -1);
		// TELA DE LISTA.
		listLayout = new AbsoluteLayout(context);
		addView(listLayout);
		// Cabeçalho.
		titleLabel = new DLabel(context);
		titleLabel.setText("Referências Comerciais");
		titleLabel.setTextSize(16f);
		titleLabel.setBackgroundColor(Color.DKGRAY);
		titleLabel.setTextColor(Color.WHITE);
		titleLabel.setPadding(5, 0, 0, 0);
		titleLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		listLayout.addView(titleLabel, LayoutScale.newLayoutParams(320, 23, 0, 0));
		// Lista
		list = new DListView(context);
		// Three rows per item at vertical offsets 0, 42 and 65, matching the three strings
		// loadReferences adds to each ItemGroup: description, contact and phone.
		list.items.add(new ColumnSpec(320, 42, 0, 0, 16, true, Gravity.LEFT));
		list.items.add(new ColumnSpec(320, 23, 0, 42, 14, false, Gravity.LEFT));
		list.items.add(new ColumnSpec(320, 23, 0, 65, 14, false, Gravity.LEFT));
		list.setOnItemClickListener(itemClickListener);
		listLayout.addView(list, LayoutScale.newLayoutParams(320, 380, 0, 24));
		// Botão Novo.
		newButton = new DButton(context);
		newButton.setText("Novo");
		newButton.setTextSize(18f);
		newButton.setOnClickListener(addClickListener);
		listLayout.addView(newButton, LayoutScale.newLayoutParams(107, 40, 107, 415));
		// Botão Avançar.
		advanceButton = new DButton(context);
		advanceButton.setText("Avancar");
		advanceButton.setTextSize(18f);
		advanceButton.setOnClickListener(advanceListener);
		listLayout.addView(advanceButton, LayoutScale.newLayoutParams(107, 40, 214, 415));
		
		// TELA DE DETALHES.
		detailLayout = new AbsoluteLayout(context);
		detailLayout.setVisibility(INVISIBLE);
		addView(detailLayout);
		
		// Rótulo Empresa.
		companyLabel = new DLabel(context);
		companyLabel.setText("Empresa:");
		companyLabel.setTextSize(16f);
		// Detail children are added without layout params; arrangeDetailFields positions each
		// visible one later.
		detailLayout.addView(companyLabel);
		// Caixa de texto Empresa.
		companyBox = new DTextBox(context);
		companyBox.setTextSize(18f);
		companyBox.setSingleLine();
		companyBox.setPadding(1, 0, 0, 0);
		detailLayout.addView(companyBox);
		// Rótulo Contato.
		contactLabel = new DLabel(context);
		contactLabel.setText("Contato:");
		contactLabel.setTextSize(16f);
		contactLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		detailLayout.addView(contactLabel);
		// Caixa de texto Contato.
		contactBox = new DTextBox(context);
		contactBox.setTextSize(18f);
		contactBox.setSingleLine();
		detailLayout.addView(contactBox);
		// Rótulo Fone.
		phoneLabel = new DLabel(context);
		phoneLabel.setText("Fone:");
		phoneLabel.setTextSize(16f);
		phoneLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		detailLayout.addView(phoneLabel);
		// Caixa de texto Fone.
		phoneBox = new DTextBox(context);
		phoneBox.setTextSize(18f);
		detailLayout.addView(phoneBox);
		// Rótulo UF.
		ufLabel = new DLabel(context);
		ufLabel.setText("UF");
		ufLabel.setTextSize(16f);
		detailLayout.addView(ufLabel);
		// Combo UF.
		ufCombo = new DComboBox(context);
		ufCombo.setAdapter(new StateUf().loadStateSpinner(context));
		ufCombo.setOnItemSelectedListener(ufSelectListener);
		detailLayout.addView(ufCombo);
		// Rótulo Cidade.
		cityLabel = new DLabel(context);
		cityLabel.setText("Cidade:");
		cityLabel.setTextSize(16f);
		detailLayout.addView(cityLabel);
		// Combo Cidade.
		cityCombo = new DComboBox(context);
		cityCombo.setAdapter(new ScaledSpinnerAdapter(context));
		detailLayout.addView(cityCombo);
		// Rótulo Cidade(Texto).
		cityTextLabel = new DLabel(context);
		cityTextLabel.setText("Cidade:");
		cityTextLabel.setTextSize(16f);
		cityTextLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		detailLayout.addView(cityTextLabel);
		// Caixa de texto Cidade(Texto).
		cityTextBox = new DTextBox(context);
		cityTextBox.setTextSize(18f);
		cityTextBox.setSingleLine();
		detailLayout.addView(cityTextBox);
		// Botão Excluir.
		deleteButton = new DButton(context);
		deleteButton.setText("Excluir");
		deleteButton.setTextSize(20f);
		deleteButton.setOnClickListener(deleteListener);
		detailLayout.addView(deleteButton, LayoutScale.newLayoutParams(107, 45, 107, 415));
		// Botão Salvar.
		saveButton = new DButton(context);
		saveButton.setText("Salvar");
		saveButton.setTextSize(20f);
		saveButton.setOnClickListener(saveListener);
		detailLayout.addView(saveButton, LayoutScale.newLayoutParams(107, 45, 214, 415));
		
	}

	// Eventos.
	DialogInterface.OnClickListener dialogListener = new RefComercialDeleteConfirm(this);
	// OnItemClick.
	private AdapterView.OnItemClickListener itemClickListener = new RefComercialItemClick(this);

	// OnClick Novo.
	private View.OnClickListener addClickListener = new RefComercialAddClick(this);

	// OnSelected UF.
	private android.widget.AdapterView.OnItemSelectedListener ufSelectListener = new RefComercialUfSelected(this);

	// OnClick Excluir.
	private OnClickListener deleteListener = new RefComercialDeleteClick(this);
	// OnClick Salvar.
	private OnClickListener saveListener = new RefComercialSaveClick(this);
	// OnClick Avançar.
	private OnClickListener advanceListener = new RefComercialRunClick(this);

	/**
	 * Shows this panel, sets the advance button from p_advanceVisible, stores the client for
	 * goNext and rebuilds the list from that client's stored references.
	 */
	public final void loadReferences(CustomerQuery p_customer, boolean p_advanceVisible) {
		// Exibe layout ref. comerciais.
		setVisibility(VISIBLE);
		if (p_advanceVisible)
			advanceButton.setVisibility(VISIBLE);
		else
			advanceButton.setVisibility(INVISIBLE);
		// Informa o cliente.
		customer = p_customer;
		// Informa a lista de referências.
		ClientRefComercialTable refTable = new ClientRefComercialTable();
		// The id is quoted into the filter with each single quote doubled, so an id 12'3 becomes
		// Id_Cli = '12''3'; the loop reads rows while hasCurrentRow is true, so no matching row
		// leaves the list empty.
		refTable.openWhereAndMoveLoad("Id_Cli = '" + String.valueOf(p_customer.id.getValue()).replace("'", "''") + "'");
		list.sortedItems.clear();
		for (; refTable.hasCurrentRow; refTable.moveNextAndLoad()) {
			ItemGroup group = new ItemGroup();
			group.tag = refTable.id.getValue(); // Store the id.
			group.items.add(refTable.descricao.getValue().trim());
			group.items.add("  Contato: " + refTable.contato.getValue());
			group.items.add("  Fone: " + refTable.fone.getValue());
			list.sortedItems.add(group);
		}
		refTable.release();
		list.setAdapter(list.adapter);
		// Verifica se o usuário tem a permissão "incluir" neste form.
		if (cadastroParts[2].indexOf('I') >= 0)
			newButton.setVisibility(VISIBLE);
		else
			newButton.setVisibility(INVISIBLE);
	}

	/**
	 * Lays out the detail fields top to bottom, advancing top only for fields that are shown. With
	 * every field visible: company label at 0 and box at 23, top 58; contact at 58, top 93; phone
	 * at 93, top 128; UF and city labels at 128 with combos at 151, top 189; city text at 189.
	 * With company hidden, top starts at 0.
	 */
	static void arrangeDetailFields(frm_CliRefComercial p_form, String p_registrationType) {
		// Exibe e posiciona os campos do detalhe conforme as permissões de cada um.
		int top;
		// Empresa.
		String companySize = p_form.descricaoParts.length > 1 ? p_form.descricaoParts[1] : "";
		// A missing length field arrives here as "", which sets no maximum length.
		if (setTextAccessWithLength(p_registrationType, p_form.companyBox, p_form.descricaoParts[0], companySize)) {
			p_form.companyLabel.setVisibility(VISIBLE);
			p_form.companyBox.setVisibility(VISIBLE);
			p_form.companyLabel.setLayoutParams(LayoutScale.newLayoutParams(90, 35, 0, 0));
			p_form.companyBox.setLayoutParams(LayoutScale.newLayoutParams(320, 38, 0, 23));
			top = 58;
		} else {
			p_form.companyLabel.setVisibility(INVISIBLE);
			p_form.companyBox.setVisibility(INVISIBLE);
			top = 0;
		}
		// Contato.
		String contactSize = p_form.contatoParts.length > 1 ? p_form.contatoParts[1] : "";
		if (setTextAccessWithLength(p_registrationType, p_form.contactBox, p_form.contatoParts[0], contactSize)) {
			p_form.contactLabel.setVisibility(VISIBLE);
			p_form.contactBox.setVisibility(VISIBLE);
			p_form.contactLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
			p_form.contactBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
			top += 35;
		} else {
			p_form.contactLabel.setVisibility(INVISIBLE);
			p_form.contactBox.setVisibility(INVISIBLE);
		}
		// Fone.
		String phoneSize = p_form.foneParts.length > 4 ? p_form.foneParts[4] : "";
		// The phone length comes from position 4, because positions 1 and 2 carry the mask and the
		// "N" numeric flag.
		if (setTextAccessWithLength(p_registrationType, p_form.phoneBox, p_form.foneParts[0], phoneSize)) {
			p_form.phoneLabel.setVisibility(VISIBLE);
			p_form.phoneBox.setVisibility(VISIBLE);
			p_form.phoneLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
			p_form.phoneBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
			// Máscara e formato numérico.
			if (p_form.foneParts.length > 1) {
				if (!p_form.foneParts[1].equals(""))
					p_form.phoneBox.setMascara(p_form.foneParts[1]);
				// Integer-only input is set only for an exact "N"; it replaces the uppercase
				// format that an 'M' in position 0 set just before.
				if (p_form.foneParts.length > 2 && p_form.foneParts[2].equals("N"))
					p_form.phoneBox.setFormato(InputFormat.Nro_Inteiro);
			}
			top += 35;
		} else {
			p_form.phoneLabel.setVisibility(INVISIBLE);
			p_form.phoneBox.setVisibility(INVISIBLE);
		}
		// UF.
		boolean ufVisible = setComboAccess(p_registrationType, p_form.ufCombo, p_form.ufValue);
		if (ufVisible) {
			p_form.ufLabel.setVisibility(VISIBLE);
			p_form.ufCombo.setVisibility(VISIBLE);
			p_form.ufLabel.setLayoutParams(LayoutScale.newLayoutParams(90, 35, 0, top));
			p_form.ufCombo.setLayoutParams(LayoutScale.newLayoutParams(90, 40, 0, top + 23));
		} else {
			p_form.ufLabel.setVisibility(INVISIBLE);
			p_form.ufCombo.setVisibility(INVISIBLE);
		}
		// Cidade.
		boolean cityVisible = setComboAccess(p_registrationType, p_form.cityCombo, p_form.cidadeValue);
		if (cityVisible) {
			p_form.cityLabel.setVisibility(VISIBLE);
			p_form.cityCombo.setVisibility(VISIBLE);
			p_form.cityLabel.setLayoutParams(LayoutScale.newLayoutParams(90, 35, 90, top));
			p_form.cityCombo.setLayoutParams(LayoutScale.newLayoutParams(230, 40, 90, top + 23));
		} else {
			p_form.cityLabel.setVisibility(INVISIBLE);
			p_form.cityCombo.setVisibility(INVISIBLE);
		}
		// UF and city share one row, UF at x 0 and width 90, city at x 90 and width 230, so top
		// advances 61 once if either is shown.
		if (ufVisible || cityVisible)
			top += 61;
		// Cidade(Texto).
		String cityTextSize = p_form.cidadeTextoParts.length > 1 ? p_form.cidadeTextoParts[1] : "";
		if (setTextAccessWithLength(p_registrationType, p_form.cityTextBox, p_form.cidadeTextoParts[0], cityTextSize)) {
			p_form.cityTextLabel.setVisibility(VISIBLE);
			p_form.cityTextBox.setVisibility(VISIBLE);
			p_form.cityTextLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
			p_form.cityTextBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
		} else {
			p_form.cityTextLabel.setVisibility(INVISIBLE);
			p_form.cityTextBox.setVisibility(INVISIBLE);
		}
	}

	/**
	 * Returns whether the combo is shown and sets whether it is enabled. New client ("I"): it is
	 * shown and enabled only when the letters include 'I', otherwise disabled and hidden. Existing
	 * client: 'A' shows it enabled, else 'C' shows it disabled, else it is hidden with its enabled
	 * state unchanged. Example: "IC" makes it editable on insert and read-only on change.
	 */
	static boolean setComboAccess(String p_registrationType, DComboBox p_combo, String p_permissions) {
		// Seta o acesso no combo.
		boolean result;
		// Inserindo novo cliente?
		if (p_registrationType.equals("I")) {
			result = p_permissions.indexOf('I') >= 0;
			p_combo.setEnabled(result);
		} else {
			if (p_permissions.indexOf('A') >= 0) {
				p_combo.setEnabled(true);
				result = true;
			} else {
				if (p_permissions.indexOf('C') >= 0) {
					p_combo.setEnabled(false);
					result = true;
				} else {
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * Same visibility rules as setComboAccess, but the box is locked through setBloqueado instead
	 * of being disabled. First, a non-blank p_size sets the maximum length and an 'M' switches to
	 * uppercase input; both apply even when the box ends up hidden. Example: letters "ACM", size
	 * "40", type "A" give a shown, unlocked, uppercase 40-character box.
	 */
	static boolean setTextAccessWithLength(String p_registrationType, DTextBox p_box, String p_permissions, String p_size) {
		// Seta o tamanho e acesso no campo de texto.
		boolean result = true;
		// Define o tamanho máximo da caixa de texto, se informado,
		// e opta por um formato maiúsculo.
		if (!p_size.trim().equals(""))
			p_box.setMaxLength(FormatUtils.toInt(p_size.trim()));
		if (p_permissions.indexOf('M') >= 0)
			p_box.setFormato(InputFormat.Nro_Letras_Upper);
		// Inserindo novo cliente?
		if (p_registrationType.equals("I")) {
			result = p_permissions.indexOf('I') >= 0;
			p_box.setBloqueado(!result);
		} else {
			if (p_permissions.indexOf('A') >= 0) {
				p_box.setBloqueado(false);
				result = true;
			} else {
				if (p_permissions.indexOf('C') >= 0) {
					p_box.setBloqueado(true);
					result = true;
				} else {
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * For a new client, advancing is blocked until the list holds at least cadastroParts[1]
	 * references: with "I;2;I" and one row it shows "Informe 2 referência(s)." and stays.
	 * Otherwise, with the advance button visible, it goes to personal references when
	 * RefPes_Cadastro is non-empty, creating that panel on first use, or finishes the Activity
	 * when it is empty.
	 */
	public final void goNext() {
		// Avança para o formulário de Referências Pessoais.
		if (customer.registrationType.getValue().equals("I") && list.sortedItems.size() < FormatUtils.toInt(cadastroParts[1])) {
			FormatUtils.showMessage("Informe " + cadastroParts[1] + " referência(s).", "Atenção", context);
		} else {
			if (advanceButton.getVisibility() == VISIBLE) {
				if (!AppGlobals.networkState.getValue("RefPes_Cadastro").equals("")) {
					if (frm_CliForms.refPessoal == null) {
						frm_CliForms.refPessoal = new frm_CliRefPessoal(context);
						frm_CliForms.layout.addView(frm_CliForms.refPessoal, LayoutScale.newLayoutParams(320, 460, 0, 0));
					}
					// Passes true, since this branch runs only while the advance button is
					// visible, then hides this panel as personal references take over.
					frm_CliForms.refPessoal.loadClient(customer, advanceButton.getVisibility() == VISIBLE);
					frm_CliForms.refComercial.setVisibility(INVISIBLE);
				} else {
					if (frm_CliForms.refPessoal != null)
						frm_CliForms.refPessoal.setVisibility(INVISIBLE);
					// Fecha formulário.
					frm_CliForms.instance.finish();
				}
			} else {
				// Reached when this panel was opened without the advance button, so advancing
				// returns to the data panel instead of continuing the flow.
				frm_CliForms.dados.setVisibility(VISIBLE);
				frm_CliForms.refComercial.setVisibility(INVISIBLE);
			}
		}
	}

}
