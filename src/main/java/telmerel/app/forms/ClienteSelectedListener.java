/*
 * Reacts to a selection by reading the city chosen in cityCombo and reloading the client list and
 * neighborhood combo for that city. It then empties the order list and disables the orders button.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import telmerel.app.classes.AddressTable;
import telmerel.app.classes.AppGlobals;
import drx.telmerel.ui.classes.ComboAdapter;

final class ClienteSelectedListener
implements AdapterView.OnItemSelectedListener
{
final frm_Pedido pedido;

ClienteSelectedListener(frm_Pedido parentForm)
{
pedido = parentForm;
}

@Override
public final void onItemSelected(AdapterView<?> adapterView, View selectedItem, int position, long id)
{
// The position and item passed in are ignored. The city always comes from cityCombo, and nothing
// happens while it has no selection.
if(pedido.cityCombo.hasSelection())
{
String cityName = pedido.cityCombo.getSelectedValue();

// carregar a lista de clientes da cidade

boolean status = pedido.displayMode.equals("N");

// status is true only when displayMode is "N". It is passed to loadByCity, which fills the shared
// client list adapter in place.
AppGlobals.syncManager.loadByCity( frm_Pedido.clientList.adapter, status, cityName);

// A new neighborhood adapter replaces the old one on each city change.
pedido.bairroCombo.setAdapter(new AddressTable().buildNeighborhoodSpinner(cityName, frm_Pedido.appContext));

// limpar a lista de pedidos
if(frm_Pedido.orderList.getAdapter() != null) ((ComboAdapter) frm_Pedido.orderList.getAdapter()).clear();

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
