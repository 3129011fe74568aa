/*
 * Runnable that PedPriceFocusListener posts with a 1 ms delay; it hides the soft keyboard for
 * discountText's window, reaching the form through its listener.
 */
package telmerel.app.forms;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class PedPriceHideKeyboardTask implements Runnable
{
    final PedPriceFocusListener listener;

    PedPriceHideKeyboardTask(final PedPriceFocusListener parentListener)
    {
        listener = parentListener;
    }

    @Override
    public final void run()
    {
        final InputMethodManager mgr = (InputMethodManager)listener.form.context.getSystemService(Context.INPUT_METHOD_SERVICE);

        mgr.hideSoftInputFromWindow(listener.form.discountText.getWindowToken(), 0);
    }
}
