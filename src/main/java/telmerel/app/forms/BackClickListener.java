/*
 * Returns from the detail panel to the filter panel by hiding one, showing the other and setting
 * it as the activity content.
 */
package telmerel.app.forms;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
	final frm_Precos screen;

	BackClickListener(frm_Precos frm_precos)
	{
		screen = frm_precos;
	}

	public final void onClick(View view)
	{
		screen.detailPanel.setVisibility(View.INVISIBLE);
		screen.filterPanel.setVisibility(View.VISIBLE);
		screen.activity.setContentView(screen.filterPanel);
	}
}
