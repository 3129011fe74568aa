/*
 * Toggles the soft keyboard after hiding the notes layout and showing the main layout; mainLayout
 * and obsLayout swap states.
 */
package telmerel.app.forms;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class NaoAtendHideKeyboardClick implements View.OnClickListener {
	final frm_NaoAtend form;
	
	NaoAtendHideKeyboardClick(frm_NaoAtend form) {
		this.form = form;
	}

	public final void onClick(View view) {
		this.form.obsLayout.setVisibility(4);
		this.form.mainLayout.setVisibility(0);
		InputMethodManager imm = (InputMethodManager)this.form.getSystemService("input_method");
		
		if(imm != null) {
			// toggleSoftInput flips the keyboard's current state, so it hides the keyboard only
			// when it is showing.
			imm.toggleSoftInput(3, 0);
		}
	}
}
