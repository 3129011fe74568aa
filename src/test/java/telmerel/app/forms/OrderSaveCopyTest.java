package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.br.norrimex.a7printertest.MainActivity;

import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.Row;
import stubs.printer.FakePrinter;
import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;

/** The copy of an order printed as the order is saved (the finish panel's print question, on the printer chosen). */
@RunWith(RobolectricTestRunner.class)
public class OrderSaveCopyTest {
	private SalesApp app;

	@Before
	public void start() throws Exception {
		app = SalesApp.start();
		app.loginAndSync(false);
		ReflectionHelpers.callStaticMethod(Message.class, "updateCheckRecycle",
				ReflectionHelpers.ClassParameter.from(int.class, app.menu.getApplicationInfo().targetSdkVersion));
		DatabaseHelper.database.execSQL("insert into impressora (id, descricao, ativo) values (?, ?, ?)", new Object[] { "1", "A7 Bluetooth", "S" });
		DatabaseHelper.database.execSQL("update app_cliente set situacao = 'N', obs = ''");
		DatabaseHelper.database.execSQL("update app_config set valor = ? where nome = 'FiltroPedIte'", new Object[] { "T;T;N;N" });
	}

	@After
	public void stop() throws Exception {
		app.stop();
	}

	@Test
	public void savedOrderCopyReachesThePrinter() throws Exception {
		FakePrinter printer = FakePrinter.pairedOverBluetooth("A7", "00:11:22:33:44:55");
		AppConfig.impressaoPedido = new String[] { "S", "S" };
		frm_Pedido pedido = Robolectric.buildActivity(frm_Pedido.class, app.openFromMenu("frm_Cliente")).setup().get();
		pedido.searchBox.setText("a");
		pedido.searchButton.performClick();
		for (int i = 0; i < frm_Pedido.clientList.items.size(); i++)
			if ("2".equals(((Row) frm_Pedido.clientList.items.get(i)).tag))
				frm_Pedido.clientList.performItemClick(null, i, i);
		pedido.avancarButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.buildActivity(frm_PedForms.class, shadowOf(pedido).getNextStartedActivity()).setup();
		frm_PedForms.configView.nextButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		frm_ProdPed prod = frm_PedForms.prodView;
		prod.productList.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		prod.quantityText.setText("4");
		prod.saveButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		prod.finishButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		frm_FimPedido fim = frm_PedForms.fimPedidoView;
		fim.sendCheck.setChecked(false);

		new Handler(Looper.getMainLooper()).post(() -> {
			View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			find(root, DComboBox.class).setSelectedByText("1");
			SalesApp.button((ViewGroup) root, "Sim").performClick();
		});
		fim.saveButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String id = AppGlobals.userSession.pedidoId.getValue();
		assertTrue(DatabaseHelper.queryString("select dthrfim from app_pedido where id = '" + id + "'").length() > 0);
		assertEquals("1", AppGlobals.sequenceStore.getValue("impressoraIdDefault"));
		Intent print = shadowOf(pedido).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), print.getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, print).setup();

		String text = printer.awaitText("TOTAL  R$:");
		assertTrue(text, text.contains("NUMERO: " + DatabaseHelper.queryString("select numero from app_pedido where id = '" + id + "'") + "\n"));
	}

	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (find(((ViewGroup) v).getChildAt(i), type) != null)
				return find(((ViewGroup) v).getChildAt(i), type);
		return null;
	}
}
