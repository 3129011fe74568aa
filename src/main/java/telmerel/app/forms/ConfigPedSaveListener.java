package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.AddressTable;
import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.BranchTable;
import telmerel.app.classes.CompanyTable;
import telmerel.app.classes.OrderType;
import telmerel.app.classes.PaymentTermTable;
import telmerel.app.classes.PedidoSyncUtils;
import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LabeledValue;

/**
 * Validates the order setup form and copies its choices into AppGlobals.userSession. A failed
 * check shows a message and returns, but values copied before it stay in place.
 */
final class ConfigPedSaveListener implements View.OnClickListener
{
	final frm_ConfigPed configPedForm;

	ConfigPedSaveListener	( frm_ConfigPed ref ) {
		configPedForm = ref;
	}

	public final void onClick ( View v ) {

		String msg;

		// With the branch combo shown, a branch is required. defaultBranchId takes that branch's
		// stateId, or "" when no branch row matches.
		if ( AppConfig.exibFilial[0].equals( "S" ) ) {

			if ( !this.configPedForm.unitCombo.hasSelection() ) {
				DialogHelper.showMessageDialog( "Selecione a filial!", "Atenção", this.configPedForm.context );
				return;
			}

			AppGlobals.userSession.saldoContr.setValue( ( (LabeledValue) this.configPedForm.unitCombo.getSelectedItem() ).value.toString() );

			BranchTable branch = new BranchTable();

			if ( branch.findByKeys( AppGlobals.userSession.saldoContr.getValue() ) ) {
				AppGlobals.userSession.defaultBranchId = branch.stateId.getValue();
			} else {
				AppGlobals.userSession.defaultBranchId = "";
			}

		} else {

			// Without the combo, the first branch row supplies the state. Failing that, the
			// company matching titulosOrdList is used, then the first company, and otherwise "".
			BranchTable branch = new BranchTable();

			branch.openAllAndLoad();

			if ( branch.hasCurrentRow ) {
				AppGlobals.userSession.defaultBranchId = branch.stateId.getValue();
			} else {

				CompanyTable company = new CompanyTable();

				company.findFirst( "id = '" + AppGlobals.userSession.titulosOrdList.getValue() + "'" );

				if ( company.hasCurrentRow ) {
					AppGlobals.userSession.defaultBranchId = company.stateId.getValue();
				} else {

					company.openAllAndLoad();

					if ( company.hasCurrentRow ) {
						AppGlobals.userSession.defaultBranchId = company.stateId.getValue();
					} else {
						AppGlobals.userSession.defaultBranchId = "";
					}

				}

			}

			branch.closeCursor();

		}

		// With the order type combo shown, the order type sets the price, payment, ST and stock
		// values. An unknown key leaves the previous session values untouched.
		if ( AppConfig.exibTpPed.equals( "S" ) ) {

			if ( !this.configPedForm.tipoPedCombo.hasSelection() ) {
				DialogHelper.showMessageDialog( "Selecione a tipo de pedido!", "Atenção", this.configPedForm.context );
				return;
			}

			AppGlobals.userSession.exibVlrFrete.setValue( ( (LabeledValue) this.configPedForm.tipoPedCombo.getSelectedItem() ).value.toString() );

			OrderType orderType = new OrderType();

			if ( orderType.findByKeys( AppGlobals.userSession.exibVlrFrete.getValue() ) ) {

				AppGlobals.userSession.priceChangeFlag = orderType.priceChange.getValue();
				AppGlobals.userSession.validaEstoque.setValue( orderType.creditLimitValue.getValue() );
				AppGlobals.userSession.paymentTermIdValue = orderType.paymentTermId.getValue();
				AppGlobals.userSession.paymentMethodIdValue = orderType.paymentMethodId.getValue();

				// ST calculation needs both the syncManager switch and the order type flag.
				if ( AppGlobals.syncManager.saldoContr.getValue().equals( "N" ) ) {
					AppGlobals.userSession.stCalcEnabled = false;
				} else {
					AppGlobals.userSession.stCalcEnabled = orderType.stCalc.getValue().equals( "S" );
				}

				// addressStateId is refreshed only when ST is on and an address row exists.
				// Otherwise the earlier value stays.
				if ( AppGlobals.userSession.stCalcEnabled ) {

					AddressTable address = new AddressTable();

					address.openWhereAndMove( "id_cli = '" + AppGlobals.userSession.exibQtdVol.getValue() + "'" );

					if ( address.hasCurrentRow ) {
						AppGlobals.userSession.addressStateId = address.stateId.getIntValue();
					}

					address.closeCursor();

				}

				AppGlobals.userSession.unitPriceEnabled = orderType.unitPrice.getValue().equals( "S" );
				AppGlobals.userSession.saldoCons.setValue( orderType.balanceOperation.getValue() );
				AppGlobals.userSession.packagingTypeValue = orderType.packagingType.getValue();
				AppGlobals.userSession.validatesStockFlag = orderType.validatesStock.getValue().equals( "S" );
				// Stock is debited unless the value is exactly "N", so an empty value still
				// debits.
				AppGlobals.userSession.debitsStockFlag = !orderType.debitsStock.getValue().equals( "N" );

			}

		} else {
			// Without the order type combo, price change is allowed, stock is validated and
			// debited, and no payment term is fixed.
			AppGlobals.userSession.priceChangeFlag = "S";
			AppGlobals.userSession.validaEstoque.setValue( "S" );
			AppGlobals.userSession.paymentTermIdValue = "";
			AppGlobals.userSession.paymentMethodIdValue = "";
			AppGlobals.userSession.saldoCons.setValue( "" );
			AppGlobals.userSession.stCalcEnabled = AppGlobals.syncManager.saldoContr.getValue().equals( "S" );
			AppGlobals.userSession.packagingTypeValue = "";
			AppGlobals.userSession.validatesStockFlag = true;
			AppGlobals.userSession.debitsStockFlag = true;

		}

		// When stock is not validated, repeated products are turned off.
		if ( AppGlobals.userSession.validatesStockFlag == false ) {
			AppGlobals.userSession.permRepetProd.setValue( "N" );
		}

		if ( AppConfig.exibLisPre[0].equals( "S" ) ) {

			if ( !this.configPedForm.priceTableCombo.hasSelection() ) {
				FormatUtils.showMessageDialog( "Selecione uma tabela de preço.", "Atenção", this.configPedForm.context );
				return;
			}

			AppGlobals.userSession.priceListId.setValue( ( (LabeledValue) this.configPedForm.priceTableCombo.getSelectedItem() ).value.toString() );

		}

		// A linked order is required only while its combo is visible. When the combo is hidden,
		// the stored value is cleared.
		if ( this.configPedForm.linkedOrderCombo.getVisibility() == View.VISIBLE ) {

			if ( !this.configPedForm.linkedOrderCombo.hasSelection() ) {

				msg = "Selecione um pedido vinculado.";

				FormatUtils.showMessageDialog( msg, "Atenção", this.configPedForm.context );
				return;
			}

			AppGlobals.userSession.filEstoque.setValue( this.configPedForm.linkedOrderCombo.getSelectedCode() );

		} else {
			AppGlobals.userSession.filEstoque.setValue( "" );
		}

		if ( AppConfig.exibCoPgIni[0].equals( "S" ) ) {

			if ( !this.configPedForm.paymentTermCombo.hasSelection() ) {

				msg = "Selecione uma condição de pagamento.";

				FormatUtils.showMessageDialog( msg, "Atenção", this.configPedForm.context );
				return;
			}

			// Choosing a different payment term clears avisAnivCont.
			if ( !AppGlobals.userSession.camposQtde.getValue().equals( this.configPedForm.paymentTermCombo.getSelectedCode() ) ) {
				AppGlobals.userSession.avisAnivCont.setValue( "" );
			}

			// If the order already has items and flag [2] is on, a term change needs confirmation
			// and a recalculation. A refusal or a failed recalculation puts the old term back in
			// the combo and aborts the save.
			if ( AppConfig.exibCoPgIni[2].equals( "S" ) && AppGlobals.userSession.itemList.size() > 0 ) {

				String newPaymentTermId = ( (LabeledValue) this.configPedForm.paymentTermCombo.getSelectedItem() ).value.toString();

				if ( !newPaymentTermId.equals( AppGlobals.userSession.camposQtde.getValue() ) ) {

					msg = "A condição de pagamento foi alterada e o pedido será recalculado. Confirma a alteração da condição de pagamento?";

					if ( !new DialogHelper2().showConfirm( msg, "Atenção", "Sim", "Não", this.configPedForm.context ) ) {
						this.configPedForm.paymentTermCombo.setSelectedValue( AppGlobals.userSession.camposQtde.getValue() );
						return;
					}

					if ( !PedidoSyncUtils.addItemToPedido( this.configPedForm.context, AppGlobals.userSession.priceListId.getValue(), newPaymentTermId ) ) {
						this.configPedForm.paymentTermCombo.setSelectedValue( AppGlobals.userSession.camposQtde.getValue() );
						return;
					}

				}

			}

			AppGlobals.userSession.camposQtde.setValue(
				( (LabeledValue) this.configPedForm.paymentTermCombo.getSelectedItem() ).value.toString()
			);

		}

		// An empty or unknown term falls back to a factor of 1, null limits and empty installment
		// fields.
		if ( !AppGlobals.userSession.camposQtde.getValue().equals( "" ) ) {

			PaymentTermTable paymentterm = new PaymentTermTable();

			if ( paymentterm.findByKeys( AppGlobals.userSession.camposQtde.getValue() ) ) {

				AppGlobals.userSession.qtdParcValue = paymentterm.qtdParc.getDoubleValue();
				AppGlobals.userSession.przMedValue = paymentterm.przMed.getDoubleValue();
				AppGlobals.userSession.retornoCallPrc = paymentterm.indAju.getDoubleValue();

				// An empty limit becomes null rather than 0, so "not set" stays distinct from a
				// zero limit.
				if ( !paymentterm.descMax.getValue().equals( "" ) ) {
					AppGlobals.userSession.exibPreMinLisPro = paymentterm.descMax.getDoubleValue();
				} else {
					AppGlobals.userSession.exibPreMinLisPro = null;
				}

				if ( !paymentterm.acreMax.getValue().equals( "" ) ) {
					AppGlobals.userSession.exibTurnoEntrega = paymentterm.acreMax.getDoubleValue();
				} else {
					AppGlobals.userSession.exibTurnoEntrega = null;
				}

				// A zero index becomes 1, the same value used when no term is found.
				if ( AppGlobals.userSession.retornoCallPrc == 0d ) {
					AppGlobals.userSession.retornoCallPrc = 1d;
				}

				AppGlobals.userSession.gerarNfe = paymentterm.parcDtDig.getValue();
				AppGlobals.userSession.impressaoPedido = FormatUtils.toInt( paymentterm.qtdParc.getValue() );
				AppGlobals.userSession.pedOrdCompExib = paymentterm.parcDias.getValue();
				AppGlobals.userSession.pedPgtoMultiplo = paymentterm.parcDiasMax.getValue();

			} else {
				AppGlobals.userSession.retornoCallPrc = 1d;
				AppGlobals.userSession.exibPreMinLisPro = null;
				AppGlobals.userSession.exibTurnoEntrega = null;
				AppGlobals.userSession.gerarNfe = "";
				AppGlobals.userSession.impressaoPedido = 0;

				AppGlobals.userSession.pedOrdCompExib = "";
				AppGlobals.userSession.pedPgtoMultiplo = "";
			}

		} else {
			AppGlobals.userSession.retornoCallPrc = 1d;
			AppGlobals.userSession.exibPreMinLisPro = null;
			AppGlobals.userSession.exibTurnoEntrega = null;
			AppGlobals.userSession.gerarNfe = "";
			AppGlobals.userSession.impressaoPedido = 0;

			AppGlobals.userSession.pedOrdCompExib = "";
			AppGlobals.userSession.pedPgtoMultiplo = "";
		}

		// The document is checked only when syncManager.filEstoque is "S". A blank document skips
		// validation but is still saved. Code "F" is validated as a CPF and any other code as a
		// CNPJ.
		if ( AppGlobals.syncManager.filEstoque.getValue().equals( "S" ) ) {

			String documentTypeDesc = ( (LabeledValue) this.configPedForm.docTypeCombo.getSelectedItem() ).label.toString();

			if ( !this.configPedForm.documentText.getTextValue().trim().equals( "" ) ) {

				if ( this.configPedForm.docTypeCombo.getSelectedCode().equals( "F" ) ) {

					if ( !FormatUtils.isValidCpf( this.configPedForm.documentText.getTextValue() ) ) {
						FormatUtils.showMessageDialog( documentTypeDesc + " inválido.", "Atenção", this.configPedForm.context );
						return;
					}

				} else {

					if ( !FormatUtils.isValidCnpj( this.configPedForm.documentText.getTextValue() ) ) {
						FormatUtils.showMessageDialog( documentTypeDesc + " inválido.", "Atenção", this.configPedForm.context );
						return;
					}

				}

			}

			AppGlobals.userSession.camposProdPed.setValue(
				this.configPedForm.docTypeCombo.getSelectedCode()
			);

			// The document is stored through FormatUtils.unmask, after the CPF/CNPJ check above.
			AppGlobals.userSession.camposDecimais.setValue(
				FormatUtils.unmask(
					this.configPedForm.documentText.getTextValue()
				)
			);

		}

		AppGlobals.userSession.itemList.size();

		// Reached only when every check above has passed.
		this.configPedForm.refreshAfterSave();

	}
}
