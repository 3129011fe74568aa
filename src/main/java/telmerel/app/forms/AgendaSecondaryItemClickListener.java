/*
 * Forwards a tap on the form's scheduled list to that list's ComboAdapter, which then records the
 * tapped position as its selected one.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import drx.telmerel.ui.classes.ComboAdapter;

final class AgendaSecondaryItemClickListener implements AdapterView.OnItemClickListener
{
    final frm_Agenda form;
    AgendaSecondaryItemClickListener(frm_Agenda form)
    {
        this.form = form;
    }

    public final void onItemClick(AdapterView<?> param1, View param2, int param3, long param4)
    {
        ((ComboAdapter)form.scheduledList.getAdapter()).setSelectedPosition(param3);
    }
}
