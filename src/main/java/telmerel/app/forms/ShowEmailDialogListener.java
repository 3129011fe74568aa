/*
 * Opens the dialog that asks for the NFe e-mail address. After checking that a server and an order
 * are selected, it builds the dialog on the first click and reuses it afterwards. The dialog, its
 * panel and its text box are stored on the host form so ConfirmEmailListener and
 * CancelEmailDialogListener can reach them. On each opening the box is prefilled with the order's
 * e-mail, or with the customer's registered one when the order has none.
 */
package telmerel.app.forms;

import android.app.Dialog;
import android.text.InputType;
import android.view.View;

import telmerel.app.classes.CustomerQuery;
import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;

final class ShowEmailDialogListener implements View.OnClickListener {

    final frm_NFE nfe;

    ShowEmailDialogListener(frm_NFE host) {
        this.nfe = host;
    }

    @Override
    public final void onClick(View view) {
        if (nfe.serverCombo.getSelectedItemPosition() == -1) {
            FormatUtils.showMessage("Selecione o servidor.", "Atenção", this.nfe.context);
            return;
        }
        if (!this.nfe.pedidoList.hasSelection()) {
            DialogHelper.showMessageDialog("Selecione o Pedido", "Atenção", this.nfe);
            return;
        }
        // The content is built only while progressDialog is null; later clicks reuse the same
        // dialog and text box.
        if (this.nfe.progressDialog == null) {
            nfe.progressDialog = new Dialog(this.nfe.context);
            nfe.progressDialog.setTitle("Informe o e-mail:");
            nfe.panel = new DPanel(this.nfe.context);
            nfe.textBox = new DTextBox(this.nfe.context);
            nfe.textBox.setTextSize(16);
            nfe.textBox.setSingleLine();
            nfe.textBox.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            nfe.panel.addView(nfe.textBox, LayoutScale.newLayoutParams(295, 45, 0, 0));
            DButton cancelButton = new DButton(nfe.context);
            cancelButton.setTextSize(16);
            cancelButton.setText("Cancelar");
            cancelButton.setOnClickListener(new CancelEmailDialogListener(this));
            // Both buttons sit at vertical offset 45, the height of the text box. Their widths,
            // 145 and 150, add up to the box's 295.
            nfe.panel.addView(cancelButton, LayoutScale.newLayoutParams(145, 50, 0, 45));
            DButton confirmButton = new DButton(nfe.context);
            confirmButton.setTextSize(16);
            confirmButton.setText("Avançar");
            nfe.panel.addView(confirmButton, LayoutScale.newLayoutParams(150, 50, 145, 45));
            confirmButton.setOnClickListener(new ConfirmEmailListener(this));
            nfe.progressDialog.setContentView(nfe.panel);
        }
        // The text is set again on every opening, so anything typed earlier is replaced by the
        // current order's address.
        PedidoInfo pedido = (PedidoInfo) this.nfe.pedidoList.getSelectedEntry().tag;
        nfe.textBox.setText(pedido.email);
        // No e-mail on the order: fall back to the customer's registered one
        if (nfe.textBox.getTextString().equals("")) {
            CustomerQuery customerQuery = new CustomerQuery();
            // When findByKeys reports no customer, the box stays empty.
            if (customerQuery.findByKeys(pedido.idCliente)) {
                nfe.textBox.setText(customerQuery.email.getValue().trim());
            }
        }
        nfe.progressDialog.show();
    }
}
