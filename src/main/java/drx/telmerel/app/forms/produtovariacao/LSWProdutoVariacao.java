/*
 * List view that owns the variation rows. itens is the same ArrayList handed to VariacaoAdapter,
 * so rows added to it appear once the adapter is notified. Touch highlighting is split in two:
 * SelecaoTouchListener darkens a row on press, and onTouchEvent here restores it on release.
 */
package drx.telmerel.app.forms.produtovariacao;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.ListView;

import telmerel.menu.R;

import java.util.ArrayList;

public class LSWProdutoVariacao extends ListView {
	public ArrayList itens;
	public VariacaoAdapter adaptador;

	public LSWProdutoVariacao(Context contexto) {
		super(contexto);

		this.itens = new ArrayList();
		this.adaptador = new VariacaoAdapter(contexto, this.itens);

		setAdapter(this.adaptador);
		setBackgroundColor(Color.DKGRAY);
		setPadding(0, 1, 0, 1);
	}

	/**
	 * The highlight shows only while the adapter's temSelecao flag is true, and a position of -1
	 * matches no row.
	 */
	public void setSelectedPosition(int posicao) {
		this.adaptador.posicaoSelecionada = posicao;
		this.adaptador.notifyDataSetChanged();
	}

	public boolean onTouchEvent(MotionEvent motionEvent) {
		int posicao;
		
		// Ao soltar o toque, desfaz o destaque das linhas marcadas
		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			for(posicao = 0; posicao < getChildCount(); posicao++) {
				LSWProdutoVariacaoView lswProdutoVariacaoView = (LSWProdutoVariacaoView)getChildAt(posicao);
				 
				if(lswProdutoVariacaoView.selecionado) {
					lswProdutoVariacaoView.selecionado = false;
					lswProdutoVariacaoView.setBackgroundColor(getResources().getColor(R.color.list));
				}
			}
		}
		
		// The event still reaches ListView, so scrolling and clicks keep working after the reset.
		return super.onTouchEvent(motionEvent);
	}
}
