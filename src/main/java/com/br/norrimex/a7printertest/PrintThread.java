package com.br.norrimex.a7printertest;

import boleto.core.CheckDigitCalculator;
import boleto.core.PrinterPort;

/** Prints BoletoActivity.boleto on BoletoActivity.printer, closes it and reports to messageHandler. */
final class PrintThread extends Thread {
	private final BoletoActivity activity;

	PrintThread(BoletoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String result = "Boleto impresso";
		try {
			printBoleto(BoletoActivity.printer, BoletoActivity.boleto);
		} catch (Exception e) {
			result = "Erro ao imprimir: " + e.getMessage();
		}
		BoletoActivity.printer.disconnect();
		BoletoActivity.printState = 0;
		BoletoActivity.messageHandler.obtainMessage(0, result).sendToTarget();
	}

	/** One bank slip: its fields, its instructions, the ITF bar code of its digitable line. */
	static void printBoleto(PrinterPort printer, CheckDigitCalculator b) throws Exception {
		StringBuilder s = new StringBuilder();
		s.append(b.getBancoNome()).append(" | ").append(b.getCodigoBanco()).append('\n')
				.append(b.getLinhaDigitavel()).append('\n')
				.append("Local de pagamento: ").append(b.getLocalPagamento()).append('\n')
				.append(b.getLocalPagamentoOp()).append('\n')
				.append("Vencimento: ").append(b.getDataVencimento()).append('\n')
				.append("Cedente: ").append(b.getCedenteNome()).append('\n')
				.append("Agencia/Codigo cedente: ").append(b.getCodCedente()).append('\n')
				.append("Data documento: ").append(b.getDataEmissao()).append('\n')
				.append("Nr. documento: ").append(b.getNumDocumento()).append('\n')
				.append("Especie doc.: ").append(b.getEspecie()).append("  Aceite: ").append(b.getAceite()).append('\n')
				.append("Data processamento: ").append(b.getDataProcessamento()).append('\n')
				.append("Nosso numero: ").append(b.getNossoNumero()).append('\n')
				.append("Uso do banco: ").append(b.getUsoBanco()).append("  CIP: ").append(b.getCip())
				.append("  Carteira: ").append(b.getCarteira()).append('\n')
				.append("Especie: ").append(b.getMoeda()).append("  Quantidade: ").append(b.getQuantidade())
				.append("  Valor: ").append(b.getValor()).append('\n')
				.append("(=) Valor documento: ").append(b.getValorDoc()).append('\n')
				.append("(-) Desconto/Abatimento: ").append(b.getDescontoAbatimento()).append('\n')
				.append("(-) Outras deducoes: ").append(b.getDeducoes()).append('\n')
				.append("(+) Mora/Multa: ").append(b.getMulta()).append('\n')
				.append("(+) Outros acrescimos: ").append(b.getAcrescimos()).append('\n')
				.append("(=) Valor cobrado: ").append(b.getValorCobrado()).append('\n');
		for (String line : b.getInstrucaoCedente()) {
			if (line != null && line.length() > 0) {
				s.append(line).append('\n');
			}
		}
		s.append("Sacado: ").append(b.getPagadorNome()).append('\n')
				.append(b.getPagadorEndereco()).append('\n')
				.append(b.getPagadorCep()).append(' ').append(b.getPagadorCidade()).append(' ').append(b.getPagadorEstado()).append('\n')
				.append("CNPJ/CPF: ").append(b.getPagadorCpf()).append('\n');
		printer.print(s.toString());
		printer.printBarcode(b.getCodigoBarras());
		printer.cut();
	}
}
