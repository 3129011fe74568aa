/*
 * Builds a two-panel screen for unsent orders. The first panel lists clients with their order
 * count and summed total, above two buttons and a stack of totals rows. The second panel starts
 * hidden and, once loadOrders runs, lists one client's orders under a header that shows the client
 * name. loadClientTotals fills the first panel from app_cliente joined with app_pedido and folds
 * consecutive rows by client id. loadOrders and refreshDetailTotal read the chosen client from
 * frm_PedNEnvForms.consView and switch panels through frm_PedNEnvForms.naoEnvView. displayMode
 * must be assigned before any load, because both methods call equals on it.
 */
package telmerel.app.forms;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;

import telmerel.menu.R;
import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.CompanyTable;
import telmerel.app.classes.CustomerQuery;
import drx.dsale.app.classes.Pedido;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListViewIconColor;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.Row;

public class frm_PedNaoEnv extends AbsoluteLayout  {
	
	public Context context;
	/**
	 * A click on a client row goes to the first listener and a click on an order row in the detail
	 * list goes to the second; each listener is given this form.
	 */
	private AdapterView.OnItemClickListener clientItemClickListener = new PedNaoEnvItemClick(this);
	private AdapterView.OnItemClickListener detailItemClickListener = new PedNaoEnvItemSelectClick(this);
	private View.OnClickListener productsClickListener = new ConsProdutosClickListener(this);
	private View.OnClickListener newOrderClickListener = new PedidoNovoClickListener(this);
	/**
	 * Holds the client list, both buttons and the totals rows; loadOrders hides it when it shows
	 * the detail panel.
	 */
	public AbsoluteLayout container;
	DListViewIconColor clientList;
	private DButton productsButton;
	private DButton newOrderButton;
	private DLabel balancePreviewLabel;
	private DLabel balancePreviewValue;
	private DLabel balanceLabel;
	private DLabel balanceValue;
	private DLabel totalValue;
	private DLabel totalLabel;
	private DLabel orderCountLabel;
	private DLabel orderCountValue;
	private DLabel weightValue;
	private DLabel weightLabel;
	/**
	 * Added after container, so it stacks on top of it; it starts INVISIBLE and only loadOrders
	 * makes it visible.
	 */
	public AbsoluteLayout detailLayout;
	private DLabel detailTotalValue;
	DListViewIconColor detailList;
	/**
	 * "N" shows the fantasy name (nomfant) and any other value shows the description.
	 */
	public String displayMode;
	
	public frm_PedNaoEnv(Context context) {
		super(context);
		int top;
		
		this.context = context;
		
		container = new AbsoluteLayout(this.context);
		this.addView(container);
		
		clientList = new DListViewIconColor(this.context);
		// These three column specs match the three cells that loadClientTotals adds to each row:
		// the name, the order count and the total in green.
		clientList.labels.add(new ColumnSpec(320, 40, 0, 0, 16, true, Gravity.LEFT));
		clientList.labels.add(new ColumnSpec(80, 22, 130, 24, 16, false, Gravity.RIGHT));
		clientList.labels.add(new ColumnSpec(100, 22, 210, 24, 16, false, Gravity.RIGHT, super.getResources().getColor(R.color.list_text_green)));
		clientList.setOnItemClickListener(clientItemClickListener);
		// listHeight starts as the y of the first button and then works as a running y. It moves
		// down past both buttons, then goes back up 28 for each totals row, so every row sits
		// above the one before it.
		int listHeight = 354;
		
		// Buttons
		productsButton = new DButton(this.context);
		productsButton.setTextSize(16);
		productsButton.setText("Abc Produtos");
		productsButton.setCompoundDrawablesWithIntrinsicBounds(BitmapLoader.loadScaledDrawable(this.context, R.drawable.prods, 32), null, null, null);
		productsButton.setPadding(2, 0, 2, 0);
		productsButton.setOnClickListener(productsClickListener);
		container.addView(productsButton, LayoutScale.newLayoutParams(110, 42, 0, listHeight));
		listHeight += 40;
		
		newOrderButton = new DButton(this.context);
		newOrderButton.setTextSize(16);
		newOrderButton.setText("Pedido");
		newOrderButton.setCompoundDrawablesWithIntrinsicBounds(BitmapLoader.loadScaledDrawable(this.context, R.drawable.pednovo, 36), null, null, null);
		newOrderButton.setPadding(2, 0, 2, 0);
		newOrderButton.setOnClickListener(newOrderClickListener);
		container.addView(newOrderButton, LayoutScale.newLayoutParams(110, 42, 0, listHeight));
		// After both buttons listHeight is 432 (354 + 40 + 38).
		listHeight += 38;
		
		// Preview Balance Row
		this.balancePreviewValue = new DLabel(this.context);
		this.balanceValue = new DLabel(this.context);
		
		// With limit -1, split keeps trailing empty fields. The third field "S" turns on the
		// balance rows, and saldoContr[3] "S" also adds the forecast row, which is placed below
		// the current balance.
		String[] params = AppConfig.saldoCons.split(";", -1);
		
		if (params[2].equals("S")) {
			if (AppConfig.saldoContr[3].equals("S")) {
				listHeight -= 28;
				balancePreviewLabel = new DLabel(this.context);
				balancePreviewLabel.setText("Saldo Pr\u00e9v");
				balancePreviewLabel.setTextSize(16);
				balancePreviewLabel.setGravity(Gravity.RIGHT);
				container.addView(balancePreviewLabel, LayoutScale.newLayoutParams(100, 25, 100, listHeight));
				
				balancePreviewValue.setTextSize(16);
				balancePreviewValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				balancePreviewValue.setTypeface(Typeface.DEFAULT, 1);
				balancePreviewValue.setBackgroundColor(Color.WHITE);
				balancePreviewValue.setTextColor(Color.BLACK);
				container.addView(balancePreviewValue, LayoutScale.newLayoutParams(115, 26, 205, listHeight));
			}
			
			// Balance Row
			listHeight -= 28;
			this.balanceLabel = new DLabel(this.context);
			this.balanceLabel.setText("Saldo Atual"); 
			this.balanceLabel.setTextSize(16);
			this.balanceLabel.setGravity(Gravity.RIGHT);
			container.addView(this.balanceLabel, LayoutScale.newLayoutParams(100, 25, 100, listHeight));
			
			this.balanceValue.setTextSize(16);
			this.balanceValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			this.balanceValue.setTypeface(Typeface.DEFAULT, 1);
			this.balanceValue.setBackgroundColor(Color.WHITE);
			this.balanceValue.setTextColor(Color.BLACK);
			container.addView(this.balanceValue, LayoutScale.newLayoutParams(115, 26, 205, listHeight));
		}
		
		// Weight Row
		this.weightValue = new DLabel(this.context);
		if (AppConfig.exibPeso.equals("S")) {
			listHeight -= 28;
			this.weightLabel = new DLabel(this.context);
			this.weightLabel.setText("Peso");
			this.weightLabel.setTextSize(16);
			this.weightLabel.setGravity(Gravity.RIGHT);
			container.addView(this.weightLabel, LayoutScale.newLayoutParams(100, 25, 100, listHeight));
			
			this.weightValue.setTextSize(16);
			this.weightValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			this.weightValue.setTypeface(Typeface.DEFAULT, 1);
			this.weightValue.setBackgroundColor(Color.WHITE);
			this.weightValue.setTextColor(Color.BLACK);
			container.addView(this.weightValue, LayoutScale.newLayoutParams(115, 26, 205, listHeight));
		}
		
		// Total Row
		listHeight -= 28;
		totalLabel = new DLabel(context);
		totalLabel.setText("Total");
		totalLabel.setTextSize(16);
		totalLabel.setGravity(Gravity.RIGHT);
		container.addView(totalLabel, LayoutScale.newLayoutParams(100, 25, 100, listHeight));
		
		totalValue = new DLabel(this.context);
		totalValue.setTextSize(18);
		totalValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		totalValue.setTypeface(Typeface.DEFAULT, 1);
		totalValue.setBackgroundColor(Color.WHITE);
		totalValue.setTextColor(Color.BLACK);
		container.addView(this.totalValue, LayoutScale.newLayoutParams(115, 26, 205, listHeight));
		
		// Order Count Row
		listHeight -= 28;
		orderCountLabel = new DLabel(this.context);
		orderCountLabel.setText("Qtd Peds");
		orderCountLabel.setTextSize(16);
		orderCountLabel.setGravity(Gravity.RIGHT);
		container.addView(orderCountLabel, LayoutScale.newLayoutParams(100, 25, 100, listHeight));
		
		orderCountValue = new DLabel(this.context);
		orderCountValue.setTextSize(16);
		orderCountValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		orderCountValue.setTypeface(Typeface.DEFAULT, 1);
		orderCountValue.setBackgroundColor(Color.WHITE);
		orderCountValue.setTextColor(Color.BLACK);
		container.addView(this.orderCountValue, LayoutScale.newLayoutParams(115, 26, 205, listHeight));
		
		// Client List
		listHeight = listHeight <= 354 ? listHeight : 354;
		listHeight -= 4;
		container.addView(this.clientList, LayoutScale.newLayoutParams(320, listHeight, 0, 2));
		
		detailLayout = new AbsoluteLayout(this.context);
		this.addView(detailLayout);
		detailLayout.setVisibility(INVISIBLE);
		
		detailTotalValue = new DLabel(this.context);
		detailTotalValue.setBackgroundColor(Color.WHITE);
		detailTotalValue.setTextColor(Color.BLACK);
		detailTotalValue.setTextSize(16);
		detailLayout.addView(detailTotalValue, LayoutScale.newLayoutParams(320, 42, 0, 0));

		// The order list starts just under the 42-tall header label.
		top = 43;
		
		detailList = new DListViewIconColor(this.context);
		detailList.labels.add(new ColumnSpec(320, 36, 0, 0, 18, true, Gravity.LEFT | Gravity.CENTER_VERTICAL));
		detailList.setOnItemClickListener(detailItemClickListener);
		detailLayout.addView(detailList, LayoutScale.newLayoutParams(320, 382, 0, top));
	}
	
	/**
	 * Fills the order list with the selected client's orders in id order. Each row is tagged with
	 * the order id and shows the number, the start date and time, and the total as currency.
	 */
	public final void loadOrders() {
		String where;
		
		refreshDetailTotal();
		
		// Switches panels on the instance held in frm_PedNEnvForms.naoEnvView rather than on this.
		frm_PedNEnvForms.naoEnvView.container.setVisibility(INVISIBLE);
		frm_PedNEnvForms.naoEnvView.detailLayout.setVisibility(VISIBLE);
		
		where = "id_cli = " + DatabaseUtils.sqlEscapeString(String.valueOf(frm_PedNEnvForms.consView.selectedClientId));
		Pedido order = new Pedido();
		order.openWhereOrdered(where, "id");
		detailList.items.clear();
		while(order.hasCurrentRow) {
			Row row = new Row();
			row.tag = order.pedidoId.getText();
			row.cells.add(order.number.getText() + "  -  " + order.startDateTime.getDisplay() + "  :  " + FormatUtils.format(order.total.getDouble(), "C"));
			order.moveNext();
			detailList.items.add(row);
		}
		detailList.setAdapter(detailList.adapter);
		// Frees the order query once every row has been copied into the list.
		order.release();		
	}
	
	/**
	 * Writes the selected client's fantasy name (mode "N") or description into the header label
	 * above the order list.
	 */
	public final void refreshDetailTotal() {
		CustomerQuery customer = new CustomerQuery();
		customer.findByKeys(frm_PedNEnvForms.consView.selectedClientId);
		if (frm_PedNEnvForms.naoEnvView.displayMode.equals("N"))
			detailTotalValue.setText(customer.fantasyName.getText());
		else
			detailTotalValue.setText(customer.description.getText());		
	}

	/**
	 * Rebuilds the client list and the totals. Joined rows come sorted by description and are
	 * folded by runs of equal id_cli. For example, rows A, A, B with totals 10, 5 and 7 give A
	 * with 2 orders and 15, B with 1 order and 7, and a grand total of 22 from 3 orders.
	 */
	public final void loadClientTotals() {
		String whereClause;
		double totalAmount;
		double totalWeight;
		int totalCount;
		String peso;
		String val;
		String clientName;
		String clientId;
		double clientAmount;
		int clientCount;
		boolean hasRow;

		String sql = "select c.descricao, c.nomfant, t.total, t.id_cli, t.peso  from app_cliente c, app_pedido t where c.id = t.id_cli";
		
		String[] selectionArgs = null;
		if (AppConfig.multiEmpresa) {
			// With several companies, orders with a null or empty id_emp are kept along with those
			// of the current company, whose id is passed as a bound argument.
			whereClause = "   and (ifnull(t.id_emp,'') = '' or t.id_emp = ?)";
			selectionArgs = new String[] { String.valueOf(AppGlobals.companyId) };
		}
		else
			whereClause = "";
		
		sql = sql + whereClause + " order by c.descricao"; 
		
		Cursor cursor = DatabaseHelper.database.rawQuery(sql, selectionArgs);
		int indexPeso = cursor.getColumnIndex("peso");
		int indexValues = cursor.getColumnIndex("total");
		int indexClientId = cursor.getColumnIndex("id_cli");
		int indexClientName = displayMode.equals("N") ? cursor.getColumnIndex("nomfant") : cursor.getColumnIndex("descricao");
		hasRow = cursor.moveToFirst();
		clientList.items.clear();
		totalAmount = 0;
		totalCount = 0;
		totalWeight = 0;
		while (hasRow) {
			clientAmount = 0;
			clientCount = 0;
			clientId = cursor.getString(indexClientId);
			clientName = cursor.getString(indexClientName);
			// The break stops reading before the cursor goes past the last row; hasRow is then
			// false, which also ends the outer loop.
			while (clientId.equals(cursor.getString(indexClientId))) {
				val = cursor.getString(indexValues);
				clientAmount = clientAmount + FormatUtils.parseDouble(val);
				clientCount++;
				peso = cursor.getString(indexPeso);
				// Weight only adds to the grand total; no weight is shown per client.
				totalWeight = totalWeight + FormatUtils.parseDouble(peso);
				hasRow = cursor.moveToNext();
				if (!hasRow) break;
			}
			Row row = new Row();
			row.tag = clientId;
			row.cells.add(clientName);
			row.cells.add(FormatUtils.format(clientCount) + "P (s)");			
			row.cells.add(FormatUtils.format(clientAmount, "C"));			
			clientList.items.add(row);			
			totalCount = totalCount + clientCount;
			totalAmount = totalAmount + clientAmount;
		}
		cursor.close();
		clientList.setAdapter(clientList.adapter);
		totalValue.setText(FormatUtils.format(totalAmount, "C"));
		orderCountValue.setText(FormatUtils.format(totalCount));
		weightValue.setText(FormatUtils.format(totalWeight));
		
		// Uses the same switches as the constructor. The current balance is the session sum plus
		// the company's initial balance, and the forecast is the order-excluding session sum plus
		// the company's forecast balance.
		String[] params = AppConfig.saldoCons.split(";", -1);
		if (params[2].equals("S")) {
			double balance = AppGlobals.userSession.sumBalanceExcept(AppGlobals.companyId, "");
			
			new CompanyTable();
			balanceValue.setText(FormatUtils.format(balance + CompanyTable.getInitialBalance(AppGlobals.companyId), "C"));
			
			if (AppConfig.saldoContr[3].equals("S")) {
				double forecast = AppGlobals.userSession.sumBalanceExceptOrder(AppGlobals.companyId, "");
				balancePreviewValue.setText(FormatUtils.format(forecast + CompanyTable.getForecastBalance(AppGlobals.companyId), "C"));
			}
		}
		super.setVisibility(VISIBLE);
		// The products button works only when at least one unsent order was counted.
		if (totalCount > 0) productsButton.setEnabled(true);
		else productsButton.setEnabled(false);
	}
}
