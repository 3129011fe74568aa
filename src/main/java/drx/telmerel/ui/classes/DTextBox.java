/*
 * EditText that limits what can be typed according to an InputFormat and a blocked flag, and
 * reformats its text after every change through FormatTextWatcher. setFormato, setBloqueado and
 * setBloqueadoCaretVisible each call applyInputType, which picks the key listener and
 * soft-keyboard behavior from the current flags. pressKey lets on-screen buttons insert or delete
 * at the caret. Text sizes are taken as dp scaled by LayoutScale.textScale.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Method;

public class DTextBox extends EditText
{	
	public DTextBox(Context context) 
	{
		super(context);
		// watcher is a field initializer, so it already exists when the constructor body registers
		// it.
		addTextChangedListener(watcher);
	}

	public DTextBox(Context context, AttributeSet attr)
	{
		super(context, attr);
		addTextChangedListener(watcher);
	}

	InputFormat format = InputFormat.Nenhum;

	private boolean blocked = false;

	private boolean caretVisible = false;
	
	public final boolean isBlocked()
	{
		return blocked;
	}
	
	String mask = "";
	
	/**
	 * Only recorded here; the limit itself comes from the filter set in setMaxLength.
	 */
	int maxLength = 65000;
	
	public final String getTextString()
	{
		return this.getText().toString();
	}
	
	// Insere o valor na selecao atual; "<" apaga a selecao ou o caractere antes do cursor
	public static void pressKey(DTextBox textBox, String value)
	{
		int start = textBox.getSelectionStart();
		int end = textBox.getSelectionEnd();
		
		if (!value.equals("<"))
		{
			String temp = "";
			
			if (start > 0) temp += textBox.getTextString().substring(0,start);

			temp += value;
			
			if (textBox.getTextString().length() - end > 0) 
			{
				temp += textBox.getTextString().substring(end,textBox.getTextString().length());
			}
			
			textBox.setText(temp);
			textBox.setFocusable(true);
			// Example: text "abc", caret at 1, value "X" gives "aXbc"; 4-4+1+1 puts the caret at
			// 2, just after X. The length difference covers filters or the watcher changing the
			// text that was set.
			textBox.setSelection(textBox.getTextString().length()-temp.length()+start+1);
		}
		else
		{
			if (end - start > 0)
			{
				String temp = "";
				
				if (start > 0) temp += textBox.getTextString().substring(0,start);
				
				if (textBox.getTextString().length() - end > 0) 
				{
					temp += textBox.getTextString().substring(end,textBox.getTextString().length());
				}
				
				textBox.setText(temp);
				textBox.setFocusable(true);
				textBox.setSelection(start);				
			}
			else
			{
				// No selection: removes the character before the caret, so "abc" with caret 2
				// becomes "ac" with caret 1; at caret 0 the text is unchanged.
				String temp = "";
				
				if (start > 1) temp += textBox.getTextString().substring(0,start-1);

				if (textBox.getTextString().length() - start > 0) 
				{
					temp += textBox.getTextString().substring(start,textBox.getTextString().length());
				}
				
				textBox.setText(temp);
				textBox.setFocusable(true);
				if (start > 1) textBox.setSelection(start-1);				
			}
		}
	}
	
    public TextWatcher watcher = new FormatTextWatcher(this); 
    
	public void setBloqueado(boolean blocked)
	{
		this.blocked = blocked;
		applyInputType();
	}

	public void setBloqueadoCaretVisible(boolean caretVisible)
	{
		this.caretVisible = caretVisible;
		applyInputType();
	}
	
	public void setDbl(double value)
	{
		this.setText(FormatUtils.formatDouble(value));
	}	
	
	public void setDbl(double value, String mascara)
	{
		this.setText(FormatUtils.formatDouble(value,mascara));
	}	

	public void setFormato(InputFormat format)
	{
		this.format = format;

		applyInputType();
	}
	
	public void setMascara(String mascara)
	{
		mask = mascara;
	}
	
	public void setMaxLength(int length)
	{
		maxLength = length;
		// Replaces any existing filters with this single length filter.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}
	
	@Override
	public void setTextSize(float textSize)
	{
		// Size is read as dp times LayoutScale.textScale, so 14 at scale 1.5 gives 21dp.
		super.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize*LayoutScale.textScale);
	}	
	
	/**
	 * While blocked the format is ignored; its key listener is applied only when unblocked.
	 */
	private void applyInputType()
	{
		if (blocked)
		{
			try
			{
				// Build.VERSION.SDK is a string, hence the parse; any exception in this branch,
				// including reflection failures, is swallowed.
				if ((Integer.parseInt(Build.VERSION.SDK) > 10) && caretVisible)
				{
					this.setInputType(InputType.TYPE_CLASS_NUMBER);
					
					// Back still passes while other keys are consumed, and the soft keyboard is
					// turned off by reflection so the caret shows without typing.
					setOnKeyListener(new BackKeyBlocker(this));
					
					Method method = TextView.class.getMethod("setSoftInputShownOnFocus", boolean.class);
					method.invoke(this, false);	
				}
				else
				{
					// Without a key listener the text cannot be typed into.
					this.setKeyListener(null);
				}				
			}
			catch (Exception ex)
			{
				
			}
		}
		else
		{
			setOnKeyListener(null);
			try
			{
				// Restores the soft keyboard; reflection failures are ignored.
				TextView.class.getMethod("setSoftInputShownOnFocus", boolean.class).invoke(this, true);
			}
			catch (Exception ex)
			{
				
			}
			if (format == InputFormat.Nro_Inteiro)
			{
				setKeyListener(DigitsKeyListener.getInstance("0123456789"));
			}
			else if (format == InputFormat.Nro_Decimal)
			{
				if (Integer.parseInt(Build.VERSION.SDK) >= 15)
				{				
					// A '.' typed here is turned into ',' by FormatTextWatcher when that is the
					// separator.
					setKeyListener(DigitsKeyListener.getInstance(false,true));
				}
				else
				{
					// Older systems get digits plus the configured separator character.
					setKeyListener(DigitsKeyListener.getInstance("0123456789"+LayoutScale.decimalSeparator));					
				}
			}
			else if (format == InputFormat.Nro_Letras || format == InputFormat.Nro_Letras_Upper)
			{
				setKeyListener(TextKeyListener.getInstance());
			}
			else
			{
				setKeyListener(TextKeyListener.getInstance());
			}				
		}
	}

	//OUTROS NOMES DOS METODOS ACIMA
	public final String getTextValue() { return getTextString(); }
	public final String getValue() { return getTextString(); }
	public final String getString() { return getTextString(); }
	public final String text() { return getTextString(); }
	public final String getSelectedText() { return getTextString(); }
	public final boolean isReadOnly() { return isBlocked(); }
	public final boolean hasValue() { return isBlocked(); }
}
