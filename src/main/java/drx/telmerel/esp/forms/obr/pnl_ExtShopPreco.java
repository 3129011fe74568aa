/*
 * Empty DPanel extension whose public frm_PesqConc reference, searchForm, is left null by the
 * constructor.
 */
package drx.telmerel.esp.forms.obr;

import android.content.Context;

import telmerel.app.forms.frm_PesqConc;
import drx.telmerel.ui.classes.DPanel;

public class pnl_ExtShopPreco extends DPanel {
    public frm_PesqConc searchForm;

    public pnl_ExtShopPreco(Context ctx) {
        super(ctx);
    }
}
