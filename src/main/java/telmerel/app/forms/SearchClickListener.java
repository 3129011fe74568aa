/*
 * Runs the search button. An empty box clears the list and resets the filter spinner to its first
 * entry. Otherwise it looks for a product whose code equals the text, within the current company
 * when multiEmpresa is on, and opens it unless it is inactive. With no match, it hides the list,
 * shows progress, runs PrecosSearchTask on a new thread, and sets the filter to Localizar.
 */
package telmerel.app.forms;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.ProgressDialogs;

final class SearchClickListener implements View.OnClickListener
{
	final frm_Precos screen;

	SearchClickListener(frm_Precos frm_precos)
	{
		screen = frm_precos;
	}

	public final void onClick(View view)
	{
		if(screen.searchTextBox.getTextValue().trim().replace("'","''").equals(""))
		{
			screen.productList.adapter.clearItems();
			screen.productList.adapter.notifyDataSetChanged();
			screen.filterIconCombo.setSelection(0);
		}
		else
		{
			// Single quotes are doubled so the text can sit inside the SQL string literal.
			String sSql = "codigo = '"+ screen.searchTextBox.getTextValue().trim().replace("'","''")+"'" +
					(AppConfig.multiEmpresa ? " and (ifnull(id_emp,'') = '' or id_emp = '"+ AppGlobals.companyId +"')" : "");
			if(AppGlobals.cacheManager.selectWhere(sSql))
			{
				if(AppGlobals.cacheManager.active.asString().equals("N"))
				{
					DialogHelper.showMessageDialog("Produto inativo!", "Atenção", screen);
					// Returning here leaves the keyboard open.
					return;
				}
				screen.productList.resetSelection();
				screen.loadProduct(AppGlobals.cacheManager.id.asString());
			}
			else
			{
				// No exact code match: search by text in the background
				String s = screen.searchTextBox.getTextValue().replace("'","''");
				screen.productList.setVisibility(View.GONE);
				ProgressDialogs.showProgress(screen, screen.cancelListener);
				new Thread(new PrecosSearchTask(screen, s)).start();
				if(!screen.filterIconCombo.getSelectedText().equals("L"))
					screen.filterIconCombo.setEnabled(false);
				screen.filterIconCombo.setSelectedByText("L");
			}
			((InputMethodManager)screen.getSystemService(Context.INPUT_METHOD_SERVICE)).
					hideSoftInputFromWindow(screen.searchTextBox.getWindowToken(), 0);
		}
	}
}
