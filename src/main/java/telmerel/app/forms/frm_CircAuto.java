/*
 * Shows still-valid automatic circulars one at a time, with previous and next buttons.
 * loadCirculares walks every Circular row once and keeps rows whose validUntil is empty or not
 * before today. It releases the cursor, then either shows item 1 or closes the activity when
 * nothing is kept. position is 1-based, and showCurrent derives the texts, the counter and the
 * button states from it. Back advances while a later item exists.
 */
package telmerel.app.forms;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import telmerel.app.classes.Circular;
import drx.telmerel.ui.classes.DActivity;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.LayoutScale;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Tela de exibição de circulares automáticas pendentes.
 */
public class frm_CircAuto extends DActivity {

	public Context context;

	private AbsoluteLayout layout;
	
	private DLabel subjectLabel;
	private DLabel subjectValue;

	private DLabel dateLabel;
	private DLabel dateValue;

	private DTextBox bodyText;
	
	private Button prevButton;
	private DLabel counterLabel;
	private Button nextButton;

	// circulares válidas e posição atual (a partir de 1)
	ArrayList<CircAutoItem> items = new ArrayList<CircAutoItem>();
	/**
	 * showCurrent reads items.get(position-1), so position must stay within 1 and items.size()
	 * whenever it is called.
	 */
	int position = 1;

	/**
	 * Created during field initialisation with this activity. They are wired to the buttons in
	 * onCreate.
	 */
	private View.OnClickListener prevListener = new CircAutoDecrementListener(frm_CircAuto.this);
	private View.OnClickListener nextListener = new CircAutoIncrementListener(frm_CircAuto.this);

	
    private void loadCirculares() {
    	
    	Circular circular = new Circular();

        circular.openAllAndMove();
        boolean valid;
        
        // validUntil and today are compared as yyyy-MM-dd strings, whose text order equals date
        // order. An expiry one day before today compares lower and is dropped, one equal to today
        // is kept, and an empty one never expires.
        while(circular.hasCurrentRow) {
        	
        	// circulares vencidas são ignoradas
        	if(!circular.validUntil.asString().equals("") && 
        			(circular.validUntil.asString()).compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0)
        		valid = false;
        	else
        		valid = true;        
        	
        	if(valid) {
        		items.add(new CircAutoItem(frm_CircAuto.this, 
        				circular.subject.asString(), 
        				circular.createdDate.asFormattedDate(), 
        				circular.content.asString()));
        	}
        	
        	circular.moveNext();
        }
        
        // The cursor is released once all rows are read, before any view is updated.
        circular.release();
        
    	if(items.size() > 0) {
            position = 1;
    		showCurrent();
    	}
    	else {
    		// With no valid circulars the screen closes itself right after it is created.
    		finish();
    	}
    }
    
    /**
     * The subject, date and body views take the item's title, message and tag. For example,
     * position 2 of 3 reads index 1, shows "2/3" and enables both buttons, while position 3 of 3
     * disables next.
     */
    final void showCurrent() {

    	subjectValue.setText(items.get(position-1).title);
    	dateValue.setText(items.get(position-1).message);
    	bodyText.setText(items.get(position-1).tag);
    	counterLabel.setText(String.valueOf(position) + "/" + items.size()); 
    	
    	prevButton.setEnabled(position > 1);
    	nextButton.setEnabled(position < items.size());
    }
    
    /**
     * Back steps forward by calling the next listener directly with a null view. It closes the
     * screen only when no later circular exists.
     */
    @Override
    public void onBackPressed() {
    	if(nextButton.isEnabled())
    		nextListener.onClick(null);
    	else
    		finish();
    }
    
	/**
	 * loadCirculares runs last, after every view that showCurrent writes has been built.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layout = new AbsoluteLayout(this);
        layout.setLayoutParams(LayoutScale.newLayoutParams(320, 460, 0, 0));
        context = this;

        styleTitleBar(frm_CircAuto.this);
        setTitle("Circulares");
        
        // assunto
        subjectLabel = new DLabel(context);
        subjectLabel.setText("Assunto");
        subjectLabel.setTextSize(16);
    	subjectLabel.setPadding(5, 0, 0, 0);
        layout.addView(subjectLabel, LayoutScale.newLayoutParams(320, 25, 0, 0));

        subjectValue = new DLabel(context);
        subjectValue.setTextSize(16);
        subjectValue.setBackgroundColor(Color.WHITE);
        subjectValue.setTextColor(Color.BLACK);
        subjectValue.setPadding(0, 0, 0, 0);
        layout.addView(subjectValue, LayoutScale.newLayoutParams(320, 25, 0, 25));

        // data
        dateLabel = new DLabel(context);
        dateLabel.setText("Data");
        dateLabel.setTextSize(16);
    	dateLabel.setPadding(5, 0, 0, 0);
        layout.addView(dateLabel, LayoutScale.newLayoutParams(80, 25, 0, 55));

        dateValue = new DLabel(context);
        dateValue.setTextSize(16);
    	dateValue.setPadding(2, 0, 0, 0);
        dateValue.setBackgroundColor(Color.WHITE);
        dateValue.setTextColor(Color.BLACK);
        layout.addView(dateValue, LayoutScale.newLayoutParams(240, 25, 80, 55));

        bodyText = new DTextBox(context);
        bodyText.setTextSize(16);
        bodyText.setBloqueado(true);
    	bodyText.setGravity(Gravity.TOP);
        layout.addView(bodyText, LayoutScale.newLayoutParams(320, 300, 0, 85));
        
        prevButton = new Button(context);
        prevButton.setText("<< Ant");
        prevButton.setTextSize(18);
        prevButton.setOnClickListener(prevListener);
        layout.addView(prevButton, LayoutScale.newLayoutParams(107, 45, 0, 390));

        counterLabel = new DLabel(context);
    	counterLabel.setGravity(Gravity.CENTER);
    	counterLabel.setTextSize(20);
        layout.addView(counterLabel, LayoutScale.newLayoutParams(106, 45, 107, 390));

        nextButton = new Button(context);
        nextButton.setText("Prox >>");
        nextButton.setTextSize(18);
        nextButton.setOnClickListener(nextListener);
        layout.addView(nextButton, LayoutScale.newLayoutParams(107, 45, 213, 390));
        
        setContentView(layout);
        
    	// view shown, load messages and show first
        loadCirculares();
    }
    
    /**
     * onBackPressed exists only from API level 5. On older versions, a first back press (repeat
     * count 0) is routed to it here, and every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        
    	// test version and keyCode for backtouch
        if(Integer.parseInt(Build.VERSION.SDK) < 5 && 
        		keyCode == KeyEvent.KEYCODE_BACK &&
        		event.getRepeatCount() == 0) {
            
        	onBackPressed();
            b = true;
        }
        else            
            b = super.onKeyDown(keyCode, event);
            
        return b;
    }
    
}
