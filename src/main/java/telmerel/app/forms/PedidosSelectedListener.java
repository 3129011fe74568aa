/*
 * Reacts to a neighborhood choice by reloading the client list for the city code in cityCombo and
 * the chosen neighborhood value. It then resets and disables the orders button.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import telmerel.app.classes.AppGlobals;
import drx.telmerel.ui.classes.LabeledValue;

final class PedidosSelectedListener
implements AdapterView.OnItemSelectedListener
{
final frm_Pedido pedido;

PedidosSelectedListener(frm_Pedido parentForm)
{
pedido = parentForm;
}

@Override
public final void onItemSelected(AdapterView<?> adapterView, View selectedItem, int position, long id)
{
// Items whose value is null trigger no reload and leave the button untouched.
if(((LabeledValue) adapterView.getSelectedItem()).value != null)
{
String cityName = ((LabeledValue) adapterView.getSelectedItem()).value.toString();

// cityCombo's selected item must be a LabeledValue with a non-null value, or the cast or toString
// fails.
String cityCode = ((LabeledValue) pedido.cityCombo.getSelectedItem()).value.toString();

boolean status = pedido.displayMode.equals("N");

// status is true only when displayMode is "N", as in the city listener.
AppGlobals.syncManager.loadByCityNeighborhood(frm_Pedido.clientList.adapter, status, cityCode, cityName);

// setar o botao com label: pedidos e desabilitar
pedido.pedidosButton.setText(" Pedidos...");
pedido.pedidosButton.setEnabled(false);
}
}

@Override
public final void onNothingSelected(AdapterView<?> adapterView)
{
}
}
