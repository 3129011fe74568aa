package telmerel.app.forms;

import android.view.View;

import drx.telmerel.ui.classes.DialogHelper;

/**
 * Opens the detail panel for the server chosen in serverSpinner and fills the edit fields from its
 * entry.
 */
final class ServerDetailClickListener implements View.OnClickListener
{
	final frm_Comunica comunicaForm;

	ServerDetailClickListener	( frm_Comunica ref ) {
		comunicaForm = ref;
	}

	public final void onClick ( View v ) {
		if ( !this.comunicaForm.serverSpinner.hasSelection() ) {
			DialogHelper.showMessageDialog( "Selecione o servidor que deseja remover!", "Atenção", this.comunicaForm );
		} else {
			this.comunicaForm.serverNameField.setText(
				this.comunicaForm.serverSpinner.getSelectedEntry().label
			);

			// The entry value holds host, port, database and user joined by "^". The -1 limit
			// keeps trailing empty fields, so "h^^db^" still yields four parts.
			this.comunicaForm.hostField.setText(
				this.comunicaForm.serverSpinner.getSelectedEntry().value.toString().split( "\\^", -1 )[0]
			);

			this.comunicaForm.portField.setText(
				this.comunicaForm.serverSpinner.getSelectedEntry().value.toString().split( "\\^", -1 )[1]
			);

			this.comunicaForm.databaseField.setText(
				this.comunicaForm.serverSpinner.getSelectedEntry().value.toString().split( "\\^", -1 )[2]
			);

			this.comunicaForm.userField.setText(
				this.comunicaForm.serverSpinner.getSelectedEntry().value.toString().split( "\\^", -1 )[3]
			);

			// The default box is ticked and locked when the chosen server is already the current
			// one. Otherwise it is unticked and editable.
			this.comunicaForm.defaultCheckBox.setChecked( comunicaForm.currentServerId == this.comunicaForm.serverSpinner.getSelectedCode() );
			this.comunicaForm.defaultCheckBox.setEnabled( comunicaForm.currentServerId != this.comunicaForm.serverSpinner.getSelectedCode() );

			this.comunicaForm.setContentView( this.comunicaForm.serverDetailLayout );
			this.comunicaForm.serverDetailLayout.setVisibility( View.VISIBLE );
			this.comunicaForm.mainLayout.setVisibility( View.INVISIBLE );
		}
	}
}
