package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.Row;
import telmerel.menu.R;

/** Taking an order: frm_Pedido as the menu's frm_Cliente entry starts it, on the data imported from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class frm_PedidoTest {
	private SalesApp app;
	private frm_Pedido pedido;

	@Before
	public void start() throws Exception {
		app = SalesApp.start();
		app.loginAndSync(false);
	}

	@After
	public void stop() throws Exception {
		app.stop();
	}

	private frm_Pedido openPedido() {
		pedido = Robolectric.buildActivity(frm_Pedido.class, app.openFromMenu("frm_Cliente")).setup().get();
		return pedido;
	}

	private int filter(String code) {
		pedido.filterSpinner.setSelectedByText(code);
		shadowOf(Looper.getMainLooper()).idle();
		return frm_Pedido.clientList.items.size();
	}

	/** Picks the item of this value, as a tap on the spinner's list does. */
	private static void choose(DComboBox combo, String value) {
		for (int i = 0; i < combo.getAdapter().getCount(); i++)
			if (value.equals(String.valueOf(((LabeledValue) combo.getAdapter().getItem(i)).value)))
				combo.setSelection(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pick(String customerName) {
		for (int i = 0; i < frm_Pedido.clientList.items.size(); i++)
			if (((Row) frm_Pedido.clientList.items.get(i)).cells.get(0).equals(customerName))
				frm_Pedido.clientList.performItemClick(null, i, i);
	}

	/** Each filter of the customer list loads its customers, with the status icons; the orders dialog and the map of the customer's point. */
	@Test
	public void customerListFilters() {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		DatabaseHelper.database.execSQL("update app_config set valor = ? where nome = 'FiltroCli'", new Object[] { "ACLRTNI" });
		DatabaseHelper.database.execSQL("insert into app_agenda (id, id_cli, data, hora) values ('1', '2', ?, '09:00')", new Object[] { today });
		DatabaseHelper.database.execSQL("insert into app_cliente (id, descricao, nomfant, tp_cad) values ('9', 'CLIENTE NOVO', 'NOVO', 'I')");
		DatabaseHelper.database.execSQL("update app_cliente set latitude = -22.9, longitude = -47.06, situacao = 'B' where id = '1'");
		openPedido();

		assertEquals(1, filter("A"));
		assertEquals(3, filter("T"));
		assertEquals(1, filter("N"));
		assertEquals(2, filter("I"));
		assertEquals(2, filter("R"));
		filter("C");
		choose(pedido.cityCombo, "1");
		choose(pedido.bairroCombo, "JARDIM");
		assertEquals(1, frm_Pedido.clientList.items.size());
		filter("L");
		pedido.searchBox.setText("boa vista");
		pedido.searchButton.performClick();
		assertEquals(1, frm_Pedido.clientList.items.size());
		Row row = (Row) frm_Pedido.clientList.items.get(0);
		assertEquals(Integer.valueOf(R.drawable.lock_red), row.images.get(row.images.size() - 1));

		pick("MERCADO BOA VISTA LTDA");
		pedido.mapsButton.performClick();
		assertEquals("geo:-22.9,-47.06?q=-22.9,-47.06", shadowOf(pedido).getNextStartedActivity().getDataString());
		assertEquals("0 Pedidos...", pedido.pedidosButton.getText().toString());
	}
}
