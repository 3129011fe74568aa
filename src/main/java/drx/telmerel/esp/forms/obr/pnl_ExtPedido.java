/*
 * Empty AbsoluteLayout extension that only records its Context; its public layout field is never
 * set here.
 */
package drx.telmerel.esp.forms.obr;

import android.content.Context;
import android.widget.AbsoluteLayout;

public class pnl_ExtPedido extends AbsoluteLayout {
    public AbsoluteLayout layout;
    public Context context;

    public pnl_ExtPedido(Context ctx) {
        super(ctx);
        context = ctx;
    }
}
