/*
 * Checks the three field digits and the bar code rebuilt from one digitable line, plus the rule
 * that turns the bar code's general digit into 1.
 */
package boleto.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The check digits of a known bank slip (Bradesco, 47-digit digitable line). */
public class CheckDigitCalculatorTest {

	@Test
	public void knownSlipHasItsCheckDigitsAndBarcode() {
		// Each argument is a field of the line without its dot and last digit: "23792.38401" gives
		// "237923840" and digit 1.
		assertEquals(1, CheckDigitCalculator.calculateMod10("237923840"));
		assertEquals(8, CheckDigitCalculator.calculateMod10("6113037059"));
		assertEquals(5, CheckDigitCalculator.calculateMod10("6800127180"));
		CheckDigitCalculator slip = new CheckDigitCalculator();
		slip.setLinhaDigitavel("23792.38401 61130.370598 68001.271805 1 56220000320000");
		// The bar code is 2379, general digit 1, then 5622 and value 0000320000 from the line's
		// end, then the fields without their digits: 23840, 6113037059, 6800127180.
		assertEquals("23791562200003200002384061130370596800127180", slip.getCodigoBarras());
	}

	@Test
	public void generalDigitTurnsZeroTenAndElevenIntoOne() {
		// Remainders 0 ("0": 0) and 1 ("6": 12) would give 11 and 10; the bar code takes 1 for both.
		assertEquals(1, CheckDigitCalculator.calculateCheckDigit("0"));
		assertEquals(1, CheckDigitCalculator.calculateCheckDigit("6"));
		assertEquals(9, CheckDigitCalculator.calculateCheckDigit("1"));
	}
}
