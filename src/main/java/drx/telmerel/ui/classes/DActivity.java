/*
 * Restyles an activity's standard title bar, scaling its text and the height of its parent frame
 * by LayoutScale.
 */
package drx.telmerel.ui.classes;

import android.app.Activity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import telmerel.menu.R;

public class DActivity extends Activity {

	// Renderiza a barra de titulo das telas
	public static void styleTitleBar(Activity act){
		TextView tx = (TextView) act.getWindow().findViewById(
				android.R.id.title);
		// Unit 1 is TypedValue.COMPLEX_UNIT_DIP; a window without the standard title view leaves
		// tx null.
		tx.setTextSize(1, 19 * LayoutScale.textScale);
		FrameLayout fra = (FrameLayout) tx.getParent();
		LayoutParams layoutParams = fra.getLayoutParams();
		layoutParams.height = (int) (24.0 * LayoutScale.scaleY);
		fra.setBackgroundResource(R.drawable.drw_bar_background);
	}
}
