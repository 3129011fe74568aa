/*
 * Forwards a tap on the form's clients list to that list's ComboAdapter, so the adapter records
 * the tapped position as the selected one.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import drx.telmerel.ui.classes.ComboAdapter;

final class AgendaItemClickListener implements AdapterView.OnItemClickListener
{
    final frm_Agenda form;
    AgendaItemClickListener(frm_Agenda form)
    {
        this.form = form;
    }

    public final void onItemClick(AdapterView<?> param1, View param2, int param3, long param4)
    {
        ((ComboAdapter)form.clientsList.getAdapter()).setSelectedPosition(param3);
    }
}
