/*
 * Lays out a date picker, two checkboxes and a purge button on a single panel. The purge button's
 * ExpurgoClick and the dialog listener ExpurgoConfirmListener are both given this activity, and
 * the widget fields are package-private, where those listeners can reach them.
 */
package telmerel.app.forms;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import telmerel.menu.R;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DCheckBox;
import drx.telmerel.ui.classes.DDatePicker;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.LayoutScale;

/**
 * Purge of history: the sent orders and/or the sales history (invoices) up to a date.
 */
public class frm_Expurgo extends Activity {

	Context context;
	DDatePicker datePicker;
	DCheckBox sentCheckBox;
	DCheckBox salesHistoryCheckBox;

	/**
	 * Both listeners are created by field initializers, before onCreate runs, so at construction
	 * the widget fields are still null.
	 */
	DialogInterface.OnClickListener dialogClickListener = new ExpurgoConfirmListener(this);
	private View.OnClickListener purgeClickListener = new ExpurgoClick(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setTitle("Expurgo de Dados");

		DPanel panel = new DPanel(this);
		setContentView(panel);

		DLabel dateLabel = new DLabel(this);
		dateLabel.setText("Excluir históricos até:");
		dateLabel.setTextSize(18);
		panel.addView(dateLabel, LayoutScale.newLayoutParams(300, 30, 10, 10));

		datePicker = new DDatePicker(this);
		panel.addView(datePicker, LayoutScale.newLayoutParams(200, 45, 10, 40));

		sentCheckBox = new DCheckBox(this);
		sentCheckBox.setText("Pedidos Enviados");
		sentCheckBox.setTextSize(18);
		panel.addView(sentCheckBox, LayoutScale.newLayoutParams(300, 45, 10, 95));

		salesHistoryCheckBox = new DCheckBox(this);
		salesHistoryCheckBox.setText("Histórico de Vendas");
		salesHistoryCheckBox.setTextSize(18);
		panel.addView(salesHistoryCheckBox, LayoutScale.newLayoutParams(300, 45, 10, 140));

		DButton purgeButton = new DButton(this);
		purgeButton.setText("Expurgar");
		purgeButton.setTextSize(18);
		// The trash icon, loaded scaled to 32, goes in the right-hand slot of the left, top,
		// right, bottom order.
		purgeButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapLoader.loadScaledDrawable(this, R.drawable.trash, 32), null);
		purgeButton.setOnClickListener(purgeClickListener);
		// Vertical layout: label at 10, picker at 40, checkboxes at 95 and 140, button at 200.
		panel.addView(purgeButton, LayoutScale.newLayoutParams(200, 50, 60, 200));
	}
}
