/*
 * Highlights a product row with the list_scroll color on touch-down and flags the DPanelLSWProd
 * row as selected.
 */
package telmerel.app.forms;

import android.view.MotionEvent;
import android.view.View;

import telmerel.menu.R;

final class ListPanelTouch implements View.OnTouchListener {
	final ProductAdapter form;

	ListPanelTouch(ProductAdapter form_ProductAdapter) {
		this.form = form_ProductAdapter;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundColor(form.context.getResources().getColor(
                    R.color.list_scroll));
            ((DPanelLSWProd) v).selected = true;
		}
		// Returning false leaves the touch unconsumed, so the view's own click handling still
		// runs.
		return false;
	}
}
