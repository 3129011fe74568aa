/*
 * The server's label fills the name box, and its value holds four fields separated by "^", which
 * fill the address, user, password and nfe boxes in that order. After the boxes and the main check
 * are set, the detail panel becomes the content view and the servers panel is hidden.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.ui.classes.DialogHelper;

/**
 * Opens the detail panel for the server chosen in serversList and fills the edit fields from its
 * entry.
 */
final class ServerDetailClickListener implements View.OnClickListener
{
	final frm_Comunica comunicaForm;

	ServerDetailClickListener	( frm_Comunica ref ) {
		comunicaForm = ref;
	}

	public final void onClick ( View v ) {
		// With no selection only a message is shown, and the panels stay as they were.
		if ( !this.comunicaForm.serversList.hasSelection() ) {
			DialogHelper.showMessageDialog( "Selecione o servidor que deseja remover!", "Atenção", this.comunicaForm );
		} else {
			this.comunicaForm.nameBox.setText(
				this.comunicaForm.serversList.getSelectedListItem().label
			);

			// The limit of -1 keeps trailing empty fields, so a value such as "host^user^^" still
			// splits into four parts, with "" at index 3.
			this.comunicaForm.addressBox.setText(
				this.comunicaForm.serversList.getSelectedListItem().value.toString().split( "\\^", -1 )[0]
			);

			this.comunicaForm.userBox.setText(
				this.comunicaForm.serversList.getSelectedListItem().value.toString().split( "\\^", -1 )[1]
			);

			this.comunicaForm.passwordBox.setText(
				this.comunicaForm.serversList.getSelectedListItem().value.toString().split( "\\^", -1 )[2]
			);

			this.comunicaForm.nfeBox.setText(
				this.comunicaForm.serversList.getSelectedListItem().value.toString().split( "\\^", -1 )[3]
			);

			// The main check is ticked and locked when the chosen position equals
			// selectedServerIndex. For any other server it is unticked and can be changed. For
			// example, selecting position 2 while selectedServerIndex is 2 gives a ticked,
			// disabled box.
			this.comunicaForm.mainCheck.setChecked( comunicaForm.selectedServerIndex == this.comunicaForm.serversList.getSelectedPosition() );
			this.comunicaForm.mainCheck.setEnabled( comunicaForm.selectedServerIndex != this.comunicaForm.serversList.getSelectedPosition() );

			this.comunicaForm.setContentView( this.comunicaForm.serverDetailPanel );
			this.comunicaForm.serverDetailPanel.setVisibility( View.VISIBLE );
			this.comunicaForm.serversPanel.setVisibility( View.INVISIBLE );
		}
	}
}
