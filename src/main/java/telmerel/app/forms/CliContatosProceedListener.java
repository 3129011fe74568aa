/*
 * Sends the proceed click straight to the contacts form.
 */
package telmerel.app.forms;

import android.view.View;

final class CliContatosProceedListener implements View.OnClickListener {

	final frm_CliContatos form;

	CliContatosProceedListener(frm_CliContatos paramFormVile) {
		this.form = paramFormVile;
	}

	@Override
	public final void onClick(View paramView) {
		// Delegates entirely to the form; nothing here touches contactQuery.
		this.form.proceed();
	}
}
