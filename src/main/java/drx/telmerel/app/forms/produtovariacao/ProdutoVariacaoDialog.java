/*
 * Dialog for picking quantities per product variation. An LSWProdutoVariacao list fills the top
 * 300 units and two buttons sit below it at y 301. Voltar only closes the dialog. Aplicar runs
 * AplicarClickListener, which copies the non-zero row quantities into the order item and then
 * closes the dialog. The caller fills lista.itens, and after each edit
 * VariacaoAdapter.atualizarTotal writes a "Qtd Total" title on
 * frm_PedForms.prodView.variationHelper.
 */
package drx.telmerel.app.forms.produtovariacao;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import telmerel.menu.R;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.LayoutScale;

public final class ProdutoVariacaoDialog extends Dialog {
	public LSWProdutoVariacao lista;
	public DButton botaoVoltar, botaoAplicar;
	
	/**
	 * These initializers run before the constructor body, so both listeners exist by the time the
	 * buttons are wired. Each listener keeps this dialog so it can call cancel on it.
	 */
	private View.OnClickListener aplicarListener = new AplicarClickListener(this);
	private View.OnClickListener cancelarListener = new CancelarClickListener(this);

	public ProdutoVariacaoDialog(Context contexto) {
		super(contexto);

		DPanel dPanel = new DPanel(contexto);
		dPanel.setLayoutParams(LayoutScale.newLayoutParams(0, 0, 0, 0));
		dPanel.setBackgroundColor(Color.LTGRAY);
		setContentView(dPanel);
		setTitle("teste");
		
		this.lista = new LSWProdutoVariacao(contexto);
		dPanel.addView(this.lista, LayoutScale.newLayoutParams(290, 300, 0, 0));
		
		this.botaoVoltar = new DButton(contexto);
		this.botaoVoltar.setText("Voltar");
		this.botaoVoltar.setTextSize(18.0F);
		this.botaoVoltar.setOnClickListener(this.cancelarListener);
		this.botaoVoltar.setCompoundDrawablesWithIntrinsicBounds(BitmapLoader.loadScaledDrawable(contexto, R.drawable.back, 32), null, null, null);
		dPanel.addView(this.botaoVoltar, LayoutScale.newLayoutParams(130, 45, 0, 301));
		
		this.botaoAplicar = new DButton(contexto);
		this.botaoAplicar.setText("Aplicar");
		this.botaoAplicar.setTextSize(18.0F);
		this.botaoAplicar.setOnClickListener(this.aplicarListener);
		this.botaoAplicar.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapLoader.loadScaledDrawable(contexto, R.drawable.tick, 32), null);
		dPanel.addView(this.botaoAplicar, LayoutScale.newLayoutParams(130, 45, 160, 301));
	}
}
