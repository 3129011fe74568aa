package telmerel.app.forms;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import drx.telmerel.ui.classes.Row;

final class PedEnvCliItemClick implements AdapterView.OnItemClickListener {
	final frm_PedEnvCli form;
	
	PedEnvCliItemClick(frm_PedEnvCli form) {
		this.form = form;
	}
	
	public final void onItemClick(AdapterView parent, View view, int position, long rowId) {
		// The position is saved on the adapter first. PedEnvCliObsClick reads it later to find the
		// same order.
		this.form.orderList.adapter.selectedPosition = position;
		String key = ((Row)this.form.orderList.rows.get(this.form.orderList.adapter.selectedPosition)).tag.toString();
		frm_PedEnvForms.pedEnvCliView.headerPanel.setVisibility(4);
		// The order panel is shown through a posted runnable 10 ms after loadOrder, not within
		// this call.
		this.form.loadOrder(key);
		(new Handler()).postDelayed(new PedEnvCliDelayedShowRunnable(this), 10L);
	}
}
