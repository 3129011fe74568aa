/*
 * Calls the form's loadItems each time the spinner it listens to gets a selection. Clearing the
 * selection does nothing.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

final class ConsAbcFornecedoresItemListener implements AdapterView.OnItemSelectedListener
{
	final frm_ConsAbcFornecedores consAbcFornecedoresForm;

	ConsAbcFornecedoresItemListener ( frm_ConsAbcFornecedores ref ) {
		consAbcFornecedoresForm = ref;
	}
	public final void onItemSelected 	( AdapterView parent, View view, int position, long id ) {
    	this.consAbcFornecedoresForm.loadItems();
	}

	public final void onNothingSelected ( AdapterView parent ) {}
}
