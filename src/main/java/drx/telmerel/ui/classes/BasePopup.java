/*
 * Wraps a PopupWindow for subclasses. The constructor creates the window with a PopupTouchListener
 * as touch interceptor and fetches the WindowManager. setContentView must be called before show(),
 * which applies background, wrap-content size, focus and outside-touch flags but does not display
 * the window; subclasses position and open it through popupWindow.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base popup window class for implement a popup window.
 * 
 */
public class BasePopup
{
    protected View    contentView;
    protected Context context;

    /**
     * Null makes show() use an empty BitmapDrawable, so the window always has some background.
     */
    protected Drawable     background    = null;
    protected PopupWindow  popupWindow;
    protected WindowManager windowManager;

    public BasePopup(Context context)
    {
        this.context = context;
        this.popupWindow = new PopupWindow(context);
        this.popupWindow.setTouchInterceptor(new PopupTouchListener(this));
        // "window" is the value of Context.WINDOW_SERVICE; subclasses read display size from it.
        this.windowManager = (WindowManager) context.getSystemService("window");
    }

    /**
     * Prepare the popup window (background, size, touch behaviour) with the content view.
     */
    protected final void show()
    {
        if (contentView == null)
        {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }

        if (background == null)
        {
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        else
        {
            this.popupWindow.setBackgroundDrawable(background);
        }

        this.popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setFocusable(true);
        // Outside touches then reach the touch interceptor as ACTION_OUTSIDE, which dismisses the
        // popup.
        this.popupWindow.setOutsideTouchable(true);

        this.popupWindow.setContentView(contentView);
    }

    /**
     * Set content view.
     * 
     * @param root Top-level layout of popup window.
     */
    public final void setContentView(View root)
    {
        this.contentView = root;

        this.popupWindow.setContentView(root);
    }

    public final void dismiss()
    {
        this.popupWindow.dismiss();
    }
    
    protected void onDismiss()
    {
    }
}
