/*
 * Touch interceptor of BasePopup's window: an ACTION_OUTSIDE touch dismisses the popup and is
 * consumed by returning true; every other event returns false and goes on as usual.
 */
package drx.telmerel.ui.classes;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener
{
    final BasePopup basePopup;
    
    PopupTouchListener(final BasePopup basePopup) {
        this.basePopup = basePopup;
    }
    
    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
      
        boolean touched   = false;
        
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
        {
            this.basePopup.popupWindow.dismiss();
            touched = true;
        }
        
        return touched;
    }
}
