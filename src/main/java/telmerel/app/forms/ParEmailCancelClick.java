/*
 * Closes the email settings form without writing anything to sequenceStore.
 */
package telmerel.app.forms;

import android.view.View;

final class ParEmailCancelClick implements View.OnClickListener {
	final frm_ParEmail form;
	
	ParEmailCancelClick(frm_ParEmail form) {
		this.form = form;
	}
	
	public final void onClick(View view) {
		this.form.finish();
	}
}
