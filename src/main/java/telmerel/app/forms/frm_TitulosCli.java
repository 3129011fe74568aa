/*
 * Shows one client's receivables as a scrolling list with overdue and not-yet-due totals, and
 * offers a dialog that works out fine and interest on the overdue ones. The constructor builds two
 * stacked absolute layouts: the list with its totals, and a detail panel that starts hidden. It
 * also reads the company's fine and interest rates, which decide how many columns each row has.
 * loadReceivables stores the client and filter, walks that client's receivables in due-date order,
 * fills and colors rows, sums totals and may open the dialog. showDialog builds the dialog once
 * and wires its buttons to helper listeners; recalculate repeats the sums for a chosen date and
 * rates and writes them into the dialog labels.
 */
package telmerel.app.forms;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;

import telmerel.menu.R;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.CompanyTable;
import telmerel.app.classes.CustomerQuery;
import telmerel.app.classes.Receivable;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.DDatePicker;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListViewColor;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.InputFormat;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.RowData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Absolute-layout form that owns both the list view and the detail view; the helper listener
 * classes get this instance so they can reach its package-visible fields and methods.
 */
public class frm_TitulosCli extends AbsoluteLayout
{
	
	/**
	 * Kept so the dialog, the row colors and the child views built after construction use the same
	 * context.
	 */
	public Context context;
	/**
	 * Holds the client name, the receivables list, the three totals and the fine/interest button.
	 */
	public AbsoluteLayout mainLayout;
	/**
	 * Sits over the same area as mainLayout and is created invisible; its value labels are
	 * package-visible so other code in the package can fill them.
	 */
	public AbsoluteLayout detailLayout;
	
	public DLabel clientNameLabel;
	public DListViewColor itemList;

	private DLabel labelTotalDue;
	private DLabel totalDue;
	private DLabel labelTotalOverdue;
	private DLabel totalOverdue;
	private DLabel labelTotal;
	private DLabel total;
	
	private Button fineButton;

	private DLabel labelNumber;
	DLabel numberValue;

	private DLabel labelDueDate;
	DLabel dueDateValue;

	private DLabel labelIssueDate;
	DLabel issueDateValue;

	private DLabel labelAmount;
	DLabel amountValue;

	private DLabel labelFine;
	DLabel fineValue;

	private DLabel labelInterest;
	DLabel interestValue;

	private DLabel labelSurcharged;
	DLabel surchargedValue;

	private DLabel labelCarrier;
	DLabel carrierValue;

	/**
	 * Set by loadReceivables and reused by loadClientName and recalculate, so those two need
	 * loadReceivables to have run first.
	 */
	String clientId;
	/**
	 * Together with overdueOnly, decides which rows loadReceivables lists; when showAll is true
	 * overdueOnly is ignored for filtering.
	 */
	boolean showAll;
	boolean overdueOnly;
	/**
	 * Built on the first showDialog call and reused afterwards, so the text box and total labels
	 * below exist only once that call has happened.
	 */
	Dialog dialog;
	DTextBox interestField;
	DDatePicker datePicker;
	DLabel totalFine;
	DLabel totalInterest;
	DLabel totalWithoutSurcharge;
	DLabel totalWithSurcharge;
	
	/**
	 * When true, loadReceivables opens the dialog on its own as soon as any fine or interest is
	 * found.
	 */
	boolean recalcOnLoad = true;
	/**
	 * Company rates read in the constructor; both stay 0 when the company record is not found,
	 * which drops the two extra list columns and hides the fine button.
	 */
	double interestPercent = 0;
	double finePercent = 0;

	/**
	 * The listener objects are created during field initialisation, before the constructor body
	 * runs, and each holds a reference to this form.
	 */
	private 
	AdapterView.OnItemClickListener itemClickListener = new TitulosCliItemClickListener(this);

	private 
	OnClickListener fineButtonListener = new TitulosCliRefreshListener(this);

	@SuppressWarnings("deprecation")
	public frm_TitulosCli(Context context)
	{
		super(context);
		this.context = context;

		mainLayout = new AbsoluteLayout(this.context);
		addView(mainLayout);

		detailLayout = new AbsoluteLayout(this.context);
		addView(detailLayout);
		detailLayout.setVisibility(View.INVISIBLE);

		clientNameLabel = new DLabel(this.context);
		clientNameLabel.setBackgroundColor(Color.WHITE);
		clientNameLabel.setTextColor(Color.BLACK);
		clientNameLabel.setTextSize(16);
		clientNameLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

		// Sizes go through LayoutScale, so every coordinate in this class is in a fixed 320-wide
		// design space rather than raw pixels.
		mainLayout.addView(clientNameLabel, LayoutScale.newLayoutParams(320, 38, 0, 0));

		// The rates must be loaded before the list columns are defined, because the column count
		// below depends on them.
		CompanyTable company = new CompanyTable();
		// obtem configuracoes de juro e multa
		if(company.findByKeys(AppGlobals.companyId))
		{
			interestPercent = company.juratra.asDouble(); 
			finePercent = company.mulatra.asDouble(); 
		}

		itemList = new DListViewColor(this.context);
		// Four base columns in two lines of two: number and amount on top, issue and due date
		// below.
		itemList.items.add(new ColumnSpec(160, 23, 0, 0, 18, true, Gravity.LEFT));
		itemList.items.add(new ColumnSpec(155, 23, 160, 0, 18, false, Gravity.RIGHT));
		itemList.items.add(new ColumnSpec(160, 23, 0, 24, 18, false, Gravity.LEFT));
		itemList.items.add(new ColumnSpec(160, 23, 160, 24, 18, false, Gravity.LEFT));
		// Adds a third line for fine and interest; every row added in loadReceivables must then
		// carry six cells instead of four.
		if((interestPercent != 0) || (finePercent != 0))
		{
			itemList.items.add(new ColumnSpec(160, 23, 0, 47, 16, false, Gravity.LEFT));
			itemList.items.add(new ColumnSpec(160, 23, 160, 47, 16, false, Gravity.LEFT));
		}
		itemList.setOnItemClickListener(itemClickListener);
		
		mainLayout.addView(itemList, LayoutScale.newLayoutParams(320, 308, 0, 38));
		
		labelTotalDue = new DLabel(this.context);
		labelTotalDue.setText("Tot Venc");
		labelTotalDue.setTextSize(18);
		labelTotalDue.setGravity(Gravity.RIGHT);
		
		// The "Tot Venc" label sits beside totalDue, which shows the sum of past-due rows; the
		// "Tot A Venc" pair below shows rows not yet due.
		mainLayout.addView(labelTotalDue, LayoutScale.newLayoutParams(170, 25, 0, 349));

		totalDue = new DLabel(this.context);
		totalDue.setTextSize(18);
		totalDue.setGravity(Gravity.RIGHT);
		totalDue.setBackgroundColor(Color.WHITE);
		totalDue.setTextColor(Color.BLACK);
		totalDue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

		mainLayout.addView(totalDue, LayoutScale.newLayoutParams(140, 25, 175, 349));

		labelTotalOverdue = new DLabel(this.context);
		labelTotalOverdue.setText("Tot A Venc");
		labelTotalOverdue.setTextSize(18);
		labelTotalOverdue.setGravity(Gravity.RIGHT);
		
		mainLayout.addView(labelTotalOverdue, LayoutScale.newLayoutParams(170, 25, 0, 377));

		totalOverdue = new DLabel(this.context);
		totalOverdue.setTextSize(18);
		totalOverdue.setGravity(Gravity.RIGHT);
		totalOverdue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		totalOverdue.setBackgroundColor(Color.WHITE);
		totalOverdue.setTextColor(Color.BLACK);
		
		mainLayout.addView(totalOverdue, LayoutScale.newLayoutParams(140, 25, 175, 377));

		labelTotal = new DLabel(this.context);
		labelTotal.setText("Total");
		labelTotal.setTextSize(18);
		labelTotal.setGravity(Gravity.RIGHT);
		
		mainLayout.addView(labelTotal, LayoutScale.newLayoutParams(170, 25, 0, 405));

		total = new DLabel(this.context);
		total.setTextSize(18);
		total.setGravity(Gravity.RIGHT);
		total.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		total.setBackgroundColor(Color.WHITE);
		total.setTextColor(Color.BLACK);
		
		mainLayout.addView(total, LayoutScale.newLayoutParams(140, 25, 175, 405));
		
		fineButton = new Button(this.context);
		 // Capture button clicks
		fineButton.setOnClickListener(fineButtonListener);
		fineButton.setText("Multa\nJuros");
		fineButton.setTextSize(18);
		fineButton.setTextColor(Color.WHITE);
		// Tints the button's default background drawable rather than replacing it, so the platform
		// button shape is kept.
		fineButton.getBackground().setColorFilter(new LightingColorFilter(Color.rgb(127, 0, 0), 0x01));
		// Placed at the left of the totals rows, beside the labels; it is shown or hidden by
		// loadReceivables.
		mainLayout.addView(fineButton, LayoutScale.newLayoutParams(80, 70, 0, 360));

		labelNumber = new DLabel(this.context);
		labelNumber.setText("N\u00famero");
		labelNumber.setTextSize(20);
		labelNumber.setGravity(Gravity.RIGHT);
		labelNumber.setPadding(0, 0, 5, 0);
		
		detailLayout.addView(labelNumber, LayoutScale.newLayoutParams(140, 25, 0, 0));

		numberValue = new DLabel(this.context);
		numberValue.setTextSize(20);
		numberValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		numberValue.setBackgroundColor(Color.WHITE);
		numberValue.setTextColor(Color.BLACK);
		numberValue.setPadding(5, 0, 0, 0);
		
		detailLayout.addView(numberValue, LayoutScale.newLayoutParams(175, 30, 140, 0));

		labelDueDate = new DLabel(this.context);
		labelDueDate.setText("Dt Venc");
		labelDueDate.setTextSize(20);
		labelDueDate.setGravity(Gravity.RIGHT);
		labelDueDate.setPadding(0, 0, 5, 0);
		
		detailLayout.addView(labelDueDate, LayoutScale.newLayoutParams(140, 25, 0, 35));

		dueDateValue = new DLabel(this.context);
		dueDateValue.setTextSize(20);
		dueDateValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		dueDateValue.setBackgroundColor(Color.WHITE);
		dueDateValue.setTextColor(Color.BLACK);
		dueDateValue.setPadding(5, 0, 0, 0);
		
		detailLayout.addView(dueDateValue, LayoutScale.newLayoutParams(175, 30, 140, 35));

		labelIssueDate = new DLabel(this.context);
		labelIssueDate.setText("Dt Emis");
		labelIssueDate.setTextSize(20);
		labelIssueDate.setGravity(Gravity.RIGHT);
		labelIssueDate.setPadding(0, 0, 5, 0);
		
		detailLayout.addView(labelIssueDate, LayoutScale.newLayoutParams(140, 25, 0, 70));

		issueDateValue = new DLabel(this.context);
		issueDateValue.setTextSize(20);
		issueDateValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		issueDateValue.setBackgroundColor(Color.WHITE);
		issueDateValue.setTextColor(Color.BLACK);
		issueDateValue.setPadding(5, 0, 0, 0);
		
		detailLayout.addView(issueDateValue, LayoutScale.newLayoutParams(175, 30, 140, 70));

		labelAmount = new DLabel(this.context);
		labelAmount.setText("Valor");
		labelAmount.setTextSize(20);
		labelAmount.setGravity(Gravity.RIGHT);
		labelAmount.setPadding(0, 0, 5, 0);
		
		detailLayout.addView(labelAmount, LayoutScale.newLayoutParams(140, 25, 0, 105));

		amountValue = new DLabel(this.context);
		amountValue.setTextSize(20);
		amountValue.setGravity(Gravity.RIGHT);
		amountValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		amountValue.setBackgroundColor(Color.WHITE);
		amountValue.setTextColor(Color.BLACK);
		amountValue.setPadding(5, 0, 0, 0);
		
		detailLayout.addView(amountValue, LayoutScale.newLayoutParams(175, 30, 140, 105));

		labelFine = new DLabel(this.context);
		labelFine.setText("Multa");
		labelFine.setTextSize(20);
		labelFine.setGravity(Gravity.RIGHT);
		labelFine.setPadding(0, 0, 5, 0);
		
		detailLayout.addView(labelFine, LayoutScale.newLayoutParams(140, 25, 0, 140));

		fineValue = new DLabel(this.context);
		fineValue.setTextSize(20);
		fineValue.setGravity(Gravity.RIGHT);
		fineValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		fineValue.setBackgroundColor(Color.WHITE);
		fineValue.setTextColor(Color.BLACK);
		fineValue.setPadding(5, 0, 0, 0);
		
		detailLayout.addView(fineValue, LayoutScale.newLayoutParams(175, 30, 140, 140));

		labelInterest = new DLabel(this.context);
		labelInterest.setText("Juros");
		labelInterest.setTextSize(20);
		labelInterest.setGravity(Gravity.RIGHT);
		labelInterest.setPadding(0, 0, 5, 0);
		
		detailLayout.addView(labelInterest, LayoutScale.newLayoutParams(140, 25, 0, 175));

		interestValue = new DLabel(this.context);
		interestValue.setTextSize(20);
		interestValue.setGravity(Gravity.RIGHT);
		interestValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		interestValue.setBackgroundColor(Color.WHITE);
		interestValue.setTextColor(Color.BLACK);
		interestValue.setPadding(5, 0, 0, 0);

		detailLayout.addView(interestValue, LayoutScale.newLayoutParams(175, 30, 140, 175));

		labelSurcharged = new DLabel(this.context);
		labelSurcharged.setText("Valor C/ Acr\u00e9sc");
		labelSurcharged.setTextSize(18);

		labelSurcharged.setGravity(Gravity.RIGHT);
		labelSurcharged.setPadding(0, 0, 5, 0);
		
		detailLayout.addView(labelSurcharged, LayoutScale.newLayoutParams(140, 25, 0, 210));

		surchargedValue = new DLabel(this.context);
		surchargedValue.setTextSize(20);
		surchargedValue.setGravity(Gravity.RIGHT);
		surchargedValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		surchargedValue.setBackgroundColor(Color.WHITE);
		surchargedValue.setTextColor(Color.BLACK);
		surchargedValue.setPadding(5, 0, 0, 0);
		
		detailLayout.addView(surchargedValue, LayoutScale.newLayoutParams(175, 30, 140, 210));

		labelCarrier = new DLabel(this.context);
		labelCarrier.setText("Portador");
		labelCarrier.setTextSize(20);
		 
		// Unlike the other labels, this one is left-aligned, and carrierValue is placed on the
		// same row and spans the full width.
		detailLayout.addView(labelCarrier, LayoutScale.newLayoutParams(120, 25, 0, 245));

		carrierValue = new DLabel(this.context);
		carrierValue.setTextSize(20);
		carrierValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		carrierValue.setBackgroundColor(Color.WHITE);
		carrierValue.setTextColor(Color.BLACK);
		
		detailLayout.addView(carrierValue, LayoutScale.newLayoutParams(320, 30, 0, 245));

	}

	final void showDialog()
	{
		if(dialog == null)
		{
			dialog = new Dialog(context);
			dialog.setTitle("Titulo(s) Vencidos");
			// Not cancelable, so the back key and outside touches do not dismiss it; only the
			// dialog's own buttons act on it.
			dialog.setCancelable(false);
			
			DPanel panel = new DPanel(context);
			panel.setLayoutParams(LayoutScale.newLayoutParams(320, 200, 0, 0));
			panel.setBackgroundColor(Color.rgb(127, 0, 0));
			panel.setMinimumWidth(320);
		    
		    DLabel label = new DLabel(context);
		    label.setText("% Juros M\u00eas");
		    label.setTextSize(18);
		    label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		    
		    panel.addView(label, LayoutScale.newLayoutParams(148, 25, 0, 5));
		    
		    Button button = new Button(context);
		    button.setText("-");
		    // The minus, plus, recalculate and OK buttons each get a helper listener holding this
		    // form, which reaches interestField, datePicker and recalculate through it.
		    button.setOnClickListener(new TitulosCliDecrementListener(this));;
		    
		    panel.addView(button, LayoutScale.newLayoutParams(36, 33, 146, 3));

		    interestField = new DTextBox(context);
		    interestField.setBackgroundColor(Color.WHITE);
		    interestField.setTextColor(Color.BLACK);
		    interestField.setGravity(Gravity.CENTER);
		    interestField.setTextSize(18);
		    interestField.setPadding(0, 0, 5, 0);

		    // Restricts the text box to decimal-number input, because the value is a percentage.
		    interestField.setFormato(InputFormat.Nro_Decimal);
		    
		    panel.addView(interestField, LayoutScale.newLayoutParams(73, 25, 179, 5));
		    
		    button = new Button(context);
		    button.setText("+");
		    button.setPadding(0, 0, 0, 0);		    
		    button.setOnClickListener(new TitulosCliIncrementListener(this));;
		    
		    panel.addView(button, LayoutScale.newLayoutParams(36, 33, 248, 3));
		    
		    DLabel ll = new DLabel(context);

		    label = new DLabel(context);
		    label.setText("Data M\u00e9dia");
		    label.setTextSize(18);
		    label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		    panel.addView(label, LayoutScale.newLayoutParams(148, 38, 0, 32));
		    
		    datePicker = new DDatePicker(context);
		    datePicker.setBackgroundColor(Color.WHITE);
		    datePicker.setPadding(0, 0, 0, 0);
		    
		    panel.addView(datePicker, LayoutScale.newLayoutParams(130, 38, 150, 32));
		    
			Calendar calendar = Calendar.getInstance();
		    // Presets the date picker to today in day/month/year form, while the SQL-side
		    // comparisons use year-month-day.
		    datePicker.textBox.setText(new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime()));
		    
		    button = new Button(context);
		    button.setText("Recalcular");
		    button.setOnClickListener(new TitulosCliRecalcListener(this));;
		    
		    panel.addView(button, LayoutScale.newLayoutParams(136, 38, 147, 72));
		    
		    label = new DLabel(context);
		    label.setText("Tot. Vlr Multa");
		    label.setTextSize(18);
		    label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		    panel.addView(label, LayoutScale.newLayoutParams(148, 25, 0, 112));
		    
		    totalFine = new DLabel(context);
		    totalFine.setBackgroundColor(Color.WHITE);
		    totalFine.setTextColor(Color.BLACK);
		    totalFine.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		    totalFine.setTextSize(18);

		    panel.addView(totalFine, LayoutScale.newLayoutParams(140, 25, 150, 112));
		    
		    label = new DLabel(context);
		    label.setText("Tot. Vlr Juros");
		    label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		    label.setTextSize(18);

		    panel.addView(label, LayoutScale.newLayoutParams(148, 25, 0, 139));
		    
		    totalInterest = new DLabel(context);
		    totalInterest.setBackgroundColor(Color.WHITE);
		    totalInterest.setTextColor(Color.BLACK);
		    totalInterest.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		    totalInterest.setTextSize(18);

		    panel.addView(totalInterest, LayoutScale.newLayoutParams(140, 25, 150, 139));
		    
		    label = new DLabel(context);
		    label.setText("Tot. Vlr  S/ Acr\u00e9s.");
		    label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		    label.setTextSize(18);

		    panel.addView(label, LayoutScale.newLayoutParams(148, 25, 0, 166));
		    
		    totalWithoutSurcharge = new DLabel(context);
		    totalWithoutSurcharge.setBackgroundColor(Color.WHITE);
		    totalWithoutSurcharge.setTextColor(Color.BLACK);
		    totalWithoutSurcharge.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		    totalWithoutSurcharge.setTextSize(18);

		    panel.addView(totalWithoutSurcharge, LayoutScale.newLayoutParams(140, 25, 150, 166));
		    
		    label = new DLabel(context);
		    label.setText("Tot. Vlr  C/ Acr\u00e9s.");
		    label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		    label.setTextSize(18);

		    panel.addView(label, LayoutScale.newLayoutParams(148, 25, 0, 193));
		    
		    totalWithSurcharge = new DLabel(context);
		    totalWithSurcharge.setBackgroundColor(Color.WHITE);
		    totalWithSurcharge.setTextColor(Color.BLACK);
		    totalWithSurcharge.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		    totalWithSurcharge.setTextSize(18);

		    panel.addView(totalWithSurcharge, LayoutScale.newLayoutParams(140, 25, 150, 193));
		    
		    button = new Button(context);
		    button.setText("OK");
		    button.setOnClickListener(new TitulosCliResetListener(this));;
		    
		    panel.addView(button, LayoutScale.newLayoutParams(145, 45, 75, 233));
		    
		    // The panel becomes the content only on this first build; later calls skip to show()
		    // and keep whatever values the labels last held.
		    dialog.setContentView(panel);
			
		}
		
		dialog.show();
	}
	
	public final void loadClientName()
	{
		// The result of findByKeys is not checked, so the label shows whatever the query object
		// holds when no customer matches.
		CustomerQuery customer = new CustomerQuery();
		customer.findByKeys(clientId);
		// Reads the name mode from the shared titulosForm instance: "N" selects the fantasy name,
		// any other value the description.
		if(frm_TitForms.titulosForm.nameMode.equals("N"))
			clientNameLabel.setText(customer.fantasyName.asString());
		else
			clientNameLabel.setText(customer.descricao.asString());
	}
	
	/**
	 * Fills the list for client id and updates the totals; all lists every receivable, otherwise
	 * overdueOnly picks past-due rows (true) or rows due today or later (false).
	 */
	public final void loadReceivables(String id, boolean all, boolean overdueOnly)
	{
		clientId = id;
		showAll = all;
		this.overdueOnly = overdueOnly;
		// Makes the form itself visible; the detail layout keeps whatever visibility it already
		// had.
		setVisibility(View.VISIBLE);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Date date = new Date();
		// Today as yyyy-MM-dd, compared as text against each due date; that orders dates correctly
		// only if dueDate.asString() uses the same layout.
		String today = sdf.format(date);
		
		double dueTotal = 0;
		double notDueTotal = 0;
		double totalInterest = 0;
		double totalFine = 0;
		
		loadClientName();

		// Clears rows from any earlier load so calling this again replaces the list instead of
		// appending to it.
		itemList.colors.clear();

		RowData row;
		
		Receivable receivable= new Receivable();
		// quoteSql doubles any single quote in the id so the value stays inside the quoted
		// literal; rows come back in due-date order.
		receivable.openWhereOrderedAndLoad("Id_Cli = '" + quoteSql(clientId) + "'", "dtvcto");
		
		while(receivable.hasCurrentRow)
		{
			// A due date equal to today counts as not overdue in both branches, so with
			// overdueOnly false a receivable due today is listed.
			if(showAll || (overdueOnly && today.compareTo(receivable.dueDate.asString()) > 0) || ((!overdueOnly) && today.compareTo(receivable.dueDate.asString()) <= 0))
			{
				row = new RowData();
				row.tag = receivable.id.asString();
				row.cells.add("Nro: " + receivable.number.asString());
				
				row.cells.add("R$" + FormatUtils.format(receivable.amount.asDouble(), "N2"));
				row.cells.add("Em: " + receivable.issueDate.asDisplayDate());
				row.cells.add("Vc: " + receivable.dueDate.asDisplayDate());
				itemList.colors.add(row);
				
				// Overdue is decided again independently of the filter, so with showAll the
				// past-due rows are still red and summed into dueTotal.
				if(today.compareTo(receivable.dueDate.asString()) > 0)
				{
					double amount = receivable.amount.asDouble();
					dueTotal += amount;
	
					// juros: dias inteiros de atraso x percentual diario
					double interest = ((new Date().getTime() - receivable.dueDate.asDate().getTime()) / 86400000L) * (interestPercent * amount / 100);
					// Flat percentage of the amount regardless of days late; e.g. amount 100 with
					// rate 2 gives 2.00.
					double fine = amount * finePercent / 100;
	
					if((interestPercent != 0) || (finePercent != 0))
					{
						row.cells.add("Multa: " + FormatUtils.format(fine, "C"));
						row.cells.add("Juro: " + FormatUtils.format(interest, "C"));
					}
					totalFine += fine;
					totalInterest += interest;

					row.color = context.getResources().getColor(R.color.list_item_red);
				}
				else
				{
					notDueTotal += receivable.amount.asDouble();
					
					// Two empty cells keep not-yet-due rows at the same six-cell length as the
					// column layout when the extra line exists.
					if((interestPercent != 0) || (finePercent != 0))
					{
						row.cells.add("");
						row.cells.add("");
					}
				}
			}
			receivable.moveNextAndLoad();
		}
		// Reassigning the adapter makes the list redraw from the rebuilt colors collection.
		itemList.setAdapter(itemList.adapter);
		receivable.release();

		// Totals here cover only the rows that passed the filter, unlike recalculate, which sums
		// every receivable of the client.
		totalDue.setText(drx.telmerel.ui.classes.FormatUtils.format(dueTotal, "C"));
		totalOverdue.setText(drx.telmerel.ui.classes.FormatUtils.format(notDueTotal, "C"));
		total.setText(drx.telmerel.ui.classes.FormatUtils.format(dueTotal + notDueTotal, "C"));

		// The button appears only when some listed overdue row produced a positive fine or
		// interest, so zero rates or no overdue rows hide it.
		if(totalFine > 0 || totalInterest > 0)
		{	
			fineButton.setVisibility(View.VISIBLE);

			if(recalcOnLoad)
			{
				// showDialog runs before the dialog fields are written below, because it is the
				// call that creates them on first use.
				showDialog();
			}
			
			// Shows the rate multiplied by 30 to match the monthly label; a rate of 0.1 shows as
			// 3.00.
			interestField.setText(FormatUtils.format(interestPercent*30, "0.00"));
			this.totalFine.setText((drx.telmerel.ui.classes.FormatUtils.format(totalFine, "C")));
			this.totalInterest.setText((drx.telmerel.ui.classes.FormatUtils.format(totalInterest, "C")));
			this.totalWithoutSurcharge.setText((drx.telmerel.ui.classes.FormatUtils.format(dueTotal + notDueTotal, "C")));
			// Grand total with surcharge is fine plus interest plus both the overdue and
			// not-yet-due amounts.
			this.totalWithSurcharge.setText((drx.telmerel.ui.classes.FormatUtils.format(totalFine + (notDueTotal + dueTotal) + totalInterest, "C")));
		}
		else
			fineButton.setVisibility(View.INVISIBLE);

	}

	/**
	 * Recomputes the dialog totals as of date d using percentIncre per whole day late and fine as
	 * a flat percentage; the list and main totals are left unchanged.
	 */
	public final void recalculate(Date d, double percentIncre, double fine)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		// Due dates strictly before d count as overdue; one falling on d goes into the not-yet-due
		// sum.
		String sDate = sdf.format(d.getTime());

		double dueTotal = 0;
		double notDueTotal = 0;
		double totalInterest = 0;
		double totalFine = 0;
		
		Receivable receivable = new Receivable();
		// No filter is applied here, so every receivable of clientId is counted, even when the
		// list shows only some of them.
		receivable.openWhereOrderedAndLoad("Id_Cli = '" + quoteSql(clientId) + "'", "dtvcto");
		
		while(receivable.hasCurrentRow)
		{
			if(sDate.compareTo(receivable.dueDate.asString()) > 0)
			{
				double amount = receivable.amount.asDouble();
				dueTotal += amount;

				// Same whole-day truncation as in loadReceivables, but measured from d instead of
				// the current time; e.g. amount 200, percentIncre 0.05, five days gives 5 × 0.1 =
				// 0.50.
				totalInterest += ((d.getTime() - receivable.dueDate.asDate().getTime()) / 86400000L) * (amount * percentIncre / 100);
				totalFine += amount * fine / 100;
			}
			else
				notDueTotal += receivable.amount.asDouble();

			receivable.moveNextAndLoad();
		}
		receivable.release();

		// Writes only to the dialog labels, so showDialog must have built them before this is
		// called.
		this.totalFine.setText((drx.telmerel.ui.classes.FormatUtils.format(totalFine, "C")));
		this.totalInterest.setText((drx.telmerel.ui.classes.FormatUtils.format(totalInterest, "C")));
		this.totalWithoutSurcharge.setText((drx.telmerel.ui.classes.FormatUtils.format(dueTotal + notDueTotal, "C")));
		this.totalWithSurcharge.setText((drx.telmerel.ui.classes.FormatUtils.format(totalFine + (notDueTotal + dueTotal) + totalInterest, "C")));
	}

	// duplica aspas simples para uso seguro dentro do literal SQL
	private static String quoteSql(String value)
	{
		// String.valueOf turns a null id into the text "null" instead of throwing; a value a'b
		// becomes a''b.
		return String.valueOf(value).replace("'", "''");
	}
}
