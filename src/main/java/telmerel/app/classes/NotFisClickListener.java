/*
 * Handles the Notas Fiscais button of the owner's sales-history dialog. It opens the note-fiscal
 * list screen with form_call set to "frm_Menu" and the menu description as MenuDescri, then
 * cancels that dialog. MenuNavigator assigns historyDialog before it attaches this listener.
 */
package telmerel.app.classes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import telmerel.app.forms.frm_NotFisForms;

final class NotFisClickListener implements View.OnClickListener {
	final MenuNavigator owner;
	private final Context context;
	private final String menuDescri;
	private final Activity activity;

	NotFisClickListener(MenuNavigator owner, Context context,
						String menuDescri, Activity activity) {
		this.owner = owner;
		this.context = context;
		this.menuDescri = menuDescri;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent in = new Intent(context, frm_NotFisForms.class);
		in.putExtra("form_call", "frm_Menu");
		in.putExtra("MenuDescri", menuDescri);
		activity.startActivity(in);
		owner.historyDialog.cancel();
	}
}
