/*
 * Adapts RowData objects into DPanelLSWColor panels with one TextView per ColumnSpec, placed by
 * LayoutScale.newLayoutParams. Text color is always list_text, while text size, weight and gravity
 * come from each ColumnSpec. RowTouchListener marks a pressed row and the next bind resets it;
 * with highlighting on, the selected row turns blue.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import telmerel.menu.R;

import java.util.ArrayList;

public final class SimpleColorAdapter extends BaseAdapter
{
	Context context;
	
	public ArrayList rows;
	
	public ArrayList columns;

	public int selectedPosition = -1;
	
	public boolean highlightSelected = false;
		
	public SimpleColorAdapter(Context context, ArrayList rows, ArrayList columns) 
	{
		this.context = context;
		this.rows = rows;
		this.columns = columns;
	}
	
    public final int getCount() 
    {
        return rows.size();
    }

    public final Object getItem(int position) 
    {
        return rows.get(position);
    }

    public final long getItemId(int position) 
    {
        // Positions double as ids; there is no filtering here.
        return position;
    }

    public final View getView(final int position, View convertView, ViewGroup parent) 
    {
    	DPanelLSWColor result;
    	
    	// A new panel gets its cells and texts at once; a reused panel only has its texts
    	// replaced, so it must come from the same column set.
    	if (convertView == null)
        {
    		result = new DPanelLSWColor(context);
    		
    		result.selected = false;
    		
    		result.setOnTouchListener(new RowTouchListener(this));
    		
    		ColumnSpec column;
    		
    		TextView cell;
    		
    		for (int i = 0; i <= columns.size()-1; i++)
    		{
    			column = (ColumnSpec)columns.get(i);
    			cell = new TextView(context);
    			cell.setTextColor(context.getResources().getColor(R.color.list_text));
    			cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, column.textSize*LayoutScale.textScale);
    			if (column.bold) cell.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
    			else cell.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
    			cell.setGravity(column.gravity);
    			cell.setText((CharSequence)((RowData)rows.get(position)).cells.get(i));
    			result.addView(cell, LayoutScale.newLayoutParams(column.left, column.top, column.right, column.bottom));
    		}
        }
        else
        {
        	result = (DPanelLSWColor)convertView;
        	
        	for (int i = 0; i <= columns.size()-1; i++)
        	{
        		((TextView)result.getChildAt(i)).setText((CharSequence)((RowData)rows.get(position)).cells.get(i));
        	}
        }
    	
        // Each bind clears the pressed flag; only the row at selectedPosition turns blue, others
        // show their RowData color.
        if (highlightSelected)
        {
	        if (position == selectedPosition)
	        {
	        	result.setBackgroundColor(Color.BLUE);
	        	result.selected = false;
	        }
	        else
	        {
	        	result.setBackgroundColor(((RowData)rows.get(position)).color);
	        	result.selected = false;
	        }
        }
        else
        {
        	result.setBackgroundColor(((RowData)rows.get(position)).color);
        	result.selected = false;
        }
        
        // Keeps the row color on the panel.
        result.defaultColor = ((RowData)rows.get(position)).color;
        
        return result;
    }       
}
