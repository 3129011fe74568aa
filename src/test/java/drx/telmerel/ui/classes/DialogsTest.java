/*
 * Tests DialogHelper's message dialog and the blocking dialogs of DialogHelper2. The modal calls
 * do not return until the dialog is answered, so each test posts its answer to the main looper
 * before the call; the posted Runnable runs inside the nested loop, finds the newest dialog, types
 * into it and clicks a button. start() builds a plain Activity to own the dialogs and sets
 * Message's recycle check that the loop depends on.
 */
package drx.telmerel.ui.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The message dialog and the modal dialogs of DialogHelper2, answered from the test through the
 * nested message loop (the click is posted before the call).
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	/**
	 * Owner of every dialog shown in these tests, built anew for each test.
	 */
	Activity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// On a device ActivityThread sets Message's recycle check from the app's target SDK (19 in the
		// manifest: no check, so the loop's recycle() passes); Robolectric does not bind the app that way.
		ReflectionHelpers.callStaticMethod(Message.class, "updateCheckRecycle",
				ReflectionHelpers.ClassParameter.from(int.class, activity.getApplicationInfo().targetSdkVersion));
	}

	/** Posts a click on the first view of the newest dialog that passes the test. */
	void answer(final String buttonText, final String typed) {
		// Posted rather than run at once because the dialog only exists after the call shows it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
				// A null typed argument leaves any text box untouched.
				if (typed != null)
					find(root, EditText.class, null).setText(typed);
				find(root, Button.class, buttonText).performClick();
			}
		});
	}

	/**
	 * Depth-first search returning the first view of the type; a null text matches any label,
	 * otherwise the cast to TextView holds for Button and EditText.
	 */
	static <T extends View> T find(View v, Class<T> type, String text) {
		if (type.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text)))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type, text);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void messageDialogShowsTheText() {
		// Not modal, so no answer is posted and the dialog stays open for the checks.
		DialogHelper.showMessageDialog("Pedido gravado", "Aviso", activity);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("Pedido gravado", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
	}

	/** Back (a cancel) on the input dialog ends the call with empty text. */
	@Test
	public void backOnTheInputDialogReturnsEmptyText() {
		// final so the nested Runnable can read done and set typedText.
		final DialogHelper2 helper = new DialogHelper2();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				ShadowDialog.getLatestDialog().cancel();
				// ends a loop that the cancel left running, so the test fails instead of hanging
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						// Acts only if the cancel did not end the call; the injected "still open"
						// then makes the assertion fail instead of the loop waiting forever.
						if (!helper.done) {
							helper.typedText = "still open";
							helper.done = true;
						}
					}
				});
			}
		});
		// A cancelled input dialog yields the empty string.
		assertEquals("", helper.showInputDialog("Senha", "Informe a senha", activity));
	}

	@Test
	public void confirmReturnsTheButtonPressed() {
		// Each call gets its own posted answer, queued just before it, so Sim answers the first
		// dialog and Não the second.
		answer("Sim", null);
		assertTrue(new DialogHelper2().showConfirm("Confirma a exclusão?", "Atenção", "Sim", "Não", activity));
		answer("Não", null);
		assertEquals(false, new DialogHelper2().showConfirm("Confirma a exclusão?", "Atenção", "Sim", "Não", activity));
	}

	@Test
	public void inputReturnsTheTypedText() {
		answer("OK", "1234");
		assertEquals("1234", new DialogHelper2().showInputDialog("Senha", "Informe a senha", activity));
	}

	@Test
	public void printDialogPreselectsThePrinterGivenAfterTheLabel() {
		// The first entry has an empty value and label, giving a blank choice before the printers.
		ScaledSpinnerAdapter printers = new ScaledSpinnerAdapter(activity);
		printers.add(new LabeledValue("", ""));
		printers.add(new LabeledValue("1", "Balcão"));
		printers.add(new LabeledValue("2", "Depósito"));
		// Sim confirms, and the result is the value of the printer preselected by the "2"
		// argument, not its label.
		answer("Sim", null);
		// the argument order of ConfirmarPedidoListener and OrderPrintClickListener
		assertEquals("2", new DialogHelper2().showComboDialog("Atenção", "Deseja imprimir cópia do pedido?", printers, "Impressora:", "2", "Sim", "Não", activity));
	}
}
