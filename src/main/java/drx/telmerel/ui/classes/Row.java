/*
 * One SearchListAdapter row: cell texts, checkbox label and state, drawable ids per image column
 * (-1 hides), and a list_item background, which needs frm_Menu.context set first.
 */
package drx.telmerel.ui.classes;

import telmerel.menu.R;
import telmerel.menu.frm_Menu;

import java.util.ArrayList;

public final class Row
{

	public Row() 
    {    	
    	this.cells = new ArrayList();
    	this.images = new ArrayList();
    	this.backgroundColor = frm_Menu.context.getResources().getColor(R.color.list_item);
    }
    
    @SuppressWarnings("rawtypes")
	public ArrayList cells;
    
    public String label;
    
    public boolean checked;
    
    public ArrayList images;
    
    public int backgroundColor;
    
    public Object tag;
  
}
