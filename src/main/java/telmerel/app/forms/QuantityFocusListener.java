/*
 * Handles focus on the form's bonusText box. While it is focused the box is highlighted and
 * becomes the keypad target.
 */
package telmerel.app.forms;

import android.graphics.Color;
import android.view.View;

import telmerel.app.classes.AppConfig;

final class QuantityFocusListener implements View.OnFocusChangeListener {
	
	final frm_ProdPed f;
	
	QuantityFocusListener(frm_ProdPed frm_ProdPed) { f = frm_ProdPed;}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// The separator key here follows only the global permQtdeFrac setting, with no
			// per-product fractionQuantity override.
			f.separatorButton.setEnabled(AppConfig.permQtdeFrac.equals("S"));
			f.extraText = f.bonusText;
			f.bonusText.setBackgroundColor(Color.rgb(255, 240, 180));
		} else {
			f.bonusText.setBackgroundColor(Color.WHITE);
		}	
	}
}
