/*
 * Handles focus on the form's quantityText box. On gaining focus it enables the decimal separator
 * key by the fraction rule, highlights the box, moves the cursor to the end, hides the soft
 * keyboard and makes quantityText the keypad's target. On losing focus it clears the highlight.
 */
package telmerel.app.forms;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;

final class CodeFocusListener implements View.OnFocusChangeListener {

	final frm_ProdPed f;
	
    CodeFocusListener(frm_ProdPed frm_ProdPed) { f = frm_ProdPed;}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// An empty per-product fractionQuantity falls back to the global permQtdeFrac setting.
			if (AppGlobals.cacheManager.fractionQuantity.asString().equals("")) {
				f.separatorButton.setEnabled(AppConfig.permQtdeFrac.equals("S"));
			} else {
				f.separatorButton.setEnabled(AppGlobals.cacheManager.fractionQuantity.asString().equals("S"));
			}
			f.quantityText.setBackgroundColor(Color.rgb(255, 240, 180));
			f.quantityText.setSelection(f.quantityText.getValue().length());
            // The hide is posted to the current thread's Handler rather than run at once, so it
            // runs after this focus event has been handled.
            new Handler().postDelayed(new HideKeyboardRunnable(this), 1);
			f.extraText = f.quantityText;
		} else {
			f.quantityText.setBackgroundColor(Color.WHITE);
		}
	}
}
