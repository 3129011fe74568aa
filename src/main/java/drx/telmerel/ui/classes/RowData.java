/*
 * Cell texts and background color for one SimpleColorAdapter row; construction reads
 * frm_Menu.context, so it must be set.
 */
package drx.telmerel.ui.classes;

import telmerel.menu.R;
import telmerel.menu.frm_Menu;

import java.util.ArrayList;

public final class RowData
{

	public RowData() 
    {    	
    	this.cells = new ArrayList();
    	this.color = frm_Menu.context.getResources().getColor(R.color.list_item);
    }
    
    @SuppressWarnings("rawtypes")
	public ArrayList cells;
    
    public int color;
    
    public Object tag;
  
}
