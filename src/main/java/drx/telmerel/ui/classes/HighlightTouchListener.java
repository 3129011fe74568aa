/*
 * On touch-down paints a ComboAdapter row dark gray and records that color in the row; it returns
 * false so the list still handles the touch, and the next getView resets the color.
 */
package drx.telmerel.ui.classes;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class HighlightTouchListener implements View.OnTouchListener
{
    final ComboAdapter adapter;
    
    HighlightTouchListener(final ComboAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final boolean onTouch(final View v, final MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN)
        {
            v.setBackgroundColor(Color.DKGRAY);
            DLabelListbox lbl = (DLabelListbox)v;
            lbl.highlightColor = Color.DKGRAY;
        }
        return false;
    }
}
