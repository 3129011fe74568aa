/*
 * Empty DPanel extension that only records its Context; its public panel field is never set here.
 */
package drx.telmerel.esp.forms.obr;

import android.content.Context;

import drx.telmerel.ui.classes.DPanel;

public class pnl_ExtProdPedCons extends DPanel {
    public DPanel panel;
    public Context context;

    public pnl_ExtProdPedCons(Context ctx) {
        super(ctx);
        context = ctx;
    }
}
