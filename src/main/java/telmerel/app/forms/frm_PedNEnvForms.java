/*
 * Shows orders that have not been sent, using two stacked full-size views: the client totals list
 * and the single-order consult view. The "form_call" extra picks the entry point.
 * "frm_Pedido.Consulta" opens one order directly using the caller's display mode, while "frm_Menu"
 * loads the totals using the configured mode. The private fromMenu flag then decides whether back
 * from the consult view returns to the list or ends the activity. An options submenu toggles the
 * displayMode flag between "R" and "N" and refreshes whichever view is showing.
 */
package telmerel.app.forms;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsoluteLayout;

import telmerel.app.classes.AppConfig;
import drx.telmerel.ui.classes.DActivity;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;

public class frm_PedNEnvForms extends DActivity {
	public static frm_PedNaoEnv naoEnvView;
	public static frm_ConsPed consView;
	public static AbsoluteLayout layout;
	public Context context;
	public MenuItem razaoSocialItem;
	public MenuItem nomeFantasiaItem;
	/**
	 * Set only in onCreate, and read by onBackPressed to choose between returning to the list and
	 * finishing.
	 */
	private boolean fromMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layout = new AbsoluteLayout(this);
		layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		this.context = this;

		styleTitleBar(this);
		setTitle("Pedidos Não Enviados");

		naoEnvView = new frm_PedNaoEnv(this);
		// Both views start hidden and are stacked at the same 320x437 position, and back handling
		// decides between them by their visibility.
		naoEnvView.setVisibility(View.INVISIBLE);
		layout.addView(naoEnvView, LayoutScale.newLayoutParams(320, 437, 0, 0));

		consView = new frm_ConsPed(this);
		consView.setVisibility(View.INVISIBLE);
		layout.addView(consView, LayoutScale.newLayoutParams(320, 437, 0, 0));

		Bundle extras = getIntent().getExtras();
		if (extras.getString("form_call").equals("frm_Pedido.Consulta")) {
			// In this path the caller also supplies the "cliecampoexib" and "id_ped" extras.
			naoEnvView.displayMode = extras.getString("cliecampoexib");
			fromMenu = false;
			consView.loadPedido(extras.getString("id_ped"), false);
		} else if (extras.getString("form_call").equals("frm_Menu")) {
			naoEnvView.displayMode = AppConfig.clieCampoExib;
			fromMenu = true;
			naoEnvView.loadClientTotals();
		}
		setContentView(layout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		
		// Platforms below SDK 5 do not call onBackPressed, so the first BACK press is routed there
		// by hand.
		if ((Integer.parseInt(android.os.Build.VERSION.SDK) < 5)
				&& (keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			onBackPressed();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		if (FormatUtils.isVisible(consView)) {
			if (consView.listPanel.getVisibility() == View.VISIBLE) {
				consView.listPanel.setVisibility(View.INVISIBLE);
				consView.mainPanel.setVisibility(View.VISIBLE);			
			} else if (fromMenu) {
				consView.setVisibility(View.INVISIBLE);
				naoEnvView.setVisibility(View.VISIBLE);					
			} else {
				finish();
			}
		} else {
			if (naoEnvView.detailLayout.getVisibility() == View.VISIBLE) {
				naoEnvView.detailLayout.setVisibility(View.INVISIBLE);
				naoEnvView.container.setVisibility(View.VISIBLE);
			} else {
				finish();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		SubMenu submenu = menu.addSubMenu("EXIBIR");
		razaoSocialItem = submenu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, "Razão Social");
		nomeFantasiaItem = submenu.add(Menu.FIRST, Menu.FIRST + 1, Menu.FIRST, "Nome Fantasia");
		razaoSocialItem.setCheckable(true);
		nomeFantasiaItem.setCheckable(true);
		// "N" checks Nome Fantasia, and any other value checks Razão Social.
		if (naoEnvView.displayMode.equals("N")) {
			razaoSocialItem.setChecked(false);
			nomeFantasiaItem.setChecked(true);
		} else {
			razaoSocialItem.setChecked(true);
			nomeFantasiaItem.setChecked(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Tapping the "EXIBIR" parent is ignored. Id Menu.FIRST sets "R", and any other child id
		// sets "N".
		if (!item.hasSubMenu()) {
			if (item.getItemId() == Menu.FIRST) {
				naoEnvView.displayMode = "R";
				razaoSocialItem.setChecked(true);
				nomeFantasiaItem.setChecked(false);
			} else {
				naoEnvView.displayMode = "N";
				razaoSocialItem.setChecked(false);
				nomeFantasiaItem.setChecked(true);
			}

			// Only the view that is showing is refreshed: the detail total, the client totals, or
			// the consult header.
			if (naoEnvView.getVisibility() == View.VISIBLE) {
				if (naoEnvView.detailLayout.getVisibility() == View.VISIBLE) {
					naoEnvView.refreshDetailTotal();
				} else {
					naoEnvView.loadClientTotals();
				}
			} else {
				consView.updateHeader();
			}
		}
		return true;
	}
}
