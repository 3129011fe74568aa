package telmerel.app.forms;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import telmerel.app.classes.AppGlobals;
import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.VersionTable;

/**
 * Handles the new-order button on frm_PedNaoEnv by checking two gates before opening frm_Pedido.
 * If VersionTable reports that an APK upgrade is required, or the ObriComuni sequence value is
 * "S", it shows an alert and opens frm_Comunica instead. Otherwise it clears frm_Pedido's static
 * pendingFilter and pendingSelect flags, starts frm_Pedido with pednovo "S" and finishes the
 * current activity.
 */
final class PedidoNovoClickListener implements View.OnClickListener {

	final frm_PedNaoEnv screen;

	PedidoNovoClickListener(frm_PedNaoEnv env) {
		screen = env;
	}

	@Override
	public final void onClick(View view) {
		Intent i;
		new VersionTable();
		// The upgrade check runs first, so an outstanding upgrade is reported even when ObriComuni
		// is also set.
		if (VersionTable.requireApkUpgrade()) {
			new DialogHelper2().showAlert("Nova versao de sistema disponivel ("
					+ AppGlobals.sequenceStore.getValue("VersaoApkServer") + "). Efetue um processo de comunicação!",
					"Atenção", this.screen.context);
			i = new Intent(this.screen.context, frm_Comunica.class);
			this.screen.context.startActivity(i);
		} else {
			if (AppGlobals.sequenceStore.getValue("ObriComuni").equals("S")) {
				new DialogHelper2()
						.showAlert("Após cada atualização do sistema é obrigatorio efetuar uma comunicação total de dados!", "Atenção",
								this.screen.context);
				i = new Intent(this.screen.context, frm_Comunica.class);
				this.screen.context.startActivity(i);
			} else {
				frm_Pedido.pendingFilter = false;
				frm_Pedido.pendingSelect = false;
				i = new Intent(this.screen.context, frm_Pedido.class);
				i.putExtra("pednovo", "S");
				this.screen.context.startActivity(i);
				((Activity) this.screen.context).finish();
			}
		}
	}
}
