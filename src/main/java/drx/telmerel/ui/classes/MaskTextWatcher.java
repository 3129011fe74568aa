/*
 * Keeps a DDatePicker's text box in ##/##/#### form as the user types, by reducing the text to its
 * digits and applying the mask again.
 */
package drx.telmerel.ui.classes;

import android.text.Editable;
import android.text.TextWatcher;

final class MaskTextWatcher implements TextWatcher {
	final DDatePicker picker;
	
	MaskTextWatcher(DDatePicker picker) {
		this.picker = picker;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged (CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public final void onTextChanged (CharSequence s, int start, int before, int count) {
		// The text is rewritten only when the masked form differs; setText fires this watcher
		// again, and that second pass sees matching text and stops.
		if (!picker.textBox.getText().toString().equals (FormatUtils.applyMask(FormatUtils.digitsOnly(picker.textBox.getText().toString()), "##/##/####"))) { // Evitar loop
			picker.textBox.setText (FormatUtils.applyMask(FormatUtils.digitsOnly(picker.textBox.getText().toString()), "##/##/####"));
			picker.textBox.setSelection (picker.textBox.getText().toString().length()); // Cursor no final
		}
	}
}
