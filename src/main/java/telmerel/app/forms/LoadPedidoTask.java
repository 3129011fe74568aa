/*
 * Fetches the selected order's header, then its items, from the server into two new
 * CompressedDictionary objects on the form. Both queries filter on selectedPedido.idPedido, with
 * single quotes doubled so the value stays inside the SQL literal. A null read sets
 * form.queryFailed. Once that flag is set the items query is skipped, so readers must check
 * queryFailed before using headerRecord or itemRecords.
 */
package telmerel.app.forms;

import drx.telmerel.ui.classes.CompressedDictionary;
import drx.telmerel.ui.classes.DatabaseType;
import drx.telmerel.ui.classes.ProgressDialogs;
import drx.telmerel.ui.classes.WebServiceClient;

/**
 * Loads the selected pedido and its items from the server.
 */
final class LoadPedidoTask implements Runnable {

	final frm_NFE form;
    LoadPedidoTask(frm_NFE form) {
		this.form = form;
	}
	@Override
	public final void run() {

		String sql;
		// Every column comes back as text. Dates use CONVERT style 120: yyyy-mm-dd hh:mi:ss fills
		// 19 characters, and VARCHAR(10) keeps just yyyy-mm-dd. Numbers are CAST to varchar(12).
		sql =
			"Select  "+
			"ped.id_app_emp Id_Emp, "+
			"ped.id_app_cliente Id_Cli, "+
			"ped.nroPedRep Numero, "+
			"ped.Ordcompra OrdComp, "+
			"ped.id_app_tpped Id_TpPed, "+
			"CONVERT(VARCHAR(19), ped.dthrini, 120) DtHrIni, "+
			"ped.id_app_condpgto Id_CondPg, "+
			"CONVERT(VARCHAR(10), ped.dtentrega, 120) dtentre, "+
			"ped.id_app_transp Id_Transp, "+
			"ped.TpFrete TpFrete, "+
			"CAST(ped.percdesc AS varchar(12)) Desconto, "+
			"CAST(ped.total AS varchar(12)) VlrProd, "+
			"CAST(ped.total AS varchar(12)) Total "+
			"from t_telmerel_app_pedido ped where ped.id_app_pedido = '" + String.valueOf(form.selectedPedido.idPedido).replace("'", "''") + "'";


		form.headerRecord = new CompressedDictionary();

		form.headerRecord.rawData = WebServiceClient.readZipWithRetry(
				sql, DatabaseType.SQLServer, "cnx_SQLServer");

		// no data returned: mark the failure
		if(form.headerRecord.rawData == null)
			form.queryFailed = true;


		if(!form.queryFailed) {

			sql =
				"Select id_app_produto id_pro, "+
				"descricao descricao, "+
				"CAST(pit.qtde AS varchar(12))  qtde, "+
				"CAST(pit.preco AS varchar(12))  preco "+
				"from t_telmerel_app_pedidoitem pit "+
				"inner join t_telmerel_app_pedido ped on pit.id_app_pedido = ped.id_app_pedido "+		
				"where ped.id_app_pedido = '" + String.valueOf(form.selectedPedido.idPedido).replace("'", "''") + "'";


			form.itemRecords = new CompressedDictionary();

			form.itemRecords.rawData = WebServiceClient.readZipWithRetry(
					sql, DatabaseType.SQLServer, "cnx_SQLServer");


			if(form.itemRecords.rawData == null)
				form.queryFailed = true;
		}

		// close the progress dialog
		ProgressDialogs.dialog.cancel();

	}

}
