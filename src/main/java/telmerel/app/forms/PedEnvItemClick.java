/*
 * Hides the sent-orders list and loads the tapped client's orders into the shared client view for
 * the chosen period.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import drx.telmerel.ui.classes.Row;

import java.text.SimpleDateFormat;

final class PedEnvItemClick implements AdapterView.OnItemClickListener {
	final frm_PedEnv form;
	
	PedEnvItemClick(frm_PedEnv form) {
		this.form = form;
	}
	
	public final void onItemClick(AdapterView parent, View view, int position, long rowId) {
		String key = ((Row)this.form.listView.rows.get(position)).tag.toString();
		frm_PedEnvForms.pedEnvView.setVisibility(4);
		// Both dates are formatted as yyyy-MM-dd before being passed to loadOrdersBetween.
		String startDate = (new SimpleDateFormat("yyyy-MM-dd")).format(this.form.dtIniPicker.getDate());
		String endDate = (new SimpleDateFormat("yyyy-MM-dd")).format(this.form.dtFimPicker.getDate());
		frm_PedEnvForms.pedEnvCliView.loadOrdersBetween(key, startDate, endDate);
	}
}
