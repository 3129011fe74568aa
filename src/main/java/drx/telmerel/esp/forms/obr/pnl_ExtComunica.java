/*
 * Empty DPanel extension that keeps its Context cast to frm_Comunica. Constructing it with any
 * other Context throws ClassCastException.
 */
package drx.telmerel.esp.forms.obr;

import android.content.Context;

import telmerel.app.forms.frm_Comunica;
import drx.telmerel.ui.classes.DPanel;

public class pnl_ExtComunica extends DPanel {
    frm_Comunica form;

    public pnl_ExtComunica(Context ctx) {
        super(ctx);
        form = (frm_Comunica) ctx;
    }
}
