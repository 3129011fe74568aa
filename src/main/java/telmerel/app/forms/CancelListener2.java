package telmerel.app.forms;

import android.view.View;

final class CancelListener2 implements View.OnClickListener {

	final frm_CliContatos form;

	CancelListener2(frm_CliContatos paramFormVile) {
		this.form = paramFormVile;
	}

	@Override
	public final void onClick(View paramView) {
		// Delegates entirely to the form; nothing here touches contactQuery.
		this.form.proceed();
	}
}
