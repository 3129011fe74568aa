/*
 * RadioButton whose one-argument setTextSize treats the size as dip multiplied by
 * LayoutScale.textScale.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.util.TypedValue;
import android.widget.RadioButton;

public class DRadioButton extends RadioButton {

	public DRadioButton(Context context) {
		super(context);
	}
	
	@Override
	public void setTextSize(float size)
	{
		super.setTextSize(TypedValue.COMPLEX_UNIT_DIP,  (float) (size*LayoutScale.textScale));
	}

}
