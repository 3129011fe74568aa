package telmerel.app.forms;

import android.content.DialogInterface;
import android.content.Intent;

import boleto.core.CheckDigitCalculator;
import com.br.norrimex.a7printertest.MainActivity;
import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.WebServiceClient;

/**
 * Runs when the boleto download dialog is cancelled. It shows the error if the download failed;
 * otherwise it builds one CheckDigitCalculator per tempRecord row and opens the print activity.
 */
final class BoletoCancelListener implements DialogInterface.OnCancelListener
{
	@Override
	public void onCancel(DialogInterface dialog)
	{
		// pending set means the download failed; lastError is appended only when present.
		if (nfe.pending)
		{
			DialogHelper2 ad2 = new DialogHelper2();
			ad2.showAlert("Erro ao baixar boleto da NFE:" + (WebServiceClient.lastError == null ? "" : " \n" + WebServiceClient.lastError), "Erro",
					this.nfe.context);
		}
		else
		{
			// The shared list is cleared first so boletos from an earlier print are not repeated.
			MainActivity.boletos.clear();
			CheckDigitCalculator bp;
			nfe.tempRecord.openAll();
			while (nfe.tempRecord.hasNext())
			{
				bp = new CheckDigitCalculator();
				bp.setDigitableLine(nfe.tempRecord.getString("LinhaDigitavel"));
				bp.setBankName(nfe.tempRecord.getString("NomeBanco"));
				bp.setBankCode(nfe.tempRecord.getString("CodBanco"));
				bp.setPaymentPlace(nfe.tempRecord.getString("LocalPagamento"));
				bp.setOptionalPaymentPlace(nfe.tempRecord.getString("LocalOpcionalPagamento"));
				bp.setDueDate(nfe.tempRecord.getString("Vencimento"));
				bp.setAssignorName(nfe.tempRecord.getString("Cedente"));
				bp.setAssignorAccount(nfe.tempRecord.getString("AgenciaCodigoCedente"));
				bp.setIssueDate(nfe.tempRecord.getString("Datadocumento"));
				bp.setDocumentNumber(nfe.tempRecord.getString("NumeroDocumento"));
				bp.setSpecies(nfe.tempRecord.getString("EspecieDoc"));
				bp.setAcceptance(nfe.tempRecord.getString("Aceite"));
				bp.setProcessingDate(nfe.tempRecord.getString("DataProcessameto"));
				bp.setOurNumber(nfe.tempRecord.getString("NossoNumero"));
				bp.setBankUse(nfe.tempRecord.getString("UsoDoBanco"));
				bp.setCip(nfe.tempRecord.getString("Cip"));
				bp.setWallet(nfe.tempRecord.getString("Carteira"));
				bp.setCurrency(nfe.tempRecord.getString("EspecieMoeda"));
				bp.setQuantity(nfe.tempRecord.getString("Quantidade"));
				bp.setValue(nfe.tempRecord.getString("Valor"));
				bp.setDocumentValue(nfe.tempRecord.getString("ValorDocumento"));
				// Only the first of the seven instruction lines has text; the rest are blank.
				bp.setInstructionLines(new String[]
				{
						"Instrucoes de responsabilidade do cedente    *** Valores expressos em R$ ***",
						"",
						"",
						"",
						"",
						"",
						""
				});
				bp.setDiscount(nfe.tempRecord.getString("Desconto"));
				bp.setDeductions(nfe.tempRecord.getString("Deducoes"));
				bp.setFine(nfe.tempRecord.getString("Multa"));
				bp.setAdditions(nfe.tempRecord.getString("Acrescimos"));
				bp.setAmountCharged(nfe.tempRecord.getString("ValorCobrado"));
				bp.setPayerName(nfe.tempRecord.getString("SacadoNome"));
				bp.setPayerAddress(nfe.tempRecord.getString("SacadoEndereco"));
				bp.setPayerZip(nfe.tempRecord.getString("SacadoCep"));
				bp.setPayerCity(nfe.tempRecord.getString("SacadoCidade"));
				bp.setPayerState(nfe.tempRecord.getString("SacadoUF"));
				bp.setPayerDocument(nfe.tempRecord.getString("SacadoCnpj"));
				MainActivity.boletos.add(bp);
			}
			// The record is closed before the print activity is launched.
			nfe.tempRecord.close();
			// With no rows there is nothing to print, so only a notice is shown.
			if (!(MainActivity.boletos.size() > 0))
			{
				DialogHelper.showMessageDialog("Nenhum boleto encontrado", "Atenção", this.nfe.context);
			}
			else
			{
				Intent intent = new Intent(nfe, MainActivity.class);
				// "boletos" tells MainActivity which print type to run.
				intent.putExtra("tipoImpressao", "boletos");
				nfe.startActivity(intent);
			}
		}
	}

	final frm_NFE nfe;

    BoletoCancelListener(frm_NFE host)
    {
        this.nfe = host;
    }
}
