/*
 * Adapts Row objects into DPanelLSWColor views with optional filtering, search highlighting and a
 * checkbox per row. Each view holds one TextView per ColumnSpec, then one ImageView per
 * ImageLayout, then the optional CheckBox, and binding finds them by that child order. When
 * filteredIndexes is set, list positions are first mapped to row indexes, and every later step,
 * including the checkbox id read by CheckClickListener and the selectedPosition test, uses the row
 * index.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import telmerel.menu.R;

import java.util.ArrayList;
import java.util.Collections;

public final class SearchListAdapter extends BaseAdapter
{
	Context context;
		
	public ColumnSpec checkColumn;
	
	public ArrayList rows;
	
	public ArrayList columns;

	public ArrayList imageColumns;
	
	/**
	 * Compared with the underlying row index, not the filtered position.
	 */
	public int selectedPosition = -1;
	
	public boolean highlightSelected = false;
	
	/**
	 * Null shows all rows; otherwise Integer row indexes in display order.
	 */
	public ArrayList filteredIndexes;
	
	/**
	 * Matched case-insensitively; getView stores it upper-cased.
	 */
	public String searchText = "";
	
	public SearchListAdapter(Context context, ArrayList rows, ArrayList columns, ArrayList imageColumns) 
	{
		this.context = context;
		
		// The lists passed in are kept by reference, so clearRows empties the caller's list too.
		this.rows = rows;
		this.columns = columns;
		this.imageColumns = imageColumns;
	}

	/**
	 * Resets filter, selection and search along with the rows before refreshing.
	 */
	public final void clearRows()
	{
		rows.clear();
		
		this.filteredIndexes = null;
		
		this.selectedPosition = -1;
		
		this.searchText = "";
				
		this.notifyDataSetChanged();
	}
	
	/**
	 * Ascending by column 0; the list is not notified, and any filteredIndexes still point at the
	 * old row positions.
	 */
	public final void sortRows()
	{
		Collections.sort(this.rows, new TextColumnComparator(this));
	}
	
    public final int getCount() 
    {
        return (filteredIndexes != null ? filteredIndexes.size() : rows.size());
    }

    public final Object getItem(int position) 
    {
        return (filteredIndexes != null ? rows.get((Integer)filteredIndexes.get(position)) : rows.get(position));
    }

    public final long getItemId(int position) 
    {
        // Returns the underlying row index, so ids stay the same under filtering.
        return (filteredIndexes != null ? (Integer)filteredIndexes.get(position) : position);
    }

    public final View getView(int position, View convertView, ViewGroup parent) 
    {
    	// From here on position is the index into rows.
    	if (filteredIndexes != null) position = (Integer)filteredIndexes.get(position);
    	
    	DPanelLSWColor result;
    	
    	// Child views are built only for a new panel; a reused panel must have the same columns,
    	// images and checkbox.
    	if (convertView == null)
        {
    		result = new DPanelLSWColor(context);
    		
    		result.setPadding(0,0,0,0);
    		
    		result.selected = false;
    		
    		result.setOnTouchListener(new ListTouchListener(this));
    		
    		ColumnSpec column;
    		
    		TextView cell;
    		
    		for (int i = 0; i <= columns.size()-1; i++)
    		{
    			column = (ColumnSpec)columns.get(i);
    			cell = new TextView(context);
    			cell.setTextColor(column.textColor);
    			cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, column.textSize*LayoutScale.textScale);
    			if (column.bold) cell.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
    			else cell.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
    			cell.setPadding(0,0,0,0);
    			cell.setGravity(column.gravity);
    			result.addView(cell, LayoutScale.newLayoutParamsByHeight(column.left, column.top, column.right, column.bottom));
    			
    			// Height follows content, with column.top times heightScale as the minimum.
    			if (column.wrapHeight)
    			{
    				cell.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    				cell.setMinHeight((int)((float)column.top*LayoutScale.heightScale));
    			}
    		}
    		
    		for (int i = 0; i <= imageColumns.size()-1; i++)
    		{
    			ImageLayout imageLayout = (ImageLayout)imageColumns.get(i);
    			ImageView image = new ImageView(context);
    			result.addView(image, LayoutScale.newLayoutParamsByHeight(imageLayout.left, imageLayout.top, imageLayout.right, imageLayout.bottom));
    		}
    		
    		if (this.checkColumn != null)
    		{
    			result.checkBox = new CheckBox(context);
    			
    			result.checkBox.setOnClickListener(checkListener);
    			    			
    			result.checkBox.setTextColor(checkColumn.textColor);
    			result.checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, checkColumn.textSize*LayoutScale.textScale);
    			if (checkColumn.bold) result.checkBox.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
    			else result.checkBox.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
    			
				result.checkBox.setGravity(checkColumn.gravity);

    			result.addView(result.checkBox, LayoutScale.newLayoutParamsByHeight(checkColumn.left, checkColumn.top, checkColumn.right, checkColumn.bottom));
    			
    			if (checkColumn.wrapHeight)
    			{
    				result.checkBox.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    				result.checkBox.setMinHeight((int)((float)checkColumn.top*LayoutScale.heightScale));
    			}
    		}
    		
        }
        else
        {
        	result = (DPanelLSWColor)convertView;
        }
    	
    	for (int i = 0; i <= columns.size()-1; i++)
    	{
    		String text = (String)((Row)rows.get(position)).cells.get(i);
    		if (text == null) text = "";
    		
    		// Null or empty cells are hidden so they take no space.
    		if (text.equals("")) 
    			result.getChildAt(i).setVisibility(View.GONE);
    		else 
    			result.getChildAt(i).setVisibility(View.VISIBLE);
    		
    		if (!searchText.equals(""))
    		{
    			searchText = searchText.toUpperCase();
    			
    			String tempTextMaj = text.toUpperCase();
    			
    			String temp = "";
    			
    			// Example: text "Red Rose", search "ro": "RO" is found at 4, giving "Red " plain,
    			// "Ro" bold in the list_text_search color, then "se". Plain parts are HTML-escaped
    			// before Html.fromHtml.
    			int i1 = tempTextMaj.indexOf(searchText, 0);
    			int i2 = 0;
    			
    			// destaca cada ocorrencia do texto pesquisado
    			while (i1 != -1)
    			{
    				temp += TextUtils.htmlEncode(text.substring(i2,i1))
    				+"<font color='"+context.getResources().getString(R.string.list_text_search)+"'>"
    				+"<b>"
    				+TextUtils.htmlEncode(text.substring(i1,i1+searchText.length()))
    				+"</b>"
    				+"</font>";

    				i2 = i1+searchText.length(); 
    				i1 = tempTextMaj.indexOf(searchText, i2);
    			}
    			
    			temp += TextUtils.htmlEncode(text.substring(i2,text.length()));
    			
        		((TextView)result.getChildAt(i)).setText(
        				Html.fromHtml(temp),
        				TextView.BufferType.SPANNABLE);    			
    		}
    		else
    		{
    			((TextView)result.getChildAt(i)).setText(text);
    		}
    	}
    	
    	if (this.checkColumn != null)
    	{
    		result.checkBox.setText(((Row)rows.get(position)).label);
    		result.checkBox.setChecked(((Row)rows.get(position)).checked);
    		// CheckClickListener reads this id as the row index.
    		result.checkBox.setId(position);
    	}
    	
    	for (int i = 0; i <= imageColumns.size()-1; i++)
    	{
    		ImageView image = (ImageView)result.getChildAt(i+columns.size());
    		
    		// A row may list fewer images than image columns: extra slots stay invisible but keep
    		// their space, while an id of -1 removes the image.
    		if (i < ((Row)rows.get(position)).images.size())
    		{    		
	    		if (((Integer)((Row)rows.get(position)).images.get(i)) != -1)
	    		{
	    			image.setImageDrawable(context.getResources().getDrawable(((Integer)((Row)rows.get(position)).images.get(i))));
	    			image.setVisibility(View.VISIBLE);
	    		}
	    		else image.setVisibility(View.GONE);
    		}
    		else 
    		{
    			image.setVisibility(View.INVISIBLE);
    			image.setImageResource(R.drawable.nulo);
    		}
    	}
    	
        // Each bind clears the pressed flag set by ListTouchListener; when highlighting, the
        // selected row gets LayoutScale.defaultColor.
        if (highlightSelected)
        {
	        if (position == selectedPosition)
	        {
	        	result.setBackgroundColor(LayoutScale.defaultColor);
	        	result.selected = false;
	        }
	        else
	        {
	        	result.setBackgroundColor(((Row)rows.get(position)).backgroundColor);
	        	result.selected = false;
	        }
        }
        else
        {
        	result.setBackgroundColor(((Row)rows.get(position)).backgroundColor);
        	result.selected = false;
        }
        
        // Keeps the row's own color on the panel.
        result.defaultColor = ((Row)rows.get(position)).backgroundColor;
        
        return result;
    }
    
    /**
     * One listener serves every checkbox and relies on the id set in getView.
     */
    View.OnClickListener checkListener = new CheckClickListener(this);

	public final void clear() { clearRows(); }
}
