/*
 * Runs 200 ms after a login, posted by frm_Menu.finishLogin. It hides the soft keyboard through
 * the password field's window, then opens the options menu.
 */
package telmerel.menu;

import android.view.inputmethod.InputMethodManager;

final class HideKeyboardAndOpenMenuTask implements Runnable {

    final frm_Menu menu;

    HideKeyboardAndOpenMenuTask(frm_Menu menu) {
        this.menu = menu;
    }

    @Override
    public final void run() {
        ((InputMethodManager) menu.getSystemService("input_method")).hideSoftInputFromWindow(menu.passwordField.getWindowToken(), 0);
        menu.openOptionsMenu();
    }

}
