/*
 * Steps the circular form forward one entry per tap, then redraws it through showCurrent.
 */
package telmerel.app.forms;

import android.view.View;

final class CircAutoIncrementListener implements View.OnClickListener
{
    final frm_CircAuto form;
    CircAutoIncrementListener(frm_CircAuto form)
    {
        this.form = form;
    }

    public final void onClick(View param1)
    {
        form.position ++;
        form.showCurrent();
    }
}
