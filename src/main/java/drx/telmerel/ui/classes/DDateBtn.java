package drx.telmerel.ui.classes;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date button. Clicks go to DateBtnClickListener, and DateBtnBinder links the picker to this
 * button.
 */
public class DDateBtn extends DButton {

	// Listener do botao da data
	private View.OnClickListener onClickListener = new DateBtnClickListener(this);

	// Listener do date picker definido por setOnDateSetListener
	public DatePickerDialog.OnDateSetListener dateSetListener = null;
	
	// Binder entre o date picker e o botao de data
	public DateBtnBinder picker;

	// Listener do date picker
	public DatePickerDialog.OnDateSetListener onDateSetListener;

	public DDateBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The two-argument form skips LayoutScale.textScale, so this is a fixed 17 dip.
		this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		this.setOnClickListener(onClickListener);
		// In the layout editor preview no binder is created, so picker stays null there.
		if(isInEditMode() == false)
		{
			picker = new DateBtnBinder();
			picker.bind(this);
		}
	}

	public DDateBtn(Context context) {
		super(context);
		this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		this.setOnClickListener(onClickListener);
		if(isInEditMode() == false)
		{
			picker = new DateBtnBinder();
			picker.bind(this);
		}
	}

	// Retorna o valor data
	public final Date getDate() {

		Date date = null;
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"dd/MM/yyyy");
			simpleDateFormat.setLenient(false);
			// Strict parse: "31/02/2024" or an empty text gives null instead of a rolled-over
			// date.
			date = simpleDateFormat.parse(getText().toString());
		} catch (ParseException e) {
		}
		return date;
	}

	// Define o listener da data
	public void setOnDateSetListener(DatePickerDialog.OnDateSetListener setListener) {
		// Only stores the listener; dateSetListener stays null until this is called.
		dateSetListener = setListener;
	}

}
