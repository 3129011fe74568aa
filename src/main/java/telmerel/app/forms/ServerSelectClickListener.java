/*
 * Handles the server button. It claims form.busyFlag, where true means idle, and returns at once
 * if the flag is already taken. It then checks the network and the server selection, copies the
 * chosen server's URL and credentials into WebServiceClient's static fields, and calls
 * frm_NFE.searchPedidos. Every later early exit sets the flag back to true.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.esp.sincronizacao.AppConfig;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.WebServiceClient;

/**
 * Sets up the selected server and reloads the data.
 */
final class ServerSelectClickListener implements View.OnClickListener {

	final frm_NFE form;

	ServerSelectClickListener(frm_NFE form) {
		this.form = form;
	}

	@Override
	final public void onClick(View v) {

		// lock
		synchronized (form.busyFlag) {
			if (!form.busyFlag) return;
			form.busyFlag = false;
		}

		// services need internet
		if(!drx.telmerel.esp.sincronizacao.AppConfig.isNetworkConnected(form)) {

			FormatUtils.showMessage("Sem conexão com a internet.", "Atenção", form.context);
			form.busyFlag = true;
			return;
		}


		if(form.serverCombo.getSelectedItemPosition() == -1) {
			FormatUtils.showMessage("Selecione o servidor.", "Atenção", form.context);
			form.busyFlag = true;

		}
		else {
			// The value is ^-separated, and limit -1 keeps trailing empty fields. Index 2 is the
			// URL, and indexes 3 and 4 are the encoded user and password; for example
			// "a^b^url^u^p" gives url, u, p.
			String[] data = ((LabeledValue) form.serverCombo.getSelectedItem()).value.toString().split("\\^", -1);
			WebServiceClient.serviceUrl = data[2];
			
			try {
				WebServiceClient.userName 		= FormatUtils.decode(data[3]);
				WebServiceClient.password 		= FormatUtils.decode(data[4]);
				WebServiceClient.reserveTextA 	= data[3];
				WebServiceClient.reserveTextB 	= data[4];
			}
			catch(Exception e) {
				form.busyFlag = true;
				return;
			}

			frm_NFE.searchPedidos(form);
		}
	}
}
