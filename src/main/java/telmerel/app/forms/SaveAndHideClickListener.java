/*
 * Copies the notes box and the invoice notes box into the session. It then hides the notes panel
 * and shows the main layout again, undoing what ShowSearchInputClickListener opens.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.AppGlobals;

 class SaveAndHideClickListener implements android.view.View.OnClickListener {

	final private frm_FimPedido pedido;

	SaveAndHideClickListener(frm_FimPedido pedido) {
		this.pedido = pedido;
	}

	@Override
	public void onClick(View v) {
		AppGlobals.userSession.notes.setString(pedido.notesBox.getValue());
		AppGlobals.userSession.invoiceNote.setString(pedido.invoiceNotesBox.getValue());

		pedido.notesPanel.setVisibility(View.INVISIBLE);
		pedido.mainLayout.setVisibility(View.VISIBLE);
	}
}
