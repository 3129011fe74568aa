/*
 * Item click handler with an empty body, for lists where a click must have no effect.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

final class PesqConcNoOpItemClickListener implements AdapterView.OnItemClickListener
{
    final frm_PesqConc pesqConc;
    PesqConcNoOpItemClickListener(frm_PesqConc form) {
        this.pesqConc = form;
    }

    @Override
    public final void onItemClick(AdapterView p1, View p2, int p3, long p4) {
    }
}
