/*
 * Adapter that binds VariationItem entries to LSWProdutoVariacaoView rows and keeps the total
 * quantity title current. A new row gets a QuantidadeTextWatcher and a SelecaoTouchListener once;
 * recycled rows keep them and are only rebound. The atualizandoTexto flag is shared with the
 * watchers, so text set by the code is not treated as an edit.
 */
package drx.telmerel.app.forms.produtovariacao;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import telmerel.menu.R;
import telmerel.app.forms.frm_PedForms;
import drx.telmerel.ui.classes.FormatUtils;

import java.util.ArrayList;

public final class VariacaoAdapter extends BaseAdapter {
	private Context contexto;
	public ArrayList itens;
	/**
	 * Position drawn in blue when temSelecao is true; -1 means no row.
	 */
	public int posicaoSelecionada;
	public boolean temSelecao;
	/**
	 * Starts false, so no watcher acts before the first bind. After any bind it stays true.
	 */
	public boolean atualizandoTexto;

	public VariacaoAdapter(Context contexto, ArrayList itens) {
		this.posicaoSelecionada = -1;
		this.temSelecao = false;
		this.atualizandoTexto = false;
		this.contexto = contexto;
		this.itens = itens;
	}

	public final void atualizarTotal() {
		double totalQtde = 0;
		
		for(int posicao = 0; posicao < this.itens.size(); posicao++) {
			totalQtde = totalQtde + FormatUtils.toDouble(((VariationItem)this.itens.get(posicao)).qtde);
		}
		
		frm_PedForms.prodView.variationHelper.setTitle("Qtd Total:  " + FormatUtils.format(totalQtde));
	}
	
	public final int getCount() {
		return this.itens.size();
	}

	public final Object getItem(int i) {
		return this.itens.get(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int posicao, View view, ViewGroup viewGroup) {
		LSWProdutoVariacaoView lswProdutoVariacaoView;
		
		if (view == null) {
			lswProdutoVariacaoView = new LSWProdutoVariacaoView(this.contexto);
			lswProdutoVariacaoView.quantidade.addTextChangedListener(new QuantidadeTextWatcher(this, lswProdutoVariacaoView));
			lswProdutoVariacaoView.setPadding(0, 0, 0, 0);
			lswProdutoVariacaoView.selecionado = false;
			lswProdutoVariacaoView.setOnTouchListener(new SelecaoTouchListener(this));
		} else {
			lswProdutoVariacaoView = (LSWProdutoVariacaoView)view;
		}
		
		lswProdutoVariacaoView.posicao = posicao;
		lswProdutoVariacaoView.descricao.setText(((VariationItem)this.itens.get(posicao)).descricaoVariacao);
		
		// O watcher ignora a alteração enquanto a quantidade é preenchida aqui
		this.atualizandoTexto = false;
		lswProdutoVariacaoView.quantidade.setText(((VariationItem)this.itens.get(posicao)).qtde);
		this.atualizandoTexto = true;
		
		// Every branch clears selecionado, so a recycled row never carries a touch highlight into
		// its new position.
		if (this.temSelecao) {
			if (posicao == this.posicaoSelecionada) {
				lswProdutoVariacaoView.setBackgroundColor(Color.BLUE);
				lswProdutoVariacaoView.selecionado = false;
			} else {
				lswProdutoVariacaoView.setBackgroundColor(this.contexto.getResources().getColor(R.color.list));
				lswProdutoVariacaoView.selecionado = false;
			}
		} else {
			lswProdutoVariacaoView.setBackgroundColor(this.contexto.getResources().getColor(R.color.list));
			lswProdutoVariacaoView.selecionado = false;
		}
		
		return lswProdutoVariacaoView;
    }
}
