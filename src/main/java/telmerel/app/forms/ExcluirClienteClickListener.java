/*
 * Deletes the current customer after a yes/no confirmation, but only when no order references the
 * customer. It looks up orders by id_cli. If none is found, it deletes the customer row and then
 * every address, contact and commercial and personal reference row with that id_cli. The order
 * screen's filter is then refreshed and the customer form activity is closed.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.AddressTable;
import telmerel.app.classes.ClientContact;
import telmerel.app.classes.ClientRefComercialTable;
import telmerel.app.classes.ClientRefPessoalTable;
import telmerel.app.classes.CustomerQuery;
import drx.dsale.app.classes.Pedido;
import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.FormatUtils;

final class ExcluirClienteClickListener implements android.view.View.OnClickListener {

    final frm_CliDados dados;

    ExcluirClienteClickListener(frm_CliDados fCliDados) {
        dados = fCliDados;
    }

    @Override
    public final void onClick(View view) {
        DialogHelper2 dialog = new DialogHelper2();
        // Nothing happens unless showConfirm returns true for the "Sim" button.
        if (dialog.showConfirm("Confirma a exclusão?", "Atenção", "Sim", "Não", dados.context)) {
            String clientId = dados.clientData.idField.getValue();
            // Escape quotes so the id cannot break out of the SQL literal
            String quotedId = String.valueOf(clientId).replace("'", "''");
            // The order lookup loads the first match for id_cli. Any loaded row means the customer
            // has orders, and the deletion is refused.
            Pedido order = new Pedido();
            order.openWhereAndMoveLoad("id_cli = '" + quotedId + "'");
            order.release();
            if(order.hasCurrentRow) {
                FormatUtils.showAlert("Não é possivel excluir, pois o cliente possui pedidos cadastrados.", "Atenção", dados.context);
            } else {
                // Each table is deleted by a separate deleteWhere call using the same escaped id,
                // with the customer row removed first.
                new CustomerQuery().deleteWhere("id = '"
                        + quotedId + "'");
                new AddressTable().deleteWhere("id_cli = '"
                        + quotedId + "'");
                new ClientContact().deleteWhere("id_cli = '"
                        + quotedId + "'");
                new ClientRefComercialTable().deleteWhere("id_cli = '"
                        + quotedId + "'");
                new ClientRefPessoalTable().deleteWhere("id_cli = '"
                        + quotedId + "'");
                frm_Pedido.instance.applyFilter();
                // The form is closed because the customer it showed no longer exists.
                frm_CliForms.instance.finish();
            }
        }
    }

}
