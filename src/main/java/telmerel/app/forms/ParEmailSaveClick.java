/*
 * Writes each SMTP setting from the form into sequenceStore under its own key, then closes the
 * form. The authentication and SSL checkboxes are stored as "S" when checked and "N" when not.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.AppGlobals;

final class ParEmailSaveClick implements View.OnClickListener {
	final frm_ParEmail form;
	
	ParEmailSaveClick(frm_ParEmail form) {
		this.form = form;
	}
	
	public final void onClick(View view) {
		AppGlobals.sequenceStore.setValue("SMTP_Servidor", this.form.serverBox.getString());
		AppGlobals.sequenceStore.setValue("SMTP_Usuario", this.form.userBox.getString());
		AppGlobals.sequenceStore.setValue("SMTP_Senha", this.form.passwordBox.getString());
		AppGlobals.sequenceStore.setValue("SMTP_De", this.form.fromBox.getString());
		AppGlobals.sequenceStore.setValue("SMTP_CC", this.form.ccBox.getString());
		String value = this.form.authCheck.isChecked()? "S": "N";
		AppGlobals.sequenceStore.setValue("SMTP_ReqAut", value);
		value = this.form.sslCheck.isChecked()? "S": "N";
		AppGlobals.sequenceStore.setValue("SMTP_SSL", value);
		// The form is closed only after every value has been written.
		this.form.self.finish();
	}
}
