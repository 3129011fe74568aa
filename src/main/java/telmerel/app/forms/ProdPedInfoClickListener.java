/*
 * On click, shows the current product's characteristics text from cacheManager in a titled alert
 * with a scaled about icon and an OK button that only dismisses it. After the dialog is shown, the
 * message and button text are enlarged by LayoutScale.textScale.
 */
package telmerel.app.forms;

import static telmerel.app.classes.AppGlobals.cacheManager;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import telmerel.menu.R;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.LayoutScale;

final class ProdPedInfoClickListener implements OnClickListener {

	final frm_ProdPed a;

	ProdPedInfoClickListener(frm_ProdPed frm_prodped) {
		a = frm_prodped;
	}

	public final void onClick(View view) {
		String s = cacheManager.characteristics.asString();
		Context context = a.context;
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				context);
		builder.setTitle("Informa\347\365es");
		Context context1 = a.context;
		int i = R.drawable.about;
		builder.setIcon(BitmapLoader.loadScaledDrawable(context1, i, 38));
		builder.setNeutralButton("OK", null);
		builder.setMessage(s);
		// The message and button views are looked up on the shown dialog, so the resizing has to
		// follow show(). Unit 1 is TypedValue.COMPLEX_UNIT_DIP, and button3 is the neutral button.
		AlertDialog alertdialog = builder.show();
		((TextView) alertdialog.findViewById(android.R.id.message)).setTextSize(1,
				16F * LayoutScale.textScale);
		((Button) alertdialog.findViewById(android.R.id.button3)).setTextSize(1, 18F
				* LayoutScale.textScale);
	}
}
