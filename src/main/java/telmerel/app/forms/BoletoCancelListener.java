/*
 * Runs when its dialog is cancelled and turns the rows in the host form's tempRecord into
 * printable boletos. If printPending is set, it shows the download error instead, adding
 * WebServiceClient.lastError when there is one. Otherwise it builds one CheckDigitCalculator per
 * row, collects them in the static MainActivity.boletos list and starts MainActivity in boleto
 * mode. MainActivity is started only when at least one boleto was built.
 */
package telmerel.app.forms;

import android.content.DialogInterface;
import android.content.Intent;

import boleto.core.CheckDigitCalculator;
import com.br.norrimex.a7printertest.MainActivity;
import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.WebServiceClient;

final class BoletoCancelListener implements DialogInterface.OnCancelListener
{
	@Override
	public void onCancel(DialogInterface dialog)
	{
		// A set printPending is treated as a failed download. lastError is appended on its own
		// line only when non-null, so the text "null" never reaches the alert.
		if (nfe.printPending)
		{
			DialogHelper2 ad2 = new DialogHelper2();
			ad2.showAlert("Erro ao baixar boleto da NFE:" + (WebServiceClient.lastError == null ? "" : " \n" + WebServiceClient.lastError), "Erro",
					this.nfe.context);
		}
		else
		{
			// The list is static, so it is cleared first; otherwise boletos from an earlier run
			// would be printed again.
			MainActivity.boletos.clear();
			CheckDigitCalculator bp;
			// openAll positions the record before the loop, and the loop relies on hasNext moving
			// to the next row, giving one calculator per row.
			nfe.tempRecord.openAll();
			while (nfe.tempRecord.hasNext())
			{
				bp = new CheckDigitCalculator();
				bp.setLinhaDigitavel(nfe.tempRecord.getString("LinhaDigitavel"));
				bp.setBancoNome(nfe.tempRecord.getString("NomeBanco"));
				bp.setCodigoBanco(nfe.tempRecord.getString("CodBanco"));
				bp.setLocalPagamento(nfe.tempRecord.getString("LocalPagamento"));
				bp.setLocalPagamentoOp(nfe.tempRecord.getString("LocalOpcionalPagamento"));
				bp.setDataVencimento(nfe.tempRecord.getString("Vencimento"));
				bp.setCedenteNome(nfe.tempRecord.getString("Cedente"));
				bp.setCodCedente(nfe.tempRecord.getString("AgenciaCodigoCedente"));
				bp.setDataEmissao(nfe.tempRecord.getString("Datadocumento"));
				bp.setNumDocumento(nfe.tempRecord.getString("NumeroDocumento"));
				bp.setEspecie(nfe.tempRecord.getString("EspecieDoc"));
				bp.setAceite(nfe.tempRecord.getString("Aceite"));
				bp.setDataProcessamento(nfe.tempRecord.getString("DataProcessameto"));
				bp.setNossoNumero(nfe.tempRecord.getString("NossoNumero"));
				bp.setUsoBanco(nfe.tempRecord.getString("UsoDoBanco"));
				bp.setCip(nfe.tempRecord.getString("Cip"));
				bp.setCarteira(nfe.tempRecord.getString("Carteira"));
				bp.setMoeda(nfe.tempRecord.getString("EspecieMoeda"));
				bp.setQuantidade(nfe.tempRecord.getString("Quantidade"));
				bp.setValor(nfe.tempRecord.getString("Valor"));
				bp.setValorDoc(nfe.tempRecord.getString("ValorDocumento"));
				// The cedente instructions are fixed rather than read from the row: one header
				// line followed by six empty lines.
				bp.setInstrucaoCedente(new String[]
				{
						"Instrucoes de responsabilidade do cedente    *** Valores expressos em R$ ***",
						"",
						"",
						"",
						"",
						"",
						""
				});
				bp.setDescontoAbatimento(nfe.tempRecord.getString("Desconto"));
				bp.setDeducoes(nfe.tempRecord.getString("Deducoes"));
				bp.setMulta(nfe.tempRecord.getString("Multa"));
				bp.setAcrescimos(nfe.tempRecord.getString("Acrescimos"));
				bp.setValorCobrado(nfe.tempRecord.getString("ValorCobrado"));
				bp.setPagadorNome(nfe.tempRecord.getString("SacadoNome"));
				bp.setPagadorEndereco(nfe.tempRecord.getString("SacadoEndereco"));
				bp.setPagadorCep(nfe.tempRecord.getString("SacadoCep"));
				bp.setPagadorCidade(nfe.tempRecord.getString("SacadoCidade"));
				bp.setPagadorEstado(nfe.tempRecord.getString("SacadoUF"));
				bp.setPagadorCpf(nfe.tempRecord.getString("SacadoCnpj"));
				MainActivity.boletos.add(bp);
			}
			// The record is closed before the result is checked, so it is released on both the
			// empty and the non-empty path.
			nfe.tempRecord.close();
			// With zero rows a warning is shown and nothing is started. Otherwise MainActivity is
			// opened with tipoImpressao set to "boletos".
			if (!(MainActivity.boletos.size() > 0))
			{
				DialogHelper.showMessageDialog("Nenhum boleto encontrado", "Atenção", this.nfe.context);
			}
			else
			{
				Intent intent = new Intent(nfe, MainActivity.class);
				intent.putExtra("tipoImpressao", "boletos");
				nfe.startActivity(intent);
			}
		}
	}

	/**
	 * The host form, whose flags, record, context and startActivity this listener uses.
	 */
	final frm_NFE nfe;

    BoletoCancelListener(frm_NFE host)
    {
        this.nfe = host;
    }
}
