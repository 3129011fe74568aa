/*
 * Calls frm_Agenda.loadClientes for the host whenever an item is selected in the combo it is
 * attached to. A cleared selection does nothing.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

final class SelectionChangedListener implements android.widget.AdapterView.OnItemSelectedListener
{
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		frm_Agenda.loadClientes(agenda);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
	}

	final frm_Agenda agenda;

    SelectionChangedListener(frm_Agenda host)
    {
        this.agenda = host;
    }
}
