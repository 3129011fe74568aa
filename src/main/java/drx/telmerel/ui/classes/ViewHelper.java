/*
 * Returns a header panel to its starting state by hiding the soft keyboard tied to the panel's
 * window and making the panel visible.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

//-----------------------------------------------------------------------------//
//Volta um painel de cabecalho ao estado inicial: sem teclado, visivel
//-----------------------------------------------------------------------------//
public final class ViewHelper
{
	public static void reset(Context context, View layout)
	{
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Without an input method service the keyboard step is skipped, but the panel is still
		// shown.
		if (imm != null)
			imm.hideSoftInputFromWindow(layout.getWindowToken(), 0);
		layout.setVisibility(View.VISIBLE);
	}
}
