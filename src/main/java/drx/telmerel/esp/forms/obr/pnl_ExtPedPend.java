/*
 * Empty DPanel extension whose public PedPendDetailPanel reference, pendingForm, is left null by
 * the constructor.
 */
package drx.telmerel.esp.forms.obr;

import android.content.Context;

import telmerel.app.forms.PedPendDetailPanel;
import drx.telmerel.ui.classes.DPanel;

public class pnl_ExtPedPend extends DPanel {
    public PedPendDetailPanel pendingForm;

    public pnl_ExtPedPend(Context ctx) {
        super(ctx);
    }
}
