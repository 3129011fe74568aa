package telmerel.app.forms;

import android.content.DialogInterface;
import android.content.Intent;

import boleto.core.CheckDigitCalculator;
import com.br.norrimex.a7printertest.MainActivity;
import com.app.print.data.invoice.InvoiceItem;
import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.WebServiceClient;

/**
 * Handles the end of the NFE download by copying the header and items into MainActivity.nfeData
 * and opening the print activity, or by showing an error.
 */
final class NfeCancelListener implements android.content.DialogInterface.OnCancelListener
{
	@Override
	public void onCancel(DialogInterface dialog)
	{
		if (nfe.pending)
		{
			DialogHelper2 ad2 = new DialogHelper2();
			ad2.showAlert("Erro ao baixar boleto da NFE:" + (WebServiceClient.lastError == null ? "" : " \n" + WebServiceClient.lastError), "Erro", nfe.context);
		}
		else
		{
			new CheckDigitCalculator();
			InvoiceItem item;
			nfe.auxRecord1.openAll();
			if (nfe.auxRecord1.hasNext())
			{
				MainActivity.nfeData.issuerName = nfe.auxRecord1.getString("emitenteEmpresa");
				MainActivity.nfeData.issuerStreet = nfe.auxRecord1.getString("emitenteEndereco");
				MainActivity.nfeData.issuerCity = nfe.auxRecord1.getString("emitenteCidade");
				MainActivity.nfeData.issuerState = nfe.auxRecord1.getString("emitenteUf");
				MainActivity.nfeData.issuerZip = nfe.auxRecord1.getString("emitenteCep");
				MainActivity.nfeData.issuerPhone = nfe.auxRecord1.getString("emitenteFone");
				MainActivity.nfeData.issuerCnpj = nfe.auxRecord1.getString("emitenteCnpj");
				MainActivity.nfeData.issuerIe = nfe.auxRecord1.getString("emitenteIe");
				MainActivity.nfeData.number = nfe.auxRecord1.getString("numeroNf");
				// An empty number, series or nature is replaced by 3, 2 and 3 spaces respectively,
				// so none is ever empty.
				if (MainActivity.nfeData.number.equals(""))
				{
					MainActivity.nfeData.number = "   ";
				}
				MainActivity.nfeData.series = nfe.auxRecord1.getString("serieNf");
				if (MainActivity.nfeData.series.equals(""))
				{
					MainActivity.nfeData.series = "  ";
				}
				MainActivity.nfeData.accessKey = nfe.auxRecord1.getString("chave");
				if (MainActivity.nfeData.accessKey.equals(""))
				{
					// A missing access key becomes 44 zeros.
					MainActivity.nfeData.accessKey = FormatUtils.pad("", 44, '0');
				}
				MainActivity.nfeData.operationNature = nfe.auxRecord1.getString("naturezaOperacao");
				if (MainActivity.nfeData.operationNature.equals(""))
				{
					MainActivity.nfeData.operationNature = "   ";
				}
				// Recipient and date fields are space-padded to fixed widths: for example, name
				// and address to 40, phone to 12, zip to 9, dates to 10 and time to 5.
				MainActivity.nfeData.recipientName = FormatUtils.pad(nfe.auxRecord1.getString("destinatarioNome"), 40, ' ');
				MainActivity.nfeData.recipientAddress = FormatUtils.pad(nfe.auxRecord1.getString("destinatarioEndereco"), 40, ' ');
				MainActivity.nfeData.recipientCity = nfe.auxRecord1.getString("destinatarioCidade");
				MainActivity.nfeData.recipientState = nfe.auxRecord1.getString("destinatarioUf");
				MainActivity.nfeData.recipientPhone = FormatUtils.pad(nfe.auxRecord1.getString("destinatarioFone"), 12, ' ');
				MainActivity.nfeData.recipientCnpj = FormatUtils.pad(nfe.auxRecord1.getString("destinatarioCnpj"), 15, ' ');
				MainActivity.nfeData.recipientIe = FormatUtils.pad(nfe.auxRecord1.getString("destinatarioIe"), 15, ' ');
				MainActivity.nfeData.recipientZip = FormatUtils.pad(nfe.auxRecord1.getString("destinatarioCep"), 9, ' ');
				MainActivity.nfeData.issueDate = FormatUtils.pad(nfe.auxRecord1.getString("dataEmissao"), 10, ' ');
				MainActivity.nfeData.exitDate = FormatUtils.pad(nfe.auxRecord1.getString("dataSaida"), 10, ' ');
				MainActivity.nfeData.exitTime = FormatUtils.pad(nfe.auxRecord1.getString("horaSaida"), 5, ' ');
				MainActivity.nfeData.total = nfe.auxRecord1.getString("total");
				nfe.auxRecord2.openAll();
				// Items are cleared each time so lines from a previous invoice are not kept.
				MainActivity.nfeData.items.clear();
				while (nfe.auxRecord2.hasNext())
				{
					item = new InvoiceItem();
					item.description = nfe.auxRecord2.getString("produto");
					item.unit = nfe.auxRecord2.getString("unidade");
					item.quantity = nfe.auxRecord2.getString("qtde");
					item.unitValue = nfe.auxRecord2.getString("valorUnit");
					item.totalValue = nfe.auxRecord2.getString("valorTotal");
					MainActivity.nfeData.items.add(item);
				}
				nfe.auxRecord2.close();

				Intent intent = new Intent(nfe, MainActivity.class);
				// "nfe" tells MainActivity which print type to run.
				intent.putExtra("tipoImpressao", "nfe");
				nfe.startActivity(intent);
			}
			else
			{
				// Without a header row nothing is printed.
				DialogHelper2 ad2 = new DialogHelper2();
				ad2.showAlert("Dados da NFE não encontrados", "Erro", nfe.context);
			}
			// auxRecord1 is closed on both branches.
			nfe.auxRecord1.close();
		}
	}

	final frm_NFE nfe;

    NfeCancelListener(frm_NFE host)
    {
        this.nfe = host;
    }
}
