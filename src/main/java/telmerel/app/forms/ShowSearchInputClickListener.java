/*
 * Opens the notes panel in place of the main layout and puts focus on the notes box.
 */
package telmerel.app.forms;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

 class ShowSearchInputClickListener implements android.view.View.OnClickListener {

	final private frm_FimPedido pedido;

	ShowSearchInputClickListener(frm_FimPedido pedido) {
		this.pedido = pedido;
	}

	@Override
	public void onClick(View v) {
		pedido.notesPanel.setVisibility(View.VISIBLE);
		pedido.mainLayout.setVisibility(View.INVISIBLE);

		pedido.notesBox.requestFocus();

		InputMethodManager imm = (InputMethodManager) pedido.context.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (imm != null) {
			// toggleSoftInput with SHOW_FORCED asks for the keyboard for the focused notes box.
			// Nothing is done if the service is not available.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}
}
