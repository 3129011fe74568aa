/*
 * AbsoluteLayout pairing a DTextBox for typing a dd/MM/yyyy date with a "..." button. Text changes
 * go to MaskTextWatcher, button clicks to DatePickerClickListener and picked dates to
 * DatePickerDateSetListener, each built with this picker; getDate reads the date back strictly
 * from the text.
 */
package drx.telmerel.ui.classes;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DDatePicker extends AbsoluteLayout {

	// Componentes do seletor de datas
	public DTextBox textBox;
	/**
	 * All three names point to the same DTextBox as textBox.
	 */
	public DTextBox dateText, display; // Outros nomes de textBox
	public Button pickerButton;
	Context context;

	// Listener da textbox
	TextWatcher textWatcher = new MaskTextWatcher(this);

	// Listener do botao
	private View.OnClickListener onClickListener = new DatePickerClickListener(this);

	// Listener do date picker dialog
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDateSetListener(this);

	public DDatePicker(Context context) {
		super(context);
		this.context = context;

		textBox = dateText = display = new DTextBox(context);
		this.addView(textBox, LayoutScale.newLayoutParams(100, 40, 0, 0));
		textBox.setPadding(3,0,0,0);
		textBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		// Only digits and slashes can be typed, the characters of dd/MM/yyyy.
		textBox.setKeyListener(DigitsKeyListener.getInstance("0123456789/"));
		textBox.addTextChangedListener(textWatcher);
		
		pickerButton = new Button(context);
		pickerButton.setText("...");
		pickerButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		pickerButton.setOnClickListener(onClickListener);
		this.addView(pickerButton, LayoutScale.newLayoutParams(38, 40, 96, 0));
	}

	// Retorna o valor data
	public final Date getDate() {

		Date date = null;
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"dd/MM/yyyy");
			// Non-lenient parsing rejects impossible days such as 31/02 instead of rolling them
			// over; unparsable or partial text returns null.
			simpleDateFormat.setLenient(false);
			date = simpleDateFormat.parse(textBox.getText().toString());
		} catch (ParseException e) {
		}
		return date;
	}

	public final Date getSelectedDate() { return getDate(); }
}
