/*
 * One cell of a report line: a horizontal layout with a title label followed by a value label,
 * each padded by 2 pixels. RelatoriosAdapter sets the title from the column text and the value
 * from the row field.
 */
package telmerel.app.forms;

import android.content.Context;
import android.widget.LinearLayout;

import drx.telmerel.ui.classes.DLabel;

final class RowCell extends LinearLayout {
	final frm_Relatorios form;
	DLabel titleLabel, valueLabel;

	public RowCell(frm_Relatorios form, Context context) {
		super(context);
		this.form = form;

		this.setOrientation(HORIZONTAL);

		titleLabel = new DLabel(context);
		titleLabel.setPadding(2, 2, 2, 2);
		this.addView(titleLabel);

		valueLabel = new DLabel(context);
		valueLabel.setPadding(2, 2, 2, 2);
		this.addView(valueLabel);
	}

}
