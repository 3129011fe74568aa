/*
 * Tests the toolkit's input widgets inside a bare Robolectric activity. Combo and list boxes are
 * selected and read by item value. A text box masks, localises and upper-cases what is typed. A
 * check list's row views write their ticks back into the adapter's items. A date button and a date
 * picker read and produce dd/MM/yyyy text. Each test builds fresh widgets on the activity that
 * start() makes before it, so the only state shared between tests is the static
 * LayoutScale.decimalSeparator that textBoxFormats sets.
 */
package drx.telmerel.ui.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The input widgets of the toolkit, as the screens use them.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	Activity activity;

	@Before
	public void start() {
		// setup() takes the activity through create, start and resume, so the widgets get a live
		// context to build their views in.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void comboSelectsAndReadsByValue() {
		DComboBox combo = new DComboBox(activity);
		ScaledSpinnerAdapter adapter = new ScaledSpinnerAdapter(activity);
		// Position 0 holds an item with a null value and an empty label, so selecting position 0
		// later reads as no selection at all.
		adapter.add(new LabeledValue(null, ""));
		adapter.add(new LabeledValue("SP", "São Paulo"));
		adapter.add(new LabeledValue("RJ", "Rio de Janeiro"));
		combo.setAdapter(adapter);
		// Selection goes by the item's value ("RJ"), not its label, and getSelectedText returns
		// that same value.
		combo.setSelectedByText("RJ");
		assertTrue(combo.hasSelection());
		assertEquals("RJ", combo.getSelectedText());
		combo.setSelectedByText("");
		combo.setSelection(0);
		assertFalse(combo.hasSelection());
	}

	@Test
	public void textBoxFormats() {
		DTextBox box = new DTextBox(activity);
		box.setFormato(InputFormat.Nro_Inteiro);
		// Each '#' takes one digit, so the eight digits 01310100 fill "#####-###" as 01310-100.
		box.setMascara("#####-###");
		box.setText("01310100");
		assertEquals("01310-100", box.getTextString());

		// This is a static field set before the box is built, so the decimal box writes 12.5 as
		// 12,5; the setting stays in force for any later code in this run.
		LayoutScale.decimalSeparator = ',';
		box = new DTextBox(activity);
		box.setFormato(InputFormat.Nro_Decimal);
		box.setText("12.5");
		assertEquals("12,5", box.getTextString());

		box = new DTextBox(activity);
		box.setFormato(InputFormat.Nro_Letras_Upper);
		box.setText("ab-1 c\t@d.com");
		assertEquals("AB-1 C@D.COM", box.getTextString());
	}

	@Test
	public void listBoxSelectsByValue() {
		DListBox list = new DListBox(activity);
		ComboAdapter adapter = new ComboAdapter(activity);
		adapter.add(new LabeledValue("3^1", "Tabela A"));
		adapter.add(new LabeledValue("4^1", "Tabela B"));
		list.setAdapter(adapter);
		assertFalse(list.hasSelection());
		list.selectByText("4^1");
		assertEquals("4^1", list.getSelectedText());
		// The selected item was at position 1; removing position 0 clears the selection instead of
		// shifting it onto the remaining item.
		list.removeItem(0);
		assertFalse(list.hasSelection());
	}

	@Test
	public void checkListKeepsTheTicks() {
		DCheckListBox list = new DCheckListBox(activity);
		list.adapter.add(new LabeledFlag("7", "Gôndola", false));
		list.adapter.add(new LabeledFlag("8", "Banner", true));
		list.setAdapter(list.adapter);
		FrameLayout parent = new FrameLayout(activity);
		// With no view to reuse, getView builds a new CheckBox from the item's flag, so row 0
		// (false) starts unticked.
		CheckBox first = (CheckBox) list.adapter.getView(0, null, parent);
		assertFalse(first.isChecked());
		// The click writes the tick back into the LabeledFlag, and row 1, built from selected =
		// true, comes out ticked.
		first.performClick();
		assertTrue(((LabeledFlag) list.adapter.getItem(0)).selected);
		assertTrue(((CheckBox) list.adapter.getView(1, null, parent)).isChecked());
	}

	@Test
	public void dateButtonTakesThePickedDate() {
		DDateBtn button = new DDateBtn(activity);
		// The dialog opens on the button's current text, so March 2024 appears as month 2 because
		// DatePicker months count from 0.
		button.setText("15/03/2024");
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(2024, picker.getDatePicker().getYear());
		assertEquals(2, picker.getDatePicker().getMonth());
		// The listener is called directly with month 11 (December) and writes the date back as
		// 25/12/2024.
		button.onDateSetListener.onDateSet(picker.getDatePicker(), 2024, 11, 25);
		assertEquals("25/12/2024", button.getText().toString());
	}

	@Test
	public void datePickerMasksTypedDigits() throws Exception {
		DDatePicker picker = new DDatePicker(activity);
		// Four digits are masked as "01/02"; an incomplete date makes getDate() return null rather
		// than throw.
		picker.textBox.setText("0102");
		assertEquals("01/02", picker.textBox.getTextString());
		assertNull(picker.getDate());
		picker.textBox.setText("01022024");
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").parse("01/02/2024"), picker.getDate());
	}
}
