/*
 * Hides the soft keyboard from the window that holds the form's quantityText. It reaches the form
 * through the CodeFocusListener that created it.
 */
package telmerel.app.forms;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardRunnable implements Runnable {

	final CodeFocusListener focusListener;

	HideKeyboardRunnable(CodeFocusListener focusListener) {
		this.focusListener = focusListener;
	}

	@Override
	public final void run() {
		InputMethodManager imm = (InputMethodManager) focusListener.f.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(focusListener.f.quantityText.getWindowToken(), 0);
	}
}
