/*
 * Shows sales totals in one of two modes, chosen by the form_call extra. Called as
 * frm_Pedido.TotaisVda, it lists one client's totals per year-month from SalesTotal, with a header
 * naming the client and grand totals of quantity and value below. Otherwise it shows a month combo
 * wired to TotaisVdaSelectionListener above a totals list that onCreate leaves empty. In both
 * modes the TotaisVdaCampos setting decides whether the quantity and value columns and their total
 * rows appear, and the list is sized to fill the space above those rows.
 */
package telmerel.app.forms;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.CustomerQuery;
import telmerel.app.classes.SalesTotal;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.DActivity;
import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListView;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ItemGroup;
import drx.telmerel.ui.classes.LayoutScale;

public class frm_TotaisVda extends DActivity{
	
	public frm_TotaisVda activity;
	public   DLabel  monthLabel;	
	public 	 DComboBox  monthCombo;
  
	
	DListView totalsList;

	DLabel qtyTotalLabel;

	DLabel qtyValueLabel;

	DLabel valueTotalLabel;

	DLabel amountValueLabel;
	
	
	public DLabel headerLabel;
	
	DListView itemList;

	DLabel qtyTotalCaption;

	DLabel qtyResultLabel;

	DLabel valueTotalCaption;

	DLabel amountResultLabel;
	
	
	/**
	 * Picks the header text: "N" shows the client's fantasy name and any other value shows the
	 * description; in client mode it is replaced by the cliecampoexib extra.
	 */
	public String displayField = "R";
	
	// The client whose totals are listed (extra id_cli of frm_Pedido's call).
	String clientId;
	
	private AbsoluteLayout monthLayout;
	private AbsoluteLayout totalsLayout;
	
	/**
	 * Split from the TotaisVdaCampos setting. Index 0 equal to "S" shows quantity and index 1
	 * equal to "S" shows value. The -1 limit keeps empty fields, so "S;" yields ["S", ""] and
	 * index 1 still exists.
	 */
	String[] columnFlags;
	
   /**
    * Field initializers run when the activity is constructed, so this listener exists before
    * onCreate attaches it to the month combo.
    */
   private AdapterView.OnItemSelectedListener monthSelectedListener = new TotaisVdaSelectionListener(this);

	
   /**
    * Rebuilds the client-mode list from this client's SalesTotal rows in anomes order, one group
    * per row, then writes both totals. The sums include every row whether or not its column is
    * shown.
    */
   private void loadTotals()
	{
	   double qtyTot = 0;
		double amountTot = 0;
	   
	   itemList.sortedItems.clear();
		
		SalesTotal monthWhere = new SalesTotal();
		// Single quotes in the id are doubled so the value stays inside the SQL string literal;
		// for example, A'B becomes A''B.
		monthWhere.openWhereOrdered("Id_Cli = '" + clientId.replace("'", "''") + "'", "anomes");

		while(monthWhere.hasCurrentRow)
		{
			ItemGroup group = new ItemGroup();

			// The tag and first cell both hold the year-month. The optional cells follow in the
			// same order as the ColumnSpecs added in onCreate, so both places must test the flags
			// the same way.
			group.tag = monthWhere.yearMonth.asString();

	        group.items.add(monthWhere.yearMonth.asString());

	        if (columnFlags[0].equals("S"))
	           group.items.add("Q: " + FormatUtils.formatNumber(monthWhere.quantity.asDouble()));

	        if (columnFlags[1].equals("S"))
	        	group.items.add("V: " + FormatUtils.formatWithPattern(monthWhere.amount.asDouble(), "F2"));

	        itemList.sortedItems.add(group);
			
			qtyTot += monthWhere.quantity.asDouble();
			amountTot += monthWhere.amount.asDouble();

		 monthWhere.moveNext();
		}
		monthWhere.release();

		itemList.adapter.notifyDataSetChanged();
		
		qtyResultLabel.setText(FormatUtils.formatNumber(qtyTot));
			
			amountResultLabel.setText(FormatUtils.formatWithPattern(amountTot, "C"));
		
		
			
	}
   
   public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

	     activity = this;

		DActivity.styleTitleBar(this); 

		setTitle("Totais de Venda");


		Bundle extras = getIntent().getExtras();
		
		int currentTop;

		if (extras.getString("form_call").equals("frm_Pedido.TotaisVda"))
		{
			displayField = extras.getString("cliecampoexib");
			clientId = extras.getString("id_cli");
			
			totalsLayout = new AbsoluteLayout(this);
			totalsLayout.setLayoutParams(LayoutScale.newLayoutParams(320, 460, 0, 0));


			headerLabel = new DLabel(this);
			headerLabel.setTextSize(16f);
			headerLabel.setBackgroundColor(Color.WHITE);
			headerLabel.setTextColor(Color.BLACK);
			
			totalsLayout.addView(headerLabel, LayoutScale.newLayoutParams(320, 38, 0, 0));

			
			columnFlags = AppGlobals.networkState.getValue("TotaisVdaCampos").split(";", -1);	
			
			
			itemList = new DListView(activity);
			// The first spec is for the year-month cell, and the next two are for quantity and
			// value, each added only when its flag is "S", matching the cells loadTotals creates.
			itemList.items.add(new ColumnSpec(320, 38, 0, 0, 18, true, 3));

			if (columnFlags[0].equals("S"))
				itemList.items.add(new ColumnSpec(155, 24, 0, 38, 16, false, 5));

			if (columnFlags[1].equals("S"))
         itemList.items.add(new ColumnSpec(155, 24, 155, 38, 16, false, 5));

			qtyTotalCaption = new DLabel(this);
			qtyTotalCaption.setText("Qtde Total");
			qtyTotalCaption.setTextSize(16f);
			qtyTotalCaption.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);


			qtyResultLabel = new DLabel(this);
			qtyResultLabel.setTextSize(16f);
			qtyResultLabel.setBackgroundColor(Color.WHITE);
			qtyResultLabel.setTextColor(Color.BLACK);
			qtyResultLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);


			valueTotalCaption = new DLabel(this);
			valueTotalCaption.setText("Valor Total");
			valueTotalCaption.setTextSize(16f);
			valueTotalCaption.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);


				amountResultLabel = new DLabel(this);
				amountResultLabel.setTextSize(16f);
				amountResultLabel.setBackgroundColor(Color.WHITE);
				amountResultLabel.setTextColor(Color.BLACK);
				amountResultLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		
		
				// Total rows stack upward from 405 in steps of 25, with value lowest, and one
				// extra step leaves a gap. With both flags on, value sits at 405 and quantity at
				// 380, and currentTop ends at 330, which is passed as the list's height below the
				// header at 43. With neither flag on, it ends at 380.
				currentTop = 405;

				if (columnFlags[1].equals("S"))
				{
					totalsLayout.addView(valueTotalCaption, LayoutScale.newLayoutParams(195, 24, 0, currentTop));

					totalsLayout.addView(amountResultLabel, LayoutScale.newLayoutParams(120, 24, 200, currentTop));

					currentTop -= 25;
				}

				if (columnFlags[0].equals("S"))
				{
					totalsLayout.addView(qtyTotalCaption, LayoutScale.newLayoutParams(195, 24, 0, currentTop));

					totalsLayout.addView(qtyResultLabel, LayoutScale.newLayoutParams(120, 24, 200, currentTop));

					currentTop -= 25;
				}

				currentTop -= 25;

				totalsLayout.addView(itemList, LayoutScale.newLayoutParams(320, currentTop, 0, 43));
			
        // The client is looked up by id only to title the screen.
        CustomerQuery customer = new CustomerQuery();
        customer.findByKeys(clientId);
        if (displayField.equals("N"))
           headerLabel.setText(customer.fantasyName.getText());
        else
           headerLabel.setText(customer.descricao.getText());
        
		   // Runs after the list and total labels exist, since it writes into them; setContentView
		   // comes last, with everything in place.
		   loadTotals();

			setContentView(totalsLayout);
			
			
		}
		else
		{
			// Month mode builds the same column and totals layout with its own fields, but this
			// method never fills totalsList, qtyValueLabel or amountValueLabel.
			monthLayout = new AbsoluteLayout(this);
			monthLayout.setLayoutParams(LayoutScale.newLayoutParams(320, 460, 0, 0));

			monthLabel = new DLabel(this);
			monthLabel.setText("Mês");
			monthLabel.setTextSize(15f);
			monthLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			monthLayout.addView(monthLabel, LayoutScale.newLayoutParams(100, 42, 0, 0));

			monthCombo = new DComboBox(activity);
			// The listener is set before the adapter, so it is already in place for any selection
			// the combo reports once it has items.
			monthCombo.setOnItemSelectedListener(monthSelectedListener);
			monthCombo.setAdapter(new SalesTotal().loadMonthSpinner(activity));
			monthLayout.addView(monthCombo, LayoutScale.newLayoutParams(215, 42, 105, 0));

			columnFlags = AppGlobals.networkState.getValue("TotaisVdaCampos").split(";", -1);

			totalsList = new DListView(activity);

			totalsList.items.add(new ColumnSpec(320, 38, 0, 0, 16, true, 3));

			if (columnFlags[0].equals("S"))
				totalsList.items.add(new ColumnSpec(155, 24, 0, 38, 16, false, 5));

			if (columnFlags[1].equals("S"))
			   totalsList.items.add(new ColumnSpec(155, 24, 155, 38, 16, false, 5));

			qtyTotalLabel = new DLabel(this);
			qtyTotalLabel.setText("Qtde Total");
			qtyTotalLabel.setTextSize(16f);
			qtyTotalLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

			qtyValueLabel = new DLabel(this);
			qtyValueLabel.setTextSize(16f);
			qtyValueLabel.setBackgroundColor(Color.WHITE);
			qtyValueLabel.setTextColor(Color.BLACK);
			qtyValueLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

			valueTotalLabel = new DLabel(this);
			valueTotalLabel.setText("Valor Total");
			valueTotalLabel.setTextSize(16f);
			valueTotalLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

			amountValueLabel = new DLabel(this);
			amountValueLabel.setTextSize(16f);
			amountValueLabel.setBackgroundColor(Color.WHITE);
			amountValueLabel.setTextColor(Color.BLACK);
			amountValueLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

			// With only the quantity flag on, its row takes 405, and the list height ends at 355.
			currentTop = 405;

			if (columnFlags[1].equals("S"))
			{
				monthLayout.addView(valueTotalLabel, LayoutScale.newLayoutParams(195, 24, 0, currentTop));

				monthLayout.addView(amountValueLabel, LayoutScale.newLayoutParams(120, 24, 200, currentTop));

				currentTop -= 25;
			}

			if (columnFlags[0].equals("S"))
			{
				monthLayout.addView(qtyTotalLabel, LayoutScale.newLayoutParams(195, 24, 0, currentTop));

				monthLayout.addView(qtyValueLabel, LayoutScale.newLayoutParams(120, 24, 200, currentTop));

				currentTop -= 25;
			}

			currentTop -= 25;

			monthLayout.addView(totalsList, LayoutScale.newLayoutParams(320, currentTop, 0, 43));


			setContentView(monthLayout);
		}

	}

   
  }
