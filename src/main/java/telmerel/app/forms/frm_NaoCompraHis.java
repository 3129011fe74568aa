/*
 * Builds a screen that lists, per client, how many non-purchase records fall in a date range,
 * optionally limited to one rep and to a text match on client fields. The constructor places the
 * controls at fixed coordinates and adds a rep row on top only when AppGlobals.initialized is set,
 * shifting the other rows down by 41. loadResults reads the controls, runs a parameterised query
 * over app_cliente and app_naocomprahis, and rebuilds the list, using sortOrder and displayField
 * as set from outside.
 */
package telmerel.app.forms;

import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import telmerel.menu.R;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.Representative;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DDateBtn;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListViewIconColor;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.Row;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class frm_NaoCompraHis extends DPanel {
	public Context context;
	/**
	 * Holds the options-menu item id of the chosen ordering: 11 ranks by record count and any
	 * other value sorts by name. The default of 10 agrees with the alphabetical item that is
	 * checked when the menu is built.
	 */
	public int sortOrder = 10;
	/**
	 * "N" selects the nomfant column for the row title and any other value selects descricao.
	 * There is no default, so it must be assigned before loadResults runs.
	 */
	public String displayField;
	public DLabel repLabel;
	public DComboBox repCombo;
	public DDateBtn startDateBtn;
	public DLabel toLabel;
	public DDateBtn endDateBtn;
	public DButton searchButton;
	public DTextBox searchBox;
	DListViewIconColor listView;
	
	/**
	 * Field initialisers run before the constructor body, so these listeners already exist when
	 * the constructor attaches them.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new NaoCompraHisItemClick(this);
	private View.OnClickListener clickListener = new NaoCompraHisHideKeyboardClick(this);
	public AdapterView.OnItemSelectedListener itemSelectedListener = new NaoCompraHisItemSelectedListener(this);

	// constructor
	public frm_NaoCompraHis(Context context){
		super(context);
		this.context = context;
		int y = 0;
		int top = 0;
		/* Representative field */
		if (AppGlobals.initialized)
		{
		  // Height of the rep row plus a one-unit gap. It is added to every later y so the date,
		  // search and list rows sit below it, and it stays 0 when the rep row is left out.
		  top = 41;
		  repLabel = new DLabel(context);
		  repCombo = new DComboBox(context);
		  repCombo.setOnItemSelectedListener(itemSelectedListener);
		  repLabel.setText("Rep");
		  repLabel.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
		  repLabel.setTextSize(18);
		  addView(repLabel, LayoutScale.newLayoutParams(50, 42, 0, 0));
		  addView(repCombo, LayoutScale.newLayoutParams(270, 42, 50, 0));
		  repCombo.setAdapter(new Representative().buildSpinner(context));
		  ((ScaledSpinnerAdapter) repCombo.getAdapter()).add(new LabeledValue("TODOS", " T O D O S ")); 		
		  ((ScaledSpinnerAdapter) repCombo.getAdapter()).sort(null);
		}
		/* Date fields */
		startDateBtn = new DDateBtn(context);
		addView(startDateBtn, LayoutScale.newLayoutParams(150, 42, 0, y + top));
		toLabel = new DLabel(context);
		toLabel.setText("à");
		toLabel.setTextSize(17);
		toLabel.setGravity(Gravity.CENTER_VERTICAL);
		addView(toLabel, LayoutScale.newLayoutParams(20, 42, 150, y + top));
		endDateBtn = new DDateBtn(context);
		addView(endDateBtn, LayoutScale.newLayoutParams(150, 42, 170, y + top));
		/* String field */
		y += 43;
	    searchBox = new DTextBox(this.context);
	    searchBox.setSingleLine();
	    searchBox.setTextSize(18);
	    addView(searchBox, LayoutScale.newLayoutParams(270, 40, 0, y + top));
	    /* Refresh button */
	    searchButton = new DButton(context);
	    searchButton.setCompoundDrawablesWithIntrinsicBounds(null, null, 
	    		BitmapLoader.loadScaledDrawable(context, R.drawable.start, 32), null);
	    addView(searchButton, LayoutScale.newLayoutParams(50, 40, 270, y + top));
	    searchButton.setOnClickListener(clickListener);
	    /* List view */
	    y += 40;
	    listView = new DListViewIconColor(context);
	    listView.labels.add(new ColumnSpec(320, 38, 0, 0, 16, true, 3));
	    listView.labels.add(new ColumnSpec(140, 22, 160, 38, 17, false, 21, 
	    		context.getResources().getColor(R.color.list_text_yello)));
	    listView.setOnItemClickListener(itemClickListener);
	    // The list fills what is left of a 455-unit column. Here y is 83, so the height is
	    // 455-83-41 = 331 with the rep row and 372 without it.
	    addView(listView, LayoutScale.newLayoutParams(320, 455 - y - top, 0, y + top));
		/* Set default dates */
		Calendar dataAtual = Calendar.getInstance();
		dataAtual.set(Calendar.DAY_OF_MONTH, -1);
		startDateBtn.setText(new SimpleDateFormat("dd/MM/yyyy").format(dataAtual.getTime()));
		endDateBtn.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
	}
	
	public final void loadResults(){
	  /* Get search text */
	  String searchText = searchBox.getTextString().trim();
	  /* Date fields */  
	  String startDate = new SimpleDateFormat("yyyy-MM-dd").format(startDateBtn.getDate());
	  // Bounds use yyyy-MM-dd because the query compares them as text with the first ten
	  // characters of datahora, and BETWEEN keeps both ends.
	  String endDate = new SimpleDateFormat("yyyy-MM-dd").format(endDateBtn.getDate());
	  // Arguments are appended in placeholder order: the two dates, then the optional rep id, then
	  // the four text patterns.
	  List<String> args = new ArrayList<String>();
	  args.add(startDate);
	  args.add(endDate);
	  /* Get representative id */
	  String repId = "";
	  if (AppGlobals.initialized && repCombo.hasSelection() && !repCombo.getSelectedText().equals("TODOS")) {
		repId = "  and t.id_rep = ?";
		args.add(repCombo.getSelectedText());
	  }
	  /* Create and init query */
      String query = "select c.descricao, c.nomfant, t.id_cli, count(*) cont " + 
    		          " from app_cliente c, app_naocomprahis t " +
    		          " where c.id = t.id_cli " +
    		          "   and substr(t.datahora, 1, 10) between ? and ?" + 
    		          repId;
	  if (!searchText.equals("")) {
	    query = query + " and (c.nomfant like ? " +      
	                         "   or c.descricao like ? " +      
	                         "   or c.cnpj like ? " +
	                         "   or c.codigo like ?)";
	    String pattern = "%" + searchText + "%";
	    // The same %text% pattern is bound once for each of the four LIKE placeholders.
	    for (int i = 0; i < 4; i++)
	      args.add(pattern);
	  }
      // Grouping yields one row per client, and count(*) gives how many non-purchase records that
      // client has in the range.
      query = query + " group by c.descricao, c.nomfant, t.id_cli ";

	  // sortOrder 11 (menu "Total Motivos") ranks by the number of records, 10 by name.
	  query = query + (sortOrder == 11 ? " order by cont desc" : " order by c.descricao");
	  Cursor cursor = DatabaseHelper.database.rawQuery(query, args.toArray(new String[args.size()]));
	  /* Get fields index */
	  int fieldsIndices[] = {cursor.getColumnIndex("cont"),
			                 cursor.getColumnIndex("id_cli"),
			                 displayField.equals("N") ? cursor.getColumnIndex("nomfant")
			                		                  : cursor.getColumnIndex("descricao")};
	  /* Populate listview */
	  Row row;
	  String id_cli, nome_cli;
	  boolean hasNext = cursor.moveToFirst();
	  listView.adapter.clear();
	  listView.adapter.searchText = searchText;
	  while (hasNext){
		  row = new Row();
		  // Slot 1 of fieldsIndices is the client id kept as the row tag, slot 2 is the name
		  // column picked by displayField, and slot 0 is the count.
		  id_cli = cursor.getString(fieldsIndices[1]);
		  row.tag = id_cli;
		  nome_cli = cursor.getString(fieldsIndices[2]);
		  row.cells.add(nome_cli);
		  // The second cell shows the group size; for example, a count of 3 becomes "3 motivo(s)".
		  nome_cli = cursor.getString(fieldsIndices[0]) + " motivo(s)";
		  row.cells.add(nome_cli);
		  listView.items.add(row);
		  hasNext = cursor.moveToNext();
	  }
	  cursor.close();
	  listView.setAdapter(listView.adapter);
	}
}
