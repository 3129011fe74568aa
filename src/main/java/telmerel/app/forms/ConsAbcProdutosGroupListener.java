package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import telmerel.app.classes.GroupTable;
import telmerel.app.classes.SupplierTable;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

final class ConsAbcProdutosGroupListener implements AdapterView.OnItemSelectedListener
{
	final frm_ConsAbcProdutos consAbcProdutosForm;

	ConsAbcProdutosGroupListener 	( frm_ConsAbcProdutos ref ) {
		consAbcProdutosForm = ref;
	}

	public final void onItemSelected ( AdapterView parent, View view, int position, long id ) {

		ArrayAdapter adapter;

		String type = this.consAbcProdutosForm.typeCombo.getSelectedCode();

		if ( type.equals( "T" ) ) {

			adapter = new ScaledSpinnerAdapter( this.consAbcProdutosForm.context );
			adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
			adapter.add( new LabeledValue( "TODOS", " < T O D O S >" ) );
			// sort(null) orders the entries by their natural ordering.
			adapter.sort( null );

			this.consAbcProdutosForm.filterCombo.setAdapter( adapter );

		} else if ( type.equals( "G" ) ) {

			GroupTable gruposTable = new GroupTable();
			adapter = gruposTable.buildSpinner( this.consAbcProdutosForm.context );
			adapter.add( new LabeledValue( "TODOS", " < T O D O S >" ) );
			adapter.sort( null );

			this.consAbcProdutosForm.filterCombo.setAdapter( adapter );

			// This selects position 1, the second entry after sorting. The "T" branch sets no
			// selection, so its single entry stays at position 0.
			this.consAbcProdutosForm.filterCombo.setSelection( 1 );

		} else if ( type.equals( "F" ) ) {

			SupplierTable tabelaFornecedores = new SupplierTable();
			adapter = tabelaFornecedores.buildSpinner( this.consAbcProdutosForm.context );
			adapter.add( new LabeledValue( "TODOS", " < T O D O S >" ) );
			adapter.sort( null );

			this.consAbcProdutosForm.filterCombo.setAdapter( adapter );

			this.consAbcProdutosForm.filterCombo.setSelection( 1 );

		}

	}

	public final void onNothingSelected ( AdapterView parent)  {	}

}
