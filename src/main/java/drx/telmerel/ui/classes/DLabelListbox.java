/*
 * TextView row whose highlightColor the list views reset after a touch.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.widget.TextView;

public class DLabelListbox extends TextView {

	int highlightColor;

	public DLabelListbox(Context context) {
		super(context);
	}
	
}
