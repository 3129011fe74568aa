/*
 * Hosts the sent-orders screens in one activity by stacking the client summary view and the
 * per-client order view on a shared absolute root layout. The form_call extra chooses the entry
 * path. From the order screen, the activity opens that client's orders over every date; from the
 * menu, it shows the summary. The EXIBIR options menu switches between company and fantasy names
 * and reloads whichever view is showing. Back steps out of the inner panels before leaving the
 * activity.
 */
package telmerel.app.forms;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import telmerel.app.classes.AppConfig;
import drx.telmerel.ui.classes.DActivity;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;

public class frm_PedEnvForms extends Activity{

	private boolean           fromMenu; 
	                          
	public Context            context;
	/**
	 * These views are static, so each onCreate replaces them for all code that reaches them
	 * through the class.
	 */
	public static frm_PedEnv  pedEnvView;   
	public static frm_PedEnvCli  pedEnvCliView;  
	public static AbsoluteLayout rootLayout;                                             
	                          
    public MenuItem           razaoItem;                                 
    public MenuItem           fantasiaItem;
		                      
	@Override
	public void onCreate(Bundle savedInstanceState){  
				
		super.onCreate(savedInstanceState);
		
		rootLayout = new AbsoluteLayout(this);
	    
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT));
		
		context = this;     
	 	 
		DActivity.styleTitleBar(this);
		
		this.setTitle("Pedidos Enviados");    
		                         
	    pedEnvView = new frm_PedEnv(this);  
	    pedEnvView.setOnLongClickListener(new PedEnvFormsLongClick(this));  
	    // Both views start hidden; in this method, only the menu branch makes the summary view
	    // visible.
	    pedEnvView.setVisibility(View.INVISIBLE);
	    rootLayout.addView(pedEnvView,LayoutScale.newLayoutParams(320, 480 - 20, 0, 0));
	    
	    pedEnvCliView = new frm_PedEnvCli(this);  
	    pedEnvCliView.headerPanel.setOnLongClickListener(new PedEnvFormsMenuLongClick(this));  
	    pedEnvCliView.setVisibility(View.INVISIBLE);
	    rootLayout.addView(pedEnvCliView,LayoutScale.newLayoutParams(320, 480 - 20, 0, 0));
	    
	    Bundle extras = getIntent().getExtras();   
	    
	    if (extras.getString("form_call").equals("frm_Pedido.PedEnv")){
	 	   
	    	pedEnvView.nameMode = extras.getString("cliecampoexib");  
        	fromMenu          = false;   
        	// The bounds 0000-00-00 and 9999-99-99 sort below and above any yyyy-MM-dd text, so
        	// every order of the client is loaded.
        	pedEnvCliView.loadOrdersBetween(extras.getString("id_cli"),"0000-00-00","9999-99-99");
          }
          
 	      else
 		     if (extras.getString("form_call").equals("frm_Menu")){   
 		    	// Entering from the menu uses the configured name mode rather than one passed in
 		    	// by the caller.
 		    	pedEnvView.nameMode = AppConfig.clieCampoExib; 
 		    	fromMenu          = true;
 		    	pedEnvView.setVisibility(View.VISIBLE);
 		      }
	    	    
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);			
		setContentView(rootLayout);  
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	     
		super.onCreateOptionsMenu(menu);
		
        SubMenu exibMenu = menu.addSubMenu("EXIBIR");
 
		// Item ids 1 and 2 are what onOptionsItemSelected tests.
		razaoItem   = exibMenu.add(1,1,1,"Razão Social");
		fantasiaItem = exibMenu.add(1,2,1,"Nome Fantasia");
		
		razaoItem.setCheckable(true);
		fantasiaItem.setCheckable(true);
    	
		// Any mode other than "N", including "R", checks the company-name item.
		if (!pedEnvView.nameMode.equals("N")){
			razaoItem.setChecked(true); 
			fantasiaItem.setChecked(false);
		}
		else{
			razaoItem.setChecked(false); 
			fantasiaItem.setChecked(true);
		}
	    	     	   
		return true;                           
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
 	 
		boolean processed = false;   
	   
    	// Below API level 5 the platform does not route the back key to onBackPressed, so it is
    	// called by hand here; the repeat count test makes a held key fire it only once.
    	if ((Integer.parseInt(Build.VERSION.SDK) < 5) && ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))) {
	  		 onBackPressed();
	  		 processed = true;
	  	}
	  	else  
		     processed = super.onKeyDown(keyCode, event);
	   	
		return processed;
	} 	                   
	
    @Override	
    public boolean onOptionsItemSelected(MenuItem item) {
		
		// Tapping the EXIBIR header opens its submenu and changes nothing.
		if (!item.hasSubMenu()){
			if (item.getItemId() == 1){      
			   pedEnvView.nameMode = "R";
			   razaoItem.setChecked(true); 
			   fantasiaItem.setChecked(false); 
			}
			else{
			   pedEnvView.nameMode = "N";
			   razaoItem.setChecked(false);  
			   fantasiaItem.setChecked(true);
			}
			
			// Only the visible view is refreshed; otherwise the client view only reloads its
			// title.
			if (pedEnvView.getVisibility() == View.VISIBLE){  
			    pedEnvView.loadPedidos();
			}
			else  
			   pedEnvCliView.loadTitle();
		}
			
		return true;       
	}	
	
	@Override
	public void onBackPressed() {
	 
		// Back closes an open items or order panel first and returns to the header. If neither is
		// open, it returns to the summary when opened from the menu, and otherwise finishes.
		if (FormatUtils.isVisible(pedEnvCliView)){  
			if (pedEnvCliView.itemsPanel.getVisibility() == View.VISIBLE){
			   pedEnvCliView.itemsPanel.setVisibility(View.INVISIBLE); 
			   pedEnvCliView.headerPanel.setVisibility(View.VISIBLE);
			}
			else
			    if (pedEnvCliView.orderPanel.getVisibility() == View.VISIBLE){
			    	pedEnvCliView.orderPanel.setVisibility(View.INVISIBLE); 
					pedEnvCliView.headerPanel.setVisibility(View.VISIBLE);
				}   
				else
				   if (fromMenu){ 
						pedEnvCliView.setVisibility(View.INVISIBLE);
					    pedEnvView.setVisibility(View.VISIBLE);				    
				   }
				   else this.finish();
		}
		else this.finish();
						
	} 
    
}
