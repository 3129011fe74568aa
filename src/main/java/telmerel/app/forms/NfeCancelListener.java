/*
 * Runs when its dialog is cancelled and reads what DownloadNfeTask stored on the host form. If
 * printPending is set, it shows the error with lastError. Otherwise it copies the first nfeRecord
 * row into the static MainActivity.nfeData and replaces its item list with one InvoiceItem per
 * nfeItemRecords row. It then opens MainActivity with tipoImpressao set to "nfe". If nfeRecord has
 * no row, it shows a not-found alert and nothing is started.
 */
package telmerel.app.forms;

import android.content.DialogInterface;
import android.content.Intent;

import boleto.core.CheckDigitCalculator;
import com.br.norrimex.a7printertest.MainActivity;
import com.app.print.data.invoice.InvoiceItem;
import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.WebServiceClient;

final class NfeCancelListener implements android.content.DialogInterface.OnCancelListener
{
	@Override
	public void onCancel(DialogInterface dialog)
	{
		if (nfe.printPending)
		{
			DialogHelper2 ad2 = new DialogHelper2();
			ad2.showAlert("Erro ao baixar boleto da NFE:" + (WebServiceClient.lastError == null ? "" : " \n" + WebServiceClient.lastError), "Erro", nfe.context);
		}
		else
		{
			new CheckDigitCalculator();
			InvoiceItem item;
			nfe.nfeRecord.openAll();
			// Only the first header row is read; any further rows are ignored.
			if (nfe.nfeRecord.hasNext())
			{
				MainActivity.nfeData.issuerName = nfe.nfeRecord.getString("emitenteEmpresa");
				MainActivity.nfeData.issuerStreet = nfe.nfeRecord.getString("emitenteEndereco");
				MainActivity.nfeData.issuerCity = nfe.nfeRecord.getString("emitenteCidade");
				MainActivity.nfeData.issuerState = nfe.nfeRecord.getString("emitenteUf");
				MainActivity.nfeData.issuerZip = nfe.nfeRecord.getString("emitenteCep");
				MainActivity.nfeData.issuerPhone = nfe.nfeRecord.getString("emitenteFone");
				MainActivity.nfeData.issuerCnpj = nfe.nfeRecord.getString("emitenteCnpj");
				MainActivity.nfeData.issuerIe = nfe.nfeRecord.getString("emitenteIe");
				MainActivity.nfeData.number = nfe.nfeRecord.getString("numeroNf");
				// An empty number, series or operation nature becomes a run of spaces instead of
				// an empty string: three, two and three spaces respectively.
				if (MainActivity.nfeData.number.equals(""))
				{
					MainActivity.nfeData.number = "   ";
				}
				MainActivity.nfeData.series = nfe.nfeRecord.getString("serieNf");
				if (MainActivity.nfeData.series.equals(""))
				{
					MainActivity.nfeData.series = "  ";
				}
				MainActivity.nfeData.accessKey = nfe.nfeRecord.getString("chave");
				if (MainActivity.nfeData.accessKey.equals(""))
				{
					// An empty access key is replaced by FormatUtils.pad of an empty string to 44
					// characters with '0'.
					MainActivity.nfeData.accessKey = FormatUtils.pad("", 44, '0');
				}
				MainActivity.nfeData.operationNature = nfe.nfeRecord.getString("naturezaOperacao");
				if (MainActivity.nfeData.operationNature.equals(""))
				{
					MainActivity.nfeData.operationNature = "   ";
				}
				// Recipient, date and time fields are padded with spaces to fixed widths: name and
				// address 40, phone 12, CNPJ and IE 15, ZIP 9, dates 10, time 5. City, state and
				// total are passed as read.
				MainActivity.nfeData.recipientName = FormatUtils.pad(nfe.nfeRecord.getString("destinatarioNome"), 40, ' ');
				MainActivity.nfeData.recipientAddress = FormatUtils.pad(nfe.nfeRecord.getString("destinatarioEndereco"), 40, ' ');
				MainActivity.nfeData.recipientCity = nfe.nfeRecord.getString("destinatarioCidade");
				MainActivity.nfeData.recipientState = nfe.nfeRecord.getString("destinatarioUf");
				MainActivity.nfeData.recipientPhone = FormatUtils.pad(nfe.nfeRecord.getString("destinatarioFone"), 12, ' ');
				MainActivity.nfeData.recipientCnpj = FormatUtils.pad(nfe.nfeRecord.getString("destinatarioCnpj"), 15, ' ');
				MainActivity.nfeData.recipientIe = FormatUtils.pad(nfe.nfeRecord.getString("destinatarioIe"), 15, ' ');
				MainActivity.nfeData.recipientZip = FormatUtils.pad(nfe.nfeRecord.getString("destinatarioCep"), 9, ' ');
				MainActivity.nfeData.issueDate = FormatUtils.pad(nfe.nfeRecord.getString("dataEmissao"), 10, ' ');
				MainActivity.nfeData.exitDate = FormatUtils.pad(nfe.nfeRecord.getString("dataSaida"), 10, ' ');
				MainActivity.nfeData.exitTime = FormatUtils.pad(nfe.nfeRecord.getString("horaSaida"), 5, ' ');
				MainActivity.nfeData.total = nfe.nfeRecord.getString("total");
				nfe.nfeItemRecords.openAll();
				// items is shared and static, so it is cleared before filling; otherwise lines
				// from the previous invoice would remain.
				MainActivity.nfeData.items.clear();
				while (nfe.nfeItemRecords.hasNext())
				{
					item = new InvoiceItem();
					item.description = nfe.nfeItemRecords.getString("produto");
					item.unit = nfe.nfeItemRecords.getString("unidade");
					item.quantity = nfe.nfeItemRecords.getString("qtde");
					item.unitValue = nfe.nfeItemRecords.getString("valorUnit");
					item.totalValue = nfe.nfeItemRecords.getString("valorTotal");
					MainActivity.nfeData.items.add(item);
				}
				// Item records are opened and closed only when a header row was found.
				nfe.nfeItemRecords.close();

				Intent intent = new Intent(nfe, MainActivity.class);
				intent.putExtra("tipoImpressao", "nfe");
				nfe.startActivity(intent);
			}
			else
			{
				DialogHelper2 ad2 = new DialogHelper2();
				ad2.showAlert("Dados da NFE não encontrados", "Erro", nfe.context);
			}
			// nfeRecord is closed on both branches.
			nfe.nfeRecord.close();
		}
	}

	final frm_NFE nfe;

    NfeCancelListener(frm_NFE host)
    {
        this.nfe = host;
    }
}
