/*
 * Click handler that forwards every click to the address form's goNext method.
 */
package telmerel.app.forms;

import android.view.View;

final class EnderecoRunClick implements View.OnClickListener {
	final frm_CliEnderecos form;

	EnderecoRunClick(frm_CliEnderecos form_CliEnderecos) {
		this.form = form_CliEnderecos;
	}

	@Override
	public final void onClick(View v) {
		form.goNext();
	}
}
