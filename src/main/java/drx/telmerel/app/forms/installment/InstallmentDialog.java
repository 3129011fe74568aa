/*
 * Builds a full-theme dialog for one installment (payment form, due date and amount) and fills it
 * either from an existing KeyValue in the session's linked orders or with defaults for a new
 * entry. Each of the three buttons gets a listener holding this dialog. Those listeners read its
 * package-private views and selectedIndex, change the list, and reload frm_PedForms.fimPedidoView.
 */
package drx.telmerel.app.forms.installment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import telmerel.menu.R;
import telmerel.app.classes.KeyValue;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.PaymentFormTable;
import telmerel.app.forms.frm_PedForms;
import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DDateBtn;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.InputFormat;
import drx.telmerel.ui.classes.FormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Edits one entry of AppGlobals.userSession.linkedOrders. Callers set selectedIndex first: a valid
 * position for showEdit, or -1 so that saving appends a new entry.
 */
public final class InstallmentDialog extends Dialog {

    DDateBtn dueDate;
    Button saveButton;
    /**
     * Listeners are built in field initializers, which run before the constructor body, so they
     * already exist when the buttons are wired below.
     */
    private View.OnClickListener saveListener = new SaveClickListener(this);

    Button deleteButton;
    private View.OnClickListener deleteListener = new DeleteClickListener(this);

    Button backButton;
    private View.OnClickListener cancelListener = new CancelClickListener(this);

    DTextBox valueBox;
    DComboBox formCombo;

    /**
     * SaveClickListener also passes this to sumTotalExcluding, so the balance check leaves out the
     * entry being edited.
     */
    public int selectedIndex;

    public InstallmentDialog(Context ctx)
    {
        super(ctx, R.style.DrxTheme);

        RelativeLayout rl = new RelativeLayout(ctx);
        // Uses the inflater of frm_PedForms.instance, so that form must already exist when this
        // dialog is constructed.
        frm_PedForms.instance.getLayoutInflater().inflate(R.layout.pedido_pagamento_parcela_view, rl);

        formCombo = (DComboBox) rl.findViewById(R.id.cmbFormPg);
        // Payment forms are loaded from PaymentFormTable once per dialog instance; entries added
        // to the table later are not seen by this combo.
        formCombo.setAdapter(new PaymentFormTable().buildSpinner(ctx));
        dueDate = (DDateBtn) rl.findViewById(R.id.dtpDtVcto);
        valueBox = (DTextBox) rl.findViewById(R.id.txtValor);
        valueBox.setFormato(InputFormat.Nro_Decimal);

        backButton = (Button) rl.findViewById(R.id.btnVoltar);
        backButton.setOnClickListener(this.cancelListener);

        deleteButton = (Button) rl.findViewById(R.id.btnExcluir);
        deleteButton.setOnClickListener(this.deleteListener);

        saveButton = (Button) rl.findViewById(R.id.btnSalvar);
        saveButton.setOnClickListener(this.saveListener);

        this.setContentView(rl);
    }

    public final void showEdit()
    {
        // The entry's key is the payment form's display text, value is a yyyy-MM-dd date as
        // SaveClickListener writes it, and amount is the number.
        KeyValue kv = (KeyValue) AppGlobals.userSession.linkedOrders.get(selectedIndex);
        formCombo.setSelectedByText(kv.key);
        dueDate.setText(FormatUtils.toDisplayDate(kv.value));
        valueBox.setText(FormatUtils.formatNumber(kv.amount));

        // Deleting is allowed only when an existing entry is open.
        deleteButton.setEnabled(true);
        this.show();
    }

    public final void showNew()
    {
        SimpleDateFormat dateFormat;

        formCombo.setSelection(0);

        // Defaults the due date to today in dd/MM/yyyy; on save it is read back through
        // dueDate.getDate() and stored as yyyy-MM-dd.
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        dueDate.setText(dateFormat.format(new Date()));

        valueBox.setText("");

        deleteButton.setEnabled(false);
        this.show();
    }
}
