package telmerel.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.ItemGroup;

/** The non-purchase reason of the customer chosen in the customers screen (its option 501): saved with its observation and the visit, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class frm_NaoAtendTest {
	private SalesApp app;

	@Before
	public void start() throws Exception {
		app = SalesApp.start();
		app.loginAndSync(false);
		DatabaseHelper.database.execSQL("insert into app_motivo (id, id_emp, codigo, descricao) values (?, ?, ?, ?)", new Object[] {"1", "1", "1", "SEM ESTOQUE"});
		DatabaseHelper.database.execSQL("insert into app_motivo (id, id_emp, codigo, descricao) values (?, ?, ?, ?)", new Object[] {"2", "1", "2", "LOJA FECHADA"});
	}

	@After
	public void stop() throws Exception {
		app.stop();
	}

	@Test
	public void reasonIsSavedWithTheVisitThenDeleted() {
		Intent call = frm_TotaisVdaTest.pedidoOption(app, "MERCADO", "1", 501);
		frm_NaoAtend form = Robolectric.buildActivity(frm_NaoAtend.class, call).setup().get();
		assertEquals(2, form.motivoList.sortedItems.size());
		int closed = "2".equals(((ItemGroup) form.motivoList.sortedItems.get(0)).tag) ? 0 : 1;
		form.motivoList.performItemClick(null, closed, closed);
		form.textObs.setText("Voltar na sexta");
		SalesApp.button(form.mainLayout, "Gravar").performClick();

		assertEquals("N1 1 2 Voltar na sexta", DatabaseHelper.queryString("select id || ' ' || id_cli || ' ' || id_motivo || ' ' || obs from app_naoped"));
		assertEquals("M", DatabaseHelper.queryString("select resultado from app_visita where id_cli = '1'"));
		assertTrue(form.isFinishing());

		form = Robolectric.buildActivity(frm_NaoAtend.class, call).setup().get();
		assertEquals("X", ((ItemGroup) form.motivoList.sortedItems.get(closed)).items.get(0));
		assertEquals("Voltar na sexta", form.textObs.getText().toString());
		// DialogHelper2's modal loop: the answer is posted before the click
		ReflectionHelpers.callStaticMethod(Message.class, "updateCheckRecycle", ReflectionHelpers.ClassParameter.from(int.class, form.getApplicationInfo().targetSdkVersion));
		new Handler(Looper.getMainLooper()).post(() -> SalesApp.button((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Sim").performClick());
		SalesApp.button(form.mainLayout, "Excluir").performClick();

		assertEquals("0", DatabaseHelper.queryString("select count(*) from app_naoped"));
		assertEquals("", DatabaseHelper.queryString("select resultado from app_visita where id_cli = '1'"));
		assertTrue(form.isFinishing());
	}
}
