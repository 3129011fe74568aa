/*
 * Full-screen dialog where the session order total is split into dated installments. prepare shows
 * the dialog and fills the spinner with a blank entry followed by counts from installmentMin to
 * impressaoPedido. It then either restores linkedOrders, when they still add up to the total, or
 * builds default rows for impressaoPedido installments. buildInstallmentRows creates parallel
 * arrays of labels, date buttons and value buttons, fillDueDates fills the dates, and
 * recalculateValues spreads the total. The listener classes in this package work through its
 * package-private fields, such as selectedIndex, valueDialog, valueInput and ignoreSelection.
 */
package telmerel.app.forms;

import static drx.telmerel.ui.classes.LayoutScale.newLayoutParams;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import telmerel.menu.R;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.KeyValue;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DDateBtn;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class PaymentDialog extends Dialog
{
    public DDateBtn[] dateButtons;
    public DLabel[] installmentLabels;
    public DLabel[] valueLabels;
    public DButton[] valueButtons;
    Dialog valueDialog;
    DTextBox valueInput;
    DButton applyValueButton;
    /**
     * Index of the installment whose value is being edited; SetValueListener always sets it to 0,
     * since only the first value button accepts input.
     */
    int selectedIndex;
    public int defaultCount;
    /**
     * Lowest installment count offered in the spinner; prepare lists counts from this value up to
     * impressaoPedido.
     */
    public int installmentMin;
    private android.view.View.OnClickListener applyListener;
    private android.view.View.OnClickListener cancelListener;
    private android.view.View.OnClickListener setValueListener;
    android.view.View.OnClickListener confirmValueListener;
    /**
     * When true, a spinner selection rebuilds the rows; prepare sets it to false after restoring
     * saved installments so that one selection event is skipped.
     */
    boolean ignoreSelection;
    public android.widget.AdapterView.OnItemSelectedListener spinnerListener;
    public DPanel panel;
    public DLabel totalLabel;
    public DLabel totalValue;
    public DLabel installmentsLabel;
    DComboBox installmentSpinner;
    public LinearLayout installmentList;
    public DButton backButton;
    public DButton confirmButton;

    public PaymentDialog(Context context)
    {
        super(context, android.R.style.Theme);
        this.defaultCount = 1;
        this.installmentMin = 1;
        this.applyListener = new ApplyInstallmentsListener(this);
        this.cancelListener = new CancelListener(this);
        this.setValueListener = new SetValueListener(this);
        this.confirmValueListener = new ConfirmValueListener(this);
        this.ignoreSelection = true;
        this.spinnerListener = new InstallmentSelectListener(this);
        this.panel = new DPanel(context);
        this.panel.setLayoutParams(newLayoutParams(0, 0, 0, 0));
        this.panel.setBackgroundColor(-1);
        this.setContentView(this.panel);
        this.setTitle("Pagamento");
        totalLabel = new DLabel(context);
        totalLabel.setText("Total:");
        totalLabel.setGravity(21);
        totalLabel.setTextSize(15F);
        panel.addView(totalLabel, newLayoutParams(50, 35, 0, 0));
        totalValue = new DLabel(context);
        totalValue.setBackgroundColor(-1);
        totalValue.setTextColor(0xff000000);
        totalValue.setGravity(21);
        totalValue.setTextSize(16F);
        totalValue.setPadding(0, 0, 2, 0);
        panel.addView(totalValue, newLayoutParams(100, 35, 50, 0));
        installmentsLabel = new DLabel(context);
        installmentsLabel.setText("Parcelas:");
        installmentsLabel.setGravity(21);
        installmentsLabel.setTextSize(15F);
        panel.addView(installmentsLabel, newLayoutParams(80, 35, 150, 0));
        installmentSpinner = new DComboBox(context);
        installmentSpinner.setOnItemSelectedListener(spinnerListener);
        panel.addView(installmentSpinner, newLayoutParams(90, 35, 230, 0));
        ScrollView scrollView = new ScrollView(context);
        panel.addView(scrollView, newLayoutParams(320, 360, 0, 35));
        installmentList = new LinearLayout(context);
        installmentList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(installmentList);
        backButton = new DButton(context);
        backButton.setText("Voltar");
        backButton.setTextSize(18F);
        backButton.setOnClickListener(cancelListener);
        backButton.setCompoundDrawablesWithIntrinsicBounds(BitmapLoader.loadScaledDrawable(context, R.drawable.back, 32), null, null, null);
        panel.addView(backButton, newLayoutParams(160, 40, 0, 395));
        confirmButton = new DButton(context);
        confirmButton.setText("Aplicar");
        confirmButton.setTextSize(18F);
        confirmButton.setOnClickListener(applyListener);
        confirmButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapLoader.loadScaledDrawable(context, R.drawable.tick, 32), null);
        panel.addView(confirmButton, newLayoutParams(160, 40, 160, 395));
    }

    /**
     * Adds one day at a time to start until it is no longer before end, so the result is 0 when
     * end is at or before start, and a part day counts as a full one: from midnight to 10:00 the
     * next day gives 2.
     */
    public static Long daysBetween(Date start, Date end) 
    {
        Calendar startcal = Calendar.getInstance();
        Calendar endcal = Calendar.getInstance();

        Long daysBetween = (long) 0;

        startcal.setTime(start);
        endcal.setTime(end);

        while (startcal.before(endcal)) 
        {
            daysBetween = daysBetween + 1;
            startcal.add(Calendar.DAY_OF_MONTH, 1);
        }

        return daysBetween;
    }

    final void fillDueDates(int count)
    {
        // The limit of -1 keeps trailing empty entries, so positions stay aligned with installment
        // indexes; "a||c" gives three entries with a blank in the middle.
        String[] dates = AppGlobals.userSession.installmentDates.getValue().trim().split("\\|", -1);
        String[] dueDays = AppGlobals.userSession.pedOrdCompExib.trim().split("\\|", -1);
        int i = 0;
        while (i < count) 
        {
            if (i < dates.length) 
            {
                if (!dates[i].equals("")) 
                {
                    // A stored "yyyy-MM-dd" value is rearranged by substring into "dd/MM/yyyy":
                    // characters 8–10 give the day, 5–7 the month and 0–4 the year.
                    this.dateButtons[i].setText(dates[i].substring(8, 10) + "/" + dates[i].substring(5, 7) + "/" + dates[i].substring(0, 4));
                } 
                else 
                {
                    this.dateButtons[i].setText("");
                }
            } 
            else 
            {
                this.dateButtons[i].setText("");
            }
            
            // Without a stored date, the due date is today plus the configured number of days
            if (this.dateButtons[i].getText().toString().equals("") && i < dueDays.length) 
            {
            	 Calendar c = Calendar.getInstance(); 
            	 // With pedOrdCompExib set to "30|60|90", a second row without a stored date gets
            	 // today plus 60 days.
            	 c.add(Calendar.DAY_OF_YEAR, FormatUtils.parseInt(dueDays[i]));
                this.dateButtons[i].setText(new SimpleDateFormat("dd/MM/yyyy").format(c.getTime()));
            }
            i++;
        }
    }

    final void buildInstallmentRows()
    {
        // The arrays are sized exactly to the selected count, so every other method must stay
        // within that count when indexing them.
        int count = FormatUtils.parseInt(this.installmentSpinner.getSelectedText());
        this.dateButtons = new DDateBtn[count];
        this.installmentLabels = new DLabel[count];
        this.valueLabels = new DLabel[count];
        this.valueButtons = new DButton[count];
        // The old rows are removed first, so changing the count replaces them instead of adding
        // more.
        this.installmentList.removeAllViews();
        int i = 0;
        while (i < count)
        {
            LinearLayout row = new LinearLayout(this.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            this.installmentList.addView(row);
            this.installmentLabels[i] = new DLabel(this.getContext());
            this.installmentLabels[i].setTextColor(0xff000000);
            this.installmentLabels[i].setTextSize(15F);
            this.installmentLabels[i].setGravity(16);
            row.addView(this.installmentLabels[i], newLayoutParams(30, 42, 30, i*42));
            this.dateButtons[i] = new DDateBtn(this.getContext());
            this.dateButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
            row.addView(this.dateButtons[i], newLayoutParams(130, 42, 30, i*42));
            this.installmentLabels[i].setText("P " + FormatUtils.formatInt(i + 1));
            this.valueLabels[i] = new DLabel(this.getContext());
            this.valueLabels[i].setTextColor(0xff000000);
            this.valueLabels[i].setTextSize(15F);
            this.valueLabels[i].setGravity(16);
            row.addView(this.valueLabels[i], newLayoutParams(30, 42, 160, i*42));
            this.valueButtons[i] = new DButton(this.getContext());
            this.valueButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
            row.addView(this.valueButtons[i], newLayoutParams(130, 42, 190, i*42));
            // Only the first value button can be edited, and only when there is more than one
            // installment; the others are always computed by recalculateValues, and a single
            // installment shows the whole total.
            if (i == 0 && count > 1)
            {
                this.valueButtons[i].setEnabled(true);
                this.valueButtons[i].setOnClickListener(this.setValueListener);
            }
            else
            {
                this.valueButtons[i].setEnabled(false);
            }
            i++;
        }
    }

    public final void recalculateValues()
    {
        int count = FormatUtils.parseInt(this.installmentSpinner.getSelectedText());
        if(this.valueButtons.length > 0)
        {
	        // Fresh rows have a blank first value, which becomes total / count; a total of 100
	        // split into 4 gives 25.00.
	        if (this.valueButtons[0].getText().equals("")) 
	        {
	            this.valueButtons[0].setText(FormatUtils.formatNumber(AppGlobals.userSession.total.getNumber() / count, "0.00"));
	        }
	        // The amount left after the first installment is rounded to cents, so the later
	        // arithmetic works on two-decimal values.
	        double paidAmount = FormatUtils.parseNumber(FormatUtils.formatNumber(AppGlobals.userSession.total.getNumber() - FormatUtils.parseNumber(this.valueButtons[0].getText().toString()), "0.00"));
	        double value = FormatUtils.parseNumber(FormatUtils.formatNumber(paidAmount / (count - 1), "0.00"));
	        int i = 1;
	        // The loop fills only the middle installments, indexes 1 to count - 2; the last is set
	        // separately so it can absorb rounding.
	        while (i < count - 1) 
	        {
	            this.valueButtons[i].setText(FormatUtils.formatNumber(value, "0.00"));
	            i++;
	        }
            // A count of zero or less is treated as one at this point, which skips the
            // last-installment assignment.
            if (count <= 0) {
                count = 1;
            }
            // The last installment takes the rounding remainder
            if (count > 1) {
                // For a total of 100.00 in 4 installments with the first set to 50.00, the
                // remainder of 50.00 gives a share of 16.67 for each middle installment, and the
                // last gets 50.00 − 33.34 = 16.66.
                this.valueButtons[count - 1].setText(FormatUtils.formatNumber(paidAmount - value * (count - 2), "0.00"));
            }
        }
    }

    public final void prepare()
    {
        int installmentCount;

        this.show();
        this.totalValue.setText(FormatUtils.formatNumber(AppGlobals.userSession.total.getNumber(), "C"));
        DComboBox spinner = this.installmentSpinner;

        // impressaoPedido serves both as the highest count offered and as the default selection.
        installmentCount = AppGlobals.userSession.impressaoPedido;
        ScaledSpinnerAdapter spinnerAdapter = new ScaledSpinnerAdapter(getContext());
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The blank first entry is a choice with no count; ApplyInstallmentsListener reports it as
        // an invalid number of installments.
        spinnerAdapter.add(new LabeledValue(null, ""));
        
        for (int i = installmentMin ; i <= installmentCount; i++) 
        {
            spinnerAdapter.add(new LabeledValue(FormatUtils.formatInt(i), FormatUtils.formatInt(i)));
        }
        spinner.setAdapter(spinnerAdapter);
        if (AppGlobals.userSession.linkedOrders.size() > 0) 
        {
            double totalInstallments = 0.0;
            for (int i = 0; i < AppGlobals.userSession.linkedOrders.size(); i++) 
            {
                totalInstallments += ((KeyValue) AppGlobals.userSession.linkedOrders.get(i)).amount;
            }
            // Saved installments are restored only while they still add up to the total
            if (FormatUtils.parseNumber(FormatUtils.formatNumber(totalInstallments, "0.00")) == AppGlobals.userSession.total.getNumber()) 
            {
                // The saved count is selected by its text; if that count is no longer offered,
                // hasSelection is false and the dialog falls back to the default rows.
                installmentSpinner.setSelectedByText("" + AppGlobals.userSession.linkedOrders.size());
                if (installmentSpinner.hasSelection()) 
                {
                    buildInstallmentRows();
                    ignoreSelection = false;
                    for (int i = 0; i < AppGlobals.userSession.linkedOrders.size(); i++)
                    {
                    	KeyValue installment = (KeyValue) AppGlobals.userSession.linkedOrders.get(i);
                        // installment.value holds the "yyyy-MM-dd" date written by
                        // ApplyInstallmentsListener and is converted here for display.
                        dateButtons[i].setText(FormatUtils.toDisplayDate(installment.value));
                        valueButtons[i].setText(FormatUtils.formatNumber(installment.amount, "0.00"));
                    }
                }
                else
                {
                	// Fallback for a saved count that is no longer offered: the default count is
                	// built with fresh dates and values.
                	installmentSpinner.setSelectedByText("" + AppGlobals.userSession.impressaoPedido);
                	buildInstallmentRows();
                    fillDueDates(AppGlobals.userSession.impressaoPedido);
                    recalculateValues();
                }
            }
            else
            {
            	installmentSpinner.setSelectedByText("" + AppGlobals.userSession.impressaoPedido);
            	buildInstallmentRows();
                fillDueDates(AppGlobals.userSession.impressaoPedido);
                recalculateValues();
            }
        }
        else
        {
	        installmentSpinner.setSelectedByText("" + AppGlobals.userSession.impressaoPedido);
	        buildInstallmentRows();
	        fillDueDates(AppGlobals.userSession.impressaoPedido);
	        recalculateValues();
        }
    }
}
