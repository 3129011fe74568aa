/*
 * Closes the variation dialog without touching the stored variation list or the product quantity
 * field.
 */
package drx.telmerel.app.forms.produtovariacao;

import android.view.View;

final class CancelarClickListener implements View.OnClickListener {
	final ProdutoVariacaoDialog dialogo;

	CancelarClickListener(ProdutoVariacaoDialog dialogo) {
		this.dialogo = dialogo;
	}

	public final void onClick(View view) {
		this.dialogo.cancel();
	}
}
