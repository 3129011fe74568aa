/*
 * AbsoluteLayout extension showing three credit rows at the end of an order: total limit,
 * available limit and updated available limit. setup builds each row as a right-aligned caption at
 * x 0 and a white value box with black text at x 160, both 150 by 28 units, at y 10, 40 and 70.
 * The value boxes get no text here and are public so they can be filled. setup must run after the
 * panel has AbsoluteLayout layout params, because it resizes itself through them.
 */
package drx.telmerel.esp.forms.obr;

import android.content.Context;
import android.widget.AbsoluteLayout;

import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.LayoutScale;

public class pnl_ExtFimPedido extends AbsoluteLayout {
    public AbsoluteLayout layout;
    public DLabel creditTotalLabel;
    public DLabel creditTotalValue;
    public DLabel availableLabel;
    public DLabel availableValue;
    public DLabel updatedLabel;
    public DLabel updatedValue;
    public Context context;

    public pnl_ExtFimPedido(Context ctx) {
        super(ctx);
        context = ctx;
    }

    public final boolean setup() {
        creditTotalLabel = new DLabel(this.context);
        creditTotalLabel.setText("Limite Crédito Total");
        creditTotalLabel.setGravity(21);
        creditTotalLabel.setTextSize(15.0f);
        addView(creditTotalLabel, LayoutScale.newLayoutParams(150, 28, 0, 10));
        creditTotalValue = new DLabel(this.context);
        creditTotalValue.setGravity(21);
        creditTotalValue.setTextSize(18.0f);
        creditTotalValue.setBackgroundColor(-1);
        creditTotalValue.setTextColor(-16777216);
        creditTotalValue.setPadding(0, 0, 2, 0);
        addView(creditTotalValue, LayoutScale.newLayoutParams(150, 28, 160, 10));
        availableLabel = new DLabel(this.context);
        availableLabel.setText("Limite Disponível");
        availableLabel.setGravity(21);
        availableLabel.setTextSize(15.0f);
        addView(availableLabel, LayoutScale.newLayoutParams(150, 28, 0, 40));
        availableValue = new DLabel(this.context);
        availableValue.setGravity(21);
        availableValue.setTextSize(18.0f);
        availableValue.setBackgroundColor(-1);
        availableValue.setTextColor(-16777216);
        availableValue.setPadding(0, 0, 2, 0);
        addView(availableValue, LayoutScale.newLayoutParams(150, 28, 160, 40));
        updatedLabel = new DLabel(this.context);
        updatedLabel.setText("Limite Disp. Atualizado");
        updatedLabel.setGravity(21);
        updatedLabel.setTextSize(15.0f);
        addView(updatedLabel, LayoutScale.newLayoutParams(150, 28, 0, 70));
        updatedValue = new DLabel(this.context);
        updatedValue.setGravity(21);
        updatedValue.setTextSize(18.0f);
        updatedValue.setBackgroundColor(-1);
        updatedValue.setTextColor(-16777216);
        updatedValue.setPadding(0, 0, 2, 0);
        addView(updatedValue, LayoutScale.newLayoutParams(150, 28, 160, 70));
        ((LayoutParams) getLayoutParams()).height = (int) (110.0d * LayoutScale.scaleY);
        // -12303292 is Color.DKGRAY, which shows behind the white value boxes.
        setBackgroundColor(-12303292);
        // The method always returns true; no step in it reports failure.
        return true;
    }
}
