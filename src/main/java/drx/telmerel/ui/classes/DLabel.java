package drx.telmerel.ui.classes;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView with numeric formatting helpers and scaled one-argument text size.
 */
public class DLabel extends TextView {

	public DLabel(Context context)
	{
		super (context);
	}

	// Retorna o valor da label
	public final String getTextValue () {
		return getText().toString();
	}

	// Formata o numero
	public void setDbl(double val) {
		// Formatting is delegated to FormatUtils.formatDouble.
		this.setText(FormatUtils.formatDouble(val));
	}

	// Formata o numero com o formato informado
	public void setDbl(double val, String valFormat ) {
		this.setText(FormatUtils.formatDouble(val, valFormat));
	}
	
	@Override
	public void setTextSize(float size)
	{
		// The size is taken as dip times LayoutScale.textScale.
		super.setTextSize(TypedValue.COMPLEX_UNIT_DIP,  (float) (size*LayoutScale.textScale));
	}

	public final String getStringValue() { return getTextValue(); }
}
