/*
 * Plain AbsoluteLayout subclass adding only a context constructor.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.widget.AbsoluteLayout;

public class DPanel extends AbsoluteLayout {

	public DPanel(Context context)
	{
		super(context);
	}
	
}
