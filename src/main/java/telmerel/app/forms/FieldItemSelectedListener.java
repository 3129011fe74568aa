/*
 * When the group combo has a selection, starts a product search that passes its selected text as
 * the third filter argument and leaves the first two empty.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

final class FieldItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final frm_Precos screen;

	FieldItemSelectedListener(frm_Precos frm_precos)
	{
		screen = frm_precos;
	}

	public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
	{
		if (screen.groupCombo.hasSelection())
		{
			String s = screen.groupCombo.getSelectedText();
			screen.startSearch("", "", s, false);
		}
	}

	public final void onNothingSelected(AdapterView adapterview)
	{
	}
}
