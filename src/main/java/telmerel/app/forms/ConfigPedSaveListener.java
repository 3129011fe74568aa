/*
 * Checks the order setup form and copies its choices into the shared userSession, then opens the
 * product form. The steps run in a fixed order: branch and state suffix, order type flags, price
 * list, linked order, payment term with an optional recalculation of existing items, the term's
 * figures, and the document check. A failed check shows a message and returns. Session fields set
 * by earlier steps keep their new values. openProductForm is reached only when every check passes.
 */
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

final class ConfigPedSaveListener implements View.OnClickListener
{
	final frm_ConfigPed configPedForm;

	ConfigPedSaveListener	( frm_ConfigPed ref ) {
		configPedForm = ref;
	}

	public final void onClick ( View v ) {

		String msg;

		// With the branch combo shown, a branch is required. suffix takes that branch's
		// stateId, or "" when no branch row matches.
		if ( AppConfig.exibFilial[0].equals( "S" ) ) {

			// The selection is checked before getSelectedItem is cast and its value read.
			if ( !this.configPedForm.unitCombo.hasSelection() ) {
				DialogHelper.showMessageDialog( "Selecione a filial!", "Atenção", this.configPedForm.context );
				return;
			}

			// branchId is written before the lookup and stays written even when no branch row
			// matches.
			AppGlobals.userSession.branchId.setValue( ( (LabeledValue) this.configPedForm.unitCombo.getSelectedItem() ).value.toString() );

			BranchTable branch = new BranchTable();

			if ( branch.findByKeys( AppGlobals.userSession.branchId.getValue() ) ) {
				AppGlobals.userSession.suffix = branch.stateId.getValue();
			} else {
				AppGlobals.userSession.suffix = "";
			}

		} else {

			// Without the combo, the first branch row supplies the state. Failing that, the
			// company matching companyId is used, then the first company, and otherwise "".
			BranchTable branch = new BranchTable();

			// An empty branch table leaves hasCurrentRow false, which sends control to the company
			// lookups.
			branch.openAllAndLoad();

			if ( branch.hasCurrentRow ) {
				AppGlobals.userSession.suffix = branch.stateId.getValue();
			} else {

				CompanyTable company = new CompanyTable();

				company.findFirst( "id = '" + AppGlobals.userSession.companyId.getValue() + "'" );

				if ( company.hasCurrentRow ) {
					AppGlobals.userSession.suffix = company.stateId.getValue();
				} else {

					// Used only when no company has the session's companyId. The first company row
					// then supplies the state.
					company.openAllAndLoad();

					if ( company.hasCurrentRow ) {
						AppGlobals.userSession.suffix = company.stateId.getValue();
					} else {
						AppGlobals.userSession.suffix = "";
					}

				}

			}

			branch.closeCursor();

		}

		// Order type fields are taken from the chosen row only when exibTpPed is "S". Otherwise
		// the fixed defaults in the else branch apply.
		if ( AppConfig.exibTpPed.equals( "S" ) ) {

			if ( !this.configPedForm.tipoPedCombo.hasSelection() ) {
				DialogHelper.showMessageDialog( "Selecione a tipo de pedido!", "Atenção", this.configPedForm.context );
				return;
			}

			AppGlobals.userSession.orderTypeId.setValue( ( (LabeledValue) this.configPedForm.tipoPedCombo.getSelectedItem() ).value.toString() );

			OrderType orderType = new OrderType();

			// If no order type row matches, none of the fields below change, so values from an
			// earlier order remain.
			if ( orderType.findByKeys( AppGlobals.userSession.orderTypeId.getValue() ) ) {

				AppGlobals.userSession.comment = orderType.priceChange.getValue();
				AppGlobals.userSession.creditLimit.setValue( orderType.creditLimitValue.getValue() );
				AppGlobals.userSession.reference2 = orderType.paymentTermId.getValue();
				AppGlobals.userSession.reference3 = orderType.paymentMethodId.getValue();

				// With calculatedSt "N", ST is always off. Otherwise it follows stCalc, so
				// calculatedSt "S" with stCalc "N" gives false.
				if ( AppGlobals.syncManager.calculatedSt.getValue().equals( "N" ) ) {
					AppGlobals.userSession.printed = false;
				} else {
					AppGlobals.userSession.printed = orderType.stCalc.getValue().equals( "S" );
				}

				// prefix is refreshed only when ST is on and an address row exists.
				// Otherwise the earlier value stays.
				if ( AppGlobals.userSession.printed ) {

					AddressTable address = new AddressTable();

					address.openWhereAndMove( "id_cli = '" + AppGlobals.userSession.customerId.getValue() + "'" );

					if ( address.hasCurrentRow ) {
						AppGlobals.userSession.prefix = address.stateId.asString();
					}

					address.closeCursor();

				}

				AppGlobals.userSession.synced = orderType.unitPrice.getValue().equals( "S" );
				AppGlobals.userSession.balanceOp.setValue( orderType.balanceOperation.getValue() );
				AppGlobals.userSession.orderSequence = orderType.packagingType.getValue();
				AppGlobals.userSession.editable = orderType.validatesStock.getValue().equals( "S" );
				// editable needs exactly "S". enabled is true for any debitsStock value other than
				// "N", a blank value included.
				AppGlobals.userSession.enabled = !orderType.debitsStock.getValue().equals( "N" );

			}

		} else {
			// reference2 is left empty here, and ConfigPedPaymentSelectListener disables
			// paymentTermCombo only when reference2 is not empty.
			AppGlobals.userSession.comment = "S";
			AppGlobals.userSession.creditLimit.setValue( "S" );
			AppGlobals.userSession.reference2 = "";
			AppGlobals.userSession.reference3 = "";
			AppGlobals.userSession.balanceOp.setValue( "" );
			AppGlobals.userSession.printed = AppGlobals.syncManager.calculatedSt.getValue().equals( "S" );
			AppGlobals.userSession.orderSequence = "";
			AppGlobals.userSession.editable = true;
			AppGlobals.userSession.enabled = true;

		}

		// Only the false case touches stockValue. When editable is true, its earlier value stays.
		if ( AppGlobals.userSession.editable == false ) {
			AppGlobals.userSession.stockValue.setValue( "N" );
		}

		// When exibLisPre[0] is not "S", priceListId keeps whatever value the session already
		// holds.
		if ( AppConfig.exibLisPre[0].equals( "S" ) ) {

			if ( !this.configPedForm.priceTableCombo.hasSelection() ) {
				FormatUtils.showMessageDialog( "Selecione uma tabela de preço.", "Atenção", this.configPedForm.context );
				return;
			}

			AppGlobals.userSession.priceListId.setValue( ( (LabeledValue) this.configPedForm.priceTableCombo.getSelectedItem() ).value.toString() );

		}

		// A linked order is required only while its combo is visible. A hidden combo clears
		// linkedOrderId.
		if ( this.configPedForm.linkedOrderCombo.getVisibility() == View.VISIBLE ) {

			if ( !this.configPedForm.linkedOrderCombo.hasSelection() ) {

				msg = "Selecione um pedido vinculado.";

				FormatUtils.showMessageDialog( msg, "Atenção", this.configPedForm.context );
				return;
			}

			AppGlobals.userSession.linkedOrderId.setValue( this.configPedForm.linkedOrderCombo.getSelectedCode() );

		} else {
			AppGlobals.userSession.linkedOrderId.setValue( "" );
		}

		if ( AppConfig.exibCoPgIni[0].equals( "S" ) ) {

			if ( !this.configPedForm.paymentTermCombo.hasSelection() ) {

				msg = "Selecione uma condição de pagamento.";

				FormatUtils.showMessageDialog( msg, "Atenção", this.configPedForm.context );
				return;
			}

			// The recalculation prompt needs at least three exibCoPgIni entries with entry 2 set
			// to "S", plus at least one item in the order. Example: with three items and the term
			// changed from X to Y, the user is asked to confirm, and "Não" puts the combo back on
			// X and returns.
			if ( AppConfig.exibCoPgIni.length > 2 && AppConfig.exibCoPgIni[2].equals( "S" ) && AppGlobals.userSession.items.size() > 0 ) {

				String newPaymentTermId = ( (LabeledValue) this.configPedForm.paymentTermCombo.getSelectedItem() ).value.toString();

				if ( !newPaymentTermId.equals( AppGlobals.userSession.paymentTermId.getValue() ) ) {

					msg = "A condição de pagamento foi alterada e o pedido será recalculado. Confirma a alteração da condição de pagamento?";

					if ( !new DialogHelper2().showConfirm( msg, "Atenção", "Sim", "Não", this.configPedForm.context ) ) {
						this.configPedForm.paymentTermCombo.setSelectedValue( AppGlobals.userSession.paymentTermId.getValue() );
						return;
					}

					// If adding the items under the new term fails, the combo is reset and
					// paymentTermId still holds the old term.
					if ( !PedidoSyncUtils.addItemToPedido( this.configPedForm.context, AppGlobals.userSession.priceListId.getValue(), newPaymentTermId ) ) {
						this.configPedForm.paymentTermCombo.setSelectedValue( AppGlobals.userSession.paymentTermId.getValue() );
						return;
					}

				}

			}

			// Choosing a different payment term clears installmentDates, once the change stands.
			if ( !AppGlobals.userSession.paymentTermId.getValue().equals( this.configPedForm.paymentTermCombo.getSelectedCode() ) ) {
				AppGlobals.userSession.installmentDates.setValue( "" );
			}

			// This is stored after the comparison above, because that comparison needs the old
			// value.
			AppGlobals.userSession.paymentTermId.setValue(
				( (LabeledValue) this.configPedForm.paymentTermCombo.getSelectedItem() ).value.toString()
			);

		}

		// An empty paymentTermId, or an id with no matching row, resets the term figures to the
		// same defaults.
		if ( !AppGlobals.userSession.paymentTermId.getValue().equals( "" ) ) {

			PaymentTermTable paymentterm = new PaymentTermTable();

			if ( paymentterm.findByKeys( AppGlobals.userSession.paymentTermId.getValue() ) ) {

				// qtdParc feeds both factor, as a double, and impressaoPedido, through toInt.
				AppGlobals.userSession.factor = paymentterm.qtdParc.getDoubleValue();
				AppGlobals.userSession.baseValue = paymentterm.przMed.getDoubleValue();
				AppGlobals.userSession.extraTotal = paymentterm.indAju.getDoubleValue();

				// A blank descMax gives null rather than a parsed number, and acreMax below is
				// handled the same way.
				if ( !paymentterm.descMax.getValue().equals( "" ) ) {
					AppGlobals.userSession.extraAmount = paymentterm.descMax.getDoubleValue();
				} else {
					AppGlobals.userSession.extraAmount = null;
				}

				if ( !paymentterm.acreMax.getValue().equals( "" ) ) {
					AppGlobals.userSession.altAmount = paymentterm.acreMax.getDoubleValue();
				} else {
					AppGlobals.userSession.altAmount = null;
				}

				// An adjustment index of 0 becomes 1, the same value used when no term is found.
				if ( AppGlobals.userSession.extraTotal == 0d ) {
					AppGlobals.userSession.extraTotal = 1d;
				}

				AppGlobals.userSession.reference = paymentterm.parcDtDig.getValue();
				AppGlobals.userSession.impressaoPedido = FormatUtils.toInt( paymentterm.qtdParc.getValue() );
				AppGlobals.userSession.pedOrdCompExib = paymentterm.parcDias.getValue();
				AppGlobals.userSession.pedPgtoMultiplo = paymentterm.parcDiasMax.getValue();

			} else {
				AppGlobals.userSession.extraTotal = 1d;
				AppGlobals.userSession.extraAmount = null;
				AppGlobals.userSession.altAmount = null;
				AppGlobals.userSession.reference = "";
				AppGlobals.userSession.impressaoPedido = 0;

				AppGlobals.userSession.pedOrdCompExib = "";
				AppGlobals.userSession.pedPgtoMultiplo = "";
			}

		} else {
			AppGlobals.userSession.extraTotal = 1d;
			AppGlobals.userSession.extraAmount = null;
			AppGlobals.userSession.altAmount = null;
			AppGlobals.userSession.reference = "";
			AppGlobals.userSession.impressaoPedido = 0;

			AppGlobals.userSession.pedOrdCompExib = "";
			AppGlobals.userSession.pedPgtoMultiplo = "";
		}

		// The document is checked only when syncManager.noRegistration is "S". A blank document skips
		// validation but is still saved. Code "F" is validated as a CPF and any other code as a
		// CNPJ.
		if ( AppGlobals.syncManager.noRegistration.getValue().equals( "S" ) ) {

			// The selected label begins the error message, which is that label followed by "
			// inválido.".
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

			AppGlobals.userSession.personType.setValue(
				this.configPedForm.docTypeCombo.getSelectedCode()
			);

			// taxId is stored with the mask characters removed by FormatUtils.unmask.
			AppGlobals.userSession.taxId.setValue(
				FormatUtils.unmask(
					this.configPedForm.documentText.getTextValue()
				)
			);

		}

		AppGlobals.userSession.items.size();

		// Reached only after every check above has passed.
		frm_ConfigPed.openProductForm(this.configPedForm);

	}
}
