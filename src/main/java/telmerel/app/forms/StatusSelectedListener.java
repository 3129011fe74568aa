/*
 * Switches the form's client view according to the code of the chosen filter item. Each of A, R,
 * C, T, I, L and N calls one show method, and any other code changes nothing.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import drx.telmerel.ui.classes.LabeledCode;

final class StatusSelectedListener
implements AdapterView.OnItemSelectedListener
{
final frm_Pedido pedido;

StatusSelectedListener(frm_Pedido parentForm)
{
pedido = parentForm;
}

@Override
public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
{
// While filterSpinner is disabled, a selection event only enables it and changes no view. Only
// later selections switch the view.
if(pedido.filterSpinner.isEnabled())
{
if(pedido.filterSpinner.hasSelection())
{
// Every item in this spinner must be a LabeledCode, or the cast throws.
LabeledCode labeledCode = (LabeledCode) adapterView.getSelectedItem();
String labelCode = labeledCode.value.toString();

if(labelCode.equals("A"))
pedido.showDateView();
else if(labelCode.equals("R"))
pedido.showRouteView();
else if(labelCode.equals("C"))
pedido.showCityView();
else if(labelCode.equals("T"))
pedido.showNewOrdersView();
else if(labelCode.equals("I"))
pedido.showInatView();
else if(labelCode.equals("L"))
pedido.showAllOrdersView();
else if(labelCode.equals("N"))
pedido.showLastOrdersView();
}
}
else pedido.filterSpinner.setEnabled(true);
}

@Override
public final void onNothingSelected(AdapterView<?> adapterView)
{
}
}
