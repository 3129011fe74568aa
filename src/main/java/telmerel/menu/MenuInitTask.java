/*
 * Both schema scripts finish before anything is posted, and every settings read and widget change
 * then happens in a single Runnable on the UI thread. It uses static frm_Menu widgets
 * (empresaCombo, empresaLabel, loginPanel) alongside instance ones, and menu.progressDialog must
 * be set before run.
 */
package telmerel.menu;

import android.view.View;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.CompanyTable;
import drx.telmerel.ui.classes.DatabaseHelper;

/**
 * Runs the schema scripts off the UI thread, then loads the settings, fills the login panel as
 * they say, shows it with the menu grid's adapter set and dismisses the progress dialog.
 */
final class MenuInitTask implements Runnable {

	final frm_Menu menu;

	MenuInitTask(frm_Menu menu) {
		this.menu = menu;
	}

	@Override
	public final void run() {
		// The app script runs before the esp script, and both run before AppConfig.load.
		DatabaseHelper.runScriptIfNewer("app", R.raw.app);
		DatabaseHelper.runScriptIfNewer("esp", R.raw.esp);

		menu.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// multiEmpresa and extraConfig are read only after this call.
				AppConfig.load();

				if (AppConfig.multiEmpresa) {
					frm_Menu.empresaCombo.setAdapter(new CompanyTable().buildCompanySpinner(menu));
					frm_Menu.empresaCombo.setSelectedByText(AppGlobals.sequenceStore.getValue("id_emp"));
					frm_Menu.empresaLabel.setVisibility(View.VISIBLE);
					frm_Menu.empresaCombo.setVisibility(View.VISIBLE);
				} else {
					frm_Menu.empresaLabel.setVisibility(View.INVISIBLE);
					frm_Menu.empresaCombo.setVisibility(View.INVISIBLE);
				}

				menu.userField.setText(AppGlobals.sequenceStore.getValue("usuario"));
				menu.prepostoField.setText(AppGlobals.sequenceStore.getValue("Preposto"));
				menu.prepostoField.setVisibility(AppConfig.extraConfig.equals("S") ? View.VISIBLE : View.INVISIBLE);
				if (AppGlobals.sequenceStore.getValue("SalvarSenha").equals("S")) {
					menu.passwordField.setText(AppGlobals.sequenceStore.getValue("senha"));
				}

				menu.menuGrid.setAdapter(new MenuAdapter(menu));
				frm_Menu.loginPanel.setVisibility(View.VISIBLE);
				// Dismissed last, so the dialog stays until the grid and login panel are set.
				menu.progressDialog.dismiss();
			}
		});
	}
}
