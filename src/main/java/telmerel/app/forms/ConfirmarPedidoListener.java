/*
 * Handles the confirm button of the order-finishing screen. It runs one check after another on the
 * form and the app settings, and returns with a message on the first failure. Accepted values are
 * copied into the shared AppGlobals.userSession as it goes. Once the later checks pass, it records
 * the GPS location and commits the order through PedidoSyncUtils.commitPedido. It then asks about
 * email, sending and printing, closes the activity and starts any follow-up screen. Each session
 * field must be filled before the commit, because the commit reads the session as it stands at
 * that moment.
 */
package telmerel.app.forms;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.CompanyTable;
import telmerel.app.classes.GpsTable;
import telmerel.app.classes.KeyValue;
import drx.dsale.app.classes.Pedido;
import telmerel.app.classes.OrderPayment;
import telmerel.app.classes.OrderType;
import telmerel.app.classes.OccurrenceLog;
import telmerel.app.classes.PaymentFormTable;
import telmerel.app.classes.PaymentRule;
import telmerel.app.classes.PaymentTermTable;
import telmerel.app.classes.PedidoSyncUtils;
import telmerel.app.classes.PendingOrder;
import telmerel.app.classes.Printer;
import telmerel.app.classes.Receivable;
import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One listener is made per form. It holds the form so that it can read the form's widgets and
 * context on each click.
 */
final class ConfirmarPedidoListener implements View.OnClickListener {
    final frm_FimPedido pedido;

    ConfirmarPedidoListener(frm_FimPedido pedido) {
        this.pedido = pedido;
    }

    @Override
    public final void onClick(View view) {
        // Totals above 99,999,999 are rejected before anything is copied into the session.
        if (AppGlobals.userSession.total.getNumber() > 99999999.0d) {
            FormatUtils.showMessage("Valor do pedido superior ao permitido pelo sistema.", "Aten\u00e7\u00e3o", this.pedido.context);
            return;
        }
        // The purchase order is copied before any check runs, so it stays in the session even when
        // a later check returns.
        AppGlobals.userSession.purchaseOrder.setText(this.pedido.orderPurchaseBox.getText());
        if (AppConfig.exibDtEntre.equals("S")) {
            Date date = pedido.deliveryDatePicker.getSelectedDate();
            if (date == null) {
                DialogHelper.showMessageDialog("Data inv\u00e1lida.", "Aten\u00e7\u00e3o", pedido.context);
                return;
            }
            // Both dates are formatted as zero-padded yyyy-MM-dd strings, so string order matches
            // calendar order and the time of day is ignored. Today passes, and any earlier day is
            // rejected.
            if (new SimpleDateFormat("yyyy-MM-dd").format(new Date()).compareTo(new SimpleDateFormat(
                    "yyyy-MM-dd").format(date)) > 0) {
                DialogHelper.showMessageDialog("Data inferior a atual.", "Aten\u00e7\u00e3o", pedido.context);
                return;
            }
            AppGlobals.userSession.deliveryDate.setDate(date);
        }
        // When delivery shift is enabled, a shift must be chosen, and its value is stored as text.
        if (AppConfig.exibTurnoEntrega) {
            if (!this.pedido.shiftCombo.hasSelection()) {
                DialogHelper.showMessageDialog("Selecione o turno.", "Aten\u00e7\u00e3o", this.pedido.context);
                return;
            }
            AppGlobals.userSession.deliveryShift.setText(this.pedido.shiftCombo.getSelectedValue());
        }
        // This block runs only when the payment term is chosen on this screen. It stores the term
        // id and loads the term's values into the session for the checks below.
        if (AppConfig.exibCoPgFim[0].equals("S")) {
            if (!this.pedido.termCombo.hasSelection()) {
                FormatUtils.showMessage("Selecione uma condi\u00e7\u00e3o de pagamento.", "Aten\u00e7\u00e3o", this.pedido.context);
                return;
            }
            AppGlobals.userSession.paymentTermId.setText(((LabeledValue) this.pedido.termCombo.getSelectedItem()).value.toString());
            // When reference is "S" and no installment dates have been entered yet, it opens the
            // form's payment dialog with a null view and stops. The user must press confirm again
            // afterwards.
            if ((AppGlobals.userSession.reference.equals("S")) && (AppGlobals.userSession.installmentDates.getValue().equals(""))) {
                this.pedido.paymentClickListener.onClick(null);
                return;
            }
            PaymentTermTable termTable;
            // The found term fills factor from qtdParc, baseValue from przMed and extraTotal from
            // indAju. An empty descMax or acreMax gives a null limit, which turns off the discount
            // or surcharge check below. If the term id is empty or not found, extraTotal becomes
            // 1.0 and both limits become null.
            if (!AppGlobals.userSession.paymentTermId.getValue().equals("")) {
                termTable = new PaymentTermTable();
                if (termTable.findByKeys(AppGlobals.userSession.paymentTermId.getValue())) {
                    AppGlobals.userSession.factor = termTable.qtdParc.getNumber();
                    AppGlobals.userSession.baseValue = termTable.przMed.getNumber();
                    AppGlobals.userSession.extraTotal = termTable.indAju.getNumber();
                    if (!termTable.descMax.getValue().equals("")) AppGlobals.userSession.extraAmount = Double.valueOf(termTable.descMax.getNumber());
                    else AppGlobals.userSession.extraAmount = null;
                    if (!termTable.acreMax.getValue().equals("")) AppGlobals.userSession.altAmount = Double.valueOf(termTable.acreMax.getNumber());
                    else AppGlobals.userSession.altAmount = null;
                    // A term whose indAju is zero still ends with extraTotal at 1.0, the same
                    // value used when no term is found.
                    if (AppGlobals.userSession.extraTotal == 0.0d) AppGlobals.userSession.extraTotal = 1.0d;
                } else {
                    AppGlobals.userSession.extraTotal = 1.0d;
                    AppGlobals.userSession.extraAmount = null;
                    AppGlobals.userSession.altAmount = null;
                }
            } else {
                AppGlobals.userSession.extraTotal = 1.0d;
                AppGlobals.userSession.extraAmount = null;
                AppGlobals.userSession.altAmount = null;
            }
        }
        // Compares the discount typed in the text box; it is copied into the session only after
        // these checks. A null limit skips the check.
        if ((AppConfig.exibDescPed.equals("S")) && (AppConfig.contrCoPgDeMax.equals("P"))
                && (AppGlobals.userSession.extraAmount != null)
                && (FormatUtils.parseNumber(this.pedido.discountBox.getText()) > AppGlobals.userSession.extraAmount.doubleValue())) {
            DialogHelper.showMessageDialog("Desconto excedido.", "Aten\u00e7\u00e3o", this.pedido.context);
            return;
        }
        // This mirrors the discount check for surcharge: the typed surcharge is compared with
        // altAmount only when contrCoPgAcMax is "P" and a limit exists.
        if ((AppConfig.exibAcrePed.equals("S")) && (AppConfig.contrCoPgAcMax.equals("P"))
                && (AppGlobals.userSession.altAmount != null)
                && (FormatUtils.parseNumber(this.pedido.acreBox.getText()) > AppGlobals.userSession.altAmount.doubleValue())) {
            DialogHelper.showMessageDialog("Acr\u00e9scimo excedido.", "Aten\u00e7\u00e3o", this.pedido.context);
            return;
        }
        PaymentFormTable formTable;
        // When the payment method is chosen on this screen, a selection is required and its id is
        // stored. When the term is also chosen here, the method's limits are checked against the
        // term.
        if (AppConfig.exibForPg[0].equals("S")) {
            if (!this.pedido.paymentTypeCombo.hasSelection()) {
                FormatUtils.showMessage("Selecione uma forma de pagamento.", "Aten\u00e7\u00e3o", this.pedido.context);
                return;
            }
            AppGlobals.userSession.paymentMethodId.setText(((LabeledValue) this.pedido.paymentTypeCombo.getSelectedItem()).value.toString());
            if (AppConfig.exibCoPgFim[0].equals("S")) {
                formTable = new PaymentFormTable();
                if (formTable.findByKeys(AppGlobals.userSession.paymentMethodId.getValue())) {
                    // A zero minInstallmentValue turns this check off. A factor of zero is raised
                    // to 1 so the division stays finite. For example, with a total of 900 and a
                    // factor of 3, each installment is 300, so a minimum of 400 rejects the order.
                    if (formTable.minInstallmentValue.getNumber() != 0.0d) {
                        if (AppGlobals.userSession.factor == 0.0d) {
                            AppGlobals.userSession.factor = 1.0d;
                        }
                        if (AppGlobals.userSession.total.getNumber() / AppGlobals.userSession.factor < formTable.minInstallmentValue.getNumber()) {
                            FormatUtils.showMessage("Valor da parcela inferior ao m\u00ednimo: " + FormatUtils.formatNumber(formTable.minInstallmentValue.getNumber(), "C") + ".", "Aten\u00e7\u00e3o", this.pedido.context);
                            return;
                        }
                    }
                    // The term's baseValue must lie between minAvgTerm and maxAvgTerm of the
                    // method, bounds included. Both sides of the range show the same message.
                    if (AppGlobals.userSession.baseValue > formTable.maxAvgTerm.getNumber()) {
                        FormatUtils.showMessage("Forma de pagamento n\u00e3o permitido para o prazo medio da condi\u00e7\u00e3o de pagamento.", "Aten\u00e7\u00e3o", this.pedido.context);
                        return;
                    }
                    if (AppGlobals.userSession.baseValue < formTable.minAvgTerm.getNumber()) {
                        FormatUtils.showMessage("Forma de pagamento n\u00e3o permitido para o prazo medio da condi\u00e7\u00e3o de pagamento.", "Aten\u00e7\u00e3o", this.pedido.context);
                        return;
                    }
                }
            }
            if (AppConfig.exibForPg[2].equals("S")) {
                PaymentRule paymentRule = new PaymentRule();
                // Counts the app_regrapg rows that pair the stored term id with the method id,
                // with single quotes doubled inside the literals. A count of "0" means the pair is
                // not allowed. If the term block above did not run, the term id already in the
                // session is used.
                boolean regraValida = !DatabaseHelper.queryString("select count(*) from app_regrapg where id_condpg = '" + AppGlobals.userSession.paymentTermId.getValue().replace("'", "''") + "'   and id_formpg = '" + AppGlobals.userSession.paymentMethodId.getValue().replace("'", "''") + "'").equals("0");
                if ((!regraValida)) {
                    FormatUtils.showMessage("Forma de pagamento inv\u00e1lida para condi\u00e7\u00e3o de pagamento selecionada.", "Aten\u00e7\u00e3o", this.pedido.context);
                    return;
                }
            }
        }
        OrderPayment orderPar;
        // With linked payments or multiple payments turned on, the installments must add up to the
        // total exactly. The first check catches a sum below the total and the second catches
        // anything else. For example, with a total of 100, a sum of 90 gets the first message and
        // a sum of 110 gets the second.
        if ((AppGlobals.userSession.linkedOrders.size() > 0) || (AppConfig.pedPgtoMultiplo)) {
            double totalParcelas = frm_FimPedido.sumTotalExcluding(-1);
            if (AppGlobals.userSession.total.getNumber() - totalParcelas > 0.0d) {
                DialogHelper.showMessageDialog("Valor informado inferior ao total do pedido", "Aten\u00e7\u00e3o", this.pedido.getContext());
                return;
            }
            if (AppGlobals.userSession.total.getNumber() != totalParcelas) {
                DialogHelper.showMessageDialog("Valor informado nas parcelas inv\u00e1lido.", "Aten\u00e7\u00e3o", this.pedido.getContext());
                return;
            }
            orderPar = new OrderPayment();
            // Deletes this order's existing payment rows before reinserting one row per entry in
            // linkedOrders, so confirming again does not leave duplicates. These rows are written
            // before the credit and balance checks, which can still return.
            orderPar.deleteWhere("id_ped = '" + AppGlobals.userSession.pedidoId.getValue().replace("'", "''") + "'");
            KeyValue keyValue;
            for (int i = 0;i < AppGlobals.userSession.linkedOrders.size();i++) {
                keyValue = (KeyValue) AppGlobals.userSession.linkedOrders.get(i);
                // The same OrderPayment object is reused for every row. Each field is set again on
                // each pass before insertRow.
                orderPar.orderId.setText(AppGlobals.userSession.pedidoId.getValue());
                DataField sequence = orderPar.sequence;
                // Sequence is 1-based and is set directly, with modified raised, so it is included
                // in the insert.
                sequence.value = Integer.toString(i + 1);
                sequence.modified = true;
                orderPar.paymentMethodId.setText(keyValue.key);
                orderPar.paymentDate.setText(keyValue.value);
                orderPar.amount.setNumber(keyValue.amount);
                orderPar.insertRow();
            }
        }
        // The credit check is skipped when the customer's flag is "N", when the setting is "N", or
        // when the credit limit is empty. limCredContr[1] picks the parts by substring: "T" for
        // receivables, "PP" for pending orders, and "PD" for the customer's other orders plus this
        // order's total.
        if ((!AppGlobals.userSession.creditLimit.getValue().equals("N"))
            && (!AppConfig.limCredContr[0].equals("N")) && (!AppGlobals.syncManager.creditLimit.getValue().equals(""))) {
            double[] valores = {0.0D, 0.0D, 0.0D};
            if (AppConfig.limCredContr[1].indexOf("T") >= 0) {
                Receivable receivable = new Receivable();
                valores[0] = receivable.sumByClient(AppGlobals.userSession.customerId.getValue());
            }
            if (AppConfig.limCredContr[1].indexOf("PP") >= 0) {
                PendingOrder pendingOrder = new PendingOrder();
                valores[1] = pendingOrder.pendingBalance(AppGlobals.userSession.customerId.getValue());
            }
            if (AppConfig.limCredContr[1].indexOf("PD") >= 0) valores[2] = (AppGlobals.userSession.sumCustomerTotal(AppGlobals.userSession.customerId.getValue(), AppGlobals.userSession.pedidoId.getValue()) + AppGlobals.userSession.total.getNumber());
            // The parts are added and compared with the limit. For example, with a limit of 1000,
            // receivables of 600, pending orders of 300 and 200 for the day, the sum is 1100 and
            // the limit is exceeded. The message lists only the parts above zero.
            if (AppGlobals.syncManager.creditLimit.getNumber() <  valores[0] + valores[1] + valores[2]) {
                String texto = "Excedeu o Limite de Credito: " + FormatUtils.formatNumber(AppGlobals.syncManager.creditLimit.getNumber(), "C") + "\n";
                if (valores[0] > 0.0D) {
                    texto = texto + "Titulos: " + FormatUtils.formatNumber(valores[0], "C") + "\n";
                }
                if (valores[1] > 0.0D) {
                    texto = texto + "Ped Pend: " + FormatUtils.formatNumber(valores[1], "C") + "\n";
                }
                if (valores[2] > 0.0D) {
                    texto = texto + "Ped do Dia: " + FormatUtils.formatNumber(valores[2], "C") + "\n";
                }
                // Mode "A" lets the user confirm and continue. Any other mode that reaches this
                // point blocks the order.
                if (!AppConfig.limCredContr[0].equals("A")) {
                    FormatUtils.showMessage(texto + ".", "Aten\u00e7\u00e3o", this.pedido.context);
                    return;
                }
                if (!new DialogHelper2().showConfirm(texto + ".Deseja continuar?", "Aten\u00e7\u00e3o", "Sim", "N\u00e3o", this.pedido.context)) {
                    return;
                }
            }
        }
        // The company's initial balance, the other orders' balance (this order excluded) and this
        // order's totalBalance must stay at or above minus the allowed negative balance. For
        // example, with 100, -50 and -80 and an allowance of 50, the sum is 20, which passes.
        // Without the allowance it is -30, which triggers the confirm when saldoContr[2] is "S".
        if (AppConfig.saldoContr[0].equals("S")) {
            double saldo = AppGlobals.userSession.totalBalance;
            double saldoAjuste = AppGlobals.userSession.sumBalanceExcept(AppGlobals.userSession.companyId.getValue(), AppGlobals.userSession.pedidoId.getValue());
            CompanyTable companyTable = new CompanyTable();
            if (CompanyTable.getInitialBalance(AppGlobals.userSession.companyId.getValue()) + saldoAjuste + saldo + CompanyTable.getMaxNegativeBalance(AppGlobals.userSession.companyId.getValue()) < 0.0d) {
                FormatUtils.showMessage("Saldo insuficiente.", "Aten\u00e7\u00e3o", this.pedido.context);
                return;
            }
            if ((AppConfig.saldoContr[2].equals("S"))
                    && (CompanyTable.getInitialBalance(AppGlobals.userSession.companyId.getValue()) + saldoAjuste + saldo < 0.0D)) {
                String msgAlerta = "Saldo Negativo: " + FormatUtils.formatNumber((saldo + (saldoAjuste + CompanyTable.getInitialBalance(AppGlobals.userSession.companyId.getValue()))), "F2") + ". Deseja Continuar?.";

                if (!new DialogHelper2().showConfirm(msgAlerta, "Saldo insuficiente", "Sim", "N\u00e3o", this.pedido.context)) {
                    return;
                }
            }
        }
        // When freight type is enabled, one of the two radios must be checked. CIF stores "C" and
        // FOB stores "F".
        if (AppConfig.exibTpFrete.equals("S")) {
            if ((pedido.cifRadio.isChecked()) || (this.pedido.fobRadio.isChecked())) {
                if (this.pedido.cifRadio.isChecked()) AppGlobals.userSession.freightType.setText("C");
                else {
                    AppGlobals.userSession.freightType.setText("F");
                }
            } else {
                DialogHelper.showMessageDialog("Selecione o tipo de frete.", "Aten\u00e7\u00e3o", this.pedido.context);
                return;
            }
        }
        if (AppConfig.exibVlrFrete.equals("S")) {
            AppGlobals.userSession.freightValue.setNumber(FormatUtils.parseNumber(this.pedido.valueBox.getText()));
        }
        // An unselected carrier blocks the order only when exibTransp[2] is "S". Otherwise the
        // carrier id is cleared to an empty string.
        if (AppConfig.exibTransp[0].equals("S")) {
            if (!this.pedido.carrierCombo.hasSelection()) {
                if (AppConfig.exibTransp[2].equals("S")) {
                    FormatUtils.showMessage("Selecione uma Transportadora.", "Aten\u00e7\u00e3o", this.pedido.context);
                    return;
                }
                AppGlobals.userSession.carrierId.setText("");
            } else {
                AppGlobals.userSession.carrierId.setText(((LabeledValue) this.pedido.carrierCombo.getSelectedItem()).value.toString());
            }
        }
        // The minimum comes from the company's minOrderValue. A company that is not found, or a
        // value of zero, leaves minValue at 0 and skips the check.
        if (AppConfig.contrVlMiPe.equals("S")) {
            double minValue = 0.0D;
            CompanyTable companyTable = new CompanyTable();
            if (companyTable.findByKeys(AppGlobals.userSession.companyId.getValue())) {
                minValue = companyTable.minOrderValue.getNumber();
            }
            if ((minValue != 0.0d) && (AppGlobals.userSession.total.getNumber() < minValue)) {
                FormatUtils.showMessage("Total do Pedido inferior ao m\u00ednimo: " + FormatUtils.formatNumber(minValue, "C") + ".", "Aten\u00e7\u00e3o", this.pedido.context);

                return;
            }
        }
        PaymentTermTable paymentTermTable;
        // The term's own minimum order value applies whichever screen the term was chosen on, as
        // long as a term id is stored. A zero vlrMinPed or a term that is not found skips it.
        if (((AppConfig.exibCoPgIni[0].equals("S")) || (AppConfig.exibCoPgFim[0].equals("S"))) && (AppConfig.contrCoPgVlMi.equals("S")) && (!AppGlobals.userSession.paymentTermId.getValue().equals(""))) {
            paymentTermTable = new PaymentTermTable();
            if (paymentTermTable.findByKeys(AppGlobals.userSession.paymentTermId.getValue()))
                if ((paymentTermTable.vlrMinPed.getNumber() != 0.0d) && (AppGlobals.userSession.total.getNumber() < paymentTermTable.vlrMinPed.getNumber())) {
                FormatUtils.showMessage("Total do Pedido inferior ao m\u00ednimo para o prazo selecionado: " + FormatUtils.formatNumber(paymentTermTable.vlrMinPed.getNumber(), "C") + ".", "Aten\u00e7\u00e3o", this.pedido.context);
                return;
            }
        }
        // Discount and surcharge are copied into the session only at this point, after the limit
        // checks above have read them from the text boxes.
        if (AppConfig.exibDescPed.equals("S")) {
            AppGlobals.userSession.discount.setNumber(FormatUtils.parseNumber(this.pedido.discountBox.getText()));
        }
        if (AppConfig.exibAcrePed.equals("S")) {
            AppGlobals.userSession.surcharge.setNumber(FormatUtils.parseNumber(this.pedido.acreBox.getText()));
        }
        // The checkboxes are stored as "S" or "N". The tax and balance totals are copied into
        // their session fields before the commit.
        AppGlobals.userSession.shipping.setText(pedido.sendCheck.isChecked() ? "S" : "N");
        AppGlobals.userSession.stockValue.setText(this.pedido.stockValueCheck.isChecked() ? "S" : "N");
        AppGlobals.userSession.normal.setText(pedido.normalCheck.isChecked() ? "S" : "N");
        AppGlobals.userSession.notes.setText(pedido.notesBox.getText());
        AppGlobals.userSession.invoiceNote.setText(pedido.invoiceNotesBox.getText());
        AppGlobals.userSession.stValue.setNumber(AppGlobals.userSession.totalSt);
        AppGlobals.userSession.ipiValue.setNumber(AppGlobals.userSession.totalIpi);
        AppGlobals.userSession.balanceValue.setNumber(AppGlobals.userSession.totalBalance);
        OccurrenceLog occurrenceLog = null;
        String gpsEndId;
        // With GPS on, an occurrence log is built only when sending occurrences is enabled. A
        // reloaded order keeps type "PedF" and starts tracking from an empty id. Any other order
        // switches to "PedA" and passes its existing gpsEndId.
        if (AppConfig.utiGps[0].equals("S")) {
            if (AppConfig.enviaOcorrencia) {
                occurrenceLog = new OccurrenceLog();
                occurrenceLog.type = "PedF";
                occurrenceLog.description = "Pedido";
                occurrenceLog.value = AppGlobals.userSession.total.getValue().replace(',', '.');
                occurrenceLog.repId = AppGlobals.token;
                occurrenceLog.infoId = AppGlobals.userSession.orderTypeId.getValue();
                occurrenceLog.infoDescription = ("Nro: " + AppGlobals.userSession.number.getValue() + "\r\nTipo: " + new OrderType().getDescriptionById(AppGlobals.userSession.orderTypeId.getValue()));
                occurrenceLog.repDescription = AppGlobals.sequenceStore.getValue("Rep_Descri");
                occurrenceLog.clientId = AppGlobals.userSession.customerId.getValue();
                occurrenceLog.imei = drx.telmerel.esp.sincronizacao.AppConfig.deviceId;
                occurrenceLog.clientDescription = AppGlobals.syncManager.description.getValue();
            }
            if (!AppGlobals.userSession.needsReload) {
                if (occurrenceLog != null) occurrenceLog.type = "PedA";
                GpsTable gpsTable = new GpsTable();
                gpsEndId = gpsTable.trackLocation(AppGlobals.userSession.gpsEndId.getValue(), occurrenceLog, this.pedido.context);
                AppGlobals.userSession.gpsEndId.setText(gpsEndId);
            } else {
                GpsTable gpsTable = new GpsTable();
                gpsEndId = gpsTable.trackLocation("", occurrenceLog, this.pedido.context);
                AppGlobals.userSession.gpsEndId.setText(gpsEndId);
            }
            // An empty id returned by trackLocation stops here without a message from this method,
            // so the order is not committed.
            if (AppGlobals.userSession.gpsEndId.getValue().equals("")) {
                return;
            }
            // When the send mode is "E", the calling thread pauses for three seconds before the
            // commit, and an interruption is ignored.
            if (AppConfig.fimPedComu.equals("E")) {
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException ignored) {

                }
            }
        }
        // The commit runs only after every check has passed. For a reloaded order, the order list
        // in frm_Pedido is then refreshed for the current syncManager id.
        PedidoSyncUtils.commitPedido();
        if (AppGlobals.userSession.needsReload) frm_Pedido.instance.refreshOrderList(AppGlobals.syncManager.id.getValue());
        boolean sendEmail = false;
        boolean sendComunica = false;
        // Follow-ups are offered only when the send checkbox is ticked. Email is offered when no
        // NF-e is being generated and pedEnvEmail[0] is "S". Sending asks first in mode "S" and is
        // automatic in mode "E".
        if (pedido.sendCheck.isChecked()) {
            if ((!pedido.generateNfeCheck.isChecked()) && (AppConfig.pedEnvEmail[0].equals("S"))) {
                sendEmail = new DialogHelper2().showConfirm("Deseja enviar c\u00f3pia do pedido por email?", "C\u00f3pia por Email", "Sim", "N\u00e3o", this.pedido.context);
            }
            if (AppConfig.fimPedComu.equals("S")) {
                sendComunica = new DialogHelper2().showConfirm("Deseja enviar o pedido" + (AppConfig.gerarNfe ? " para gerar a Nota Fiscal" : "") + "?", "Aten\u00e7\u00e3o", "Sim", "N\u00e3o", this.pedido.context);
            } else if (AppConfig.fimPedComu.equals("E")) {
                sendComunica = true;
            }
        }
        String action = "";
        boolean printCopy = false;
        // The value returned by the combo dialog is saved as the default printer id and also picks
        // the print routine below. An empty result means no copy is printed.
        if ((!AppConfig.impressaoPedido[0].equals("")) && (!AppConfig.impressaoPedido[0].equals("N"))) {
            ScaledSpinnerAdapter printersList = new Printer().buildSpinner(this.pedido.context);
            String printerId = AppGlobals.sequenceStore.getValue("impressoraIdDefault");
            action = new DialogHelper2().showComboDialog("Aten\u00e7\u00e3o", "Deseja imprimir c\u00f3pia do pedido?", printersList, "Impressora:", printerId, "Sim", "N\u00e3o", this.pedido.context);
            if (!action.equals("")) {
                AppGlobals.sequenceStore.setValue("impressoraIdDefault", action);
                printCopy = true;
            }
        }
        // The end view is hidden and the activity finished before the follow-up screens start.
        // Email takes precedence and passes the send choice on as the FimPedComu extra. Otherwise
        // the communication screen starts directly.
        frm_PedForms.fimPedidoView.setVisibility(4);
        ((Activity) this.pedido.context).finish();
        if (sendEmail) {
            Intent intent = new Intent(this.pedido.context, frm_Email.class);
            if (sendComunica) intent.putExtra("FimPedComu", "S");
            intent.putExtra("id_ped", AppGlobals.userSession.pedidoId.getValue());
            intent.putExtra("cliecampoexib", AppConfig.clieCampoExib);
            this.pedido.context.startActivity(intent);
        } else {
            if (sendComunica) {
                Intent intent = new Intent(this.pedido.context, frm_Comunica.class);
                intent.putExtra("auto", "S");
                intent.putExtra("nropedrep", AppGlobals.userSession.number.getValue());
                intent.putExtra("dthrini_ped", AppGlobals.userSession.startDateTime.getValue());
                this.pedido.context.startActivity(intent);
            }
        }
        Pedido order;
        // Action "1" prints the plain order. Actions "2" and "3" print with a logo and pass the
        // action along. Any other value prints nothing.
        if (printCopy) if (action.equals("1")) {
            order = new Pedido();
            Pedido.printOrder(this.pedido.context, AppGlobals.userSession.pedidoId.getValue());
        } else if ((action.equals("2")) || (action.equals("3"))) {
            order = new Pedido();
            Pedido.printOrderLogo(this.pedido.context, AppGlobals.userSession.pedidoId.getValue(), action);
        }
        // The toast uses frm_Pedido's stored context because this activity has already been
        // finished.
        Toast.makeText(frm_Pedido.appContext, "Salvo com sucesso!", Toast.LENGTH_LONG).show();
    }
}
