/*
 * Reloads the products ABC list when a date is set, but only if filterCombo has a selection.
 * Otherwise it asks the user to select the group and loads nothing.
 */
package telmerel.app.forms;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import drx.telmerel.ui.classes.DialogHelper;

final class ConsAbcProdutosDateListener implements DatePickerDialog.OnDateSetListener
{
	final frm_ConsAbcProdutos consAbcProdutosForm;

	ConsAbcProdutosDateListener	( frm_ConsAbcProdutos ref ) {
		consAbcProdutosForm = ref;
	}

	public final void onDateSet ( DatePicker p, int y, int m, int d ) {

		if ( consAbcProdutosForm.filterCombo.hasSelection()	) {
			consAbcProdutosForm.loadItems();
		}	else	{
			DialogHelper.showMessageDialog( "Selecione o grupo!", "Atenção", consAbcProdutosForm.context );
		}
	}
}
