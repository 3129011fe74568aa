/*
 * Ranks suppliers by the quantity and value of invoiced items in a date range. loadItems shows a
 * progress dialog, empties the list and hides both totals, then runs the query on a new thread.
 * That thread collects rows into a local list and hands them back with runOnUiThread, which swaps
 * them in, fills the totals and dismisses the dialog. onCreate builds the date buttons, the list
 * and two total labels and starts the first load; date picks and the order menu change the dates
 * or orderBy and call loadItems again. progDialog is shared between the UI thread and the loader
 * thread.
 */
package telmerel.app.forms;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;

import telmerel.menu.R;
import drx.telmerel.ui.classes.DDateBtn;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListViewIconColor;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.Row;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class frm_ConsAbcFornecedores extends Activity {
	
	private DPanel panel;
	DDateBtn dateStart;
	private DLabel extraLabel;
	DDateBtn dateEnd;
	DListViewIconColor list;
	public Context context;
	/**
	 * Appended as is to the ORDER BY; the menu sets "descricao", "qtde desc" or "valor desc".
	 */
	String orderBy = "valor desc";
	DLabel totalLabel;
	DLabel qtdeLabel;
	/**
	 * Created anew by each loadItems call; the worker thread updates and checks it while reading
	 * rows, and the UI runnable dismisses it.
	 */
	ProgressDialog progDialog;

	/**
	 * Empties the list when the dialog is cancelled; because the dialog is made non-cancelable,
	 * the back key does not trigger it.
	 */
	private DialogInterface.OnCancelListener cancel = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			list.items.clear();
			list.adapter.notifyDataSetChanged();
		}
	};
	

	DatePickerDialog.OnDateSetListener setListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker dp, int y, int m, int d) {
			loadItems();
		}
	};
	
	private AdapterView.OnItemSelectedListener filterListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			loadItems();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};
	
	/**
	 * Returns at once and the result arrives later on the UI thread; each call starts its own
	 * thread.
	 */
	final void loadItems() {
		progDialog = new ProgressDialog(context);
		// Not cancelable by the user, so the dialog stays up until the UI runnable dismisses it.
		progDialog.setCancelable(false);
		progDialog.setMessage("Carregando Itens...");
		progDialog.setOnCancelListener(cancel);
		
		progDialog.show();
		
		// Old rows are cleared at once so the list is empty while the query runs.
		list.items.clear();
		list.adapter.notifyDataSetChanged();

		totalLabel.setVisibility(View.INVISIBLE);
		qtdeLabel.setVisibility(View.INVISIBLE);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				double total=0;
				double qtde=0;
				int i=0;
				
				SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");
				
				// Dates are read from the buttons as yyyy-MM-dd and passed below as bound
				// arguments in the order of the two ? marks, start then end; orderBy stays part of
				// the text.
				String dtini = dateFmt.format(dateStart.getDate());
				String dtfim = dateFmt.format(dateEnd.getDate());
				// The supplier name comes from a correlated subquery, so a supplier id with no
				// app_fornecedor row gives a null descricao rather than dropping the group.
				String sql="";

				// Quantity and price are text with a decimal comma and are converted before
				// summing. Rows "2,5"×"4,00" and "1"×"10" give qtde 3.5 and valor 20.0. The
				// invoice items are ranked by the supplier of their product.
				sql += " select p.id_forn,"
					+ "    (select f.descricao from app_fornecedor f where f.id = p.id_forn) descricao,"
					+ "    sum(cast(replace(nfi.qtde, ',', '.') as number)) qtde,"
					+ "    sum(cast(replace(nfi.qtde, ',', '.') as number) *"
					+ "        cast(replace(nfi.preco, ',', '.') as number)) valor"
					+ "  from app_nfs nf, app_nfsi nfi, app_produto p"
					+ "  where nfi.id_nfs = nf.id and nfi.id_pro = p.id"
					+ "    and nf.dtemis between ? and ?"
					+ " group by p.id_forn "
					+ " order by " + orderBy;
				
				Cursor q = DatabaseHelper.database.rawQuery(sql, new String[] { dtini, dtfim });
				
				//CONTA O TOTAL DE REGISTROS PARA EXIBIÇÃO NA PROGRESSBAR
				int count = q.getCount();
				
				int col_descricao=q.getColumnIndex("descricao");
				int col_qtde=q.getColumnIndex("qtde");
				int col_valor=q.getColumnIndex("valor");
				
				// Rows are built in a local list; list.items is touched only in the UI runnable
				// below.
				final ArrayList<Row> rows = new ArrayList<Row>();
				Boolean line=q.moveToFirst();

				while(line) {
					i++;
					
					Row row = new Row();          
					row.cells.add(FormatUtils.formatInt(i)); //LINHA 0//
					row.cells.add(q.getString(col_descricao));
					// Quantity is formatted with "" and value with "C"; the two running sums below
					// feed qtdeLabel and totalLabel.
					row.cells.add(FormatUtils.formatDouble(q.getDouble(col_qtde),""));
					row.cells.add(FormatUtils.formatDouble(q.getDouble(col_valor),"C"));
						
					rows.add(row);
					total+=q.getDouble(col_valor);
					qtde += q.getDouble(col_qtde);

					// Progress is the 1-based count of rows read so far and max is the cursor's
					// row count, for example 3 of 12.
					progDialog.setProgress((int)i);
					// If the dialog is no longer showing, reading stops and only the rows gathered
					// so far are posted.
					if (progDialog.isShowing()) { 
						progDialog.setMax(count);
					}
					else {
						
						break;
					}
					line=q.moveToNext();
				} 
				
				// Totals are formatted on the worker so the UI runnable only sets text.
				final String strTotal = FormatUtils.formatDouble(total,"C");
				final String strQtde = FormatUtils.formatDouble(qtde,"");
				
				// Runs on the UI thread after the loop and uses only rows and the two strings, not
				// the cursor.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						totalLabel.setVisibility(View.VISIBLE);
						qtdeLabel.setVisibility(View.VISIBLE);
						progDialog.dismiss();
						list.items.clear();
						list.items.addAll(rows);
						list.setAdapter(list.adapter);
						totalLabel.setText(strTotal);
						qtdeLabel.setText(strQtde);
					}
				});
				// Closing after posting works because everything the runnable needs was already
				// copied out of the cursor.
				q.close();
			}
			
			
		}).start();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		panel = new DPanel(this);
		panel.setLayoutParams(LayoutScale.newLayoutParams(320, 460, 0, 0));
		context = this;

		dateStart = new DDateBtn(context);
		panel.addView(dateStart, LayoutScale.newLayoutParams(150, 42, 0, 0));

		// Start date defaults to the first of this month, end date to today, shown as dd/MM/yyyy.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		SimpleDateFormat dateFmt = new SimpleDateFormat("dd/MM/yyyy");
		
		dateStart.setText(dateFmt.format(c.getTime()));
		
		extraLabel = new DLabel(context);
		extraLabel.setText("à");
		extraLabel.setGravity(Gravity.CENTER);
		extraLabel.setTextSize(18);
		panel.addView(extraLabel, LayoutScale.newLayoutParams(20, 42, 150,0));
		
		dateEnd = new DDateBtn(context);
		panel.addView(dateEnd, LayoutScale.newLayoutParams(150, 42, 170, 0));

		dateEnd.setText(dateFmt.format(new Date()));
		
		list = new DListViewIconColor(context);
		list.labels.add(new ColumnSpec(45, 30, 0, 0, 22, true, Gravity.LEFT, getResources().getColor(R.color.list_text_yello)));
		list.labels.add(new ColumnSpec(270, 40, 50, 0, 17, false, Gravity.LEFT));
		// The third and fourth columns sit side by side on a second line of each row, quantity at
		// left and value at right.
		list.labels.add(new ColumnSpec(160, 25, 0, 40, 18, false, Gravity.RIGHT, getResources().getColor(R.color.list_text_green)));
		list.labels.add(new ColumnSpec(160, 25, 160, 40, 18, false, Gravity.RIGHT, getResources().getColor(R.color.list_text_green)));
		panel.addView(list, LayoutScale.newLayoutParams(320, 378, 0, 42));

		//COLUNA DE TOTALIZAÇÃO
		totalLabel = new DLabel(context);
		totalLabel.setTextSize(18);
		totalLabel.setBackgroundColor(Color.WHITE);
		totalLabel.setTextColor(Color.BLACK);
		totalLabel.setGravity(Gravity.RIGHT);
		panel.addView(totalLabel, LayoutScale.newLayoutParams(160, 27, 160, 423));

		//COLUNA DE QUANTIDADE
		qtdeLabel = new DLabel(context);
		qtdeLabel.setTextSize(18);
		qtdeLabel.setBackgroundColor(Color.WHITE);
		qtdeLabel.setTextColor(Color.BLACK);
		qtdeLabel.setGravity(Gravity.RIGHT);
		panel.addView(qtdeLabel, LayoutScale.newLayoutParams(160, 27, 0, 423));

		setContentView(panel);
		
		loadItems();

		// The date listeners are bound 200 ms after the first loadItems; after that each picked
		// date reloads.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				dateStart.setOnDateSetListener(setListener);
				dateEnd.setOnDateSetListener(setListener);
			}
		}, 200);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		//Adiciona itens ao SubMenu
		SubMenu optionsMenu = menu.addSubMenu("ORDEM");
		optionsMenu.setIcon(BitmapLoader.loadScaledDrawable(context, R.drawable.sort_az, 48));
		// All three order items share group 1 with distinct ids 1 to 3, so onOptionsItemSelected
		// checks the id only.
		optionsMenu.add(1, MENUID_DESCRIPTION_ORDER, 1, "Descrição");
		optionsMenu.add(1, MENUID_QTDE_ORDER, 3, "Qtde");
		optionsMenu.add(1, MENUID_VALUE_ORDER, 3, "Valor");

		return true;
	}

	private final static int MENUID_DESCRIPTION_ORDER = 1;
	private final static int MENUID_QTDE_ORDER = 2;
	private final static int MENUID_VALUE_ORDER = 3;
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any other item, such as the ORDEM header, matches none of the ids and just returns true.
		if (item.getItemId() == MENUID_DESCRIPTION_ORDER) {
			orderBy = "descricao";
			loadItems();
		}
		if (item.getItemId() == MENUID_QTDE_ORDER) {
			orderBy = "qtde desc";
			loadItems();
		}
		if (item.getItemId() == MENUID_VALUE_ORDER) {
			orderBy = "valor desc";
			loadItems();
		}
		return true;
	}
	
}
