/*
 * Marks a pressed row: on ACTION_DOWN it paints the row dark gray and sets selecionado. Returning
 * false lets the list receive the gesture, and the list's ACTION_UP restores the color.
 */
package drx.telmerel.app.forms.produtovariacao;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class SelecaoTouchListener implements View.OnTouchListener {
	final VariacaoAdapter adaptador;

	SelecaoTouchListener(VariacaoAdapter variacaoAdapter) {
		this.adaptador = variacaoAdapter;
	}

	public final boolean onTouch(View view, MotionEvent motionEvent) {
		if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackgroundColor(Color.DKGRAY);
			((LSWProdutoVariacaoView)view).selecionado = true;
		}

		return false;
	}
}
