/*
 * Rebuilds the current order item's variation list from the dialog rows when the apply button is
 * pressed, then closes the dialog and writes the summed quantity into the product screen's
 * quantity field. Each kept row becomes a VariacaoItem tied to AppGlobals.dbHelper.dados through
 * its id and idProduto.
 */
package drx.telmerel.app.forms.produtovariacao;

import android.view.View;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.VariacaoItem;
import telmerel.app.forms.frm_PedForms;
import drx.telmerel.ui.classes.FormatUtils;

final class AplicarClickListener implements View.OnClickListener {
	final ProdutoVariacaoDialog dialogo;

	AplicarClickListener(ProdutoVariacaoDialog dialogo) {
		this.dialogo = dialogo;
	}

	public final void onClick(View view) {
		double totalQtde = 0;
		VariacaoItem variacaoItem;
		
		// Clearing first makes each apply replace the earlier selection instead of adding to it.
		AppGlobals.dbHelper.dados.listaVariacoes.clear();
		
		for(int posicao = 0; posicao < this.dialogo.lista.itens.size(); posicao++) {
			// Rows whose quantity converts to 0 are left out of both the list and the total. With
			// rows "2", "0" and "3", two items are stored and the field shows the formatted value
			// of 5.
			if(FormatUtils.toDouble(((VariationItem)this.dialogo.lista.itens.get(posicao)).qtde) != 0) {
				variacaoItem = new VariacaoItem();
				variacaoItem.idPedidoItem = AppGlobals.dbHelper.dados.id;
				variacaoItem.idPedido = "";
				variacaoItem.idProduto = AppGlobals.dbHelper.dados.idProduto;
				variacaoItem.idVariacao = ((VariationItem)this.dialogo.lista.itens.get(posicao)).idVariacao;
				variacaoItem.descricaoVariacao = ((VariationItem)this.dialogo.lista.itens.get(posicao)).descricaoVariacao;
				variacaoItem.qtde = FormatUtils.toDouble(((VariationItem)this.dialogo.lista.itens.get(posicao)).qtde);
				AppGlobals.dbHelper.dados.listaVariacoes.add(variacaoItem);
				
				totalQtde = totalQtde + FormatUtils.toDouble(((VariationItem)this.dialogo.lista.itens.get(posicao)).qtde);
			}
		}
		
		this.dialogo.cancel();
		frm_PedForms.prodView.quantityText.setText(FormatUtils.format(totalQtde));
	}
}
