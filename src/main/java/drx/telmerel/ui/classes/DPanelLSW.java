/*
 * AbsoluteLayout row whose highlightColor DListView resets from DKGRAY to BLACK after a touch.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.widget.AbsoluteLayout;

public class DPanelLSW extends AbsoluteLayout{
	
	public DPanelLSW(Context context) {
		super(context);
	}

	int highlightColor;
}
