/*
 * Shows a ranked list of clients by sales value over a date range, reading either sent orders or
 * invoices from the local database. onCreate reads the intent extras, builds the date buttons, the
 * list and the total label, takes the name mode from AppConfig and runs loadList once. The date
 * listeners are attached 200 ms later. loadList is the single refresh path: date picks, the
 * display submenu and the order submenu each change shared state (the dates, showNoms or orderBy)
 * and then call it again. Each run rebuilds the SQL, refills list.items and rewrites the total.
 */
package telmerel.app.forms;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.Window;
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
import telmerel.app.classes.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class frm_ConsAbcClientes extends Activity {
	
	private DPanel panel;
	DDateBtn dateStart;
	private DLabel extraLabel;
	DDateBtn dateEnd;
	private DListViewIconColor list;
	public Context context;
	/**
	 * ORDER BY text appended as is to the query; it starts with the highest value first and the
	 * order menu switches it between "descricao" and "valor desc".
	 */
	String orderBy = "valor desc";
	private DLabel totalLabel;
	public MenuItem namesItem;
	public MenuItem descriptionItem;
	/**
	 * Chosen source: "PedEnv" reads the app_pedenv tables, and any other value, including the
	 * empty default, reads app_nfs.
	 */
	private String buscarObj;
	private String dtini;
	private String dtfim;
	/**
	 * Name mode: "R" selects c.descricao and any other value selects c.nomfant. It is set from
	 * AppConfig in onCreate before the first loadList, which calls equals on it.
	 */
	String showNoms;

	/**
	 * Attached to both date buttons; any date change reruns the whole query with the buttons'
	 * current dates, and the picked y, m, d are not used directly.
	 */
	DatePickerDialog.OnDateSetListener setListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker dp, int y, int m, int d) {
			loadList();
		}
	};
	
	/**
	 * Runs synchronously on the calling thread: it builds the query, walks the cursor, and fills
	 * list and totalLabel. Example: two invoice items for one client, "3"×"1,50" and "2"×"2,00",
	 * sum to 8.5, giving one row with rank 1, the client name and 8.5 in currency format, and a
	 * total of 8.5.
	 */
	final void loadList() {
		double total=0;
		Cursor q;
		int i=0;
		
		SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");
		
		// Bounds are read from the date buttons, not from the dtini/dtfim fields, and written as
		// yyyy-MM-dd; BETWEEN includes both end days.
		String dtini = dateFmt.format(dateStart.getDate());
		String dtfim = dateFmt.format(dateEnd.getDate());
		String sql="";
		
		if (showNoms.equals("N")) {
		} 
		
		if (buscarObj.equals("PedEnv")) {
			if (showNoms.equals("R")) {
				sql += " SELECT pe.id_cli id, ";
				// The LEFT JOIN leaves c null for orders whose client has no app_cliente row, so
				// ifnull turns that into '' and the name stored on the order is shown instead.
				sql += " CASE ifnull(c.descricao,'')"; 
				sql += "   WHEN '' THEN pe.clie_descr";
				sql += "   ELSE c.descricao ";
				sql += " END AS descricao, ";
			}
			else {
				sql += " SELECT pe.id_cli id, ";
				sql += " CASE ifnull(c.nomfant,'')"; 
				sql += "   WHEN '' THEN pe.clie_descr";
				sql += "   ELSE c.nomfant ";
				sql += " END AS descricao, ";
			}
			// Quantity and price are text with a decimal comma; replacing it with a dot lets the
			// cast read them as numbers before multiplying.
			sql += "         sum(cast(replace(pi.qtde, ',', '.') AS number) * cast(replace(pi.preco, ',', '.') AS number)) valor ";
			sql += " FROM app_pedenv pe ";
			sql += " INNER JOIN app_pedenvite pi ON pi.id_pedenv = pe.id ";
			sql += " LEFT JOIN app_cliente c ON c.id = pe.id_cli ";
			sql += " WHERE pe.dtemis BETWEEN '" + dtini + "' and '" + dtfim + "'";
			// One row per client id; every item of every order of that client in the range adds
			// into valor.
			sql += " GROUP BY pe.id_cli ";
			sql += " order by " + orderBy;
		}
		else {
			if (showNoms.equals("R")) {
				sql += "\tselect nf.id_cli id, ";
				sql += " CASE ifnull(c.descricao,'') "; 
				sql += "   WHEN '' THEN nf.clidescri ";
				sql += "   ELSE c.descricao ";
				sql += " END AS descricao, ";
			}
			else {
				sql += "\tselect nf.id_cli id, ";
				sql += " CASE ifnull(c.nomfant,'') "; 
				sql += "   WHEN '' THEN nf.clidescri ";
				sql += "   ELSE c.nomfant ";
				sql += " END AS descricao, ";
			}
			sql += "    sum(cast(replace(nfi.qtde, ',', '.') AS number) * cast(replace(nfi.preco, ',', '.') AS number)) valor";
			sql += "    FROM app_nfs nf";
			sql += "    INNER JOIN app_nfsi nfi ON nfi.id_nfs = nf.id";
			sql += "    LEFT JOIN app_cliente c ON c.id = nf.id_cli";
			sql += "    WHERE nf.dtemis BETWEEN '" + dtini + "' and '" + dtfim + "'";
			sql += "   GROUP BY nf.id_cli";
			sql += "    ORDER BY " + orderBy;
		}
		
		// No bind arguments: the dates and orderBy are already inside the SQL text.
		q = DatabaseHelper.database.rawQuery(sql, null);
		int col_descricao = q.getColumnIndex("descricao");
		int col_valor = q.getColumnIndex("valor");
		
		Boolean line = q.moveToFirst();
		
		// Cleared before refilling so a rerun replaces rows rather than appending; with no
		// matching rows the list ends empty and the total shows zero.
		list.items.clear();
		
		while(line) {
			// Rank counts from 1 in the query's order, so it follows whichever ordering orderBy
			// selected.
			i++;
			Row row = new Row();          
			
			row.cells.add(FormatUtils.formatInt(i));
			row.cells.add(q.getString(col_descricao));
			row.cells.add(FormatUtils.formatDouble(q.getDouble(col_valor), "C"));
			
			list.items.add(row);
			
			total += q.getDouble(col_valor);
			line = q.moveToNext();
		}
		
		q.close();
		// Rebinding the same adapter makes the list redraw from the refilled items.
		list.setAdapter(list.adapter);
		
		totalLabel.setText(FormatUtils.formatDouble(total,"C"));
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		panel = new DPanel(this);
		panel.setLayoutParams(LayoutScale.newLayoutParams(320, 460, 0, 0));
		context = this;

		// Missing extras fall back to empty strings; empty dates keep the defaults set on the
		// buttons below.
		Bundle b = getIntent().getExtras();
		if (b.containsKey("buscar")) {
			buscarObj = b.getString("buscar");
		}
		else {
			buscarObj="";
		}

		if (b.containsKey("dtini")) {
			dtini = b.getString("dtini");
		}
		else {
			dtini="";
		}
		
		if (b.containsKey("dtfim")) {
			dtfim = b.getString("dtfim");
		}
		else {
			dtfim="";
		}

		dateStart = new DDateBtn(context);
		panel.addView(dateStart, LayoutScale.newLayoutParams(150, 42, 0, 0));

		Calendar c = Calendar.getInstance();
		// Start date defaults to the first day of the current month, end date to today, both shown
		// as dd/MM/yyyy.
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
		list.labels.add(new ColumnSpec(105, 25, 210, 40, 18, false, Gravity.RIGHT, getResources().getColor(R.color.list_text_green)));
		panel.addView(list, LayoutScale.newLayoutParams(320, 380, 0, 42));
		
		totalLabel = new DLabel(context);
		totalLabel.setTextSize(18);
		totalLabel.setBackgroundColor(Color.WHITE);
		totalLabel.setTextColor(Color.BLACK);
		totalLabel.setGravity(Gravity.RIGHT);
		panel.addView(totalLabel, LayoutScale.newLayoutParams(160, 30, 160, 427));

		setContentView(panel);

		// Must be set before loadList, which branches on showNoms.
		showNoms = AppConfig.clieCampoExib;
		
		if (!dtini.equals("")) {
			dateStart.setText(dtini);
		}
		if (!dtfim.equals("")) {
			dateEnd.setText(dtfim);
		}
		
		loadList();
		
		// The date listeners are bound 200 ms after the first loadList; from then on each picked
		// date reloads the list.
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
		SubMenu optView = menu.addSubMenu("EXIBIR");
		optView.setIcon(BitmapLoader.loadScaledDrawable(context, R.drawable.preview, 48));
		// Display items sit in group 1 and order items in group 2 because their ids overlap (1 and
		// 2 in each); onOptionsItemSelected tells them apart by group.
		namesItem = optView.add(1, MENUID_NAMES_EXIB, 1, "Razão Social");
		descriptionItem = optView.add(1, MENUID_DESC_EXIB, 1, "Nome Fantasia");
		namesItem.setCheckable(true);
		descriptionItem.setCheckable(true);
		// Check marks follow showNoms: anything but "N" marks the Razão Social item, matching the
		// "R" value that item sets.
		if (!showNoms.equals("N")) {
			namesItem.setChecked(true);
			descriptionItem.setChecked(false);
		}
		else {
			namesItem.setChecked(false);
			descriptionItem.setChecked(true);
		}

		SubMenu optionsMenu = menu.addSubMenu("ORDEM");
		optionsMenu.setIcon(BitmapLoader.loadScaledDrawable(context, R.drawable.sort_az, 48));
		optionsMenu.add(2, MENUID_DESCRIPTION_ORDER, 1, "Descrição");
		optionsMenu.add(2, MENUID_VALUE_ORDER, 2, "Valor");
		
		return true;
	}

	private final static int MENUID_DESCRIPTION_ORDER = 1;
	private final static int MENUID_NAMES_EXIB = 1;
	private final static int MENUID_DESC_EXIB = 2;
	private final static int MENUID_VALUE_ORDER = 2;
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Group is tested first since the ids collide. Items outside group 1, including the
		// submenu headers added with no group, reach the else branch, where only ids 1 and 2 act.
		if (item.getGroupId() == 1) {
			if (!item.hasSubMenu()) {
				if (item.getItemId() == MENUID_NAMES_EXIB) {
					// Each choice sets the mode, moves the check mark and reloads; loadList reads
					// showNoms directly.
					showNoms = "R";
					namesItem.setChecked(true);
					descriptionItem.setChecked(false);
				}
				else {
					showNoms = "N";
					namesItem.setChecked(false);
					descriptionItem.setChecked(true);
				}
				loadList();
			}
		}
		else {
			if (item.getItemId() == MENUID_DESCRIPTION_ORDER) {
				orderBy = "descricao";
				loadList();
			}
			if (item.getItemId() == MENUID_VALUE_ORDER) {
				orderBy = "valor desc";
				loadList();
			}
		}
			
		return true;
	}
	
}
