/*
 * Copies the text of a row's quantity box back into the matching item after each edit, then
 * refreshes the total title.
 */
package drx.telmerel.app.forms.produtovariacao;

import android.text.Editable;
import android.text.TextWatcher;

public final class QuantidadeTextWatcher implements TextWatcher {
	private LSWProdutoVariacaoView view;
	final VariacaoAdapter adaptador;

	public QuantidadeTextWatcher(VariacaoAdapter variacaoAdapter, LSWProdutoVariacaoView view) {
		this.adaptador = variacaoAdapter;
		this.view = view;
	}

	public final void afterTextChanged(Editable editable) {
		// atualizandoTexto is false only while VariacaoAdapter.getView fills the box, so binding a
		// row neither writes back nor recomputes. view.posicao is read at edit time, so a recycled
		// row updates its current item.
		if(this.adaptador.atualizandoTexto) {
			((VariationItem)this.adaptador.itens.get(this.view.posicao)).qtde = this.view.quantidade.getTextString();

			this.adaptador.atualizarTotal();
		}
	}

	public final void beforeTextChanged(CharSequence charSequence, int int1, int int2, int int3) {
		
	}

	public final void onTextChanged(CharSequence charSequence, int int1, int int2, int int3) {
		
	}
}
