/*
 * DPanel extension whose refreshLimit shows a customer's total credit limit and the limit still
 * available. It writes into its own balanceLabel and into labels on the frm_ConfigPed held in
 * configForm. Both of those fields are public and left unset by the constructor, so they must be
 * assigned before refreshLimit runs.
 */
package drx.telmerel.esp.forms.obr;

import android.content.Context;

import telmerel.app.classes.AppGlobals;
import drx.dsale.app.classes.Pedido;
import telmerel.app.classes.PendingOrder;
import telmerel.app.classes.Receivable;
import telmerel.app.forms.frm_ConfigPed;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.FormatUtils;

public class pnl_ExtConfigPed extends DPanel {
    public frm_ConfigPed configForm;
    public DLabel limitLabel;
    public DLabel balanceLabel;
    public Context context;

    public pnl_ExtConfigPed(Context ctx) {
        super(ctx);
        context = ctx;
    }

    public final void refreshLimit() {
        this.configForm.creditLimitLabel.setText("Limite Disponível");
        this.balanceLabel.setText(FormatUtils.format(AppGlobals.syncManager.creditLimit.asDouble(), "C"));
        double mCliContas = new Receivable().sumByClient(AppGlobals.userSession.customerId.getValue());
        double mVlrPend = new PendingOrder().pendingBalance(AppGlobals.userSession.customerId.getValue());
        Pedido order = AppGlobals.userSession;
        double mVlrPed = order.sumCustomerTotal(order.customerId.getValue(), AppGlobals.userSession.pedidoId.getValue());
        // Available credit is the limit minus the client's receivables, pending orders and the
        // current order. For example, 1000 - 300 - 200 - 600 = -100, which is shown in red.
        double mLimite = ((AppGlobals.syncManager.creditLimit.asDouble() - mCliContas) - mVlrPend) - mVlrPed;
        this.configForm.creditLimitValue.setText(FormatUtils.format(mLimite, "C"));
        // Only a strictly negative result turns red (-65536); zero or more stays black.
        if (mLimite < 0.0d) {
            this.configForm.creditLimitValue.setTextColor(-65536);
        } else {
            this.configForm.creditLimitValue.setTextColor(-16777216);
        }
    }
}
