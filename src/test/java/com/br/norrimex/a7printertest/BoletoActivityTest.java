/*
 * Starts BoletoActivity the way the launcher would and presses its print button. With a
 * FakePrinter paired over Bluetooth, the test checks the bar code event, the slip text and the
 * success toast. With no fake printer, it expects the connection error toast and the button left
 * enabled.
 */
package com.br.norrimex.a7printertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.printer.FakePrinter;

@RunWith(RobolectricTestRunner.class)
public class BoletoActivityTest {

	/** The form as Android's launcher starts it: the manifest's MAIN/LAUNCHER activity. */
	private static BoletoActivity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Only a MAIN/LAUNCHER entry for BoletoActivity in this package passes, so the manifest
		// declaration is tested too; setup() then runs the activity up to resumed.
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0))
			if (info.activityInfo.name.equals(BoletoActivity.class.getName()))
				return Robolectric.buildActivity(BoletoActivity.class, main.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
		throw new AssertionError("BoletoActivity is not a launcher of the manifest");
	}

	@Test
	public void theFormsFieldsPrintASlip() throws Exception {
		FakePrinter printer = FakePrinter.pairedOverBluetooth("A7", "00:11:22:33:44:55");
		BoletoActivity form = launch();
		((EditText) form.findViewById(R.id.editSacado)).setText("CLIENTE DE TESTE");
		((EditText) form.findViewById(R.id.editInstrucoes)).setText("Nao receber apos o vencimento");
		form.findViewById(R.id.btnImprimir).performClick();
		// The bar code is the one CheckDigitCalculatorTest derives from the same digitable line.
		assertNotNull(printer.awaitEvent("barcode:70:23791562200003200002384061130370596800127180"));
		// awaitText waits for the CNPJ line; the returned text is then checked for the other
		// fields.
		String text = printer.awaitText("CNPJ/CPF: 012.345.678/0001-90");
		assertTrue(text, text.contains("Bradesco | 237-2") && text.contains("Cedente: Empresa Exemplo Ltda")
				&& text.contains("Sacado: CLIENTE DE TESTE") && text.contains("Nao receber apos o vencimento")
				&& text.contains("(-) Desconto/Abatimento:  -200,00"));
		// Up to 500 rounds of 10 ms, about 5 seconds, each idling the main looper so a toast
		// posted from printing can appear.
		for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Boleto impresso", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRefusedConnectionShowsItsMessage() {
		BoletoActivity form = launch();
		// No FakePrinter is created here, so the connection is refused; the expected message is
		// matched exactly, including the two spaces before "com".
		form.findViewById(R.id.btnImprimir).performClick();
		assertEquals("N\u00e3o foi poss\u00edvel realizar a conex\u00e3o  com a impressora!", ShadowToast.getTextOfLatestToast());
		assertTrue(form.findViewById(R.id.btnImprimir).isEnabled());
	}
}
