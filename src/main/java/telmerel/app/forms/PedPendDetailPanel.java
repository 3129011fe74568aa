/*
 * Builds the three screens of the pending-order drill-down for one client and fills the first of
 * them. The constructor lays out three invisible layouts: an order list with grand totals
 * (topLayout), an order detail sheet with an Itens button, an extension panel and notes
 * (bottomLayout), and an items list with totals (itemsLayout). loadOrders makes topLayout the
 * content of frm_PedPendForms.activeForm, queries that client's pending orders and fills the list
 * and totals. Tapping an order goes to OrderListItemClickListener, and the Itens button swaps
 * bottomLayout for itemsLayout. AppConfig.exibPeso decides at construction whether the weight
 * widgets exist at all.
 */
package telmerel.app.forms;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;

import telmerel.menu.R;
import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.CustomerQuery;
import telmerel.app.classes.PendingOrder;
import drx.telmerel.esp.forms.obr.pnl_ExtPedPend;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListViewIconColor;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.Row;

public final class PedPendDetailPanel {

	/**
	 * Click handler for the Itens button; it is given this panel so it can switch to itemsLayout.
	 */
	private View.OnClickListener itemsClickListener = new PedPendItensClickListener(this);
	public Context context;
	public AbsoluteLayout topLayout;
	public DListViewIconColor itemList;
	/**
	 * The weight widgets of the order list (pesoFat and pesoPed, label and value) are only created
	 * when AppConfig.exibPeso is "S"; otherwise they stay null.
	 */
	public DLabel pesoFatLabel;
	public DLabel pesoFatValue;
	public DLabel pesoPedLabel;
	public DLabel totFatLabel;
	public DLabel totFatValue;
	public DLabel totPedLabel;
	public DLabel totPedValue;
	public AbsoluteLayout bottomLayout;
	public DLabel numeroLabel;
	public DLabel numeroValue;
	public DButton itensButton;
	public DLabel dtEmisLabel;
	public DLabel dtEmisValue;
	public DLabel repLabel;
	public DLabel repValue;
	public DLabel condPagLabel;
	public DLabel condPagValue;
	public DLabel situacaoLabel;
	public DLabel situacaoValue;
	/**
	 * The weight rows of the detail sheet follow the same rule and stay null unless exibPeso is
	 * "S".
	 */
	public DLabel altPesoPedLabel;
	public DLabel altPesoPedValue;
	public DLabel altPesoFatLabel;
	public DLabel altPesoFatValue;
	public DLabel totPedDetailLabel;
	public DLabel totPedDetailValue;
	public DLabel totFatDetailLabel;
	public DLabel totFatDetailValue;
	/**
	 * Extension panel placed under the detail rows; it receives this object as its pendingForm.
	 */
	public pnl_ExtPedPend pedPendPanel;
	public AbsoluteLayout itemsLayout;
	public DListViewIconColor itemsList;
	public DLabel itemsTotPedLabel;
	public DLabel itemsTotPedValue;
	public DLabel itemsTotFatLabel;
	public DLabel itemsTotFatValue;
	public DLabel obsLabel;
	public DLabel obsValue;
	public DLabel pesoPedValue;
	/**
	 * Client whose orders are shown; loadOrders sets it and refreshHeader reads it.
	 */
	String clientId;
	private DLabel headerLabel;
	/**
	 * Handles taps on itemList rows, whose tag holds the order id.
	 */
	private AdapterView.OnItemClickListener orderItemClickListener = new OrderListItemClickListener(this);

	/**
	 * Every LayoutScale.newLayoutParams call here passes width, height, x and y in unscaled layout
	 * units, with full-width views 320 wide. Nothing is shown until a caller makes one of the
	 * three layouts visible and sets it as content.
	 */
	public PedPendDetailPanel(Context context) {
		this.context = context;

		topLayout = new AbsoluteLayout(this.context);
		topLayout.setVisibility(View.INVISIBLE);

		headerLabel = new DLabel(this.context);
		headerLabel.setBackgroundColor(Color.WHITE);
		headerLabel.setTextColor(Color.BLACK);
		headerLabel.setTextSize(16.0F);
		headerLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

		// The header strip is 38 units tall, and the order list starts right below it at y 38.
		topLayout.addView(headerLabel, LayoutScale.newLayoutParams(320, 38, 0, 0));

		// Five column specs, matching the five cells loadOrders adds to each Row: number and date
		// on the first line, the two totals on the second and the status on the third.
		itemList = new DListViewIconColor(this.context);
		itemList.labels.add(new ColumnSpec(160, 25, 0, 0, 16, true, 3));
		itemList.labels.add(new ColumnSpec(160, 25, 160, 0, 16, false, 3));
		itemList.labels.add(new ColumnSpec(155, 22, 0, 26, 16, false, 5, this.context.getResources().getColor(
				R.color.list_text_yello)));
		itemList.labels.add(new ColumnSpec(155, 22, 155, 26, 16, false, 5, this.context.getResources().getColor(
				R.color.list_text_green)));
		itemList.labels.add(new ColumnSpec(320, 22, 0, 49, 16, false, 3));

		// The totals rows sit at the foot: Tot Ped at y 386 and Tot Fat at y 409, each 22 tall,
		// with the label in the left half and the value in the right half.
		totFatLabel = new DLabel(this.context);
		totFatLabel.setText("Tot Fat");
		totFatLabel.setTextSize(16.0F);
		totFatLabel.setGravity(5);
		totFatLabel.setPadding(0, 0, 2, 0);

		topLayout.addView(totFatLabel, LayoutScale.newLayoutParams(160, 22, 0, 409));

		totFatValue = new DLabel(this.context);
		totFatValue.setTextSize(16.0F);
		totFatValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		totFatValue.setBackgroundColor(Color.WHITE);
		totFatValue.setTextColor(Color.BLACK);
		totFatValue.setPadding(0, 0, 5, 0);
		totFatValue.setGravity(5);

		topLayout.addView(totFatValue, LayoutScale.newLayoutParams(160, 22, 160, 409));

		totPedLabel = new DLabel(this.context);
		totPedLabel.setText("Tot Ped");
		totPedLabel.setTextSize(16.0F);
		totPedLabel.setGravity(5);
		totPedLabel.setPadding(0, 0, 2, 0);

		topLayout.addView(totPedLabel, LayoutScale.newLayoutParams(160, 22, 0, 386));

		totPedValue = new DLabel(this.context);
		totPedValue.setTextSize(16.0F);
		totPedValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		totPedValue.setBackgroundColor(Color.WHITE);
		totPedValue.setTextColor(Color.BLACK);
		totPedValue.setPadding(0, 0, 5, 0);
		totPedValue.setGravity(5);

		topLayout.addView(totPedValue, LayoutScale.newLayoutParams(160, 22, 160, 386));

		// With weights shown, Peso Ped (y 340) and Peso Fat (y 363) stack above the totals, and
		// the list shrinks to 300 tall, ending at 338. Without them the list is 347 tall and ends
		// at 385, just above Tot Ped at 386.
		if (AppConfig.exibPeso.equals("S")) {
			pesoFatLabel = new DLabel(this.context);
			pesoFatLabel.setText("Peso Fat");
			pesoFatLabel.setTextSize(16.0F);
			pesoFatLabel.setGravity(5);
			pesoFatLabel.setPadding(0, 0, 2, 0);

			topLayout.addView(pesoFatLabel, LayoutScale.newLayoutParams(160, 22, 0, 363));

			pesoFatValue = new DLabel(this.context);
			pesoFatValue.setTextSize(16.0F);
			pesoFatValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			pesoFatValue.setBackgroundColor(Color.WHITE);
			pesoFatValue.setTextColor(Color.BLACK);
			pesoFatValue.setPadding(0, 0, 5, 0);
			pesoFatValue.setGravity(5);

			topLayout.addView(pesoFatValue, LayoutScale.newLayoutParams(160, 22, 160, 363));

			pesoPedLabel = new DLabel(this.context);
			pesoPedLabel.setText("Peso Ped");
			pesoPedLabel.setTextSize(16.0F);
			pesoPedLabel.setGravity(5);
			pesoPedLabel.setPadding(0, 0, 2, 0);

			topLayout.addView(pesoPedLabel, LayoutScale.newLayoutParams(160, 22, 0, 340));

			pesoPedValue = new DLabel(this.context);
			pesoPedValue.setTextSize(16.0F);
			pesoPedValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			pesoPedValue.setBackgroundColor(Color.WHITE);
			pesoPedValue.setTextColor(Color.BLACK);
			pesoPedValue.setPadding(0, 0, 5, 0);
			pesoPedValue.setGravity(5);

			topLayout.addView(pesoPedValue, LayoutScale.newLayoutParams(160, 22, 160, 340));
			topLayout.addView(itemList, LayoutScale.newLayoutParams(320, 300, 0, 38));
		} else {
			topLayout.addView(itemList, LayoutScale.newLayoutParams(320, 347, 0, 38));
		}

		// Detail sheet: its rows are stacked downward from y 0 with a running offset, so that rows
		// left out close up the gap.
		bottomLayout = new AbsoluteLayout(this.context);
		bottomLayout.setVisibility(View.INVISIBLE);

		numeroLabel = new DLabel(this.context);
		numeroLabel.setText("Número");
		numeroLabel.setTextSize(16.0F);
		numeroLabel.setGravity(21);
		numeroLabel.setPadding(0, 0, 2, 0);

		bottomLayout.addView(numeroLabel, LayoutScale.newLayoutParams(80, 24, 0, 0));

		numeroValue = new DLabel(this.context);
		numeroValue.setTextSize(16.0F);
		numeroValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		numeroValue.setBackgroundColor(Color.WHITE);
		numeroValue.setTextColor(Color.BLACK);
		numeroValue.setGravity(19);
		numeroValue.setPadding(2, 0, 0, 0);

		bottomLayout.addView(numeroValue, LayoutScale.newLayoutParams(130, 24, 80, 0));

		// The Itens button spans the Número and Dt Emis rows: 49 tall is two 24-unit rows plus the
		// 1-unit gap between them.
		itensButton = new DButton(this.context);
		itensButton.setTextSize(16.0F);
		itensButton.setText("Itens...");
		itensButton.setOnClickListener(itemsClickListener);

		bottomLayout.addView(itensButton, LayoutScale.newLayoutParams(110, 49, 210, 0));

		dtEmisLabel = new DLabel(this.context);
		dtEmisLabel.setText("Dt Emis");
		dtEmisLabel.setTextSize(16.0F);
		dtEmisLabel.setGravity(5);
		dtEmisLabel.setPadding(0, 0, 2, 0);

		bottomLayout.addView(dtEmisLabel, LayoutScale.newLayoutParams(80, 24, 0, 25));

		dtEmisValue = new DLabel(this.context);
		dtEmisValue.setTextSize(16.0F);
		dtEmisValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		dtEmisValue.setBackgroundColor(Color.WHITE);
		dtEmisValue.setTextColor(Color.BLACK);
		dtEmisValue.setPadding(2, 0, 0, 0);

		bottomLayout.addView(dtEmisValue, LayoutScale.newLayoutParams(130, 24, 80, 25));

		// offset is the y of the next detail row; it starts at 50, right after Dt Emis at 25.
		int offset = 50;

		// The rep label and value are always created, so they are never null, but they are only
		// added to the layout when AppGlobals.initialized is set.
		repLabel = new DLabel(this.context);
		repValue = new DLabel(this.context);

		if (AppGlobals.initialized) {
			repLabel.setText("Rep");
			repLabel.setTextSize(16.0F);
			repLabel.setGravity(21);
			repLabel.setPadding(0, 0, 2, 0);

			bottomLayout.addView(repLabel, LayoutScale.newLayoutParams(80, 24, 0, 50));

			repValue.setTextSize(16.0F);
			repValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			repValue.setBackgroundColor(Color.WHITE);
			repValue.setTextColor(Color.BLACK);
			repValue.setPadding(2, 0, 0, 0);

			bottomLayout.addView(repValue, LayoutScale.newLayoutParams(240, 24, 80, 50));

			offset = 75;
		}

		condPagLabel = new DLabel(this.context);
		condPagLabel.setText("Cond Pag");
		condPagLabel.setTextSize(16.0F);
		condPagLabel.setGravity(5);
		condPagLabel.setPadding(0, 0, 2, 0);

		bottomLayout.addView(condPagLabel, LayoutScale.newLayoutParams(80, 24, 0, offset));

		condPagValue = new DLabel(this.context);
		condPagValue.setTextSize(16.0F);
		condPagValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		condPagValue.setBackgroundColor(Color.WHITE);
		condPagValue.setTextColor(Color.BLACK);
		condPagValue.setPadding(2, 0, 0, 0);

		bottomLayout.addView(condPagValue, LayoutScale.newLayoutParams(240, 24, 80, offset));

		// The Cond Pag and Situação rows advance by 25; the 22-tall rows below them advance by 23,
		// and the last one by 22.
		offset += 25;

		situacaoLabel = new DLabel(this.context);
		situacaoLabel.setText("Situação");
		situacaoLabel.setTextSize(16.0F);
		situacaoLabel.setGravity(5);
		situacaoLabel.setPadding(0, 0, 2, 0);

		bottomLayout.addView(situacaoLabel, LayoutScale.newLayoutParams(80, 24, 0, offset));

		situacaoValue = new DLabel(this.context);
		situacaoValue.setTextSize(16.0F);
		situacaoValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		situacaoValue.setBackgroundColor(Color.WHITE);
		situacaoValue.setTextColor(Color.BLACK);
		situacaoValue.setPadding(2, 0, 0, 0);

		bottomLayout.addView(situacaoValue, LayoutScale.newLayoutParams(240, 24, 80, offset));

		offset += 25;

		// Example: with the rep row and weights, Cond Pag lands at 75, Situação at 100, Peso Ped
		// at 125, Peso Fat at 148, Tot Ped at 171 and Tot Fat at 194, leaving offset at 216. With
		// neither, the rows land at 50, 75, 100 and 123, and offset ends at 145.
		if (AppConfig.exibPeso.equals("S")) {
			altPesoPedLabel = new DLabel(this.context);
			altPesoPedLabel.setText("Peso Ped");
			altPesoPedLabel.setTextSize(16.0F);
			altPesoPedLabel.setGravity(5);
			altPesoPedLabel.setPadding(0, 0, 2, 0);

			bottomLayout.addView(altPesoPedLabel, LayoutScale.newLayoutParams(80, 22, 0, offset));

			altPesoPedValue = new DLabel(this.context);
			altPesoPedValue.setTextSize(16.0F);
			altPesoPedValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			altPesoPedValue.setBackgroundColor(Color.WHITE);
			altPesoPedValue.setTextColor(Color.BLACK);
			altPesoPedValue.setPadding(0, 0, 5, 0);
			altPesoPedValue.setGravity(5);

			bottomLayout.addView(altPesoPedValue, LayoutScale.newLayoutParams(240, 22, 80, offset));

			offset += 23;

			altPesoFatLabel = new DLabel(this.context);
			altPesoFatLabel.setText("Peso Fat");
			altPesoFatLabel.setTextSize(16.0F);
			altPesoFatLabel.setGravity(5);
			altPesoFatLabel.setPadding(0, 0, 2, 0);

			bottomLayout.addView(altPesoFatLabel, LayoutScale.newLayoutParams(80, 22, 0, offset));

			altPesoFatValue = new DLabel(this.context);
			altPesoFatValue.setTextSize(16.0F);
			altPesoFatValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			altPesoFatValue.setBackgroundColor(Color.WHITE);
			altPesoFatValue.setTextColor(Color.BLACK);
			altPesoFatValue.setPadding(0, 0, 5, 0);
			altPesoFatValue.setGravity(5);

			bottomLayout.addView(altPesoFatValue, LayoutScale.newLayoutParams(240, 22, 80, offset));

			offset += 23;
		}

		totPedDetailLabel = new DLabel(this.context);
		totPedDetailLabel.setText("Tot Ped");
		totPedDetailLabel.setTextSize(16.0F);
		totPedDetailLabel.setGravity(5);
		totPedDetailLabel.setPadding(0, 0, 2, 0);

		bottomLayout.addView(totPedDetailLabel, LayoutScale.newLayoutParams(80, 22, 0, offset));

		totPedDetailValue = new DLabel(this.context);
		totPedDetailValue.setTextSize(16.0F);
		totPedDetailValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		totPedDetailValue.setBackgroundColor(Color.WHITE);
		totPedDetailValue.setTextColor(Color.BLACK);
		totPedDetailValue.setPadding(0, 0, 5, 0);
		totPedDetailValue.setGravity(5);

		bottomLayout.addView(totPedDetailValue, LayoutScale.newLayoutParams(240, 22, 80, offset));

		offset += 23;

		totFatDetailLabel = new DLabel(this.context);
		totFatDetailLabel.setText("Tot Fat");
		totFatDetailLabel.setTextSize(16.0F);
		totFatDetailLabel.setGravity(5);
		totFatDetailLabel.setPadding(0, 0, 2, 0);

		bottomLayout.addView(totFatDetailLabel, LayoutScale.newLayoutParams(80, 22, 0, offset));

		totFatDetailValue = new DLabel(this.context);
		totFatDetailValue.setTextSize(16.0F);
		totFatDetailValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		totFatDetailValue.setBackgroundColor(Color.WHITE);
		totFatDetailValue.setTextColor(Color.BLACK);
		totFatDetailValue.setPadding(0, 0, 5, 0);
		totFatDetailValue.setGravity(5);

		bottomLayout.addView(totFatDetailValue, LayoutScale.newLayoutParams(240, 22, 80, offset));

		offset += 22;

		// Items screen: the list fills y 0 to 383, and the two totals rows sit at 385 and 410.
		itemsLayout = new AbsoluteLayout(this.context);
		itemsLayout.setVisibility(View.INVISIBLE);

		// Eight column specs per items row, laid out in three bands at y 0, 38 to 40, and 60.
		itemsList = new DListViewIconColor(this.context);
		itemsList.labels.add(new ColumnSpec(320, 38, 0, 0, 16, true, 3));
		itemsList.labels.add(new ColumnSpec(60, 22, 0, 38, 16, false, 5, this.context.getResources()
				.getColor(R.color.list_text_yello)));
		itemsList.labels.add(new ColumnSpec(10, 22, 70, 40, 14, false, 3));
		itemsList.labels.add(new ColumnSpec(100, 22, 80, 38, 16, false, 5, this.context.getResources()
				.getColor(R.color.list_text_green)));
		itemsList.labels.add(new ColumnSpec(10, 22, 190, 38, 16, false, 3));
		itemsList.labels.add(new ColumnSpec(110, 22, 200, 38, 16, false, 5, this.context.getResources()
				.getColor(R.color.list_text_green)));
		itemsList.labels.add(new ColumnSpec(150, 22, 0, 60, 16, false, 3));
		itemsList.labels.add(new ColumnSpec(150, 22, 170, 60, 16, false, 3));

		itemsLayout.addView(itemsList, LayoutScale.newLayoutParams(320, 383, 0, 0));

		itemsTotPedLabel = new DLabel(this.context);
		itemsTotPedLabel.setText("Tot Ped");
		itemsTotPedLabel.setTextSize(16.0F);
		itemsTotPedLabel.setGravity(5);

		itemsLayout.addView(itemsTotPedLabel, LayoutScale.newLayoutParams(160, 24, 0, 385));

		itemsTotPedValue = new DLabel(this.context);
		itemsTotPedValue.setTextSize(16.0F);
		itemsTotPedValue.setGravity(5);
		itemsTotPedValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		itemsTotPedValue.setBackgroundColor(Color.WHITE);
		itemsTotPedValue.setTextColor(Color.BLACK);

		itemsLayout.addView(itemsTotPedValue, LayoutScale.newLayoutParams(150, 24, 165, 385));

		itemsTotFatLabel = new DLabel(this.context);
		itemsTotFatLabel.setText("Tot Fat");
		itemsTotFatLabel.setTextSize(16.0F);
		itemsTotFatLabel.setGravity(5);

		itemsLayout.addView(itemsTotFatLabel, LayoutScale.newLayoutParams(160, 24, 0, 410));

		itemsTotFatValue = new DLabel(this.context);
		itemsTotFatValue.setTextSize(16.0F);
		itemsTotFatValue.setGravity(5);
		itemsTotFatValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		itemsTotFatValue.setBackgroundColor(Color.WHITE);
		itemsTotFatValue.setTextColor(Color.BLACK);

		itemsLayout.addView(itemsTotFatValue, LayoutScale.newLayoutParams(150, 24, 165, 410));

		// The Obs widgets are built here but added only after the extension panel, because their y
		// depends on where the panel ends.
		obsLabel = new DLabel(this.context);
		obsLabel.setText("Obs");
		obsLabel.setTextSize(16.0F);

		obsValue = new DLabel(this.context);
		obsValue.setTextSize(16.0F);
		obsValue.setBackgroundColor(Color.WHITE);
		obsValue.setTextColor(Color.BLACK);

		pedPendPanel = new pnl_ExtPedPend(this.context);
		pedPendPanel.pendingForm = this;

		// The extension panel starts at offset with no height, leaving the space down to y 430 to
		// the Obs rows.
		bottomLayout.addView(pedPendPanel, LayoutScale.newLayoutParams(320, 0, 0, offset));

		// the panel's height is in scaled pixels; convert it back to layout units
		int obsLabelTop = (int) (((AbsoluteLayout.LayoutParams) pedPendPanel.getLayoutParams()).height
				/ LayoutScale.scaleY) + offset;

		// If the panel's height is still the 0 given above, obsLabelTop equals offset, e.g. 216.
		// The Obs value then starts 23 below that, at 239, and stretches down to y 430, which
		// gives it 191 units. The int cast truncates any fraction left by the division.
		bottomLayout.addView(obsLabel, LayoutScale.newLayoutParams(320, 22, 0, obsLabelTop));
		bottomLayout
				.addView(obsValue, LayoutScale.newLayoutParams(320, 430 - (obsLabelTop + 23), 0, obsLabelTop + 23));

		itemList.setOnItemClickListener(orderItemClickListener);
	}

	/**
	 * Looks the client up by clientId and shows its fantasyName when
	 * frm_PedPendForms.pendingView's displayMode is "N", and its description otherwise. It relies
	 * on loadOrders having set clientId first; before that, the lookup is made with a null key.
	 */
	public final void refreshHeader() {
		CustomerQuery customerQuery = new CustomerQuery();
		customerQuery.findByKeys(clientId);
		if (frm_PedPendForms.pendingView.displayMode.equals("N")) {
			headerLabel.setText(customerQuery.fantasyName.getString());
		} else {
			headerLabel.setText(customerQuery.description.getString());
		}
	}

	/**
	 * Shows topLayout and refreshes the header, then runs one query for the client's pending
	 * orders, ordered by id. It walks the result row by row, turns each order into a list Row and
	 * adds its amounts to the grand totals. An empty repId means all reps; repId must not be null,
	 * since equals is called on it. Example: two orders of 100.00 and 50.50 give a Tot Ped total
	 * of 150.5 before formatting.
	 */
	public final void loadOrders(String clientId, String repId) {
		this.clientId = clientId;
		topLayout.setVisibility(View.VISIBLE);
		// setContentView replaces whatever the active form showed with the order list.
		frm_PedPendForms.activeForm.setContentView(topLayout);

		refreshHeader();

		// The totals start at zero, so a client with no orders gets an empty list and zero totals.
		double pesoPedTotal = 0.0D;
		double pesoFatTotal = 0.0D;
		double totPedTotal = 0.0D;
		double totFatTotal = 0.0D;

		PendingOrder pedidoPendente = new PendingOrder();

		// quotes are doubled so the ids stay inside their SQL literals
		String repFilter = "";
		if (!repId.equals("")) {
			repFilter = " and id_rep = '" + repId.replace("'", "''") + "'";
		}
		pedidoPendente.openWhereOrderedAndLoad("id_cli = '" + String.valueOf(this.clientId).replace("'", "''") + "'"
				+ repFilter, "id");

		// Clearing first stops a repeated call from appending to the previous client's rows.
		itemList.items.clear();
		while (pedidoPendente.hasCurrentRow) {
			Row newRow = new Row();
			// The tag keeps the order id, not the number shown to the user.
			newRow.tag = pedidoPendente.id.getString();
			newRow.cells.add("N: " + pedidoPendente.number.getString());
			newRow.cells.add("Dt: " + pedidoPendente.issueDate.getDateString());
			newRow.cells.add("T Ped: " + FormatUtils.format(pedidoPendente.totalAmount.getDouble(), "N2"));
			newRow.cells.add("T Fat: " + FormatUtils.format(pedidoPendente.invoiceAmount.getDouble(), "N2"));

			// Weights are summed per order through a separate lookup. Element 0 feeds the
			// ordered-weight total and element 1 the invoiced one; neither is shown on the row
			// itself.
			if (AppConfig.exibPeso.equals("S")) {
				double[] buffer = PendingOrder.sumOrderQuantities(pedidoPendente.id.getString());
				pesoPedTotal += buffer[0];
				pesoFatTotal += buffer[1];
			}

			// Status codes P, PA and A map to text; any other code leaves the status cell as just
			// "Situação: ".
			String strStatus = "";
			if (pedidoPendente.status.getString().equals("P")) {
				strStatus = "PENDENTE";
			} else if (pedidoPendente.status.getString().equals("PA")) {
				strStatus = "PARCIAL ATENDIDO";
			} else if (pedidoPendente.status.getString().equals("A")) {
				strStatus = "ATENDIDO";
			}

			newRow.cells.add("Situação: " + strStatus);
			totPedTotal += pedidoPendente.totalAmount.getDouble();
			totFatTotal += pedidoPendente.invoiceAmount.getDouble();

			itemList.items.add(newRow);

			// Advancing at the end of the body is what ends the loop, once hasCurrentRow turns
			// false.
			pedidoPendente.moveNextAndLoad();
		}

		// Re-assigning the list's own adapter rebinds it to the rebuilt items.
		itemList.setAdapter(itemList.adapter);
		// The query is released only after the last row has been read.
		pedidoPendente.release();

		totPedValue.setText(FormatUtils.format(totPedTotal, "C"));
		totFatValue.setText(FormatUtils.format(totFatTotal, "C"));

		// This is the same exibPeso test as in the constructor, which is where these value labels
		// are created.
		if (AppConfig.exibPeso.equals("S")) {
			pesoPedValue.setText(FormatUtils.formatPlain(pesoPedTotal));
			pesoFatValue.setText(FormatUtils.formatPlain(pesoFatTotal));
		}
	}
}
