/*
 * Maps variation rows of app_peditevariacao, keyed by the item id in id_pedite. Unlike the other
 * item tables, qtde here is bound as a Texto field.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class PedidoItemVariacao extends DataTable {
	public DataField idItem;
	public DataField idPedido;
	public DataField idProduto;
	public DataField idVariacao;
	public DataField descricao;
	public DataField qtde;

	public PedidoItemVariacao() {
		tableName = "app_peditevariacao";

		idItem = new DataField(this, FieldType.Texto, "id_pedite", this);
		idPedido = new DataField(this, FieldType.Texto, "id_ped", this, (byte) 0);
		idProduto = new DataField(this, FieldType.Texto, "id_pro", this, (byte) 0);
		idVariacao = new DataField(this, FieldType.Texto, "id_variacao", this, (byte) 0);
		descricao = new DataField(this, FieldType.Texto, "descricaovariacao", this, (byte) 0);
		qtde = new DataField(this, FieldType.Texto, "qtde", this, (byte) 0);

	}

	/**
	 * Deletes all variation rows whose id_ped equals idPedido, with quotes in the id doubled.
	 */
	public final void filtrarPorIdPedido(String idPedido) {
		deleteWhere("id_ped = '" + quoteSql(idPedido) + "'");
	}

	private static String quoteSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
