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

    /**
     * Gera o digito verificador de um campo da linha digitavel (modulo 10, pesos 2 e 1 a partir
     * da direita; produtos de dois algarismos somam seus algarismos).
     *
     * @param number
     *            numero a calcular
     * @return check digit, de 0 a 9
     */
    public static int calculateMod10(final String number) {
        int soma = 0;
        int multiplicador = 2;
        for (int i = number.length() - 1; i >= 0; i--) {
            int produto = Integer.parseInt(number.substring(i, i + 1)) * multiplicador;
            soma += produto / 10 + produto % 10;
            multiplicador = 3 - multiplicador;
        }
        return (10 - soma % 10) % 10;
    }

    /**
     * Monta o codigo de barras (44 digitos) da linha digitavel (47 digitos): banco e moeda, o
     * digito geral, fator de vencimento e valor, e o campo livre dos tres primeiros campos. O
     * digito geral e calculado pelo modulo 11 dos outros 43 digitos.
     *
     * @return codigo de barras
     */
    public String getCodigoBarras() {
        final String linha = getLinhaDigitavel().replaceAll("[^0-9]", "");
        final String semDigito = linha.substring(0, 4) + linha.substring(33, 47)
                + linha.substring(4, 9) + linha.substring(10, 20) + linha.substring(21, 31);
        return semDigito.substring(0, 4) + calculateCheckDigit(semDigito) + semDigito.substring(4);
    }
}
