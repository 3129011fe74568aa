/*
 * Reloads the history results from the current search, then hides the soft keyboard attached to
 * the search box's window.
 */
package telmerel.app.forms;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class NaoCompraHisHideKeyboardClick implements View.OnClickListener {
	final frm_NaoCompraHis form;
	
	NaoCompraHisHideKeyboardClick(frm_NaoCompraHis form) {
		this.form = form;
	}
	
	public final void onClick(View view) {
		this.form.loadResults();
		InputMethodManager imm = (InputMethodManager)this.form.context.getSystemService("input_method");
		// The keyboard is hidden after loadResults, once the search has already run.
		imm.hideSoftInputFromWindow(this.form.searchBox.getWindowToken(), 0);
	}
}
