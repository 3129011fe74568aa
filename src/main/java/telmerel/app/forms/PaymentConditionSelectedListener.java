/*
 * Applies a newly chosen payment term to the session and the form. When exibCoPgFim[2] is "S", a
 * first term or a changed term may ask for confirmation and reprocess the order through
 * PedidoSyncUtils.addItemToPedido. That path returns early on a declined prompt or a failed call,
 * and restores or clears the combo first. Otherwise the term record is loaded and its values are
 * copied into session fields. Both paths then store the new term id, reload the payment forms and
 * try to preselect a payment type.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.PaymentTermTable;
import telmerel.app.classes.PedidoSyncUtils;
import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

 class PaymentConditionSelectedListener implements AdapterView.OnItemSelectedListener {

	private frm_FimPedido pedido;

	PaymentConditionSelectedListener(frm_FimPedido pedido) {
		this.pedido = pedido;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		// With nothing selected, only the width adjustment at the end runs.
		if (this.pedido.termCombo.hasSelection()) {
			String oldId, newId;
			boolean reprocess = false;

			newId = pedido.termCombo.getSelectedKey();
			oldId = AppGlobals.userSession.paymentTermId.getString();

			// Choosing a different term clears the stored installment dates. Reselecting the same
			// term keeps them.
			if (!oldId.equals(newId)) {
				AppGlobals.userSession.installmentDates.setString("");
			}

			String paymentType = "";

			if (AppConfig.exibCoPgFim[2].equals("S")) {
				// An empty stored id means this is the first term chosen for the order.
				if (oldId.equals("")) { // primeira condicao
					reprocess = false;

					PaymentTermTable pt = new PaymentTermTable();
					pt.load(newId);

					paymentType = pt.idFormPgDef.getString();

					// A zero index is changed to 1 only on this loaded record, before it is
					// compared with the session value.
					if (pt.indAju.getDouble() == 0) {
						pt.indAju.setDouble(1);
					}

					// The record's index is compared with the session extraTotal. For example, a
					// session value of 1.0 against an index of 1.05 asks for confirmation.
					// Declining clears the combo and returns before the session id is written.
					if (pt.indAju.getDouble() != AppGlobals.userSession.extraTotal) {
						DialogHelper2 dialogController = new DialogHelper2();
						boolean answer = dialogController.showConfirm("A indice de ajuste foi alterado e o pedido sera recalculado. Confirma a alteração?", "Atenção", "Sim", "Não", pedido.context);
						if (answer) {
							reprocess = true;
						} else {
							pedido.termCombo.setSelection(-1);
							return;
						}
					} else if (AppConfig.contrCoPgDeMax.equals("I") || AppConfig.contrCoPgAcMax.equals("I")) {
						reprocess = true;
					}
					if (reprocess) {
						boolean result = false;
						result = PedidoSyncUtils.addItemToPedido(pedido.context, AppGlobals.userSession.pedidoId.getString(), newId);

						// On failure the combo is reset to the stored term, which is still empty
						// here because the session id is written only further down.
						if (!result) {
							FormatUtils.selectItem(pedido.termCombo, AppGlobals.userSession.paymentTermId.getString());
							return;
						} else {
							pedido.refreshSummary();
						}
					}
				} else {
					// segunda condicao
					if (!newId.equals(oldId)) {
						// A different term on an order that already has one always asks before
						// reprocessing. An unchanged id falls through without a prompt.
						DialogHelper2 dialogController = new DialogHelper2();
						boolean answer = dialogController.showConfirm("A condição de pagamento foi alterada e o pedido sera recalculado. Confirma a alteração da condição?", "Atenção", "Sim", "Não", pedido.context);
						if (answer) {
							boolean result = PedidoSyncUtils.addItemToPedido(pedido.context, AppGlobals.userSession.pedidoId.getString(), newId);

							if (!result) {
								pedido.termCombo.selectKey(AppGlobals.userSession.paymentTermId.getString());
								return;
							}

							pedido.refreshSummary();
							// After a confirmed change, no payment type is preselected from the
							// term.
							paymentType = "";
						} else {
							// Declining puts the previous term back in the combo and skips every
							// remaining update, including the width adjustment.
							pedido.termCombo.selectKey(AppGlobals.userSession.paymentTermId.getString());
							return;
						}
					}
				}
			} else {
				// The session id is written before the load so that the record is read with the
				// new key. It is set to the same key again after this branch.
				AppGlobals.userSession.paymentTermId.setString(pedido.termCombo.getSelectedKey());
				if (!AppGlobals.userSession.paymentTermId.getString().equals("")) {

					PaymentTermTable pt = new PaymentTermTable();
					// If the record does not load, fallback values are stored: index 1.0, no
					// discount or surcharge limits, and empty or zero installment fields.
					if (pt.load(AppGlobals.userSession.paymentTermId.getString())) {
						paymentType = pt.idFormPgDef.getString();

						AppGlobals.userSession.factor = pt.qtdParc.getDouble();
						AppGlobals.userSession.baseValue = pt.przMed.getDouble();
						AppGlobals.userSession.extraTotal = pt.indAju.getDouble();

						// An empty descMax is stored as null rather than zero. acreMax below is
						// handled the same way.
						if (!pt.descMax.getString().equals("")) {
							AppGlobals.userSession.extraAmount = pt.descMax.getDouble();
						} else {
							AppGlobals.userSession.extraAmount = null;
						}

						if (!pt.acreMax.getString().equals("")) {
							AppGlobals.userSession.altAmount = pt.acreMax.getDouble();
						} else {
							AppGlobals.userSession.altAmount = null;
						}

						// A zero index from the record is stored as 1.0, the same value used when
						// no record loads.
						if (AppGlobals.userSession.extraTotal == 0) {
							AppGlobals.userSession.extraTotal = 1.0;
						}

						AppGlobals.userSession.reference = pt.parcDtDig.getString();
						AppGlobals.userSession.impressaoPedido = FormatUtils.toInt(pt.qtdParc.getString());
						AppGlobals.userSession.pedOrdCompExib = pt.parcDias.getString();
						AppGlobals.userSession.pedPgtoMultiplo = pt.parcDiasMax.getString();
					} else {
						AppGlobals.userSession.extraTotal = 1.0;
						AppGlobals.userSession.extraAmount = null;
						AppGlobals.userSession.altAmount = null;

						AppGlobals.userSession.reference = "";
						AppGlobals.userSession.impressaoPedido = 0;
						AppGlobals.userSession.pedOrdCompExib = "";
						AppGlobals.userSession.pedPgtoMultiplo = "";
					}
				}
			}

			// Both configuration paths end here, including the first-term path, which never wrote
			// the id before this point.
			AppGlobals.userSession.paymentTermId.setString(newId);

			// This runs after the id is stored, so anything it reads from the session sees the new
			// term.
			frm_FimPedido.reloadPaymentForms(pedido);

			// The term's default payment type is selected only when the term gave one and payment
			// types are shown.
			if (!paymentType.trim().equals("")) {
				if (AppConfig.exibForPg[0].equals("S")) {
					pedido.paymentTypeCombo.selectKey(paymentType);
				}
			}

			if (AppConfig.exibForPg[0].equals("S")) {
				if (!pedido.paymentTypeCombo.hasSelection()) {
					ScaledSpinnerAdapter adapter = (ScaledSpinnerAdapter) pedido.paymentTypeCombo.getAdapter();
					// If nothing is selected and the adapter holds exactly two entries, position 1
					// is picked automatically.
					if (adapter.getCount() == 2) {
						pedido.paymentTypeCombo.setSelection(1);
					}
				}
			}
		}

		// This is also reached when the combo has no selection, but every early return above skips
		// it.
		pedido.adjustTermWidth();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}
}
