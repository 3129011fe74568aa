/*
 * Opens the client-history view for the tapped row. It hides this list form and passes the row's
 * tag key and the selected date range to the shared clientHistoryForm. It also hides the sort
 * items on the forms container.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import telmerel.app.classes.AppGlobals;
import drx.telmerel.ui.classes.Row;

import java.text.SimpleDateFormat;

final class NaoCompraHisItemClick implements AdapterView.OnItemClickListener {
	final frm_NaoCompraHis form;
	
	NaoCompraHisItemClick(frm_NaoCompraHis form) {
		this.form = form;
	}
	
	public final void onItemClick(AdapterView parent, View view, int position, long rowId) {
		// The row tag, not the visible cell text, is the key passed to the history load.
		String key = ((Row)this.form.listView.rows.get(position)).tag.toString();
		if(AppGlobals.initialized && this.form.repCombo.hasSelection() && !this.form.repCombo.getSelectedText().equals("TODOS"))
			this.form.repCombo.getSelectedText();

		this.form.setVisibility(4);
		// Dates are formatted as yyyy-MM-dd here, the form loadClientHistory receives.
		String startDate = (new SimpleDateFormat("yyyy-MM-dd")).format(this.form.startDateBtn.getDate());
		String endDate = (new SimpleDateFormat("yyyy-MM-dd")).format(this.form.endDateBtn.getDate());
		frm_NaoCompraHisForms.clientHistoryForm.loadClientHistory(key, startDate, endDate);
		// Sort items are hidden while the history view is on screen.
		frm_NaoCompraHisForms.instance.setSortItemsVisible(false);
		
	}
}
