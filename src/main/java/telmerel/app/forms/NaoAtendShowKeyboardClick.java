/*
 * Shows the notes layout over the main layout, focuses the note field and toggles the soft
 * keyboard open.
 */
package telmerel.app.forms;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class NaoAtendShowKeyboardClick implements View.OnClickListener {
	final frm_NaoAtend form;
	
	NaoAtendShowKeyboardClick(frm_NaoAtend form) {
		this.form = form;
	}
	
	public final void onClick(View view) {
		this.form.obsLayout.setVisibility(0);
		this.form.mainLayout.setVisibility(4);
		this.form.textObs.requestFocus();
		InputMethodManager imm = (InputMethodManager)this.form.getSystemService("input_method");
		
		if(imm != null) {
			// The first argument is InputMethodManager.SHOW_FORCED, so the keyboard appears even
			// though focus was set in code.
			imm.toggleSoftInput(2, 0);
		}
	}
}
