/*
 * Spinner whose items are LabeledValue objects, selected and read by the text of their value; the
 * alias methods at the end all forward to getSelectedText, hasSelection or setSelectedByText.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class DComboBox extends Spinner {


    public DComboBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DComboBox(Context context) {
        super(context);
        this.setPadding(0, 0, 0, 0);
    }
	

	// Seleciona o item da combobox através de um texto
	public final void setSelectedByText(String selected_text) {
		// The prior position decides whether the listener is called by hand below.
		int selectedPos = getSelectedItemPosition();

		setSelection(-1);
		
		// Null values are skipped and the loop never breaks, so among duplicate texts the last
		// match wins; with no match the -1 selection remains.
		for (int i = 0; i < getAdapter().getCount(); i++) {
			if ((((LabeledValue)getAdapter().getItem(i)).value) != null) {
				if (((LabeledValue)getAdapter().getItem(i)).value.toString().equals(selected_text)) {
					setSelection(i);
					
					// Força a geração do evento
					if(selectedPos == i)
						if(getOnItemSelectedListener() != null)
							getOnItemSelectedListener().onItemSelected(this,null, i, 0);
				}
			}
		}
	}

	// Verifica se tem um item selecionado
	public final boolean hasSelection() {
		// An item whose value is null counts as no selection.
		if(getSelectedItemPosition() == -1)
			return false;
		else
			return (((LabeledValue)getSelectedItem()).value != null);
	}

	// Retorna o texto do item selecionado
	public final String getSelectedText() {
		// Throws if nothing is selected or the value is null; check hasSelection first.
		return ((LabeledValue)getSelectedItem()).value.toString();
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
