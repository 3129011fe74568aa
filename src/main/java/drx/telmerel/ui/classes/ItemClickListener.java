/*
 * Forwards a click to the owner's item click listener, taking the position from an Integer view
 * tag and passing a null parent and id 0.
 */
package drx.telmerel.ui.classes;

import android.view.View;

final class ItemClickListener implements View.OnClickListener 
{
	final DListViewLinearLayout owner;

	ItemClickListener(DListViewLinearLayout owner) 
	{
		this.owner = owner;
	}

	public final void onClick(View view) 
	{
		int position = (Integer) view.getTag();

		if (owner.itemClickListener != null)
			owner.itemClickListener.onItemClick(null, view, position, 0);
	}
}
