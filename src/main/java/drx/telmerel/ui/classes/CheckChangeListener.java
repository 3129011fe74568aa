/*
 * Copies a clicked check box's checked state into the LabeledFlag at the list position held in the
 * box's view id.
 */
package drx.telmerel.ui.classes;

import android.view.View;
import android.widget.CheckBox;

final class CheckChangeListener implements View.OnClickListener{
	final CheckListAdapter adapter;

	CheckChangeListener(CheckListAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		((LabeledFlag)adapter.self.getItem(view.getId())).selected = ((CheckBox)view).isChecked();
	}
}
