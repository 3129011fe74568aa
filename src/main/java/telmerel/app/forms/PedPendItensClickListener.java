package telmerel.app.forms;

import android.view.View;

/**
 * Itens button handler: hides the detail panel's bottomLayout, shows itemsLayout and makes it the
 * active form's content view.
 */
final class PedPendItensClickListener implements View.OnClickListener {

	final PedPendDetailPanel panel;

	PedPendItensClickListener(PedPendDetailPanel detailPanel) {
		panel = detailPanel;
	}

	@Override
	public final void onClick(View view) {
		panel.bottomLayout.setVisibility(View.INVISIBLE);
		panel.itemsLayout.setVisibility(View.VISIBLE);
		frm_PedPendForms.activeForm.setContentView(panel.itemsLayout);
	}
}
