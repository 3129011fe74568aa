/*
 * Opens the item panel for a tapped row of consultList, passing the row position and the Row's tag
 * as a string; the cast assumes every entry in consultList.items is a Row.
 */
package telmerel.app.forms;

import drx.telmerel.ui.classes.Row;

import android.view.View;
import android.widget.AdapterView;

final class PedItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final frm_ProdPed form;

    PedItemClickListener(final frm_ProdPed parentForm)
    {
        form = parentForm;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View v, final int pos, final long id)
    {
        form.showItemPanel(pos, ((Row)form.consultList.items.get(pos)).tag.toString());
    }
}
