/*
 * Listener for the confirm that finishLogin shows when a newer app version is required. It opens
 * frm_Comunica. On that path the startup message checks are not scheduled.
 */
package telmerel.menu;

import android.content.DialogInterface;
import android.content.Intent;

import telmerel.app.forms.frm_Comunica;

final class OpenCommunicationListener implements DialogInterface.OnClickListener {

    final frm_Menu menu;

    OpenCommunicationListener(frm_Menu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent it = new Intent(frm_Menu.context, frm_Comunica.class);
        menu.startActivity(it);
    }

}
