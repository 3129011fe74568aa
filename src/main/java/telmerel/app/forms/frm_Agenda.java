/*
 * Agenda screen built entirely in code on an AbsoluteLayout. The widgets it reads after creation
 * are package-private, and each listener class receives this activity. loadAgendados fills the
 * scheduled list for the date on dateButton. The static loadClientes fills the client list for the
 * selected city and that date. Both loaders parse the dateButton text by fixed positions, so it
 * must stay in dd/MM/yyyy form.
 */
package telmerel.app.forms;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;

import telmerel.app.classes.AgendaTable;
import telmerel.app.classes.AppConfig;
import telmerel.app.classes.City;
import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListBox;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.LayoutScale;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class frm_Agenda extends Activity {

	/**
	 * Set to this activity in onCreate before any widget is built. It is null until then.
	 */
	public Context context;

	private AbsoluteLayout layout;

	private DLabel dateLabel;
	/**
	 * Its text is the only date source for both loaders. Any format other than dd/MM/yyyy shifts
	 * their substring positions.
	 */
	Button dateButton;
	    
    private DLabel cityLabel;
    /**
     * Items are LabeledValue. A null value on the selected item makes loadClientes clear the
     * client list.
     */
    DComboBox cityCombo;	

    private DLabel clientsLabel;
    DListBox clientsList;

    private DLabel timeLabel;
    Button timeButton;
    private Button addButton;
    
    private DLabel scheduledLabel;
    DListBox scheduledList;    	
	     
    private Button deleteAllButton;
    private Button deleteButton;

    /**
     * These listeners are created during field initialisation, before onCreate builds the widgets.
     * They can only reach the widgets when they are invoked.
     */
    private View.OnClickListener includeClickListener = new AgendaSaveListener(frm_Agenda.this);	
	private View.OnClickListener deleteAllClickListener = new AgendaDeleteClickListener(frm_Agenda.this);
	/**
	 * Dialog listeners are package-private, unlike the view listeners, so other classes in this
	 * package can use them.
	 */
	DialogInterface.OnClickListener deleteAllConfirmListener = new AgendaDeleteDialogListener(frm_Agenda.this);

	private View.OnClickListener deleteClickListener = new AgendaDeleteSelectedClickListener(frm_Agenda.this);
	DialogInterface.OnClickListener deleteConfirmListener = new AgendaConfirmListener(frm_Agenda.this);

	// Hour listener
	private View.OnClickListener timeClickListener = new AgendaTimeClickListener(frm_Agenda.this);
	TimePickerDialog.OnTimeSetListener timeSetListener = new AgendaTimeSetListener(frm_Agenda.this);

	// list item click listeners
	private AdapterView.OnItemClickListener clientItemClickListener = new AgendaItemClickListener(frm_Agenda.this);
	
	private AdapterView.OnItemClickListener scheduledItemClickListener = new AgendaSecondaryItemClickListener(frm_Agenda.this);

	// combo change
	private AdapterView.OnItemSelectedListener cityItemSelectedListener = new SelectionChangedListener(frm_Agenda.this);

	// date listeners
	private View.OnClickListener dateClickListener = new AgendaDateClick(frm_Agenda.this);
	DatePickerDialog.OnDateSetListener dateSetListener = new AgendaDateSetListener(frm_Agenda.this);
	

    /**
     * Converts the date text to yyyy-MM-dd by taking characters 6 to 9 as the year, 3 to 4 as the
     * month and 0 to 1 as the day. It then binds that day's entries to scheduledList. The first
     * loader argument is true only when AppConfig.clieCampoExib is "N".
     */
    void loadAgendados() {
    	
    	String date;
    	
    	// dd/MM/yyyy -> yyyy-MM-dd
    	date = dateButton.getText().toString().substring(6, 10);
    	date = date + "-" + dateButton.getText().toString().substring(3, 5);
    	date = date + "-" + dateButton.getText().toString().substring(0, 2);
    	    	
    	new AgendaTable();
    	scheduledList.setAdapter(AgendaTable.loadAgendaForDate(AppConfig.clieCampoExib.equals("N"), date, context));
    }

    /**
     * Loads the clients of the selected city for the chosen date.
     */
    static void loadClientes(frm_Agenda agenda) {
    	// With a null city value, no query runs and the client list adapter is set to null.
    	if(((LabeledValue) agenda.cityCombo.getSelectedItem()).value != null) {
    		String city = ((LabeledValue) agenda.cityCombo.getSelectedItem()).value.toString();
    		String date;

    		// Uses the same slicing as loadAgendados, so any change to the date format must be
    		// made in both.
    		date = agenda.dateButton.getText().toString().substring(6, 10);
    		date = date + "-" + agenda.dateButton.getText().toString().substring(3, 5);
    		date = date + "-" + agenda.dateButton.getText().toString().substring(0, 2);

    		new AgendaTable();
    		agenda.clientsList.setAdapter(AgendaTable.loadClientesForCity(AppConfig.clieCampoExib.equals("N"), date, city, agenda.context));
    	}
    	else
    		agenda.clientsList.setAdapter(null);
    }
	
	
    /**
     * Builds the form on a 320x460 layout. Each child is placed through
     * LayoutScale.newLayoutParams as width, height, x, y: the date label sits at x 0 with width
     * 70, and the date button starts at x 70. It ends by loading today's entries and setting the
     * content view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is called at the very end.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

    	layout = new AbsoluteLayout(this);
        layout.setLayoutParams(LayoutScale.newLayoutParams(320, 460, 0, 0));
        // Must be set before the widgets below, which are all constructed with it.
        context = this;
        
//      ------------------------------------------------------
//      Data
//      ------------------------------------------------------
        dateLabel = new DLabel(context);
        dateLabel.setText("Data");
        dateLabel.setTextSize(18);
        dateLabel.setGravity(Gravity.RIGHT);
        layout.addView(dateLabel, LayoutScale.newLayoutParams(70, 25, 0, 5));

        // datenbox
        dateButton = new Button(context);
        dateButton.setTextSize(20);
        layout.addView(dateButton, LayoutScale.newLayoutParams(200, 42, 70, 0));

		final Calendar c = Calendar.getInstance();
		dateButton.setOnClickListener(dateClickListener);
		// data atual
		SimpleDateFormat d = new SimpleDateFormat("dd/MM/yyyy");
		// Today's date in dd/MM/yyyy, the exact form the loaders slice. It drives the first
		// loadAgendados call.
		dateButton.setText(d.format(c.getTime()));
	
		
		
		
//      ------------------------------------------------------
//      Cidade
//      ------------------------------------------------------
        cityLabel = new DLabel(context);
        cityLabel.setText("Cidade");
        cityLabel.setTextSize(18);
        cityLabel.setGravity(Gravity.RIGHT);
        layout.addView(cityLabel, LayoutScale.newLayoutParams(70, 25, 0, 45));

        // comboxbox
        cityCombo = new DComboBox(context);
        cityCombo.setAdapter((new City()).buildSpinner(context));
        cityCombo.setOnItemSelectedListener(cityItemSelectedListener);
        layout.addView(cityCombo, LayoutScale.newLayoutParams(250, 42, 70, 45));

        
//      ------------------------------------------------------
//      Clientes
//      ------------------------------------------------------
        clientsLabel = new DLabel(context);
        clientsLabel.setText("Clientes");
        clientsLabel.setTextSize(16);
        layout.addView(clientsLabel, LayoutScale.newLayoutParams(70, 25, 1, 70));

        // Built with this rather than context; both refer to the same activity.
        clientsList = new DListBox(this);
        clientsList.setOnItemClickListener(clientItemClickListener);
        layout.addView(clientsList, LayoutScale.newLayoutParams(320, 140, 0, 95));
	

        
      //      ------------------------------------------------------
      //      Hora
      //      ------------------------------------------------------              

      timeLabel = new DLabel(context);
      timeLabel.setText("Hora");
      timeLabel.setTextSize(18);
      timeLabel.setGravity(Gravity.RIGHT);
      // The row at y 240 splits into three cells 107 wide, at x 0, 107 and 214: label, time button
      // and add button.
      layout.addView(timeLabel, LayoutScale.newLayoutParams(107, 45, 0, 240));

      timeButton = new Button(context);
      Calendar.getInstance();
      timeButton.setText("00:00");
      timeButton.setTextSize(18);
      timeButton.setOnClickListener(timeClickListener);
      layout.addView(timeButton, LayoutScale.newLayoutParams(107, 45, 107, 240));
      
      addButton = new Button(context);
      addButton.setText("Incluir");
      addButton.setTextSize(18);
      addButton.setOnClickListener(includeClickListener);
      layout.addView(addButton, LayoutScale.newLayoutParams(107, 45, 214, 240));
      
      
      
      
      //      ------------------------------------------------------
      //      Agendados
      //      ------------------------------------------------------
      scheduledLabel = new DLabel(context);
      scheduledLabel.setText("Agendados");
      scheduledLabel.setTextSize(16);
      layout.addView(scheduledLabel, LayoutScale.newLayoutParams(90, 25, 1, 265));

      scheduledList = new DListBox(this);
      scheduledList.setOnItemClickListener(scheduledItemClickListener);
      layout.addView(scheduledList, LayoutScale.newLayoutParams(320, 120, 0, 290));

      
      // The bottom row at y 415 places the delete-all button at x 0 with width 214, and the delete
      // button at x 214.
      deleteAllButton = new Button(context);
      deleteAllButton.setText("Excluir Todos");
      deleteAllButton.setTextSize(18);
      deleteAllButton.setOnClickListener(deleteAllClickListener);
      layout.addView(deleteAllButton, LayoutScale.newLayoutParams(214, 45, 0, 415));
	        
      deleteButton = new Button(context);
      deleteButton.setText("Excluir");
      deleteButton.setTextSize(18);
      deleteButton.setOnClickListener(deleteClickListener);
      layout.addView(deleteButton, LayoutScale.newLayoutParams(107, 45, 214, 415));

      // Needs dateButton text and scheduledList already in place. It shows the entries for today
      // before the layout is displayed.
      loadAgendados();

         setContentView(layout);
    }

}
