/*
 * Opens the frm_Expurgo screen from the utilities form. The intent is built with the form's
 * context but started through frm_Menu.context.
 */
package telmerel.app.forms;

import android.content.Intent;
import android.view.View;

import telmerel.menu.frm_Menu;

final class OpenExpurgoListener implements View.OnClickListener {
	final frm_Utilitarios form;

	OpenExpurgoListener(frm_Utilitarios form) {
		this.form = form;
	}

	@Override
	public final void onClick(View view) {
		Intent intent;

		intent = new Intent(form.context, frm_Expurgo.class);
		frm_Menu.context.startActivity(intent);
	}
}
