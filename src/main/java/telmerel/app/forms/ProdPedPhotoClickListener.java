/*
 * Starts the frm_Foto activity with an explicit intent from the form's context and passes no
 * extras.
 */
package telmerel.app.forms;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class ProdPedPhotoClickListener implements OnClickListener {

	final frm_ProdPed a;

	ProdPedPhotoClickListener(frm_ProdPed frm_prodped) {
		a = frm_prodped;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(a.context, frm_Foto.class);
		a.context.startActivity(intent);
	}
}
