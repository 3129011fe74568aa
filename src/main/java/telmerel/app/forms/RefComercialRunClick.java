/*
 * Click handler that forwards every click to the commercial reference form's goNext method.
 */
package telmerel.app.forms;

import android.view.View;

final class RefComercialRunClick implements View.OnClickListener {
	final frm_CliRefComercial form;

	RefComercialRunClick(frm_CliRefComercial form_CliRefComercial) {
		this.form = form_CliRefComercial;
	}

	@Override
	public final void onClick(View v) {
		form.goNext();
	}
}
