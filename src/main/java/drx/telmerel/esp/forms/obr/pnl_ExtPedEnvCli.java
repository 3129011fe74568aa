/*
 * Empty DPanel extension whose public frm_PedEnvCli reference, shipForm, is left null by the
 * constructor.
 */
package drx.telmerel.esp.forms.obr;

import android.content.Context;

import telmerel.app.forms.frm_PedEnvCli;
import drx.telmerel.ui.classes.DPanel;

public class pnl_ExtPedEnvCli extends DPanel {
    public frm_PedEnvCli shipForm;

    public pnl_ExtPedEnvCli(Context ctx) {
        super(ctx);
    }
}
