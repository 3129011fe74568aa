/*
 * Shows each LabeledFlag item of the list as a black-backed check box carrying its label and
 * selected state.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

public final class CheckListAdapter extends ArrayAdapter {
	Context context;
	CheckListAdapter self;
	final DCheckListBox box;
	/**
	 * One listener serves every row; it is built in a field initializer before the constructor
	 * sets self, which works because it reads self only when a box is clicked.
	 */
	View.OnClickListener clickListener = new CheckChangeListener(this);
	
	public CheckListAdapter(DCheckListBox box, Context context) {
		super (context, android.R.layout.simple_list_item_1);
		this.box = box;
		this.context = context;
		self = this;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CheckBox checkBox;
		
		if (convertView == null) {
			 checkBox = new CheckBox (context);
			 checkBox.setLayoutParams (new AbsListView.LayoutParams (AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
			 checkBox.setBackgroundColor (Color.BLACK);
			 checkBox.setOnClickListener (clickListener);
		} else {
			checkBox = (CheckBox)convertView;
		}
		
		// The id carries the row position for the shared click listener and is reset on recycled
		// boxes so a reused box points at its new item.
		checkBox.setId (position);
		checkBox.setText (((LabeledFlag)getItem(position)).label);
		checkBox.setChecked (((LabeledFlag)getItem(position)).selected);
		
		return checkBox;
	}
}
