/*
 * CheckBox whose one-argument setTextSize treats the size as dip scaled by LayoutScale.textScale.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.util.TypedValue;
import android.widget.CheckBox;

public class DCheckBox extends CheckBox {

	public DCheckBox(android.content.Context context) {
		super(context);
	}
	
	@Override
	public void setTextSize(float size)
	{
		super.setTextSize(TypedValue.COMPLEX_UNIT_DIP,  (float) (size*LayoutScale.textScale));
	}
	
}
