/*
 * Feeds a list of ItemGroup rows to a list view, drawing each row as a DPanelLSW that holds one
 * TextView per ColumnSpec, styled by that column. New rows are built from the column specs, while
 * recycled rows only get their texts replaced, which relies on child i being column i. Background
 * and highlightColor are set on every call from highlight and selectedIndex, so changing those
 * fields and calling notifyDataSetChanged moves the highlight.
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

public final class RowListAdapter extends BaseAdapter {
		public ArrayList rows;
		public ArrayList columns;
		Context context;
		/**
		 * -1 matches no position, so no row is highlighted until an index is stored here.
		 */
		public int selectedIndex = -1;
		public boolean highlight = false;
		
		public RowListAdapter (Context context, ArrayList rows, ArrayList columns) {
			this.context = context;
			this.rows = rows;
			this.columns = columns;
		}
		
		@Override
		public final int getCount() {
			return this.rows.size();
		}

		@Override
		public final Object getItem(int pos) {
			return this.rows.get (pos);
		}
		
		@Override
		public final long getItemId (int position) {
			  return position;
		}
		
		@Override
		public final View getView (int position, View convertView, ViewGroup parent) {
			final DPanelLSW row;
			
			if (convertView == null) {
				row = new DPanelLSW (context); // Criar nova linha
				row.highlightColor = Color.BLACK;
				row.setOnTouchListener (new RowListTouchHighlightListener(this)); // Scrolling
				
				for (int i=0; i<this.columns.size(); i++) { // Criar item e adicionar a linha
					ColumnSpec column = (ColumnSpec)this.columns.get (i);
					TextView text = new TextView (context);
					
					text.setTextColor (context.getResources().getColor (R.color.list_text)); // Cor do texto
					text.setTextSize (TypedValue.COMPLEX_UNIT_DIP, column.textSize*LayoutScale.textScale); // Tamanho fonte da coluna
					
					if (column.bold)
						text.setTypeface (Typeface.DEFAULT, Typeface.BOLD);
					else
						text.setTypeface (Typeface.DEFAULT, Typeface.NORMAL);
					
					text.setGravity (column.gravity); // Gravity do texto
					// Each row's items must hold at least one entry per column, and entry i must
					// be a CharSequence.
					text.setText ((CharSequence)((ItemGroup)this.rows.get (position)).items.get (i)); 
	
					row.addView (text, LayoutScale.newLayoutParams (column.left, column.top, column.right, column.bottom)); // Adicionar coluna
				}
			} else { // Reaproveitar um row desativo :)
				row = (DPanelLSW)convertView;
				
				// A recycled row already has one TextView per column in column order, so only the
				// texts change; its styling stays as it was when the row was first built.
				for (int i=0; i<this.columns.size(); i++)
					((TextView)row.getChildAt (i)).setText ((CharSequence)((ItemGroup)this.rows.get (position)).items.get (i)); // Atualizar valores
			}
			
			// Highlight? OK =)
			if (highlight) {
				if (position == selectedIndex){
					row.setBackgroundColor (Color.BLUE); // Highlight na linha
					row.highlightColor = Color.BLUE;
				} else {
					row.setBackgroundColor (context.getResources().getColor (R.color.list_item));
					row.highlightColor = Color.BLACK;
				}
			} else {
				row.setBackgroundColor(context.getResources().getColor (R.color.list_item));
				row.highlightColor = Color.BLUE;
			}
			
			return row;
		}
	}
