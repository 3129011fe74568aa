/*
 * A long press on the main panel opens the options menu. Returning false leaves the event
 * unconsumed.
 */
package telmerel.menu;

import android.view.View;

final class OptionsMenuLongClickListener implements View.OnLongClickListener {

    final frm_Menu menu;

    OptionsMenuLongClickListener(frm_Menu menu) {
        this.menu = menu;
    }

    @Override
    public final boolean onLongClick(View v) {
        menu.openOptionsMenu();
        return false;
    }

}
