/*
 * Lists records loaded from Circular and shows one of them in a detail view on the same screen.
 * onCreate builds the whole view tree in code, fills the list with one two-line row per record,
 * and hands taps to a CircularesItemClickListener that is given this activity. The list panel and
 * the detail panel are placed at the same spot, and only one of them is visible at a time.
 * onBackPressed switches from detail back to the list, and closes the activity when the list is
 * already showing.
 */
package telmerel.app.forms;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import telmerel.app.classes.Circular;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListView;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.ItemGroup;
import drx.telmerel.ui.classes.LayoutScale;

public class frm_Circulares extends Activity {

	private DPanel rootPanel;
	/**
	 * These panels, the list and the detail labels are not private, so other classes such as the
	 * click listener can reach them.
	 */
	public DPanel contentPanel, detailPanel;
    public DListView listView;
    private AdapterView.OnItemClickListener itemClickListener = new CircularesItemClickListener(this);
    private DLabel headerLabel;
    public Context context;
    DLabel titleValue, dateValue;
    DTextBox detailBox;
    private DLabel titleLabel;
    private DLabel dateLabel;
		 
	@Override
	public void onBackPressed() { 
		// Back first leaves the detail view and only closes the activity when the list is already
		// showing.
		if(detailPanel.getVisibility()==View.VISIBLE){
		    detailPanel.setVisibility(RelativeLayout.INVISIBLE);//Oculta el detalle 
		    contentPanel.setVisibility(RelativeLayout.VISIBLE); //Muestra la lista
		} else finish();
	}	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        
        // requestWindowFeature has to run before setContentView, because a window feature can't be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
                
        rootPanel = new DPanel(this);
        rootPanel.setLayoutParams(LayoutScale.newLayoutParams(320, 460, 0, 0));
                
        //Contexto actual
        this.context = this;
        
        // Cabecera de la ventana
        headerLabel = new DLabel(context);
        headerLabel.setText("Circulares");
        headerLabel.setTextSize(16);
        headerLabel.setBackgroundColor(Color.DKGRAY);
        headerLabel.setTextColor(Color.WHITE);
        headerLabel.setPadding(10, 0, 0, 0);
        headerLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        rootPanel.addView(headerLabel, LayoutScale.newLayoutParams(320, 23, 0, 0));
        
        // PANEL PRINCIPAL ------------------------------------------------------------------------
	    contentPanel = new DPanel(context);
        rootPanel.addView(contentPanel, LayoutScale.newLayoutParams(320, 430, 0, 25));
	    
	    // Lista de ítems con scrollBar
        listView = new DListView(context);
        
        // There are two column specs, one for each of the two texts the loading loop adds to every
        // row: the subject and then the date.
        ColumnSpec cs1=new ColumnSpec(320,30,0,0,20,true, 3);
        listView.items.add(cs1);
        	 
        ColumnSpec cs2=new ColumnSpec(320,30,0,30,20,false, 3);
        listView.items.add(cs2);
	    
	    listView.setOnItemClickListener(itemClickListener);
	    contentPanel.addView(listView, LayoutScale.newLayoutParams(320, 430, 0, 0));	    

	    // !PANEL PRINCIPAL ---------------------------------------------------------------------------

	    // DETALLE DE CIRCULAR ------------------------------------------------------------------------
        detailPanel = new DPanel(context);
        // This uses the same layout arguments as contentPanel, so the detail view covers the list
        // exactly.
        rootPanel.addView(detailPanel, LayoutScale.newLayoutParams(320, 430, 0, 25));
        // The detail view starts hidden so the list shows first.
        detailPanel.setVisibility(View.INVISIBLE);
        
        titleLabel = new DLabel(context);
        titleLabel.setText("Titulo");
        titleLabel.setTextSize(18);
        titleLabel.setPadding(5, 0, 0, 0);
        detailPanel.addView(titleLabel, LayoutScale.newLayoutParams(320, 25, 0, 0));
        
        titleValue=new DLabel(context);
        titleValue.setTextSize(18); 
        titleValue.setBackgroundColor(Color.WHITE);
        titleValue.setTextColor(Color.BLACK);
        titleValue.setPadding(2, 0, 0, 0);
        detailPanel.addView(titleValue, LayoutScale.newLayoutParams(320, 25, 0, 25));
        
        dateLabel = new DLabel(context);
        dateLabel.setText("Data");
        dateLabel.setTextSize(18);
        dateLabel.setPadding(5, 0, 0, 0);
        detailPanel.addView(dateLabel, LayoutScale.newLayoutParams(100, 25, 0, 55));
        
 
        dateValue=new DLabel(context);
        dateValue.setTextSize(18);
        dateValue.setPadding(2, 0, 0, 0);
        dateValue.setBackgroundColor(Color.WHITE);
        dateValue.setTextColor(Color.BLACK);
        detailPanel.addView(dateValue, LayoutScale.newLayoutParams(220, 25, 100, 55));
         
        detailBox= new DTextBox(context);
        detailBox.setTextSize(18);
        detailBox.setBloqueado(true);
        detailPanel.addView(detailBox, LayoutScale.newLayoutParams(320, 350, 0, 85));

        // !DETALLE DE CIRCULAR -----------------------------------------------------------------------

	    setContentView(rootPanel);
      	
       	//Cargamos los datos
		Circular c=new Circular();
       	// openAllAndMove puts the cursor on the first record, or leaves hasCurrentRow false when
       	// there are none, in which case the list stays empty.
       	c.openAllAndMove();
       	
       	while(c.hasCurrentRow){
       		ItemGroup ig=new ItemGroup();
       		// The record id is kept as the row's tag so a tapped row can be traced back to its
       		// record.
       		ig.tag=c.id.getCursorText();
       		ig.items.add(c.subject.getCursorText());
       		ig.items.add("Data: "+c.createdDate.getCursorDisplayDate());
       		listView.sortedItems.add(ig);
          // Each pass must advance the cursor, or the loop would never end.
          c.moveNext();
       	}
    	 
		// The adapter is attached only after every row is in sortedItems.
		listView.setAdapter(listView.adapter);
       	// The cursor is released once its values have been copied into the row groups.
       	c.Release();
       	   
    }
    
     
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Build.VERSION.SDK is a string, so it is parsed to compare it with ECLAIR, the first
        // release that calls onBackPressed by itself. On older releases the back key is routed
        // here by hand, and only the first key event is used, so holding the key does not repeat
        // the action.
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // Take care of calling this method on earlier versions of
            // the platform where it doesn't exist.
            onBackPressed();
            // Returning true marks the key as handled, so the default handling does not also close
            // the activity.
            return true; 
        }
        return super.onKeyDown(keyCode, event);
    }
}
