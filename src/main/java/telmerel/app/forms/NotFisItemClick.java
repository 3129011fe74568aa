/*
 * Hides the invoice panel and opens the tapped client in the shared client panel. It passes the
 * row's tag key, its first cell, the date range as yyyy-MM-dd, and the type and division filters.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import drx.telmerel.ui.classes.Row;

import java.text.SimpleDateFormat;

final class NotFisItemClick implements AdapterView.OnItemClickListener {
	final frm_NotFis form;
	
	NotFisItemClick(frm_NotFis form) {
		this.form = form;
	}
	
	public final void onItemClick(AdapterView parent, View view, int position, long rowId) {
		String key = ((Row)this.form.listView.rows.get(position)).tag.toString();
		frm_NotFisForms.notFisPanel.setVisibility(4);
		String startDate = (new SimpleDateFormat("yyyy-MM-dd")).format(this.form.startDatePicker.getDate());
		String endDate = (new SimpleDateFormat("yyyy-MM-dd")).format(this.form.endDatePicker.getDate());
		String type;
		if(this.form.typeCombo.hasSelection()) {
			type = this.form.typeCombo.getSelectedText();
		} else {
			type = "TODOS";
		}

		String division;
		if(this.form.divisionCombo.hasSelection()) {
			division = this.form.divisionCombo.getSelectedText();
		} else {
			division = "TODOS";
		}

		// The row's first cell is passed along with the key, so showClient receives the displayed
		// text as well as the tag.
		frm_NotFisForms.cliPanel.showClient(key, (String)((Row)this.form.listView.rows.get(position)).cells.get(0), startDate, endDate, type, division);
	}
}
