/*
 * Row panel holding a checkBox, a selected flag and the defaultColor used when list views unselect
 * it.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;

public class DPanelLSWColor extends AbsoluteLayout{
	
	public DPanelLSWColor(Context context) {
		super(context);
	}

	public int defaultColor; 
	public boolean selected;
	public CheckBox checkBox;
}
