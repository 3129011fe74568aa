/*
 * Plain holder of one order's columns as text, filled by frm_NFE.
 */
package telmerel.app.forms;

/**
 * One server order of frm_NFE's list (a row of t_telmerel_app_pedido with its NF-e status), kept as
 * the list row's tag.
 */
final class PedidoInfo {
	final frm_NFE form;

	/**
	 * Every field starts as "", so reads such as codigoStatus.equals never meet null unless null
	 * is assigned.
	 */
	String idPedido = "", idCliente = "", descricaoCliente = "", nroPedRep = "", total = "", dtInclusao = "";
	String codigoStatus = "", email = "", descricaoStatus = "", pastaDownload = "";
	String imprimeNfeSimp = "", imprimeBoleto = "", idCondPgto = "", idFormPgto = "", faturado = "";
	String descricaoFormPgto = "", descricaoCondPgto = "";

	PedidoInfo(frm_NFE form) {
		this.form = form;
	}
}
