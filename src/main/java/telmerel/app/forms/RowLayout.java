/*
 * Vertical container for one report line. RelatoriosAdapter stacks one RowCell per column in it.
 */
package telmerel.app.forms;

import android.content.Context;
import android.widget.LinearLayout;

final class RowLayout extends LinearLayout {
	final frm_Relatorios form;

	public RowLayout(frm_Relatorios form, Context context) {
		super(context);
		this.form = form;

		this.setOrientation(VERTICAL);
	}
}
