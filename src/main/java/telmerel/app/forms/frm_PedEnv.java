/*
 * Shows the orders sent within a date range, grouped into one list row per client with that
 * client's order count and total. The constructor lays out the date pickers, start button,
 * three-column list and bottom labels at fixed scaled positions, and wires click handlers that
 * receive this form. loadPedidos reads the two picker dates, queries app_pedenv, and collapses
 * consecutive rows with the same id_cli into one row. It then sums the grand total and total
 * weight into the bottom labels. nameMode must be set before loadPedidos runs, because the query
 * text depends on it.
 */
package telmerel.app.forms;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.TextView;

import telmerel.menu.R;
import telmerel.app.classes.AppConfig;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DDatePicker;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListViewIconColor;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.Row;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class frm_PedEnv extends AbsoluteLayout{
	 
	public Context          context;  
	public String  		   nameMode;
	
	public DLabel          dtIniLabel; 
	public DDatePicker     dtIniPicker;  
	public DLabel          dtFimLabel; 
    public DDatePicker     dtFimPicker;
    public DButton         startButton; 
    public DLabel          pesoLabel;
    public DLabel          totalLabel;
    public DButton         produtosButton;
    public DButton         clientesButton;
	DListViewIconColor     listView;   
	
	private AdapterView.OnItemClickListener itemClickListener; 
	private View.OnClickListener            clickListener;
	
	public frm_PedEnv(Context context){  
		super(context);  
		
		// Both listeners are built before any view, so startButton and listView can be wired as
		// they are created.
		itemClickListener = new PedEnvItemClick(this);     
		clickListener     = new PedEnvRefreshClick(this);
		
		this.context = context;
		 
        dtIniLabel = new DLabel(this.context);  
        dtIniLabel.setText("Dt Ini"); 
        dtIniLabel.setTextSize(18);
        this.addView(dtIniLabel,LayoutScale.newLayoutParams(134,23,5,0));  
        dtFimLabel = new DLabel(this.context);
        dtFimLabel.setText("Dt Fim");  
        dtFimLabel.setTextSize(18);
        this.addView(dtFimLabel,LayoutScale.newLayoutParams(134,23,140,0)); 
        dtIniPicker    = new DDatePicker(this.context);        
        this.addView(dtIniPicker,LayoutScale.newLayoutParams(134,40,0,23));
        Calendar c = Calendar.getInstance();
        // The start date defaults to the first day of the current month, and the end date to
        // today.
        c.set(Calendar.DAY_OF_MONTH,1);                        
        SimpleDateFormat dfi = new SimpleDateFormat("dd/MM/yyyy");
        dtIniPicker.dateText.setText(dfi.format(c.getTime()));    
        dtFimPicker    = new DDatePicker(this.context);
        this.addView(dtFimPicker,LayoutScale.newLayoutParams(134,40,134,23)); 
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        dtFimPicker.dateText.setText(df.format(new Date())); 
        startButton    = new DButton(this.context);       
        startButton.setCompoundDrawablesWithIntrinsicBounds(null,null,BitmapLoader.loadScaledDrawable(this.context,R.drawable.start,36),null);
        startButton.setOnClickListener(clickListener); 
        this.addView(startButton,LayoutScale.newLayoutParams(52,62,268,2));    
        
		listView = new DListViewIconColor(context);				
		// Three columns: the client name across the top line, then the order count on the left and
		// the green total on the right of the second line.
		listView.labels.add(new ColumnSpec(320,40,0,0,16,true,Gravity.LEFT)); 
		listView.labels.add(new ColumnSpec(100,25,5,30,15,false,Gravity.RIGHT));
		listView.labels.add(new ColumnSpec(160,25,150,30,18,false,Gravity.RIGHT,getResources().getColor(R.color.list_text_green)));
		listView.setOnItemClickListener(itemClickListener); 
		
		// ht is the running bottom edge for the lower widgets: 432 without the weight bar, or 411
		// when the bar takes the strip at 407.
		int ht = 432;
		
		// pesoLabel is always created, even when it is not added, so loadPedidos can set its text
		// unconditionally.
		pesoLabel = new DLabel(this.context);
		if (AppConfig.exibPeso.equals("S")){
			ht = 411;
			pesoLabel.setTextSize(18);
			pesoLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			pesoLabel.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
			pesoLabel.setBackgroundColor(Color.WHITE);
			pesoLabel.setTextColor(Color.BLACK);
			pesoLabel.setPadding(0,0,5,0);
			this.addView(pesoLabel,LayoutScale.newLayoutParams(320,25,0,407));   			
		}		
		
		// The buttons sit 28 above ht, e.g. 432-28=404, or 411-28=383 when the weight bar is
		// shown.
		ht = ht - 28;
		
		produtosButton  = new DButton(this.context);
		produtosButton.setTextSize(18); 
		produtosButton.setText("Abc Produtos");
		produtosButton.setCompoundDrawablesWithIntrinsicBounds(BitmapLoader.loadScaledDrawable(this.context,R.drawable.prods,26),null,null,null);    		
		produtosButton.setOnClickListener(new PedEnvProdutosClick(this));
        this.addView(produtosButton,LayoutScale.newLayoutParams(160,37,-3,ht));
		
		clientesButton  = new DButton(this.context);
		clientesButton.setTextSize(18); 
		clientesButton.setText("Abc Clientes");
		clientesButton.setCompoundDrawablesWithIntrinsicBounds(null,null,BitmapLoader.loadScaledDrawable(this.context,R.drawable.cliente,26),null);    		
		clientesButton.setOnClickListener(new PedEnvClientesClick(this));
        this.addView(clientesButton,LayoutScale.newLayoutParams(160,37,164,ht));
        
		// The total label sits 27 above the buttons, at 377 or 356.
		ht = ht - 27;		

		totalLabel = new DLabel(this.context);
		totalLabel.setTextSize(18);
		totalLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		totalLabel.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
		totalLabel.setBackgroundColor(Color.WHITE);
		totalLabel.setTextColor(Color.BLACK);
		totalLabel.setPadding(0,0,5,0);
		this.addView(totalLabel,LayoutScale.newLayoutParams(320,25,0,ht));   
		
		// The list starts at 65, just below the pickers (23+40), and fills down to the total
		// label, so its height is 377-67=310 or 356-67=289.
		this.addView(listView,LayoutScale.newLayoutParams(320,ht-67,0,65));
		
	} 
	
	public final void loadPedidos(){   
		// yyyy-MM-dd matches the first 10 characters of dtemis, so the text BETWEEN in the query
		// compares dates in order, with both ends included.
		SimpleDateFormat dfi = new SimpleDateFormat("yyyy-MM-dd");
		String ds1 = dfi.format(dtIniPicker.getDate());
		String ds2 = dfi.format(dtFimPicker.getDate());
		
		int qtd       = 0;
		double peso   = 0D;
		double vtot   = 0D;
		String id     = "";
		
		// nameMode "N" selects the fantasy name column, and any other value selects descricao;
		// ordering by id_cli keeps each client's orders adjacent, which the grouping loop relies
		// on.
		Cursor cursor = DatabaseHelper.database.rawQuery("select t.id_cli, "+
				                                               "t.total, "+
				                                               "t.peso, "+
				                                               "t.clie_descr, "+
				                                               "(select c."+ (nameMode.equals("N") ? "nomfant":"descricao") +" from app_cliente c where c.id = t.id_cli) nome "+
                                                     "from app_pedenv t "+
				                                     "where substr(t.dtemis, 1, 10) between '"+ ds1 +"' and '"+ ds2 +"' "+
				                                     "order by t.id_cli ",null);
		
		
		int _total   = cursor.getColumnIndex("total");    
		int _peso    = cursor.getColumnIndex("peso");   
		int _id_cli  = cursor.getColumnIndex("id_cli");
		int _nome    = cursor.getColumnIndex("nome");  
		int _clie    = cursor.getColumnIndex("clie_descr");
		
		  
		// On an empty result both loops are skipped, so the list is empty and the labels show 0
		// orders and zero totals.
		boolean moreRecords = cursor.moveToFirst();
		 
		listView.items.clear();
		   
		double totPed = 0D;
		int    qtdPed = 0;
		String clie   = "";
		    
		// one row per client: consecutive orders of the same client are summed up
		while (moreRecords){
			
			// qtd and vtot restart for each client, while qtdPed, peso and totPed keep
			// accumulating across all clients.
			qtd = 0;
			vtot = 0D;
			id = cursor.getString(_id_cli);
			// Falls back to the order's own clie_descr when no app_cliente row matches and the
			// subquery yields null.
			clie = cursor.getString(_nome) != null ? cursor.getString(_nome) : cursor.getString(_clie);
			
		    // Consumes rows while id_cli stays the same; e.g. rows A 10, A 5, B 7 produce A "2
		    // pedido(s)" R$15,00 and B "1 pedido(s)" R$7,00.
		    while(id.equals(cursor.getString(_id_cli))){
		    
		    	qtd++;
		    	qtdPed++;
		    	
		    	vtot += FormatUtils.toDouble(cursor.getString(_total));
		    	
		    	peso += FormatUtils.toDouble(cursor.getString(_peso));
			    				    	
		    	moreRecords  = cursor.moveToNext();  
			    
		    	// The break is needed because after the last row the cursor cannot be read for the
		    	// next comparison.
		    	if (!moreRecords) break;
		    }					
			
			Row row = new Row();
			// The client id goes in the row tag so the item click handler can identify the client.
			row.tag = id;
			row.cells.add(clie);
			row.cells.add(qtd+" pedido(s)");    
			row.cells.add("Tot: R$"+FormatUtils.formatNumber(vtot,"N2"));    
			listView.items.add(row);		
			
			totPed = totPed + vtot;
		} 
		
		cursor.close(); 
		 
		listView.sortByLabel();
		// Re-setting the adapter makes the list redraw with the rebuilt and re-sorted items.
		listView.setAdapter(listView.adapter);
		
		pesoLabel.setText("PESO: "+ FormatUtils.formatNumber(peso,"0.000"));  
		
		// HTML is used so only the word TOTAL is drawn in green; for the example above this reads
		// 3 Pedido(s) TOTAL: R$22,00.
		String tot = qtdPed+" Pedido(s) "+"&nbsp&nbsp&nbsp&nbsp&nbsp<font color='green'>TOTAL:</font>"+" R$"+FormatUtils.formatNumber(totPed,"N2");
    	totalLabel.setText(Html.fromHtml(tot),TextView.BufferType.SPANNABLE);    
				
	}
	
}
