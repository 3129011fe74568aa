/*
 * When a sub-group is picked, starts a search filtered by the selected family and sub-group texts,
 * leaving the third filter empty.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

final class SubItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final frm_Precos screen;

	SubItemSelectedListener(frm_Precos frm_precos)
	{
		screen = frm_precos;
	}

	public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
	{
		if (screen.subGroupCombo.hasSelection())
		{
			String s = screen.familyCombo.getSelectedText();
			String s1 = screen.subGroupCombo.getSelectedText();
			screen.startSearch(s, s1, "", false);
		}
	}

	public final void onNothingSelected(AdapterView adapterview)
	{
	}
}
