package drx.telmerel.ui.classes;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.ListView;

import telmerel.menu.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Sortable list of Row items; the selection is the adapter's selectedPosition, with -1 meaning
 * none.
 */
public class DListViewIconColor extends ListView {

	public SearchListAdapter adapter, dataAdapter; // dataAdapter: outro nome de adapter

	public ArrayList colors = new ArrayList();
	
	public ArrayList labels = new ArrayList();
	
	public ArrayList items = new ArrayList();

	public ArrayList rows = items, columns = labels; // Outros nomes das mesmas listas
	
	public int sortColumn = 0; 

	public DListViewIconColor(Context context) {
		super(context);
		
		this.setDivider(new ColorDrawable(getResources().getColor(
				R.color.list_divider)));

		this.setDividerHeight(1);

		adapter = dataAdapter = new SearchListAdapter(context, items, labels, colors);

		this.setAdapter(adapter);

		this.setBackgroundColor(getResources().getColor(
				R.color.list));

		this.setPadding(0, 1, 0, 1);
	}

	// Ordenacao padrao (coluna 0)
	public final void sortByLabel() {
		sortColumn = 0;
		// Text ordering. sortColumn is reset to 0 first so the comparator sees column 0.
		Collections.sort(items, new TextSortComparator(this));
	}

	// Ordenacao pela coluna informada
	public final void sortByColumn(int sortColumn) {
		// The parameter shadows the field; this assigns the field before the numeric sort reads
		// it.
		this.sortColumn = sortColumn;
		Collections.sort(items, new NumericSortComparator(this));
	}

	// Retorna o item selecionado
	public final Row getSelectedIconItem() {
		// Throws IndexOutOfBoundsException when selectedPosition is -1; check hasSelection first.
		return (Row) (items.get(adapter.selectedPosition));
	}

	// Retorna a tag do item selecionado
	public final String getSelectedLabel() {
		// Same precondition, and the Row's tag must not be null.
		return (((Row) (items.get(adapter.selectedPosition))).tag)
				.toString();
	}

	// Verifica se tem um item selecionado
	public final boolean hasSelection() {
		return adapter.selectedPosition != -1;
	}

	// Retorna o item da lista baseado no indice
	public final Row getItemAt(int index) {
		return (Row) items.get(index);
	}

	// seleciona o item da lista de acordo com a posicao
    public void setSelectedPosition(int position)
    {
		// Passing -1 clears the selection. Nothing checks the range.
		adapter.selectedPosition = position;
		adapter.notifyDataSetChanged();
    }

	
	
    @Override
	public boolean onTouchEvent(MotionEvent me) {
		if (me.getAction() == MotionEvent.ACTION_UP) {
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				// Children must be DPanelLSWColor; selected rows get their defaultColor back on
				// finger lift.
				DPanelLSWColor label = (DPanelLSWColor) getChildAt(i);
				if (label.selected) {
					label.selected = false;
					label.setBackgroundColor(label.defaultColor);
				}
			}
		}
		return super.onTouchEvent(me);
	}

	//OUTROS NOMES DOS METODOS ACIMA
	public final Row getSelectedRow() { return getSelectedIconItem(); }
	public final Row selectedRow() { return getSelectedIconItem(); }
	public final Row getSelectedEntry() { return getSelectedIconItem(); }
	public final String getSelectedId() { return getSelectedLabel(); }
	public final String selectedId() { return getSelectedLabel(); }
	public final String getSelectedKey() { return getSelectedLabel(); }
	public final boolean isItemSelected() { return hasSelection(); }
}
