/*
 * Loads the invoice for the tapped row, using its tag as the key, after hiding the shared client
 * panel's main panel.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import drx.telmerel.ui.classes.Row;

final class NotFisCliItemClick implements AdapterView.OnItemClickListener {
	final frm_NotFisCli form;
	
	NotFisCliItemClick(frm_NotFisCli form) {
		this.form = form;
	}
	
	public final void onItemClick(AdapterView parent, View view, int position,
			long rowId) {
		String key = ((Row)this.form.itemList.rows.get(position)).tag.toString();
		// The main panel is hidden before loadInvoice runs.
		frm_NotFisForms.cliPanel.mainPanel.setVisibility(4);
		this.form.loadInvoice(key);
	}
}
