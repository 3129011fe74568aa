/*
 * Runs 400 ms after login to show unread messages and automatic circulars. ExibEntSis is split on
 * ";": the second field enables the unread-message check and the first enables the circular
 * display. When an unread message exists, it alerts, tries frm_CircAuto, then opens frm_Mensagens.
 * The lower block tries the circular on its own whenever the first part did not already open it.
 */
package telmerel.menu;

import android.content.Intent;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.Circular;
import telmerel.app.classes.ReceivedMessageTable;
import telmerel.app.forms.frm_CircAuto;
import telmerel.app.forms.frm_Mensagens;
import drx.telmerel.ui.classes.DialogHelper2;

final class StartupMessageCheckTask implements Runnable {

    @Override
    public final void run() {
        boolean showCircular = false;
        // The -1 limit keeps empty trailing fields, so "S;" yields two entries, the second one
        // empty.
        String[] val = AppGlobals.networkState.getValue("ExibEntSis").split(";", -1);
        if (val[1].equals("S")) {
            ReceivedMessageTable messages = new ReceivedMessageTable();
            boolean messagesRead = true;
            messages.openAllAndMove();
            // The loop stops at the first row whose read flag is not "S". An empty table leaves
            // messagesRead true, so no alert or message screen appears.
            while (messages.hasCurrentRow) {
                if (!messages.read.getTextString().equals("S")) {
                    messagesRead = false;
                    break;
                }
                messages.moveNext();
            }
            messages.release();
            if (!messagesRead) {
                new DialogHelper2().showAlert("Novas mensagens recebidas.", "Atenção", frm_Menu.context);
                showCircular = true;

                boolean exibMsgEntSis = false;
                if (val[0].equals("S")) {
                    Circular circ = new Circular();
                    // frm_CircAuto opens only when clearFieldValues returns true.
                    exibMsgEntSis = circ.clearFieldValues();
                }
                if (exibMsgEntSis) {
                    Intent it = new Intent(frm_Menu.context, frm_CircAuto.class);
                    frm_Menu.context.startActivity(it);
                } else {
                    // checked again below
                    showCircular = false;
                }

                Intent i = new Intent(frm_Menu.context, frm_Mensagens.class);
                frm_Menu.context.startActivity(i);
            }
        }

        // showCircular is true only when frm_CircAuto was already opened above, which keeps it
        // from being opened twice.
        if (!showCircular) {
            boolean exibMsgEntSis = false;
            if (val[0].equals("S")) {
                Circular circ = new Circular();
                exibMsgEntSis = circ.clearFieldValues();
            }
            if (exibMsgEntSis) {
                Intent it = new Intent(frm_Menu.context, frm_CircAuto.class);
                frm_Menu.context.startActivity(it);
            }
        }

        return;
    }

}
