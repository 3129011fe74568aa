/*
 * On each selection in the spinner it listens to, this listener may reload the payment term list
 * for the session's price list and customer, then decides whether paymentTermCombo can be edited
 * and reselects the session's current term. It does nothing unless the config flags allow it.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.PaymentTermTable;
import drx.telmerel.ui.classes.FormatUtils;

final class ConfigPedPaymentSelectListener implements AdapterView.OnItemSelectedListener
{
	final frm_ConfigPed configPedForm;
	ConfigPedPaymentSelectListener ( frm_ConfigPed ref ) {
		configPedForm = ref;
	}

	public final void onItemSelected ( AdapterView parent, View view, int position, long id ) {

		// With three or fewer entries in exibCoPgIni the handler stops here, which also keeps
		// index 3 in range for the next check.
		if ( AppConfig.exibCoPgIni.length <= 3 ) {
			return;
		}

		if ( !AppConfig.exibCoPgIni[3].equals( "S" ) ) {
			return;
		}

		// Entries 3 and 0 must both be "S" before anything on the combo changes.
		if ( !AppConfig.exibCoPgIni[0].equals( "S" ) ) {
			return;
		}

		// When contrCoPgPrz is "S", the combo gets a fresh adapter filtered by the sync manager's
		// payment condition, the session price list and the customer.
		if ( AppConfig.contrCoPgPrz.equals( "S" ) ) {

			PaymentTermTable paymentTerm = new PaymentTermTable();

			this.configPedForm.paymentTermCombo.setAdapter( paymentTerm.loadPaymentTermsByPrice(
				AppGlobals.syncManager.paymentConditionId.getValue(),
				AppGlobals.userSession.priceListId.getValue(),
				AppGlobals.userSession.customerId.getValue(), configPedForm.context
			) );

		}

		// O Spinner Condição de Pagamento somente não estará habilitado se estiver vinculado a um tipo de pedido
		if ( AppGlobals.userSession.reference2.equals( "" ) == false ) {
			this.configPedForm.paymentTermCombo.setEnabled( false );

			// O Spinner Condição de Pagamento somente não estará habilitado se o config não estiver liberado para alterar
		} else if ( AppConfig.exibCoPgIni.length > 1 && AppConfig.exibCoPgIni[1].equals( "S" ) == false ) {
			this.configPedForm.paymentTermCombo.setEnabled( false );

		} else {
			this.configPedForm.paymentTermCombo.setEnabled( true );
		}

		// Reselecting comes last so that it applies to the adapter set above, if a new one was
		// set.
		FormatUtils.selectItem(
			this.configPedForm.paymentTermCombo,
			AppGlobals.userSession.paymentTermId.getValue()
		);

	}

	public final void onNothingSelected ( AdapterView arg0 ) { }
}
