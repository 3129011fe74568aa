/*
 * ListView of DLabelListbox rows over a HighlightListAdapter, calling FormatUtils.initialize when
 * built. On a lifted finger it restores DKGRAY-highlighted rows to BLACK and the list_item
 * background, and setSelectedPosition stores the position in the adapter and redraws.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.ListView;

import telmerel.menu.R;

public class DListBoxIcon extends ListView {

    public DListBoxIcon(Context context) {
        super(context);
        this.setPadding(0, 1, 0, 1);
        this.setBackgroundColor(getResources().getColor(
                R.color.list));

        FormatUtils.initialize();

    }

    @Override
    public boolean onTouchEvent(MotionEvent me)
    {
        
        if(me.getAction() == MotionEvent.ACTION_UP)
        {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                // Each visible child must be a DLabelListbox, or the cast throws.
                DLabelListbox label = (DLabelListbox)getChildAt(i);
                if (label.highlightColor == Color.DKGRAY)
                {
                    label.highlightColor = Color.BLACK;
                    label.setBackgroundColor(getResources().getColor(R.color.list_item));
                }
            }
        }
        return super.onTouchEvent(me);
    }
    
    public void setSelectedPosition(int position)
    {
        HighlightListAdapter adapter = (HighlightListAdapter) this.getAdapter();
        // Without an adapter the call does nothing.
        if (adapter != null)
        {
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
        }
    }
}
