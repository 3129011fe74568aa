/*
 * One list row laid out at absolute positions, scaled through LayoutScale. The description label
 * takes 200 units from x 0 and the quantity box takes 90 units from x 200, both 42 high, which
 * fills the list's 290-unit width. The adapter sets posicao on every bind, and selecionado marks a
 * row darkened by a touch.
 */
package drx.telmerel.app.forms.produtovariacao;

import android.content.Context;
import android.graphics.Color;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.InputFormat;
import drx.telmerel.ui.classes.LayoutScale;

public class LSWProdutoVariacaoView extends AbsoluteLayout {
	public boolean selecionado;
	public int posicao;
	public TextView descricao;
	public DTextBox quantidade;

	public LSWProdutoVariacaoView(Context context) {
		super(context);
		
		this.descricao = new TextView(context);
		this.descricao.setTextSize(1, 17.0F * LayoutScale.textScale);

		this.descricao.setPadding(0, 0, 0, 0);
		this.descricao.setGravity(19);
		this.descricao.setMinHeight((int)(36.0F * LayoutScale.heightScale)); 		
		this.descricao.setTextColor(Color.WHITE);
		addView(this.descricao, LayoutScale.newLayoutParams(200, 42, 0, 0));
		
		this.quantidade = new DTextBox(context);
		this.quantidade.setTextSize(1, 18.0F * LayoutScale.textScale);
		this.quantidade.setFormato(InputFormat.Nro_Inteiro);	
		addView(this.quantidade, LayoutScale.newLayoutParams(90, 42, 200, 0));
	}
}
