/*
 * Consumes every key event except Back, which returns false so normal back handling still runs;
 * DTextBox installs it while blocked.
 */
package drx.telmerel.ui.classes;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyBlocker implements View.OnKeyListener 
{
	final DTextBox box;

	BackKeyBlocker(DTextBox box)
	{
		this.box = box;
	}

	public final boolean onKey(View view, int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			return false;
		}
		return true;
	}
}
