/*
 * Runnable that PedQtyFocusListener posts with a 1 ms delay; it hides the soft keyboard for
 * priceText's window, reaching the form through its listener.
 */
package telmerel.app.forms;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class PedQtyHideKeyboardTask implements Runnable
{
    final PedQtyFocusListener listener;

    PedQtyHideKeyboardTask(final PedQtyFocusListener parentListener)
    {
        listener = parentListener;
    }

    @Override
    public final void run()
    {
        final InputMethodManager mgr = (InputMethodManager)listener.form.context.getSystemService(Context.INPUT_METHOD_SERVICE);

        mgr.hideSoftInputFromWindow(listener.form.priceText.getWindowToken(), 0);
    }
}
