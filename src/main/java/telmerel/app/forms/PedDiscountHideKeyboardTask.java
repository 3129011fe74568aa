/*
 * Runnable that PedDiscountFocusListener posts with a 1 ms delay; it hides the soft keyboard for
 * surchargeText's window, reaching the form through the listener that created it.
 */
package telmerel.app.forms;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class PedDiscountHideKeyboardTask implements Runnable
{
    final PedDiscountFocusListener listener;

    PedDiscountHideKeyboardTask(final PedDiscountFocusListener parentListener)
    {
        listener = parentListener;
    }

    @Override
    public final void run()
    {
        final InputMethodManager mgr = (InputMethodManager)listener.form.context.getSystemService(Context.INPUT_METHOD_SERVICE);

        mgr.hideSoftInputFromWindow(listener.form.surchargeText.getWindowToken(), 0);
    }
}
