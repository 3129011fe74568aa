/*
 * Accepts item clicks and does nothing with them, so taps on the list it is attached to have no
 * effect.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

final class PedEnvCliItemClickNoop implements AdapterView.OnItemClickListener {
	final frm_PedEnvCli form;
	
	PedEnvCliItemClickNoop(frm_PedEnvCli form) {
		this.form = form;
	}
	
	public final void onItemClick(AdapterView parent, View view, int position, long rowId) {
		
	}
}
