/*
 * Ranks products by quantity and value over a date range, with a type combo (all, group, supplier)
 * and a second combo for the chosen filter. The activity holds the shared state: the date buttons,
 * the combos, the list, the totals, orderBy and progDialog. Separate listener and loader objects
 * receive the activity as this. loadItems shows a progress dialog, empties the list, hides the
 * totals and starts a ProductReportLoader thread; the order menu sets orderBy and then calls it.
 * When the extra "buscar" is "PedNEnv", the date controls are hidden and the rest moves up.
 */
package telmerel.app.forms;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import telmerel.menu.R;
import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DComboBoxIcon;
import drx.telmerel.ui.classes.DDateBtn;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListViewIconColor;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.IconSpinnerAdapter;
import drx.telmerel.ui.classes.LabeledCode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class frm_ConsAbcProdutos extends Activity {
	
	private DPanel panel;
	DDateBtn dateStart;
	private DLabel extraLabel;
	DDateBtn dateEnd;
	DListViewIconColor list;
	public Context context;
	/**
	 * Changed by the order menu before each reload.
	 */
	String orderBy = "valor desc";
	public DComboBoxIcon typeCombo;
	DComboBox filterCombo;
	DLabel qtdeLabel;
	DLabel totalLabel;
	/**
	 * Source chosen by the "buscar" extra, "Notas" when absent; "PedNEnv" changes the layout in
	 * onCreate.
	 */
	String searchFilter;
	/**
	 * Dates taken from the extras; an empty string keeps the default date already on the button.
	 */
	private String startDate;
	private String endDate;
	ProgressDialog progDialog;
	
	// The loader cancels the dialog when it is done; this shows the list and its totals.
	private DialogInterface.OnCancelListener cancel = new ConsAbcProdutosCancelListener(this);
	
	/**
	 * Bound to the date buttons 200 ms after onCreate by a DateListenerBinder posted to a Handler.
	 */
	DatePickerDialog.OnDateSetListener setListener = new ConsAbcProdutosDateListener(this);
	
	/**
	 * Returns at once after starting a new loader thread; each call starts its own thread.
	 */
	final void loadItems() {
		progDialog = new ProgressDialog(context);
		// Not cancelable by the back key; the dialog can only be closed from code.
		progDialog.setCancelable(false);
		progDialog.setMessage("Carregando Itens...");
		progDialog.setOnCancelListener(cancel);
		
		progDialog.show();
		
		list.items.clear();
		list.adapter.notifyDataSetChanged();
		
		qtdeLabel.setVisibility(View.INVISIBLE);
		totalLabel.setVisibility(View.INVISIBLE);
		
		new Thread(new ProductReportLoader(this)).start();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		panel = new DPanel(this);
		panel.setLayoutParams(LayoutScale.newLayoutParams(320, 460, 0, 0));
		context = this;

		Bundle b = getIntent().getExtras();
		// Missing extras: searchFilter becomes "Notas" and the dates become empty.
		if (b.containsKey("buscar")) {searchFilter = b.getString("buscar");}
		else { searchFilter = "Notas";}
		
		if (b.containsKey("dtini")) {startDate = b.getString("dtini");}
		else { startDate = "";}
		
		if (b.containsKey("dtfim")) {endDate = b.getString("dtfim");}
		else { endDate = "";}

		dateStart = new DDateBtn(context);
		panel.addView(dateStart, LayoutScale.newLayoutParams(150, 42, 0, 0));

		Calendar c = Calendar.getInstance();
		// Default range runs from the first day of this month to today.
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
		
		typeCombo = new DComboBoxIcon(context);
		typeCombo.setPadding(3, 0, 0, 0);
		typeCombo.setPrompt("Selecione o Filtro");
		typeCombo.setOnItemSelectedListener(typeListener);
		panel.addView(typeCombo, LayoutScale.newLayoutParams(63, 45, 0, 42));

		filterCombo = new DComboBox(context);
		filterCombo.setPadding(3, 0, 0, 0);
		filterCombo.setOnItemSelectedListener(filterListener);
		panel.addView(filterCombo, LayoutScale.newLayoutParams(263, 45, 60, 42));

		list = new DListViewIconColor(context);
		list.labels.add(new ColumnSpec(45, 30, 0, 0, 22, true, Gravity.LEFT, getResources().getColor(R.color.list_text_yello)));
		list.labels.add(new ColumnSpec(270, 42, 50, 0, 16, false, Gravity.LEFT));
		list.labels.add(new ColumnSpec(160, 25, 0, 42, 18, false, Gravity.RIGHT, getResources().getColor(R.color.list_text_green)));
		list.labels.add(new ColumnSpec(160, 25, 160, 42, 18, false, Gravity.RIGHT, getResources().getColor(R.color.list_text_green)));
		panel.addView(list, LayoutScale.newLayoutParams(320, 333, 0, 87));

		qtdeLabel = new DLabel(context);
		qtdeLabel.setTextSize(18);
		qtdeLabel.setBackgroundColor(Color.WHITE);
		qtdeLabel.setTextColor(Color.BLACK);
		qtdeLabel.setGravity(Gravity.RIGHT);
		panel.addView(qtdeLabel, LayoutScale.newLayoutParams(160, 27, 0, 423));
		
		totalLabel = new DLabel(context);
		totalLabel.setTextSize(18);
		totalLabel.setBackgroundColor(Color.WHITE);
		totalLabel.setTextColor(Color.BLACK);
		totalLabel.setGravity(Gravity.RIGHT);
		panel.addView(totalLabel, LayoutScale.newLayoutParams(160, 27, 160, 423));
		
		// For "PedNEnv" the date row is hidden and the combos and the list move up, the list going
		// from y 87 to 50 and from height 333 to 380.
		if (searchFilter.equals("PedNEnv")) {
			extraLabel.setVisibility(View.GONE);
			dateStart.setVisibility(View.GONE);
			dateEnd.setVisibility(View.GONE);
			typeCombo.setLayoutParams(LayoutScale.newLayoutParams(63, 45, 0, 5));
			filterCombo.setLayoutParams(LayoutScale.newLayoutParams(263, 45, 60, 5));
			list.setLayoutParams(LayoutScale.newLayoutParams(320, 380, 0, 50));
		}
		
		setContentView(panel);
		
		IconSpinnerAdapter gt = new IconSpinnerAdapter(context);
		gt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gt.iconSize = 32;
		
		// Index 0 is a blank entry with a null code; the three real types follow at indexes 1 to
		// 3.
		gt.add(new LabeledCode(null,"", R.drawable.nulo));
		gt.add(new LabeledCode("T","  Todos", R.drawable.prods));
		gt.add(new LabeledCode("G","  Grupo", R.drawable.tree));
		gt.add(new LabeledCode("F","  Fornecedor", R.drawable.flag));
		
		typeCombo.setAdapter(gt);

		if (!startDate.equals("")) {dateStart.setText(startDate);}
		if (!endDate.equals("")) {dateEnd.setText(endDate);}
		
		typeCombo.setSelection(1);
		
		// The date listeners are attached after a 200 ms delay rather than at once.
		new Handler().postDelayed(new DateListenerBinder(this), 200);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		//Adiciona itens ao SubMenu
		SubMenu optionsMenu = menu.addSubMenu("ORDEM");
		optionsMenu.setIcon(BitmapLoader.loadScaledDrawable(context, R.drawable.sort_az, 48));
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
	
	/**
	 * Field initializers run when the activity object is built, before onCreate, so these
	 * listeners exist when onCreate passes them to the combos even though they are declared below
	 * it.
	 */
	private AdapterView.OnItemSelectedListener filterListener = new ConsAbcProdutosItemListener(this);
	
	// Fills filterCombo for the type: all, the groups or the suppliers.
	public AdapterView.OnItemSelectedListener typeListener = new ConsAbcProdutosGroupListener(this);
	
}
