/*
 * Builds the main option menus from rows of app_menu and turns a chosen form id into the matching
 * screen. Each section is a submenu filled from the rows whose tipo matches that section's code: 1
 * to 3 for the main sections and 4 to 5 for the info menu. openForm mostly starts an activity. For
 * frm_NotFis it instead shows a sales-history dialog that is built once and kept in historyDialog.
 * The listeners on that dialog launch their screen and then cancel the shared dialog through this
 * object.
 */
package telmerel.app.classes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.Menu;
import android.view.SubMenu;

import telmerel.menu.R;
import telmerel.app.forms.frm_Agenda;
import telmerel.app.forms.frm_Circulares;
import telmerel.app.forms.frm_Comunica;
import telmerel.app.forms.frm_FileList;
import telmerel.app.forms.frm_Mensagens;
import telmerel.app.forms.frm_NFE;
import telmerel.app.forms.frm_NaoCompraHisForms;
import telmerel.app.forms.frm_ParEmail;
import telmerel.app.forms.frm_PedEnvForms;
import telmerel.app.forms.frm_PedNEnvForms;
import telmerel.app.forms.frm_PedPendForms;
import telmerel.app.forms.frm_Pedido;
import telmerel.app.forms.frm_Precos;
import telmerel.app.forms.frm_Relatorios;
import telmerel.app.forms.frm_Saldo;
import telmerel.app.forms.frm_Sobre;
import telmerel.app.forms.frm_SuporteCopiaDB;
import telmerel.app.forms.frm_TitForms;
import telmerel.app.forms.frm_Utilitarios;
import drx.telmerel.esp.sincronizacao.MenuBuilder;
import drx.telmerel.esp.forms.esp.frm_EspParFTP;
import drx.telmerel.esp.forms.esp.frm_EspSobre;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.VersionTable;

public final class MenuNavigator {
	/**
	 * Created on the first frm_NotFis request and reused afterward. The dialog's button listeners
	 * read it back to cancel it, so it must be set before any of them can fire.
	 */
	Dialog historyDialog;

	/**
	 * Adds the CADASTRO, CONSULTA and UTILITÁRIOS submenus, fills them with the active app_menu
	 * rows of tipo 1, 2 and 3, and then passes all three to MenuBuilder.
	 */
	public static void addMenuSections(Menu menu) {
		// adiciona menu principal com sections
		SubMenu cadastro;
		SubMenu consulta;
		SubMenu utilitarios;
		// At icon scale 1 the section name is the visible submenu title. At any other scale the
		// title is left empty, and the name shows only as the header, next to an icon chosen by
		// that name.
		if (LayoutScale.iconScale == 1f) {
			cadastro = menu.addSubMenu("CADASTRO");
			consulta = menu.addSubMenu("CONSULTA");
			utilitarios = menu.addSubMenu("UTILITÁRIOS");
		} else {
			cadastro = menu.addSubMenu("");
			cadastro.setHeaderTitle("CADASTRO");
			cadastro.setIcon(FormatUtils.getMenuIcon("CADASTRO"));
			consulta = menu.addSubMenu("");
			consulta.setHeaderTitle("CONSULTA");
			consulta.setIcon(FormatUtils.getMenuIcon("CONSULTA"));
			utilitarios = menu.addSubMenu("");
			utilitarios.setHeaderTitle("UTILITÁRIOS");
			utilitarios.setIcon(FormatUtils.getMenuIcon("UTILITÁRIOS"));
		}

		// Items are added before MenuBuilder receives the groups, so MenuBuilder sees the database
		// items already in place.
		addMenuItems(cadastro, "1");
		addMenuItems(consulta, "2");
		addMenuItems(utilitarios, "3");

		new MenuBuilder();
		MenuBuilder.addThreeMenuGroups(cadastro, consulta, utilitarios);
	}

	/**
	 * Lists the app_menu rows with the given tipo and ativo 'S', and adds each one to group 1 of
	 * the submenu. The item id comes from codigo, the sort order from ordem, and the title from
	 * descricao. For example, a row with tipo '2', codigo '15', ordem '3' and descricao 'Preços'
	 * becomes item 15 at order 3 under CONSULTA. Both codigo and ordem must parse as integers, or
	 * Integer.parseInt throws NumberFormatException. If no rows match, the submenu stays empty.
	 */
	private static void addMenuItems(SubMenu subMenu, String menuId) {
		String sql = "select * from app_menu where tipo = '" + menuId
				+ "' and ativo = 'S'";
		Cursor cursor = DatabaseHelper.database.rawQuery(sql, null);
		for (boolean hasMore = cursor.moveToFirst(); hasMore; hasMore = cursor
				.moveToNext()) {
			subMenu.add(1, Integer.parseInt(cursor.getString(cursor
					.getColumnIndex("codigo"))), Integer.parseInt(cursor
					.getString(cursor.getColumnIndex("ordem"))),
					cursor.getString(cursor.getColumnIndex("descricao")));
		}
		cursor.close();
	}

	/**
	 * Works like addMenuSections for the INFORMAÇÕES and AÇÕES submenus, which are filled from
	 * app_menu rows of tipo 4 and 5 and then passed to MenuBuilder as two groups.
	 */
	public static void addInfoMenu(Menu menu) {
		SubMenu group;
		SubMenu group2;
		if (LayoutScale.iconScale == 1f) {
			group = menu.addSubMenu("INFORMAÇÕES");
			group2 = menu.addSubMenu("AÇÕES");
		} else {
			group = menu.addSubMenu("");
			group.setHeaderTitle("INFORMAÇÕES");
			group.setIcon(FormatUtils.getMenuIcon("INFORMAÇÕES"));
			group2 = menu.addSubMenu("");
			group2.setHeaderTitle("AÇÕES");
			group2.setIcon(FormatUtils.getMenuIcon("AÇÕES"));
		}
		addMenuItems(group, "4");
		addMenuItems(group2, "5");

		new MenuBuilder();
		MenuBuilder.addTwoMenuGroups(group, group2);
	}

	/**
	 * Dispatches on formId through a chain of equals checks, so a null formId throws
	 * NullPointerException. An id that matches no branch does nothing. Only the client,
	 * client/product ABC and note-fiscal paths use menuDescri.
	 */
	public final void openForm(Activity thisActivity, final Context context,
			String formId, final String menuDescri) {
		if (formId.equals("frm_Cliente")) {
			new VersionTable();
			// Before a new order screen opens, a pending APK upgrade takes precedence, then a
			// required full communication flagged by ObriComuni 'S'. Either case shows an alert
			// and sends the user to frm_Comunica instead of frm_Pedido.
			if (VersionTable.requireApkUpgrade()) {
				new DialogHelper2().showAlert("Nova versao de sistema disponivel ("
						+ AppGlobals.sequenceStore.getValue("VersaoApkServer")
						+ "). Efetue um processo de comunicação!", "Atenção", context);
				thisActivity.startActivity(new Intent(context, frm_Comunica.class));
			} else if (AppGlobals.sequenceStore.getValue("ObriComuni").equals("S")) {
				new DialogHelper2().showAlert("Após cada atualização do sistema é "
						+ "obrigatorio efetuar uma comunicação total de dados!", "Atenção", context);
				thisActivity.startActivity(new Intent(context, frm_Comunica.class));
			} else {
				// Clears frm_Pedido's static pending flags so the order screen opens in its
				// default state and not one left by an earlier visit.
				frm_Pedido.pendingFilter = false;
				frm_Pedido.pendingSelect = false;
				thisActivity.startActivity(new Intent(context, frm_Pedido.class));
			}
		} else if (formId.equals("frm_Agenda")) {
			thisActivity.startActivity(new Intent(context, frm_Agenda.class));
		} else if (formId.equals("frm_Pedido")) {
			Intent in = new Intent(context, frm_PedNEnvForms.class);
			in.putExtra("form_call", "frm_Menu");
			thisActivity.startActivity(in);
		} else if (formId.equals("frm_NotFis")) {
			// The dialog is built only on the first call. Later calls just show it again, so its
			// listeners keep the context, activity and menuDescri given on that first call, even
			// if later calls pass different ones.
			if (historyDialog == null) {
				historyDialog = new Dialog(context);
				historyDialog.setTitle("HISTÓRICO DE VENDAS");
				DPanel layout = new DPanel(context);
				layout.setLayoutParams(LayoutScale.newLayoutParams(0, 0, 0, 0));

				layout.setBackgroundColor(Color.LTGRAY);
				layout.setMinimumWidth(320);
				layout.setMinimumHeight(200);

				DButton button = new DButton(context);
				button.setText("Notas Fiscais");
				button.setTextSize(18);
				button.setCompoundDrawablesWithIntrinsicBounds(null,
						BitmapLoader.loadScaledDrawable(context, R.drawable.nfse, 48),
						null, null);
				// Each button's listener holds this navigator so it can cancel historyDialog after
				// starting its screen.
				button.setOnClickListener(new NotFisClickListener(this, context, menuDescri, thisActivity));
				layout.addView(button,
						LayoutScale.newLayoutParams(293, 80, 2, 5));

				DButton button2 = new DButton(context);
				button2.setText("Abc Produtos");
				button2.setTextSize(17);
				button2.setCompoundDrawablesWithIntrinsicBounds(null,
						BitmapLoader.loadScaledDrawable(context, R.drawable.prods, 38),
						null, null);
				button2.setOnClickListener(new ProdutosClickListener(this, context, menuDescri, thisActivity));
				layout.addView(button2,
						LayoutScale.newLayoutParams(145, 80, 2, 90));

				DButton button3 = new DButton(context);
				button3.setText("Abc Clientes");
				button3.setTextSize(17);
				button3.setOnClickListener(new ClientesClickListener(this, context, menuDescri, thisActivity));
				button3.setCompoundDrawablesWithIntrinsicBounds(null,
						BitmapLoader.loadScaledDrawable(context, R.drawable.cliente, 38),
						null, null);
				layout.addView(button3,
						LayoutScale.newLayoutParams(145, 80, 150, 90));

				DButton button4 = new DButton(context);
				button4.setText("Abc Fornecedores");
				button4.setTextSize(16);
				button4.setCompoundDrawablesWithIntrinsicBounds(null,
						BitmapLoader.loadScaledDrawable(context, R.drawable.flag, 38),
						null, null);
				button4.setOnClickListener(new FornecedoresClickListener(this, context, thisActivity));
				layout.addView(button4,
						LayoutScale.newLayoutParams(145, 80, 2, 175));

				DButton button5 = new DButton(context);
				button5.setText("Abc Cidades");
				button5.setTextSize(17);
				button5.setCompoundDrawablesWithIntrinsicBounds(null,
						BitmapLoader.loadScaledDrawable(context, R.drawable.city, 38),
						null, null);
				button5.setOnClickListener(new CidadesClickListener(this, context, thisActivity));
				layout.addView(button5,
						LayoutScale.newLayoutParams(145, 80, 150, 175));

				historyDialog.setContentView(layout);
			}
			// Runs on every frm_NotFis request, including the first, once the dialog has been
			// built.
			historyDialog.show();
		} else if (formId.equals("frm_PedPend")) {
			Intent in = new Intent(context, frm_PedPendForms.class);
			in.putExtra("form_call", "frm_Menu");
			thisActivity.startActivity(in);
		} else if (formId.equals("frm_Titulos")) {
			Intent in = new Intent(context, frm_TitForms.class);
			in.putExtra("form_call", "frm_Menu");
			thisActivity.startActivity(in);
		} else if (formId.equals("frm_PedEnv")) {
			Intent in = new Intent(context, frm_PedEnvForms.class);
			in.putExtra("form_call", "frm_Menu");
			thisActivity.startActivity(in);
		} else if (formId.equals("frm_Titulos")) {
			Intent in = new Intent(context, frm_TitForms.class);
			in.putExtra("form_call", "frm_Menu");
			thisActivity.startActivity(in);
		} else if (formId.equals("frm_Comunica")) {
			thisActivity.startActivity(new Intent(context, frm_Comunica.class));
		} else if (formId.equals("frm_Precos")) {
			thisActivity.startActivity(new Intent(context, frm_Precos.class));
		} else if (formId.equals("frm_Suporte")) {
			thisActivity.startActivity(new Intent(context, frm_SuporteCopiaDB.class));
		} else if (formId.equals("frm_About")) {
			thisActivity.startActivity(new Intent(context, frm_Sobre.class));
		} else if (formId.equals("frm_Mensagens")) {
			thisActivity.startActivity(new Intent(context, frm_Mensagens.class));
		} else if (formId.equals("frm_Circulares")) {
			thisActivity.startActivity(new Intent(context, frm_Circulares.class));
		} else if (formId.equals("frm_Utilitarios")) {
			thisActivity.startActivity(new Intent(context, frm_Utilitarios.class));
		} else if (formId.equals("frm_ParMail")) {
			thisActivity.startActivity(new Intent(context, frm_ParEmail.class));
		} else if (formId.equals("frm_FileList")) {
			thisActivity.startActivity(new Intent(context, frm_FileList.class));
		} else if (formId.equals("frm_Saldo")) {
			thisActivity.startActivity(new Intent(context, frm_Saldo.class));
		} else if (formId.equals("frm_Relatorios")) {
			thisActivity.startActivity(new Intent(context, frm_Relatorios.class));
		} else if (formId.equals("frm_NaoCompraHis")) {
			Intent in = new Intent(context, frm_NaoCompraHisForms.class);
			in.putExtra("form_call", "frm_Menu");
			thisActivity.startActivity(in);
		} else if (formId.equals("frm_NFE")) {
			thisActivity.startActivity(new Intent(context, frm_NFE.class));
		} else {
			// Ids not handled above are checked against the ESP screens. An id that matches
			// neither of them falls through with no effect.
			new MenuBuilder();
			if (formId.equals("frm_EspAbout")) {
				thisActivity.startActivity(new Intent(context, frm_EspSobre.class));
			} else if (formId.equals("frm_EspParFTP")) {
				new DateChecksum();
				// The expected password is derived from AppGlobals.channel through DateChecksum.
				// The same channel is shown in the prompt as the user, so the password depends on
				// that channel value.
				String password = DateChecksum.computeCheckDigit("0", AppGlobals.channel, "");
				// showInputDialog returns the text the user typed. Only an exact string match
				// opens the FTP configuration; anything else, including an empty entry that
				// differs from the password, shows "Senha Inválida!".
				if (!new DialogHelper2().showInputDialog("Senha!",
						"Informe a Senha para acessar o Config Sinc. Contate o responsável pelo sistema "
								+ "para receber a senha!\n\n Liberação: Troca de Usuário\n Usuário: "
								+ AppGlobals.channel, context).equals(password)) {
					FormatUtils.showMessage("Senha Inválida!", "Atenção", context);
				} else {
					thisActivity.startActivity(new Intent(context, frm_EspParFTP.class));
				}
			}
		}
	}

}
