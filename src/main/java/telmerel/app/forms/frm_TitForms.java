/*
 * Hosts the two receivables screens: the overall titles list (frm_Titulos) and the per-client view
 * (frm_TitulosCli), stacked hidden at the same spot below a title bar. The intent extra form_call
 * picks the start. frm_Pedido.Titulos loads one client's receivables with the name mode from the
 * intent, and frm_Menu loads the full list with the configured mode. The layout and both views are
 * held in static fields. Back presses step back through the views. The EXIBIR menu switches the
 * shown name between Razão Social ("R") and Nome Fantasia ("N") and reloads the visible view.
 */
package telmerel.app.forms;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import telmerel.app.classes.AppConfig;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;

public class frm_TitForms extends Activity {

	public static AbsoluteLayout layout;

	private DLabel titleLabel;

	public static frm_Titulos titulosForm;

	public static frm_TitulosCli titulosCliForm;
	
	public Context context;
	
	/**
	 * True only when opened from the menu. In that case back from the client view returns to the
	 * titles list instead of closing.
	 */
	private boolean fromMenu;
	
	public MenuItem razaoSocialItem;
	public MenuItem nomeFantasiaItem;

	@Override
	public void onBackPressed() {

		// Back first returns the client detail layout to its main layout. Next, only when opened
		// from the menu, it returns the client view to the titles list. Otherwise the activity
		// finishes.
		if (FormatUtils.isAlive(titulosCliForm)) {
			if (titulosCliForm.detailLayout.getVisibility() == View.VISIBLE) {
				titulosCliForm.detailLayout.setVisibility(View.INVISIBLE);
				titulosCliForm.mainLayout.setVisibility(View.VISIBLE);
			} else if (fromMenu && titulosCliForm.getVisibility() == View.VISIBLE) {
				titulosCliForm.setVisibility(View.INVISIBLE);
				titulosForm.setVisibility(View.VISIBLE);
			} else
				finish();
		} else
			finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		layout = new AbsoluteLayout(this);
		layout.setLayoutParams(new android.view.ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		context = this;		
		titleLabel = new DLabel(context);
		titleLabel.setText("Titulos");
		titleLabel.setTextSize(16);
		titleLabel.setBackgroundColor(Color.DKGRAY);
		titleLabel.setTextColor(Color.WHITE);
		titleLabel.setPadding(5, 0, 0, 0);
		titleLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		layout.addView(titleLabel, LayoutScale.newLayoutParams(320, 23, 0, 0));

		titulosForm = new frm_Titulos(this);
		titulosForm.setVisibility(View.INVISIBLE);
		layout.addView(titulosForm, LayoutScale.newLayoutParams(320, 437, 0, 23));

		titulosCliForm = new frm_TitulosCli(this);
		titulosCliForm.setVisibility(View.INVISIBLE);
		// Both views share the 320x437 area under the 23-high title and start hidden.
		layout.addView(titulosCliForm, LayoutScale.newLayoutParams(320, 437, 0, 23));

		Bundle extras = getIntent().getExtras();
		if (extras.getString("form_call").equals("frm_Pedido.Titulos")) {
			titulosForm.nameMode = extras.getString("cliecampoexib");
			fromMenu = false;
			// Loads the client's receivables with showAll true and overdueOnly false. This is the
			// same argument order used later when reloading from clientId, showAll and
			// overdueOnly.
			titulosCliForm.loadReceivables(extras.getString("id_cli"),true, false);
		}else if(extras.getString("form_call").equals("frm_Menu")){
			titulosForm.nameMode = AppConfig.clieCampoExib;
			fromMenu = true;
			titulosForm.loadTitulos();
		}
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				
		setContentView(layout);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		SubMenu subMenu1 = menu.addSubMenu("EXIBIR");
		razaoSocialItem = subMenu1.add(1, 1, 1, "Razão Social");
		nomeFantasiaItem = subMenu1.add(1, 2, 1, "Nome Fantasia");
		
		razaoSocialItem.setCheckable(true);
		nomeFantasiaItem.setCheckable(true);
		
		// Any mode other than "N" checks Razão Social, so exactly one of the two items is checked.
		if(!titulosForm.nameMode.equals("N")){
			razaoSocialItem.setChecked(true);
			nomeFantasiaItem.setChecked(false);
		}else{
			razaoSocialItem.setChecked(false);
			nomeFantasiaItem.setChecked(true);
		}
		
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean validate;
		// Before API level 5 there is no onBackPressed callback, so the first back key press is
		// sent to it by hand. Repeats and other keys get the default handling.
		if ((Integer.parseInt(Build.VERSION.SDK) < 5)
				&& (keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			onBackPressed();
			validate = true;
		} else {
			validate = super.onKeyDown(keyCode, event);
		}

		return validate;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (!item.hasSubMenu()) {
			// Item 1 sets "R", and any other item (here only item 2) sets "N".
			if(item.getItemId() == 1){
				titulosForm.nameMode = "R";
				razaoSocialItem.setChecked(true);
				nomeFantasiaItem.setChecked(false);
			}else{
				titulosForm.nameMode = "N";
				razaoSocialItem.setChecked(false);
				nomeFantasiaItem.setChecked(true);
			}
			// Reloads whichever view is in use: the titles list when it is visible, otherwise the
			// client view with its stored client and filters.
			if(titulosForm.getVisibility() == View.VISIBLE){
				titulosForm.loadTitulos();

			}
			else{			
				titulosCliForm.loadReceivables(titulosCliForm.clientId, titulosCliForm.showAll, titulosCliForm.overdueOnly);
			}
		}
		return true;
	}		
}
