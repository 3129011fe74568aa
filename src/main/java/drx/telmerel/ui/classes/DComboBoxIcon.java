/*
 * Spinner over LabeledCode items with the same text-based selection as the LabeledValue combo box,
 * except that getSelectedText returns an empty string for a null value.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.widget.Spinner;

public class DComboBoxIcon extends Spinner {

	// Seleciona o item da combobox através de um texto
	public final void setSelectedByText(String selected_text) {
		// Saved so the listener can be called by hand when the match is already the selected
		// position.
		int selectedPos = getSelectedItemPosition();

		setSelection(-1);
		
		// Null values are skipped and every item is checked, so the last of several equal texts
		// ends up selected.
		for (int i = 0; i < getAdapter().getCount(); i++) {
			if ((((LabeledCode)getAdapter().getItem(i)).value) != null) {
				if (((LabeledCode)getAdapter().getItem(i)).value.toString().equals(selected_text)) {
					setSelection(i);
					if(selectedPos == i)
						if(getOnItemSelectedListener() != null)
							getOnItemSelectedListener().onItemSelected(this,null, i, 0);
				}
			}
		}
	}

	// Verifica se tem um item selecionado
	public final boolean hasSelection() {
		if(getSelectedItemPosition() == -1)
			return false;
		else
				return (((LabeledCode)getSelectedItem()).value != null);
	}

	// Retorna o texto do item selecionado
	public final String getSelectedText() {
		// A null value gives "", but an empty selection still throws, because getSelectedItem then
		// returns null.
		if (((LabeledCode)getSelectedItem()).value != null)
			return ((LabeledCode)getSelectedItem()).value.toString();
		else
			return "";
	}

	
    public DComboBoxIcon(Context context) {
        super(context);
    }

	//OUTROS NOMES DOS METODOS ACIMA
	public final String getSelectedValue() { return getSelectedText(); }
	public final String getSelectedKey() { return getSelectedText(); }
	public final String getSelectedCode() { return getSelectedText(); }
	public final String getValue() { return getSelectedText(); }
	public final String getSelected() { return getSelectedText(); }
	public final boolean isReady() { return hasSelection(); }
	public final void selectKey(String text) { setSelectedByText(text); }
	public final void selectValue(String text) { setSelectedByText(text); }
	public final void setSelectedValue(String text) { setSelectedByText(text); }
}
