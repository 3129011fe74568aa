/*
 * Keeps one mark in the reason list: tapping a row puts "X" in the first cell of every item whose
 * tag equals the tapped item's tag and blanks it in all others, then records the position and
 * redraws the list.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import drx.telmerel.ui.classes.ItemGroup;

final class NaoAtendItemClickListener implements AdapterView.OnItemClickListener {

	final frm_NaoAtend form;
	
	 NaoAtendItemClickListener(frm_NaoAtend form)
	{
		this.form = form;
	}
	
	public final void onItemClick(AdapterView adapterView, View view, int position, long l)
	{
		
		for (int i = 0; i < form.motivoList.sortedItems.size(); i++)
		{
			if (((ItemGroup) form.motivoList.sortedItems.get(i)).tag.equals(((ItemGroup) form.motivoList.sortedItems.get(position)).tag.toString()))
				((ItemGroup) form.motivoList.sortedItems.get(i)).items.set(0, "X");
			else
				((ItemGroup) form.motivoList.sortedItems.get(i)).items.set(0, "");
		}

		// The adapter's selected index and the "X" cells are updated together so both show the
		// same choice.
		form.motivoList.adapter.selectedIndex = position;
		form.motivoList.adapter.notifyDataSetChanged();

	}
}
