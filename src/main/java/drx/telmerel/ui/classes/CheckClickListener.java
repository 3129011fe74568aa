/*
 * Writes a checkbox's new state into the Row whose index SearchListAdapter stored as that
 * checkbox's id in getView.
 */
package drx.telmerel.ui.classes;

import android.view.View;
import android.widget.CheckBox;

final class CheckClickListener implements View.OnClickListener 
{
	final SearchListAdapter owner;

	CheckClickListener(SearchListAdapter owner) 
	{
		this.owner = owner;
	}

	public final void onClick(View view) 
	{
		((Row)owner.rows.get(view.getId())).checked = ((CheckBox)view).isChecked();		
	}
}
