/*
 * Hosts both non-purchase screens in one activity and switches between them through static
 * references to each form and to itself. onCreate builds both forms hidden, then the form_call
 * extra picks the entry point: one client's history or the full list. The back key returns from
 * history to the list only when the list was the entry point. The options menu sets the list's
 * displayField and sortOrder, reloads the list while it is visible, and hides the sort items while
 * the history is shown.
 */
package telmerel.app.forms;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import drx.telmerel.ui.classes.DActivity;
import drx.telmerel.ui.classes.DPanel;

public class frm_NaoCompraHisForms extends DActivity {
  public static frm_NaoCompraHis historyForm;
  public static frm_NaoCompraHisCli clientHistoryForm;
  public static frm_NaoCompraHisForms instance;
  public MenuItem alphabeticItem;
  public MenuItem totalItem;
  public MenuItem razaoSocialItem;
  public MenuItem nomeFantasiaItem;
  public  Context context;
  private boolean fromMenu;
  
  /**
   * Menu items exist only after onCreateOptionsMenu, so an earlier call does nothing, and the menu
   * applies the visibility itself when it is built.
   */
  public final void setSortItemsVisible(boolean flag){
	if (alphabeticItem != null){
      alphabeticItem.setVisible(flag);
      totalItem.setVisible(flag);
	}
  }

  @Override
  public void onBackPressed() {
	  if (clientHistoryForm.getVisibility() == View.VISIBLE){
		  if (fromMenu){
		    clientHistoryForm.setVisibility(DPanel.INVISIBLE);		  
		    historyForm.setVisibility(DPanel.VISIBLE);		  
		    instance.setContentView(historyForm);
		    // Redraws the list rows kept from the earlier load; no query runs on the way back.
		    historyForm.listView.adapter.notifyDataSetChanged();
		  }
		  else
			finish();
	  }
	  else
		finish();
  }

  // Called when the activity is first created.
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set first, because loadClientHistory below calls instance.setContentView.
    instance = this;
    context = this;
    DActivity.styleTitleBar(this);
	setTitle("Motivos de Não Compra");
    /* Build forms */
    historyForm = new frm_NaoCompraHis(this);
    historyForm.setVisibility(DPanel.INVISIBLE);
    clientHistoryForm = new frm_NaoCompraHisCli(this);
    clientHistoryForm.setVisibility(DPanel.INVISIBLE);
    /* Get parameters */
	Bundle bundle = getIntent().getExtras();
    String form_call = bundle.getString("form_call");
    // Any other form_call value leaves both forms hidden and sets no content view.
    if (form_call.equals("frm_NaoAtend.NaoCompraHis")){
  	  historyForm.displayField = bundle.getString("cliecampoexib");  	  
  	  fromMenu = false;
      /* Display client transaction history */
      clientHistoryForm.loadClientHistory(bundle.getString("clie_id"), "", "");      	  
      this.setContentView(clientHistoryForm);
      /* Style menu */
      setSortItemsVisible(false);
    }
    else if (form_call.equals("frm_Menu")){
      historyForm.displayField = AppConfig.clieCampoExib;
      fromMenu = true;
      /* Configure visibility */
      historyForm.setVisibility(DPanel.VISIBLE);
      this.setContentView(historyForm);
      setSortItemsVisible(true);
      /* Load data */
      if (AppGlobals.initialized)
        historyForm.repCombo.setSelectedByText("TODOS");
      else
        historyForm.loadResults();
    }
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    SubMenu subMenu1;
    /* View related */
    subMenu1 = menu.addSubMenu("EXIBIR");
    // Ids 1 and 2 are what onOptionsItemSelected tests for the display column. The sort ids 10 and
    // 11 below are also the values stored in sortOrder.
    razaoSocialItem = subMenu1.add(1, 1, 1, "Razão Social");
    nomeFantasiaItem = subMenu1.add(1, 2, 1, "Nome Fantasia");
    razaoSocialItem.setCheckable(true);
    nomeFantasiaItem.setCheckable(true);
    /* Order related */
    subMenu1 = menu.addSubMenu("ORDEM");
    alphabeticItem = subMenu1.add(2, 10, 1, "Alfábetica");
    totalItem = subMenu1.add(2, 11, 1, "Total Motivos");
    /* Set checkable */
    alphabeticItem.setCheckable(true);
    totalItem.setCheckable(true);
    /* Init check */
    alphabeticItem.setChecked(true);
    totalItem.setChecked(false);
    if (!historyForm.displayField.equals("N")){
      razaoSocialItem.setChecked(true);
      nomeFantasiaItem.setChecked(false);
    }
    else{
      razaoSocialItem.setChecked(false);
      nomeFantasiaItem.setChecked(true);
    }
    /* Set visibility */
    instance.setSortItemsVisible((historyForm.getVisibility() == DPanel.VISIBLE));
    return true;
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = false;
    // Below API level 5 the framework does not call onBackPressed, so the first back press is
    // routed to it by hand. Repeats and other keys go to the default handler.
    if (Integer.parseInt(Build.VERSION.SDK) < 5 
    	&& keyCode == KeyEvent.KEYCODE_BACK
    	&& event.getRepeatCount() == 0) {
        onBackPressed();
        handled = true;
    } 
    else
      handled = super.onKeyDown(keyCode, event);

    return handled;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      boolean result;
      /* Get result */
      if (item.hasSubMenu())
        result = true;
      else {
    	/* View */
    	if (item.getItemId() == 1){
    	  historyForm.displayField = "R";
          razaoSocialItem.setChecked(true);
    	  nomeFantasiaItem.setChecked(false);
    	}
    	else if (item.getItemId() == 2){
      	  historyForm.displayField = "N";
    	  razaoSocialItem.setChecked(false);
    	  nomeFantasiaItem.setChecked(true);
    	}
    	/* Sort */
    	else{
          // Both sort checks are cleared first, so the chosen item ends up as the only checked
          // one.
          alphabeticItem.setChecked(false);
          totalItem.setChecked(false);
          if (item.getItemId() == 10){
            alphabeticItem.setChecked(true);
            historyForm.sortOrder = 10;
    	  }
    	  else if (item.getItemId() == 11){
    	    totalItem.setChecked(true);
            historyForm.sortOrder = 11;
    	  }
    	}
    	// The list reloads only while it is showing; from the client history, the new settings are
    	// just stored for a later loadResults.
    	if (historyForm.getVisibility() == DPanel.VISIBLE)
    	  historyForm.loadResults();
        /* Finish execution */
        result = true;
      }
      /* Return */
      return result;
  }
}
