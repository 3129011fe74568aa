/*
 * Shows an alert with a title, a message and one OK button, using the warning icon scaled through
 * BitmapLoader and text sizes multiplied by LayoutScale.textScale. The views are resized after
 * show(), since the dialog's message and button views are built only then.
 */
package drx.telmerel.ui.classes;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import telmerel.menu.R;

//-----------------------------------------------------------------------------//
//Auxiliar no gerenciamento das caixas de diálogo
//-----------------------------------------------------------------------------//
public final class DialogHelper
{
	public static void showMessageDialog(String message, String title, Context context)
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(context);

		ad.setTitle(title);
		ad.setNeutralButton("OK", null);
		ad.setMessage(message);

		ad.setIcon(BitmapLoader.loadScaledDrawable(context, R.drawable.warning, 38));

		AlertDialog myDialog = ad.show();

		TextView tx = (TextView)myDialog.findViewById(android.R.id.message);

		// E.g. textScale 1.25 gives 20 dip message text.
		tx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * LayoutScale.textScale);

		// button3 is the neutral button set above.
		Button bt = (Button)myDialog.findViewById(android.R.id.button3);

		bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18 * LayoutScale.textScale);
	}
}
