/*
 * Activity that ranks cities by invoiced sales over a date range, listing rank, city and value,
 * with a grand total. onCreate lays out the start and end date buttons, the result list and a
 * total label, then calls loadResults. The start date defaults to the first of the current month
 * and the end date to today. loadResults builds its SQL from the two dates and orderBy. The
 * options menu changes orderBy and runs loadResults again. A date listener and a delayed runnable
 * are given a reference to this activity.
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

import telmerel.app.classes.AppConfig;
import telmerel.menu.R;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.DDateBtn;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListViewIconColor;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.Row;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class frm_ConsAbcCidades extends Activity {

    public Context context;
    private DPanel rootPanel;
    DDateBtn startDateBtn;
    private DLabel toLabel;
    DDateBtn endDateBtn;
    /**
     * Appended as-is after "order by". The default ranks cities by descending sales value.
     */
    String orderBy = "valor desc";
    private DListViewIconColor resultList;
    private DLabel totalLabel;
    String displayMode;
	DatePickerDialog.OnDateSetListener dateSetListener = new ConsAbcCidadesDateListener(this);
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature( Window.FEATURE_NO_TITLE);
        rootPanel = new DPanel( this);
        rootPanel.setLayoutParams( LayoutScale.newLayoutParams( 320, 460, 0, 0));
        context = this;
        
        startDateBtn = new DDateBtn( context);
        rootPanel.addView(startDateBtn, LayoutScale.newLayoutParams( 150, 42, 0, 0));
		Calendar dataAtual = Calendar.getInstance();
		// Moves today's date back to day 1 of the same month, so the default range is the month so
		// far.
		dataAtual.set( Calendar.DAY_OF_MONTH, 1);
		startDateBtn.setText(new SimpleDateFormat("dd/MM/yyyy").format(dataAtual.getTime()));

        toLabel = new DLabel(context);
        toLabel.setText( "à");
		toLabel.setGravity(Gravity.CENTER);
		toLabel.setTextSize( 18.0F);		
        rootPanel.addView(toLabel, LayoutScale.newLayoutParams(20, 42, 150, 0));

        endDateBtn = new DDateBtn( context);
        rootPanel.addView(endDateBtn, LayoutScale.newLayoutParams( 150, 42, 170, 0));
        endDateBtn.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        resultList = new DListViewIconColor(context);
        // Three columns: rank, city name, and the value placed below the name on the right.
        resultList.labels.add( new ColumnSpec( 45, 30, 0, 0, 22, true, Gravity.LEFT, getResources().getColor(R.color.list_text_yello)));
        resultList.labels.add( new ColumnSpec(270, 40, 50, 0, 17, false, Gravity.LEFT));        
        resultList.labels.add( new ColumnSpec(105, 25, 210, 40, 18, false, Gravity.RIGHT, getResources().getColor(R.color.list_text_green)));        
		rootPanel.addView( resultList, LayoutScale.newLayoutParams( 320, 380, 0, 42));

        totalLabel = new DLabel(context);
		totalLabel.setTextSize( 18.0F);		
		totalLabel.setBackgroundColor(Color.WHITE);		
		totalLabel.setTextColor(Color.BLACK);
		totalLabel.setGravity(Gravity.RIGHT);		
        rootPanel.addView(totalLabel, LayoutScale.newLayoutParams( 160, 30, 160, 427));
        
        setContentView(rootPanel);
		displayMode = AppConfig.clieCampoExib;

        loadResults();

		Handler initHandler = new Handler();
		// The runnable is posted 200 ms after the content view is set and the first load has run.
		initHandler.postDelayed( new ConsAbcCidadesInitRunnable(this), 200);
	
    }

    final void loadResults() {
    	
    	// Each invoice is credited to the city of its customer's first address, ordered by address
    	// type id. Quantity and price are stored with decimal commas, so both are converted before
    	// multiplying: "2,5" times "10,00" gives 25.0. GROUP BY 1 totals per city name.
    	String sql = " SELECT \t" + 
    			"(SELECT c.descricao \t" + 
    			" FROM app_cidade c \t" + 
    			" WHERE c.id = \t" + 
    			"     (SELECT e.id_cidade \t" + 
    			"      FROM app_endereco e \t" + 
    			"      WHERE e.id_cli = nf.id_cli \t" + 
    			"      ORDER BY e.id_tpend LIMIT 1)) descricao, \t" + 
    			"                                    sum(cast(replace(nfi.qtde, ',', '.') AS number) * cast(replace(nfi.preco, ',', '.') AS number)) valor \t" + 
    			"FROM app_nfs nf, \t" + 
    			"   app_nfsi nfi, \t" + 
    			"   app_produto p \t" + 
    			"WHERE nfi.id_nfs = nf.id \t" + 
    			"AND nfi.id_pro = p.id \t" + 
    			"and nf.dtemis between '" + new SimpleDateFormat("yyyy-MM-dd").format( startDateBtn.getDate()) + "' and '" + 
    			new SimpleDateFormat("yyyy-MM-dd").format( endDateBtn.getDate()) + "'\t" + 
    			"GROUP BY 1 \t" + 
    			"order by " +  orderBy;
        Cursor csr = DatabaseHelper.database.rawQuery( sql, null);
        int c0 = csr.getColumnIndex( "descricao");
        int c1 = csr.getColumnIndex( "valor");

 		// moveToFirst returns false on an empty result, so the loop is skipped, the list ends up
 		// empty and the total shows zero.
 		boolean hasRows = csr.moveToFirst();
		resultList.items.clear();		
		int rn = 0;
		double totalVendas = 0;
		
		while (hasRows) {
			// The rank is the 1-based row position in the current order. Sorted by description, it
			// follows the alphabet rather than value: cities A=500 and B=300 give ranks 1 and 2
			// either way, and the total is 800.
			rn++;
			Row row = new Row();
            row.cells.add( FormatUtils.format( rn));
			row.cells.add(csr.getString(c0));
            row.cells.add( FormatUtils.formatValue( csr.getDouble(c1), "C"));
			resultList.items.add( row);
            totalVendas += csr.getDouble(c1);
			hasRows = csr.moveToNext();
		}
		csr.close();
		// Setting the adapter again makes the list show the rebuilt items.
		resultList.setAdapter( resultList.adapter);
		totalLabel.setText( FormatUtils.formatValue( totalVendas, "C"));
                		
    }

	/*
	 * menu de ordenacao da consulta
	 */
	@Override
	public boolean onCreateOptionsMenu( Menu menu) {
		super.onCreateOptionsMenu( menu);
		// The submenu's items use ids 1 and 2, which onOptionsItemSelected maps to name order and
		// to descending value order.
		SubMenu ordacoes = menu.addSubMenu( "ORDEM");
		ordacoes.setIcon( BitmapLoader.loadScaledDrawable( context, R.drawable.sort_az, 48));
		ordacoes.add( 2, 1, 1, "Descrição");
		ordacoes.add( 2, 2, 2, "Valor");		
		return true;
	}
	

	@Override
	public boolean onOptionsItemSelected( MenuItem item) {
        // Any other item id, including the submenu itself, leaves the order and the list
        // unchanged.
        if (item.getItemId() == 1) {
        	orderBy = "descricao";
        	loadResults();
        }
        if (item.getItemId() == 2) {
        	orderBy = "valor desc";
        	loadResults();
        }
		return true;
	}	
	
}
