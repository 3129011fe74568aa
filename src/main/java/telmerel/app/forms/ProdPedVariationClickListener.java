/*
 * Prefills the form's variation dialog with this item's quantities and then shows it. Each dialog
 * row is matched by idVariacao against dbHelper.dados.listaVariacoes, and rows with no match get
 * an empty quantity.
 */
package telmerel.app.forms;

import static telmerel.app.classes.AppGlobals.dbHelper;

import android.view.View;
import android.view.View.OnClickListener;

import telmerel.app.classes.VariacaoItem;
import drx.telmerel.app.forms.produtovariacao.ProdutoVariacaoDialog;
import drx.telmerel.app.forms.produtovariacao.VariationItem;
import drx.telmerel.ui.classes.FormatUtils;

final class ProdPedVariationClickListener implements OnClickListener {

	final frm_ProdPed a;

	ProdPedVariationClickListener(frm_ProdPed frm_prodped) {
		a = frm_prodped;
	}

	public final void onClick(View view) {
		ProdutoVariacaoDialog produtovariacaodialog = a.variationHelper;
		for (int i = 0; i < produtovariacaodialog.lista.itens.size(); i++) {
			String s = ((VariationItem) produtovariacaodialog.lista.itens.get(i)).idVariacao;
			((VariationItem) produtovariacaodialog.lista.itens.get(i)).qtde = "";
			for (int j = 0; j < dbHelper.dados.listaVariacoes.size(); j++)
				if (((VariacaoItem) dbHelper.dados.listaVariacoes.get(j)).idVariacao
						.equals(s)) {
					((VariationItem) produtovariacaodialog.lista.itens.get(i)).qtde = FormatUtils
							.format(((VariacaoItem) dbHelper.dados.listaVariacoes.get(j)).qtde);
					// Only the first entry with a matching id is used for each row.
					break;
				}

		}

		// The rows are refreshed and the total is recomputed before show(), so the dialog opens
		// with totals that match the prefilled quantities.
		produtovariacaodialog.lista.adaptador.notifyDataSetChanged();
		produtovariacaodialog.lista.adaptador.atualizarTotal();
		produtovariacaodialog.show();
	}
}
