/*
 * Keeps the unit price field on frm_ProdPed in step with the price text. As the user types, it
 * divides the price by the pack quantity, but only when camposProdPed has a sixth entry equal to
 * "S".
 */
package telmerel.app.forms;

import android.text.Editable;
import android.text.TextWatcher;

import telmerel.app.classes.AppConfig;
import drx.telmerel.ui.classes.FormatUtils;

final class PriceConversionWatcher implements TextWatcher
{
	final frm_ProdPed screen;

	PriceConversionWatcher(frm_ProdPed frm_prodped)
	{
		screen = frm_prodped;
	}

	public final void afterTextChanged(Editable editable)
	{
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
	{
		// Unit price = price / pack quantity
		if(AppConfig.camposProdPed.length >= 6 && AppConfig.camposProdPed[5].equals("S"))
		{
			double d = FormatUtils.toDouble(screen.packQtyValue.getStringValue());
			// A zero pack quantity clears the field instead of dividing. For example, a price of
			// 12.00 over a pack of 6 shows 2.00.
			if(d != 0.0D)
				screen.unitPriceValue.setText(FormatUtils.formatWithPattern(FormatUtils.toDouble(screen.priceText.getTextValue()) / d, "0.00"));
			else
				screen.unitPriceValue.setText("");
		}
	}
}
