/*
 * Builds a screen that totals invoice values per client over a date range, with optional filters
 * by order type and invoice kind. The constructor reads the first NotaFiscalTable row to decide
 * which filter combos to show and where the list starts, so the layout is fixed when the form is
 * created. loadResults binds the picker dates and combo choices into a query over app_nfs
 * left-joined to app_cliente. It merges consecutive rows of the same client into one list row and
 * writes the grand total below the list.
 */
package telmerel.app.forms;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;

import telmerel.menu.R;
import telmerel.app.classes.NotaFiscalTable;
import telmerel.app.classes.OrderType;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DDatePicker;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListViewIconColor;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.Row;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class frm_NotFis extends AbsoluteLayout {
	public Context context;
	/**
	 * "N" shows nomfant as the client name and any other value shows descricao. loadResults reads
	 * it with no default, so it must be set before that call.
	 */
	public String displayField;
	private DLabel startLabel;
	private DLabel endLabel;
	private DLabel typeLabel;
	private DLabel divisionLabel;
	private DLabel totalLabel;
	private DLabel totalValue; 
	DDatePicker startDatePicker;
	DDatePicker endDatePicker;
	DComboBox typeCombo;
	DComboBox divisionCombo;
	private Button searchButton;
	DListViewIconColor listView;

	private AdapterView.OnItemClickListener itemClickListener = new NotFisItemClick(this);
	private View.OnClickListener clickListener = new NotFisRefreshClick(this);
	/**
	 * A single listener instance serves both the type and the division combos.
	 */
	private AdapterView.OnItemSelectedListener itemSelectedListener = new NotFisItemSelectedNoop(this);
	
	public frm_NotFis(Context context) {
		super(context);
		this.context = context;
	    /* Set start date field */
	    startLabel = new DLabel(this.context);
	    startLabel.setText("Período Inicial");
	    startLabel.setTextSize(17);
	    startLabel.setGravity(Gravity.CENTER_VERTICAL);
	    this.addView(startLabel, LayoutScale.newLayoutParams(134, 25, 5, 0));
	    /* Set end date field */
	    endLabel = new DLabel(this.context);
	    endLabel.setText("Período Final");
	    endLabel.setTextSize(17);
	    endLabel.setGravity(Gravity.CENTER_VERTICAL);
	    this.addView(endLabel, LayoutScale.newLayoutParams(134, 25, 140, 0));
	    /* Set start date controler */
		startDatePicker = new DDatePicker(this.context);
		startDatePicker.setPadding(2, 0, 0, 0);
		this.addView(startDatePicker, 
				     LayoutScale.newLayoutParams(134, 42, 2, 25));
	    /* Set first day of month */
	    Calendar dataAtual = Calendar.getInstance();
		// The start date defaults to the first day of the current month, and the end date, below,
		// to today.
		dataAtual.set(Calendar.DAY_OF_MONTH, 1);
		startDatePicker.textBox.setText(new SimpleDateFormat("dd/MM/yyyy").format(dataAtual.getTime()));
		/* Set end date controler */
		endDatePicker = new DDatePicker(this.context);
		endDatePicker.setPadding(2, 0, 0, 0);
		this.addView(endDatePicker, 
				     LayoutScale.newLayoutParams(134, 42, 134, 25));
		endDatePicker.textBox.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
		/* Set search button */
		searchButton = new Button(this.context);
	    searchButton.setOnClickListener(clickListener);
	    searchButton.setGravity(Gravity.CENTER_VERTICAL);
	    searchButton.setCompoundDrawablesWithIntrinsicBounds(null, null, 
	    	BitmapLoader.loadScaledDrawable(this.context, R.drawable.start, 36), null);
	    this.addView(searchButton, LayoutScale.newLayoutParams(55, 42, 265, 25));
		/* Set type controler */
	    typeLabel = new DLabel(this.context);
	    typeLabel.setText("Tipo:");
	    typeLabel.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
	    typeLabel.setTextSize(17);
	    addView(typeLabel, LayoutScale.newLayoutParams(79, 25, 0, 70));
	    typeCombo = new DComboBox(this.context);
	    typeCombo.setOnItemSelectedListener(itemSelectedListener);
	    addView(typeCombo, LayoutScale.newLayoutParams(240, 42, 79, 65));
	    /* Set division controler */
	    divisionLabel = new DLabel(this.context);
	    divisionLabel.setText("Divisão:");
	    divisionLabel.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
	    divisionLabel.setTextSize(16);
	    divisionCombo = new DComboBox(this.context);
	    divisionCombo.setOnItemSelectedListener(itemSelectedListener);
	    /* Set table view */
	    listView = new DListViewIconColor(context);
	    listView.labels.add(new ColumnSpec(320, 40, 0, 0, 16, true, 3));
	    listView.labels.add(new ColumnSpec(160, 25, 150, 35, 18, false, 5, 
	    		getResources().getColor(R.color.list_text_green)));
	    listView.setOnItemClickListener(itemClickListener);
	    /* Setup views */
	    NotaFiscalTable notFiscTable = new NotaFiscalTable();
	    // Only the first row is inspected: a non-empty idTipoPedido shows the type filter, and a
	    // non-empty tipoNota fills the division filter.
	    notFiscTable.openAllAndMove();
	    if (notFiscTable.hasCurrentRow){
	      int topList;
	      int heightList;
	      if (!notFiscTable.idTipoPedido.getCursorText().equals("")){
	        /* Populate type controler */	
	        typeCombo.setAdapter(new OrderType().buildSpinner(context));		
	        ((ScaledSpinnerAdapter) typeCombo.getAdapter()).add(new LabeledValue("TODOS", " T O D O S ")); 		
	        ((ScaledSpinnerAdapter) typeCombo.getAdapter()).sort(null);
	        /* Configure listView coord */
	        this.addView(divisionLabel, LayoutScale.newLayoutParams(79, 25, 0, 109));
	        this.addView(divisionCombo, LayoutScale.newLayoutParams(240, 42, 79, 104));
	        // With the type row shown, the division row sits below it at 104. The list would start
	        // at 107 with height 289, ending at 396, just above the total row at 403.
	        topList = 107;
	        heightList = 289;
	      }
	      else{
	        typeLabel.setVisibility(View.INVISIBLE);	
	        typeCombo.setVisibility(View.INVISIBLE);
	        this.addView(divisionLabel, LayoutScale.newLayoutParams(79, 25, 0, 70));
	        this.addView(divisionCombo, LayoutScale.newLayoutParams(240, 42, 79, 65));
	        // Without the type row, the division row takes its place at 65, and the list becomes
	        // top 65 and height 331, also ending at 396.
	        topList = 65;
	        heightList = 331;
	      }
 	      if (!notFiscTable.tipoNota.getCursorText().equals("")){
		    /* Populate division controler */	
	        divisionCombo.setAdapter(new NotaFiscalTable().createTipoNotaSpinner(context));		
	        ((ScaledSpinnerAdapter) divisionCombo.getAdapter()).add(new LabeledValue("TODOS", " T O D O S ")); 		
	        ((ScaledSpinnerAdapter) divisionCombo.getAdapter()).sort(null);
 	        // A filled division row pushes the list down by its height; for example, 107/289
 	        // becomes 149/247. When tipoNota is empty, the list keeps its earlier top and height.
 	        topList += 42;
 	        heightList -= 42;
	      }
	      else {
 	        divisionLabel.setVisibility(View.INVISIBLE);
	        divisionCombo.setVisibility(View.INVISIBLE);
	      }
	      /* Configure list view */
	      addView(listView, LayoutScale.newLayoutParams(320, heightList, 0, topList));	  
        }
	    else{
	      // With no invoice rows, the type row is hidden and the division controls are never added
	      // to the layout. The list starts at 65 with height 333.
	      typeLabel.setVisibility(View.INVISIBLE);	
	      typeCombo.setVisibility(View.INVISIBLE);
	      /* Configure list view */
  	      addView(listView, LayoutScale.newLayoutParams(320, 333, 0, 65));	  
	    }
	    /* Close transaction */
	    notFiscTable.closeCursor();
	    /* Set total */
	    totalLabel = new DLabel(this.context);
	    totalLabel.setText("Total");
	    totalLabel.setTextSize(20);
	    totalLabel.setGravity(Gravity.RIGHT);
	    // The total row at y 403 sits below every list layout, whose bottoms are 396 or 398.
	    this.addView(totalLabel, LayoutScale.newLayoutParams(160, 25, 0, 403));
	    totalValue = new DLabel(this.context);
	    totalValue.setTextSize(20);
	    totalValue.setGravity(Gravity.RIGHT);
	    totalValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
	    totalValue.setBackgroundColor(0xffffffff);
	    totalValue.setTextColor(0xff000000);
	    this.addView(totalValue, LayoutScale.newLayoutParams(150, 30, 165, 403));
	}
	
	public final void loadResults(){
	  listView.items.clear();
	  double totalResp = 0;
	  String tempStr;
      // Pickers show dd/MM/yyyy, while the query bounds are formatted yyyy-MM-dd and compared with
      // dtemis by BETWEEN, both ends inclusive.
      String startDate = new SimpleDateFormat("yyyy-MM-dd").format(startDatePicker.getDate());
      String endDate = new SimpleDateFormat("yyyy-MM-dd").format(endDatePicker.getDate());
      String whereType = "TODOS";
      String whereDiv = "TODOS";
      /* Create and init query */
      if (typeCombo.hasSelection())
        whereType = typeCombo.getSelectedText();
      if (divisionCombo.hasSelection())
          whereDiv = divisionCombo.getSelectedText();

	  // The left join keeps invoices whose client is missing from app_cliente, leaving c.descricao
	  // and c.nomfant null. Ordering by c.descricao is what brings each client's invoices next to
	  // each other for the merge below.
	  String query = "select c.descricao, c.nomfant, t.id_cli, t.vlrtotal, t.clidescri " +
	                 " from app_nfs t " +
	                 " left join app_cliente c on " +
	                 "  c.id = t.id_cli " +
	                 " where t.dtemis between ? and ?" +
	                 (whereType.equals("TODOS") ? "" : " and id_tpped = ?") +
	                 (whereDiv.equals("TODOS") ? "" : " and tiponota = ?") +
	                 " order by c.descricao";
	  // Arguments are appended in placeholder order: start, end, then the type and division values
	  // only when those conditions were added.
	  List<String> args = new ArrayList<String>();
	  args.add(startDate);
	  args.add(endDate);
	  if (!whereType.equals("TODOS"))
	    args.add(whereType);
	  if (!whereDiv.equals("TODOS"))
	    args.add(whereDiv);
	  Cursor cursor = DatabaseHelper.database.rawQuery(query, args.toArray(new String[args.size()]));
	  /* Get fields index */
      int totalIndex = cursor.getColumnIndex("vlrtotal");
      int idIndex = cursor.getColumnIndex("id_cli");
      int descriIndex = cursor.getColumnIndex("clidescri");
	  int clientIndex = displayField.equals("N") ? cursor.getColumnIndex("nomfant")
     		                                     : cursor.getColumnIndex("descricao");
	  /* Populate listview */
	  Row row;
      String oldIdCli;
      boolean hasNext = cursor.moveToFirst();
      /* Load data records, summing consecutive rows of the same client */
      while (hasNext){
    	tempStr = cursor.getString(idIndex);
        oldIdCli = tempStr;
        String cliName = cursor.getString(clientIndex);
        // The name falls back from the chosen client column to clidescri when it is null or empty.
        // It becomes "Cliente id = <id>" only when clidescri is null too; an empty clidescri is
        // shown as is.
        if (cliName == null)
          cliName = cursor.getString(descriIndex);
        else if (cliName.equals(""))
          cliName = cursor.getString(descriIndex);
        if (cliName == null)
          cliName = "Cliente id = " + String.valueOf(tempStr);
        double subTotal = 0;
        // Adds vlrtotal for every adjacent row with the same id_cli. When the id changes, the
        // cursor is left on the new client's row for the outer loop; at the end of the cursor,
        // hasNext turns false and ends both loops.
        while (tempStr.equals(cursor.getString(idIndex))){
          subTotal += FormatUtils.toDouble(cursor.getString(totalIndex));
          hasNext = cursor.moveToNext();
	      if (!hasNext) break;
        }
        /* Set rows info */
        row = new Row();
        // Rows of one client are merged only while they are adjacent, so a client whose invoices
        // are split apart by the descricao order gets more than one list row.
        row.tag = oldIdCli;
        row.cells.add(cliName);
        row.cells.add("Tot: R$" + FormatUtils.formatValue(subTotal, "N2"));
        listView.items.add(row);
        // Example: rows for client 7 worth 100 and 50.5, followed by client 9 worth 20, give two
        // list rows with subtotals 150.5 and 20, and a grand total of 170.5.
        totalResp += subTotal;
      }
      /* Close cursor and set adapter */
      cursor.close();
      listView.setAdapter(listView.adapter);
      /* Display total value */
      totalValue.setText("R$" + FormatUtils.formatValue(totalResp, "N2"));
	}
}
