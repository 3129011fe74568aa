/*
 * ListView over a ComboAdapter of LabeledValue items whose selection lives in the adapter's
 * selected position, not in the ListView's own selection. Selecting by text, removing and clearing
 * all update that position, and setSelectedPosition redraws the rows. Touch handling resets
 * highlighted DLabelListbox rows when a finger is lifted.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.ListView;

import telmerel.menu.R;

public class DListBox extends ListView {


	public DListBox(Context context) {
		super(context);
		this.setPadding(0, 1, 0, 1);
		this.setBackgroundColor(getResources().getColor(
				R.color.list));
		this.setDivider(new ColorDrawable(getResources().getColor(
				R.color.list_divider)));
		this.setDividerHeight(1);
	}

	// Retorna o valor do indice passado
	public final LabeledValue getItemAt(int index) {
		// Assumes the adapter is a ComboAdapter; another adapter type throws ClassCastException.
		return (LabeledValue) ((ComboAdapter) this.getAdapter())
				.getItem(index);
	}

	// Seleciona o item do list box através de um texto
	public final void selectByText(String selected_text) {
		// Resets only the ListView's own selection; the highlighted row comes from the adapter
		// position set below.
		this.setSelection(-1);

		// Every item is checked, so duplicate texts leave the last match selected; with no match
		// the adapter keeps its previous position.
		for (int i = 0; i < this.getAdapter().getCount(); i++) {
			if ((((LabeledValue) this.getAdapter().getItem(
					i)).value) != null) {
				if (((LabeledValue) this.getAdapter().getItem(
						i)).value.toString().equals(selected_text)) {
					 setSelectedPosition(i);
				}
			}
		}
	}

	// Verifica se tem um item selecionado
	public final boolean hasSelection() {
		
		if (this.getAdapter() == null)
		{
			return false;
		}
		else
		{
			return ((ComboAdapter)this.getAdapter()).getSelectedPosition() != -1;
		}
	}

	// Retorna a posicao do item selecionado
	public final int getSelectedPosition() {

		if (this.getAdapter() == null) {
			return -1;
		} else {
			return ((ComboAdapter) this.getAdapter()).getSelectedPosition();
		}
	}

	// Remove o item especificado
	public final void removeItem(int index) {
		ComboAdapter adapter = (ComboAdapter) this.getAdapter();
		adapter.remove((LabeledValue) adapter.getItem(index));
		// The selection is cleared after any removal, even when another item was selected.
		adapter.setSelectedPosition(-1);
	}

	// Retorna o texto do item selecionado
	public final String getSelectedText() {
		ComboAdapter adapter = (ComboAdapter) this.getAdapter();
		// Precondition: a selected position; with -1, getItem(-1) is out of range.
		return ((LabeledValue) adapter.getItem(adapter.getSelectedPosition())).value
				.toString();
	}

	// Retorna o item selecionado
	public final LabeledValue getSelectedListItem() {
		ComboAdapter adapter = (ComboAdapter) this.getAdapter();
		return (LabeledValue) (adapter.getItem(adapter.getSelectedPosition()));
	}

	// Limpa os items da listbox
	public final void clearItems() {
		ComboAdapter adapter = (ComboAdapter) this.getAdapter();
		if (adapter != null) {
			adapter.clear();
			adapter.setSelectedPosition(-1);
		}
	}

    public void setSelectedPosition(int position)
    {
		ComboAdapter adapter = (ComboAdapter) this.getAdapter();
		if (adapter != null) {
			adapter.setSelectedPosition(position);
			adapter.notifyDataSetChanged();
		}
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent me) {
    	// On lift, each visible row marked DKGRAY goes back to BLACK with the list_item background
    	// before normal click handling; every child must be a DLabelListbox.
    	if(me.getAction() == MotionEvent.ACTION_UP)
    	{
        	int count = getChildCount();
        	for (int i = 0; i < count; i++) {
        		DLabelListbox label = (DLabelListbox)getChildAt(i);
        		if (label.highlightColor == Color.DKGRAY)
        		{
        			label.highlightColor = Color.BLACK;
        			label.setBackgroundColor(getResources().getColor(R.color.list_item));
        		}
        	}
    	}
    	return super.onTouchEvent(me);
    }

	//OUTROS NOMES DOS METODOS ACIMA
	public final String getSelectedIconItem() { return getSelectedText(); }
	/**
	 * Aliases: both return the selected text, and reset clears the items.
	 */
	public final String getSelectedId() { return getSelectedText(); }
	public final void reset() { clearItems(); }
}
