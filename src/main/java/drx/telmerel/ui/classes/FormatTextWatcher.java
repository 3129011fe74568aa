/*
 * Normalizes a DTextBox's text after each edit according to its format: masking integers,
 * filtering and upper-casing letters, or turning '.' into ',' for decimals. Each branch calls
 * setText only when the normalized text differs, which ends the recursion, since setText fires
 * this watcher again.
 */
package drx.telmerel.ui.classes;

import android.text.Editable;
import android.text.TextWatcher;

final class FormatTextWatcher implements TextWatcher 
{
	final DTextBox box;

	FormatTextWatcher(DTextBox box) 
	{
		this.box = box;
	}

	public final void afterTextChanged(Editable paramEditable) 
	{
		String value = box.getTextString();

		if (box.format == InputFormat.Nro_Inteiro) 
		{
			if (!box.mask.equals(""))
			{
				// Reapplies the mask to the unmasked text and moves the caret to the end.
				if (!value.equals(FormatUtils.applyMask(FormatUtils.removeMask(box.getTextString()), box.mask))) 
				{
					box.setText(FormatUtils.applyMask(FormatUtils.removeMask(box.getTextString()), box.mask));
					box.setSelection(box.getText().toString().length());
				} 
			}
		}
		else if (box.format == InputFormat.Nro_Letras_Upper) 
		{

			if (!value.equals(FormatUtils.filterLetters(box.getTextString()).toUpperCase())) 
			{
				box.setText(FormatUtils.filterLetters(box.getTextString()).toUpperCase());
				box.setSelection(box.getText().toString().length());
			}
		}
		else if (box.format == InputFormat.Nro_Letras) 
		{
			if (!value.equals(FormatUtils.filterLetters(box.getTextString()))) 
			{
				box.setText(FormatUtils.filterLetters(box.getTextString()));
				box.setSelection(box.getText().toString().length());
			}
		}
		else if (box.format == InputFormat.Nro_Decimal) 
		{
			if (LayoutScale.decimalSeparator == ',')
			{
				if (!value.equals(value.replace('.', ','))) 
				{
					// Keeps the caret where it was if it lay inside the old text, so "1.5" becomes
					// "1,5" with the caret unchanged.
					int position = box.getSelectionStart();
					box.setText(value.replace('.', ','));

					if (position < value.length()) box.setSelection(position);
					else box.setSelection(box.getTextString().length());
				}
			}
		}
	}

	public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) 
	{
	}

	public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) 
	{

	}
}
