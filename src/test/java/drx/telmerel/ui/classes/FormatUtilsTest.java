/*
 * Checks FormatUtils under the pt-BR locale: numbers formatted and parsed with the comma decimal
 * and dot grouping, CPF and CNPJ check digits, masks and accent removal. Because numberFormat is a
 * static field, the test swaps in one for the pt-BR qualifier and restores the previous one
 * afterwards.
 */
package drx.telmerel.ui.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.NumberFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class FormatUtilsTest {

	NumberFormat before;

	@Before
	public void startUnderTheDeviceLocale() {
		// the layout is taken once, when the process starts; the other tests run under another locale
		before = FormatUtils.numberFormat;
		// getInstance follows the default locale, which @Config sets to pt-BR.
		FormatUtils.numberFormat = NumberFormat.getInstance();
	}

	@After
	public void restore() {
		FormatUtils.numberFormat = before;
	}

	@Test
	public void numbersInTheDeviceLayoutRoundTrip() {
		// The plain format prints no grouping and only the needed decimals; N2 adds grouping and
		// two decimals (1.234,50).
		assertEquals("1234,5", FormatUtils.format(1234.5));
		assertEquals(1234.5, FormatUtils.toDouble(FormatUtils.format(1234.5)), 0);
		assertEquals("1.234,50", FormatUtils.format(1234.5, "N2"));
		assertEquals(1234.5, FormatUtils.toDouble("1.234,50"), 0);
		// Text that does not parse gives 0 instead of throwing, and a null gives 0 for toInt.
		assertEquals(0, FormatUtils.toDouble("x"), 0);
		assertEquals(0, FormatUtils.toInt(null));
	}

	@Test
	public void documentCheckDigitsAndMasks() {
		assertTrue(FormatUtils.isValidCpf("529.982.247-25"));
		assertFalse(FormatUtils.isValidCpf("529.982.247-24"));
		// All digits equal: the check digits both work out to 1, yet the number is refused.
		assertFalse(FormatUtils.isValidCpf("111.111.111-11"));
		assertTrue(FormatUtils.isValidCnpj("11.222.333/0001-81"));
		assertFalse(FormatUtils.isValidCnpj("11.222.333/0001-80"));
		// Six digits fill the # slots in order and output stops when they run out: 01310-1.
		assertEquals("01310-1", FormatUtils.applyMask("013101", "#####-###"));
		assertEquals("Acucar", FormatUtils.desacentua("Açúcar"));
	}
}
