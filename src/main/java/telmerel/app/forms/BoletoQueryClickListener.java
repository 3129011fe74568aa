/*
 * Handles the boleto button: once a server and an order are selected, it stores the order on the
 * form, shows a progress dialog and runs BoletoQueryTask on a new thread, so onClick returns at
 * once.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ProgressDialogs;

final class BoletoQueryClickListener implements View.OnClickListener {

	 final frm_NFE form;
	
	BoletoQueryClickListener(frm_NFE form)
	{
		this.form = form;
	}
	
	@Override
	public final void onClick(View view) 
	{
		if ((form.serverCombo.getSelectedItemPosition() == AdapterView.INVALID_POSITION))
		{
			FormatUtils.showMessage("Selecione o servidor.", "Atenção", form.context);
		}
		else if (!form.pedidoList.hasSelection())
			DialogHelper.showMessageDialog("Selecione o Pedido", "Atenção", form);
		else
		{
		form.selectedPedido = (PedidoInfo)form.pedidoList.getSelectedIconItem().tag;

		form.applySelectedServer();

		// Reset before the worker starts so an earlier failure does not carry over; the task sets
		// it again from its own result.
		form.printPending = false;

		ProgressDialogs.showProgressMessage(form.context, form.boletoCancelListener, "Aguarde, baixando pdf do boleto...");
	
		Thread thread = new Thread(new BoletoQueryTask(this));

		thread.start();
		}

	}
}
