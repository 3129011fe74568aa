/*
 * Click handler that opens the selected order of the selected client for editing. It runs these
 * checks in order: a client is picked, the device date passes DateChecksum, the form's sync check
 * passes, and an order is picked. It then applies the receivables policy from
 * AppConfig.titulosContr and refuses orders that already have a communication attempt recorded.
 * Only after all of these pass does it load the order and its items into the shared userSession
 * and start frm_PedForms. A failed check ends the click before any activity starts.
 */
package telmerel.app.forms;

import android.content.Intent;
import android.view.View;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.DateChecksum;
import telmerel.app.classes.Receivable;
import telmerel.app.classes.RecordMark;
import drx.telmerel.esp.sincronizacao.PedidoTable;
import drx.telmerel.ui.classes.ComboAdapter;
import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.LabeledValue;

final class PedidoAlterarListener implements View.OnClickListener
{
    final frm_Pedido pedido;
    PedidoAlterarListener(frm_Pedido form) {
        this.pedido = form;
    }

    @Override
    public final void onClick(View v) {
        if (!frm_Pedido.clientList.isItemSelected()) {
            drx.telmerel.ui.classes.FormatUtils.showMessage("Selecione o cliente!", "Atenção", frm_Pedido.appContext);
        }
        else {
            // The client key goes into the shared syncManager before any further check, so the
            // receivable sums and the password prompt below read it from there.
            AppGlobals.syncManager.id.setValue(frm_Pedido.clientList.getSelectedKey());

            // When verifyDeviceDate or checkSyncDue returns false, nothing more happens in this
            // handler.
            if (DateChecksum.verifyDeviceDate(frm_Pedido.appContext)) {

                if (pedido.checkSyncDue()) {
                    // A position of -1 means no order row is selected in the adapter.
                    int pos = ((ComboAdapter) frm_Pedido.orderList.getAdapter()).getSelectedPosition();
                    if (pos == -1)
                        drx.telmerel.ui.classes.FormatUtils.showMessage("Selecione o pedido.", "Atenção", frm_Pedido.appContext);
                    else {
                        // The order dialog is closed only once an order is chosen, so a missing
                        // selection leaves it open for another try.
                        pedido.orderDialog.cancel();
                        // The order key is the value of the LabeledValue at the selected position,
                        // kept in userSession for the lock check and the load below.
                        AppGlobals.userSession.pedidoId.setValue(((LabeledValue) ((ComboAdapter) frm_Pedido.orderList.getAdapter()).getItem(pos)).value.toString());

                        AppGlobals.syncManager.id.getValue();
                        AppGlobals.userSession.pedidoId.getValue();
                        int nDiasT;
                        // An empty debitToleranceDays falls back to the second field of
                        // AppConfig.titulosContr, e.g. "A;30" gives 30 days. titulosContr needs a
                        // ';' or index 1 is out of bounds. A non-numeric debitToleranceDays makes
                        // parseInt throw.
                        if (AppGlobals.syncManager.debitToleranceDays.getValue().equals(""))
                            nDiasT = drx.telmerel.ui.classes.FormatUtils.toInt(AppConfig.titulosContr.split(";", -1)[1]);
                        else
                            nDiasT = Integer.parseInt(AppGlobals.syncManager.debitToleranceDays.value);

                        Receivable financeiro = new Receivable();

                        // The policy applies only when the client's receivables sum over nDiasT
                        // days is positive. The first field of titulosContr picks the action: "A"
                        // asks whether to continue, "S" asks for a release password, "N" lets the
                        // edit go on, and any other value shows the amount and stops.
                        if (financeiro.sumByClientSinceDays(AppGlobals.syncManager.id.getValue(),nDiasT) > 0) {
                            if (AppConfig.titulosContr.split(";", -1)[0].equals("A")) {
                                DialogHelper2 hlp = new DialogHelper2();

                                // Answering No ends the click; Yes falls through to the lock
                                // check.
                                if (!hlp.showConfirm("O cliente possui títulos vencidos:" +
                                        drx.telmerel.ui.classes.FormatUtils.formatAmount(new Receivable().sumByClientSinceDays(AppGlobals.syncManager.id.getValue(),nDiasT),"C") + ". Deseja continuar?", "Atenção", "Sim", "Não", frm_Pedido.appContext)) {
                                    return;
                                }
                            }
                            else if (AppConfig.titulosContr.split(";", -1)[0].equals("S")) {
                                DialogHelper2 hlp = new DialogHelper2();

                                String result = hlp.showInputDialog("Atenção", "O cliente possui títulos vencidos:" +
                                        drx.telmerel.ui.classes.FormatUtils.formatAmount(new Receivable().sumByClientSinceDays(AppGlobals.syncManager.id.getValue(),nDiasT),"C")
                                        + ". Informe a senha para liberação, Usuário: " + AppGlobals.baseUrl + ", cliente " +
                                        AppGlobals.syncManager.id.getValue() + " :", frm_Pedido.appContext);

                                new DateChecksum();
                                // The typed password must equal the check digit computed from "4",
                                // AppGlobals.channel and the client key; any other input shows an
                                // error and ends the click.
                                if (!result.equals(DateChecksum.computeCheckDigit("4",AppGlobals.channel,AppGlobals.syncManager.id.getValue()))) {
                                    drx.telmerel.ui.classes.FormatUtils.showMessage("Senha inválida.", "Atenção", frm_Pedido.appContext);
                                    return;
                                }
                            }
                            else if (!AppConfig.titulosContr.split(";", -1)[0].equals("N")) {
                                drx.telmerel.ui.classes.FormatUtils.showMessage("O cliente possui títulos vencidos:" +
                                        drx.telmerel.ui.classes.FormatUtils.formatAmount(new Receivable().sumByClientSinceDays(AppGlobals.syncManager.id.getValue(),nDiasT),"C") + ".", "Atenção", frm_Pedido.appContext);
                                return;
                            }

                        }

                        RecordMark mark = new RecordMark();

                        // An order that RecordMark reports for app_pedido cannot be edited.
                        if (mark.exists("app_pedido", AppGlobals.userSession.pedidoId.getValue())) {
                            drx.telmerel.ui.classes.FormatUtils.showMessage("Esse pedido possui tentativa de comunicação. Não pode ser alterado!", "Atenção", frm_Pedido.appContext);
                        } else {
                            // The session is reset, then the order key is read back from it to
                            // find the order. loadFrom then copies the found order and its items
                            // into the session.
                            AppGlobals.userSession.reset();
                            drx.telmerel.esp.sincronizacao.AppConfig.pedido.pedidoKey.setValue(AppGlobals.userSession.pedidoId.getValue());
                            drx.telmerel.esp.sincronizacao.AppConfig.pedido.findByKeyFieldsAndLoad();
                            AppGlobals.userSession.loadFrom(drx.telmerel.esp.sincronizacao.AppConfig.pedido, drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem);

                            PedidoTable pill = drx.telmerel.esp.sincronizacao.AppConfig.pedido;

                            // form_call tells frm_PedForms it was opened from this form for
                            // editing.
                            Intent intent2 = new Intent(frm_Pedido.appContext, frm_PedForms.class);
                            intent2.putExtra("form_call", "frm_Pedido.Alterar");
                            frm_Pedido.appContext.startActivity(intent2);


                        }
                    }
                }
            }
        }
    }
}
