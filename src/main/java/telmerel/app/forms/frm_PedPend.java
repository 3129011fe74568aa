/*
 * Shows pending orders from app_pedpen as one row per client, with the summed ordered and invoiced
 * amounts. The rows can be filtered by a search text and, when AppGlobals.initialized, by a
 * representative picked in a combo. The constructor lays out the optional rep row, the search row,
 * the fixed totals rows at the bottom, and the list in the space between them. loadPendingOrders
 * runs the query, folds consecutive rows by client, can sort the result, and fills the totals.
 * refreshFilter resets the rep filter, or reloads when there is no combo. displayMode must be set
 * before loading; "N" picks the fantasy name, otherwise the description is shown.
 */
package telmerel.app.forms;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;

import telmerel.menu.R;
import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.PendingOrder;
import telmerel.app.classes.Representative;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListViewIconColor;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.Row;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

public class frm_PedPend extends AbsoluteLayout  {
	
	public Context context;
	private AdapterView.OnItemClickListener pendingItemClickListener = new PedPendItemClickListener(this);
	DListViewIconColor pendingList;
	/**
	 * Besides its default, the values 11 and 12 make loadPendingOrders sort rows by the ordered
	 * amount or the invoiced amount; any other value keeps description order.
	 */
	public int pageSize = 10;
	private View.OnClickListener startClickListener = new PedPendSearchClickListener(this);
	public DLabel repLabel;
	public DComboBox repCombo;
	public DTextBox searchBox;
	public DButton startButton;
	/**
	 * Attached to repCombo in the constructor, so it fires when the representative choice changes.
	 */
	public AdapterView.OnItemSelectedListener repSelectedListener = new PedPendItemSelectedListener(this);
	private DLabel totalOrderedLabel;
	private DLabel totalOrderedValue;
	private DLabel totalInvoicedLabel;
	private DLabel totalInvoicedValue;
	private DLabel weightOrderedLabel;
	private DLabel weightOrderedValue;
	private DLabel weightInvoicedLabel;
	private DLabel weightInvoicedValue;
	/**
	 * "N" shows the fantasy name (nomfant) and any other value shows the description; it is read
	 * without a null check.
	 */
	public String displayMode;
	
	public frm_PedPend(Context context) {
		super(context);
		int top;
		int topOffset;
		
		this.context = context;
		
		// Add rep list to a combo box
		if (AppGlobals.initialized) {
			topOffset = 41;
			top = 0;
			
			repLabel = new DLabel(this.context);
			repCombo = new DComboBox(this.context);
			repCombo.setOnItemSelectedListener(repSelectedListener);
			
			// Rep Search Field
			repLabel.setText("Rep");
			repLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			repLabel.setTextSize(18);
			this.addView(repLabel, LayoutScale.newLayoutParams(50, 42, 0, top));
			this.addView(repCombo, LayoutScale.newLayoutParams(270, 42, 50, top));
						
			Representative rep = new Representative();
			repCombo.setAdapter(rep.buildSpinner(this.context));
			// Add an entry representing all reps
			((ScaledSpinnerAdapter) repCombo.getAdapter()).add(new LabeledValue("TODOS", " T O D O S "));
			((ScaledSpinnerAdapter) repCombo.getAdapter()).sort(null);
		}
		else
			topOffset = 0;
		
		searchBox = new DTextBox(this.context);
		searchBox.setSingleLine();
		searchBox.setTextSize(18);
		this.addView(searchBox, LayoutScale.newLayoutParams(270, 40, 0, topOffset));
		
		startButton = new DButton(context);
		startButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapLoader.loadScaledDrawable(this.context, R.drawable.start, 32), null);
		this.addView(startButton, LayoutScale.newLayoutParams(50, 40, 270, topOffset));
		startButton.setOnClickListener(startClickListener);

		// The list starts under the search row: y 81 with the rep row, 40 without it.
		top = topOffset + 40;

		pendingList = new DListViewIconColor(this.context);
		// These five column specs match the five cells that loadPendingOrders adds: the client
		// name, the "T Ped:" label, the ordered amount in yellow, the "T Fat:" label and the
		// invoiced amount in green.
		pendingList.labels.add(new ColumnSpec(320, 38, 0, 0, 16, true, Gravity.LEFT));
		pendingList.labels.add(new ColumnSpec(50, 22, 0, 38, 14, false, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		pendingList.labels.add(new ColumnSpec(103, 22, 52, 38, 17, false, Gravity.LEFT | Gravity.CENTER_VERTICAL, super.getResources().getColor(R.color.list_text_yello)));
		pendingList.labels.add(new ColumnSpec(50, 22, 155, 38, 14, false, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		pendingList.labels.add(new ColumnSpec(103, 22, 207, 38, 17, false, Gravity.LEFT | Gravity.CENTER_VERTICAL, super.getResources().getColor(R.color.list_text_green)));
		pendingList.setOnItemClickListener(pendingItemClickListener);
		
		// Totals at the bottom of the form
		totalOrderedLabel = new DLabel(this.context);
		totalOrderedLabel.setText("Tot Fat");
		totalOrderedLabel.setTextSize(16);
		totalOrderedLabel.setGravity(Gravity.RIGHT);
		this.addView(totalOrderedLabel, LayoutScale.newLayoutParams(160, 22, 0, 409));
		
		totalOrderedValue = new DLabel(this.context);
		totalOrderedValue.setTextSize(16);
		totalOrderedValue.setGravity(Gravity.RIGHT);
		totalOrderedValue.setTypeface(Typeface.DEFAULT, 1);
		totalOrderedValue.setBackgroundColor(Color.WHITE);
		totalOrderedValue.setTextColor(Color.BLACK);
		this.addView(totalOrderedValue, LayoutScale.newLayoutParams(150, 22, 165, 409));
		
		totalInvoicedLabel = new DLabel(this.context);
		totalInvoicedLabel.setText("Tot Ped");
		totalInvoicedLabel.setTextSize(16);
		totalInvoicedLabel.setGravity(Gravity.RIGHT);
		this.addView(totalInvoicedLabel, LayoutScale.newLayoutParams(160, 22, 0, 386));
		
		totalInvoicedValue = new DLabel(this.context);
		totalInvoicedValue.setTextSize(16);
		totalInvoicedValue.setGravity(Gravity.RIGHT);
		totalInvoicedValue.setTypeface(Typeface.DEFAULT, 1);
		totalInvoicedValue.setBackgroundColor(Color.WHITE);
		totalInvoicedValue.setTextColor(Color.BLACK);
		this.addView(totalInvoicedValue, LayoutScale.newLayoutParams(150, 22, 165, 386));
		
		// The weight rows sit at y 363 (invoiced) and 340 (ordered); these fields stay null when
		// weights are off.
		if (AppConfig.exibPeso.equals("S")) {
			weightInvoicedLabel = new DLabel(this.context);
			weightInvoicedLabel.setText("Peso Fat");
			weightInvoicedLabel.setTextSize(16);
			weightInvoicedLabel.setGravity(Gravity.RIGHT);
			this.addView(weightInvoicedLabel, LayoutScale.newLayoutParams(160, 22, 0, 363));
			
			weightInvoicedValue = new DLabel(this.context);
			weightInvoicedValue.setTextSize(16);
			weightInvoicedValue.setGravity(Gravity.RIGHT);
			weightInvoicedValue.setTypeface(Typeface.DEFAULT, 1);
			weightInvoicedValue.setBackgroundColor(Color.WHITE);
			weightInvoicedValue.setTextColor(Color.BLACK);
			this.addView(weightInvoicedValue, LayoutScale.newLayoutParams(150, 22, 165, 363));
			
			weightOrderedLabel = new DLabel(this.context);
			weightOrderedLabel.setText("Peso Ped");
			weightOrderedLabel.setTextSize(16);
			weightOrderedLabel.setGravity(Gravity.RIGHT);
			this.addView(weightOrderedLabel, LayoutScale.newLayoutParams(160, 22, 0, 340));
			
			weightOrderedValue = new DLabel(this.context);
			weightOrderedValue.setTextSize(16);
			weightOrderedValue.setGravity(Gravity.RIGHT);
			weightOrderedValue.setTypeface(Typeface.DEFAULT, 1);
			weightOrderedValue.setBackgroundColor(Color.WHITE);
			weightOrderedValue.setTextColor(Color.BLACK);
			this.addView(weightOrderedValue, LayoutScale.newLayoutParams(150, 22, 165, 340));
			// The list ends at y 338, just above the weight rows, or at y 385 above the totals
			// when weights are hidden. With the rep row and weights shown it is 338 − 81 = 257
			// tall.
			this.addView(pendingList, LayoutScale.newLayoutParams(320, 338 - top, 0, top));
		}
		else
			this.addView(pendingList, LayoutScale.newLayoutParams(320, 385 - top, 0, top));
	}
	
	public final void refreshFilter() {
		if (AppGlobals.initialized)
			repCombo.setSelectedByText("TODOS");
		else
			loadPendingOrders();
	}

	public final void loadPendingOrders() {
		String sql;
		String whereClause;
		String text;
		String repId;
		double totalAmount;
		double totalInvoiced;
		double weightInvoiced;
		double weightOrdered;
		double clientAmount;
		double clientInvoiced;
		double clientWeightOrdered;
		double clientWeightInvoiced;
		boolean hasRows;
		String clientName;
		String clientId;
		String orderId;
		int indexClientName;
		int indexOrderId;
		int indexClientId;
		int indexVlrFat;
		int indexVlrTotal;

		// The search text is trimmed, and an empty text adds no name filter.
		text  = searchBox.getTextString();
		text  = text.trim();
		List<String> args = new ArrayList<String>();
		
		repId = "";
		// Bound arguments are collected in the same order as their placeholders: the rep id comes
		// first, because repId is appended before the search clause, then the four search
		// patterns.
		if (AppGlobals.initialized && repCombo.hasSelection()) {
			if (!repCombo.getSelectedText().equals("TODOS")) {
				repId = "  and t.id_rep = ?";
				args.add(String.valueOf(repCombo.getSelectedText()));
			}
		}
		sql = "select c.descricao, c.nomfant, t.id_cli, t.vlrtotal, t.vlrfat, t.id  from app_cliente c, app_pedpen t where c.id = t.id_cli";
		if (text.equals(""))
			whereClause = "";
		else {
			whereClause = " and (c.nomfant like ?    or c.descricao like ?    or c.cnpj like ?    or c.codigo like ?)";
			// Substring match: the text "ab" becomes "%ab%" and is bound once each for the fantasy
			// name, description, cnpj and codigo.
			String pattern = "%" + text + "%";
			for (int i = 0; i < 4; i++)
				args.add(pattern);
		}
		sql = sql + repId + whereClause + " order by c.descricao";

		Cursor cursor = DatabaseHelper.database.rawQuery(sql, args.toArray(new String[args.size()]));
		indexVlrTotal = cursor.getColumnIndex("vlrtotal");
		indexVlrFat = cursor.getColumnIndex("vlrfat");
		indexClientId = cursor.getColumnIndex("id_cli");
		indexOrderId = cursor.getColumnIndex("id");
		indexClientName = displayMode.equals("N") ? cursor.getColumnIndex("nomfant") : cursor.getColumnIndex("descricao");
		hasRows = cursor.moveToFirst();
		pendingList.adapter.clear();
		pendingList.adapter.searchText = text;
		totalAmount = 0;
		totalInvoiced = 0;
		weightOrdered = 0;
		weightInvoiced = 0;
		double[] sumQty;
		// Rows arrive sorted by description and are folded into one list row per run of equal
		// id_cli.
		while (hasRows) {
			clientAmount = 0;
			clientInvoiced = 0;
			clientWeightOrdered = 0;
			clientWeightInvoiced = 0;
			clientId = cursor.getString(indexClientId);
			clientName = cursor.getString(indexClientName);
			// The break avoids reading past the last row; hasRows is then false, which also ends
			// the outer loop.
			while (clientId.equals(cursor.getString(indexClientId))) {
				clientAmount = clientAmount + FormatUtils.parseDouble(cursor.getString(indexVlrTotal));
				clientInvoiced = clientInvoiced + FormatUtils.parseDouble(cursor.getString(indexVlrFat));
				// When weights are shown, each order needs another lookup: sumOrderQuantities
				// returns the ordered weight at index 0 and the invoiced weight at index 1 for
				// that order id.
				if (AppConfig.exibPeso.equals("S")) {
					orderId = cursor.getString(indexOrderId);
					sumQty = PendingOrder.sumOrderQuantities(orderId);
					clientWeightOrdered = clientWeightOrdered + sumQty[0];
					clientWeightInvoiced = clientWeightInvoiced + sumQty[1];
				}
				hasRows = cursor.moveToNext();
				if (!hasRows)
					break;
			}
			Row row = new Row();
			row.tag = clientId;
			row.cells.add(clientName);
			row.cells.add("T Ped:");
			row.cells.add(FormatUtils.format(clientAmount, "N2"));
			row.cells.add("T Fat:");
			row.cells.add(FormatUtils.format(clientInvoiced, "N2"));			
			pendingList.items.add(row);			
			weightInvoiced = weightInvoiced + clientWeightInvoiced;
			weightOrdered = weightOrdered + clientWeightOrdered;
			totalInvoiced = totalInvoiced + clientInvoiced;
			totalAmount = totalAmount + clientAmount;
		}
		cursor.close();
		// Cell 2 holds the ordered amount and cell 4 the invoiced amount; the label cells are at 1
		// and 3.
		if (pageSize == 11)
			pendingList.sortByColumn(2);
		else if (pageSize == 12)
			pendingList.sortByColumn(4);
		pendingList.setAdapter(pendingList.adapter);
		// The ordered sum goes beside the "Tot Ped" label and the invoiced sum beside "Tot Fat".
		totalInvoicedValue.setText(FormatUtils.format(totalAmount, "C"));
		totalOrderedValue.setText(FormatUtils.format(totalInvoiced, "C"));
		// The weight value labels exist only when this same setting is on, so the check keeps them
		// from being written while null.
		if (AppConfig.exibPeso.equals("S")) {
			weightOrderedValue.setText(FormatUtils.format(weightOrdered));
			weightInvoicedValue.setText(FormatUtils.format(weightInvoiced));
		}
	}
}
