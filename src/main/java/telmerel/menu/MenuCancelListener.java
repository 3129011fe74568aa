/*
 * Finishes the frm_Menu it was created with whenever the dialog it is attached to is cancelled.
 */
package telmerel.menu;

import android.content.DialogInterface;

final class MenuCancelListener implements DialogInterface.OnCancelListener {

	final frm_Menu menu;

	MenuCancelListener(frm_Menu menu) {
		this.menu = menu;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		menu.finish();
	}
}
