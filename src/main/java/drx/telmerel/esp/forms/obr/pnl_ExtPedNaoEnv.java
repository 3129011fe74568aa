/*
 * Empty DPanel extension whose public frm_ConsPed reference, unshippedForm, is left null by the
 * constructor.
 */
package drx.telmerel.esp.forms.obr;

import android.content.Context;

import telmerel.app.forms.frm_ConsPed;
import drx.telmerel.ui.classes.DPanel;

public class pnl_ExtPedNaoEnv extends DPanel {
    public frm_ConsPed unshippedForm;

    public pnl_ExtPedNaoEnv(Context ctx) {
        super(ctx);
    }
}
