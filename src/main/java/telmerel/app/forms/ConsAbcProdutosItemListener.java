package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

/**
 * Any selection in its bound spinner reloads the product items.
 */
final class ConsAbcProdutosItemListener implements AdapterView.OnItemSelectedListener
{
	final frm_ConsAbcProdutos consAbcProdutosForm;

	ConsAbcProdutosItemListener ( frm_ConsAbcProdutos ref ) {
		consAbcProdutosForm = ref;
	}

	public final void onItemSelected ( AdapterView parent, View view, int position, long id ) {
    	this.consAbcProdutosForm.loadItems();
	}

	public final void onNothingSelected ( AdapterView arg0 ) { }
}
