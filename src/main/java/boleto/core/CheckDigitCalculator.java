package boleto.core;

/**
 * Calculo de digito verificador.
 * 
 */
public final class CheckDigitCalculator extends BoletoBase {



    /**
     * Gera o digito verificador (modulo 11, pesos de 2 a 9).
     * 
     * @param number
     *            numero a calcular
     * @return check digit
     */
    public static int calculateCheckDigit(final String number) {
        int soma = 0;
        int multiplicador = 2;
        for (int i = number.length() - 1; i >= 0; i--) {
            // Each character must be a single decimal digit, or Integer.valueOf throws
            // NumberFormatException. For "123": 3*2 + 2*3 + 1*4 = 16.
            soma += Integer.valueOf(number.substring(i, i + 1)).intValue() * multiplicador;
            if (multiplicador < 9) {
                multiplicador++;
            } else {
                multiplicador = 2;
            }
        }
        // 16 % 11 = 5, so dv = 6.
        int dv = 11 - (soma % 11);
        if (dv > 9) {
            dv = 0;
        }
        // Remainders 0 and 1 both end as 1, so the result is always between 1 and 9. An empty
        // string gives 1.
        if (dv == 0) {
            dv = 1;
        }
        return dv;
    }
}
