/*
 * Empty DPanel extension whose public frm_Titulos reference, titlesForm, is left null by the
 * constructor.
 */
package drx.telmerel.esp.forms.obr;

import android.content.Context;

import telmerel.app.forms.frm_Titulos;
import drx.telmerel.ui.classes.DPanel;

public class pnl_ExtTitulos extends DPanel {
    public frm_Titulos titlesForm;

    public pnl_ExtTitulos(Context ctx) {
        super(ctx);
    }
}
