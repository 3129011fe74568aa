/*
 * Button whose one-argument text size is scaled by LayoutScale.textScale.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

public class DButton extends Button {

    public DButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DButton(Context context) {
        super(context);
    }

	@Override
	public void setTextSize(float size)
	{
		// The size is read as dip and multiplied, so 15 with a textScale of 1.2 gives 18 dip.
		super.setTextSize(TypedValue.COMPLEX_UNIT_DIP,  (float) (size*LayoutScale.textScale));
	}
	
}
