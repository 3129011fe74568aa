/*
 * Switches the document field's input mask to follow the selected document type: code "F" gets the
 * mask "###.###.###-##", and any other code gets "##.###.###/####-##".
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import drx.telmerel.ui.classes.LabeledValue;

final class ConfigPedDocMaskListener implements AdapterView.OnItemSelectedListener
{
	final frm_ConfigPed configPedForm;
	ConfigPedDocMaskListener ( frm_ConfigPed ref ) {
		configPedForm = ref;
	}

	public final void onItemSelected ( AdapterView parent, View view, int position, long id ) {

		// The type is read from the form's docTypeCombo, not from parent, and its value is
		// compared as a string.
		if ( ( (LabeledValue) this.configPedForm.docTypeCombo.getSelectedItem() ).value.toString().equals( "F" ) ) {
			this.configPedForm.documentText.setMascara( "###.###.###-##" );
		} else {
			this.configPedForm.documentText.setMascara( "##.###.###/####-##" );
		}

	}

	public final void onNothingSelected ( AdapterView arg0 ) { }
}
