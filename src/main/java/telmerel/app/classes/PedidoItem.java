/*
 * Binds an order item to the app_pedite table and moves it onward. gravarDados fills the fields
 * from a PedidoItemDados, saves or inserts the row, and rewrites the item's variation rows in the
 * shared AppGlobals.printQueue table. gravar copies the loaded row and those variation rows into
 * OrderItem and OrderItemVariation records, then deletes both local copies. clearFieldValues
 * builds a separate insert statement for t_telmerel_app_pedidoitem from the current field values.
 * gravar expects the row to be already loaded into the fields, because it reads every value from
 * them, including the id used to find the variations.
 */
package telmerel.app.classes;

import drx.dsale.app.classes.Pedido;
import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;
import drx.telmerel.ui.classes.FormatUtils;

public final class PedidoItem extends DataTable {
	public DataField idItem;
	public DataField idPedido;
	public DataField seq;
	public DataField idProduto;
	public DataField preco;
	public DataField qtde;
	public DataField qtdeBoni;
	public DataField qtdeTroca;
	public DataField desconto;
	public DataField acrescimo;
	public DataField precoTabela;
	public DataField precoSugerido;
	public DataField ipi;
	public DataField dtEntrega;

	public DataField descricao;

	public DataField precoMinimo;
	public DataField precoMaximo;
	public DataField vlrSubstituicao;
	public DataField vlrSaldo;
	public DataField vlrSaldoPrevisto;
	public int rowIndex;
	public PedidoItemDados dados;

	public DataField idListaPreco;
	public DataField qtdeMinima;
	public DataField idEmbalagem;
	public DataField promocao;
	public DataField precoSeq;
	public DataField obs;
	public DataField estoqueDebito;

	/**
	 * Each field binds one app_pedite column by name. idItem ("id") is the only field built with
	 * the four-argument DataField constructor.
	 */
	public PedidoItem() {
		tableName = "app_pedite";

		idItem = new DataField(this, FieldType.Texto, "id", this);
		idPedido = new DataField(this, FieldType.Texto, "id_ped", this, (byte) 0);
		seq = new DataField(this, FieldType.Texto, "seq", this, (byte) 0);
		idProduto = new DataField(this, FieldType.Texto, "id_pro", this, (byte) 0);
		preco = new DataField(this, FieldType.Double, "preco", this, (byte) 0);
		qtde = new DataField(this, FieldType.Double, "qtde", this, (byte) 0);
		qtdeBoni = new DataField(this, FieldType.Double, "qtdeboni", this, (byte) 0);
		qtdeTroca = new DataField(this, FieldType.Double, "qtdetroca", this, (byte) 0);
		desconto = new DataField(this, FieldType.Double, "desconto", this, (byte) 0);
		acrescimo = new DataField(this, FieldType.Double, "acrescimo", this, (byte) 0);
		precoTabela = new DataField(this, FieldType.Double, "prelista", this, (byte) 0);
		precoSugerido = new DataField(this, FieldType.Double, "presuge", this, (byte) 0);
		ipi = new DataField(this, FieldType.Double, "ipi", this, (byte) 0);
		dtEntrega = new DataField(this, FieldType.Data, "dtentre", this, (byte) 0);

		descricao = new DataField(this, FieldType.Texto, "descricao", this, (byte) 0);

		precoMinimo = new DataField(this, FieldType.Double, "prelstmin", this, (byte) 0);
		precoMaximo = new DataField(this, FieldType.Double, "prelstmax", this, (byte) 0);
		vlrSubstituicao = new DataField(this, FieldType.Double, "vlrst", this, (byte) 0);
		vlrSaldo = new DataField(this, FieldType.Double, "vlrsaldo", this, (byte) 0);
		vlrSaldoPrevisto = new DataField(this, FieldType.Double, "vlrsalprev", this, (byte) 0);

		idListaPreco = new DataField(this, FieldType.Texto, "id_lispre", this, (byte) 0);
		qtdeMinima = new DataField(this, FieldType.Double, "preqtdemin", this, (byte) 0);
		idEmbalagem = new DataField(this, FieldType.Texto, "id_emb", this, (byte) 0);
		promocao = new DataField(this, FieldType.Texto, "promocao", this, (byte) 0);
		precoSeq = new DataField(this, FieldType.Texto, "preseq", this, (byte) 0);
		obs = new DataField(this, FieldType.Texto, "obs", this, (byte) 0);
		estoqueDebito = new DataField(this, FieldType.Double, "estoquedeb", this, (byte) 0);
	}

	// Monta o comando de insercao do item em t_telmerel_app_pedidoitem
	public final String clearFieldValues() {
		// The obs column and value are added only when the first entry of AppConfig.obsItem is
		// "S".
		boolean bObs = AppConfig.obsItem[0].equals("S");
		// Each optional column is added to the column list and to VALUES under the same test and
		// in the same order, so a change to one list must be mirrored in the other. The two ids
		// are written as the literal tokens #V[seq_app_pedidoitem]# and #V[seq_app_pedido]#, not
		// as this row's ids. Numbers pass through FormatUtils.format and any comma becomes a dot,
		// e.g. 12,5 -> 12.5. Quotes are removed from descricao, but doubled in the other text
		// values.
		String sSQL = "insert into t_telmerel_app_pedidoitem " + " (id_app_pedidoitem, " + "  id_app_pedido, " + "  id_app_produto, " + "  qtde, " + "  qtdeboni, " + "  qtdetroca, " + "  preco, " + "  precotab, "
				+ "  percdesc, " + "  percacre, " + "  descricao, " + "  vlripi, " + "  vlrst, " + " " + "  precosuge " + (idListaPreco.getValue().equals("") ? "" : " ,id_app_listapre") + ""
				+ (idEmbalagem.getValue().equals("") ? "" : " ,id_app_embalagem") + "" + (precoSeq.getValue().equals("") ? "" : " ,precoseq ") + ""
				+ (bObs ? " ,obs " : "") + ""
				+ (AppConfig.retornoGeraDescri.equals("S") ? ",descricaolistapre,descricaoembal" : "") + ""
				+ " ) VALUES ('#V[seq_app_pedidoitem]#'" + ", '#V[seq_app_pedido]#'" + ", '" + quoteSql(idProduto.getValue()) + "'" + ", "
				+ FormatUtils.format(qtde.getNumber()).replace(',', '.') + ", "
				+ FormatUtils.format(qtdeBoni.getNumber()).replace(',', '.') + ", "
				+ FormatUtils.format(qtdeTroca.getNumber()).replace(',', '.') + ", "
				+ FormatUtils.format(preco.getNumber()).replace(',', '.') + ", "
				+ FormatUtils.format(precoTabela.getNumber()).replace(',', '.') + ", "
				+ FormatUtils.format(desconto.getNumber()).replace(',', '.') + ", "
				+ FormatUtils.format(acrescimo.getNumber()).replace(',', '.') + ", " + "'"
				+ descricao.getValue().replace("'", "") + "'" + ", "
				+ FormatUtils.format(ipi.getNumber()).replace(',', '.') + ", "
				+ FormatUtils.format(vlrSubstituicao.getNumber()).replace(',', '.') + ", "
				+ FormatUtils.format(precoSugerido.getNumber()).replace(',', '.') + ""
				+ (idListaPreco.getValue().equals("") ? "" : (", '" + quoteSql(idListaPreco.getValue()) + "'")) + ""
				+ (idEmbalagem.getValue().equals("") ? "" : (", '" + quoteSql(idEmbalagem.getValue()) + "'")) + ""
				+ (precoSeq.getValue().equals("") ? "" : (", '" + quoteSql(precoSeq.getValue()) + "'")) + ""
				+ (bObs ? (", '" + String.valueOf(obs.getValue()).replace("'", "''") + "'") : "") + ""
				+ (AppConfig.retornoGeraDescri.equals("S") ? (", '" + quoteSql(new PriceListTable().getDescription(idListaPreco.getValue())) + "'"
						+ ", '" + quoteSql(new PackagingTable().getDescription(idEmbalagem.getValue())) + "'") : "") + "" + ")";
		// The statement is only returned; nothing is executed here.
		return sSQL;
	}

	/**
	 * bAlteracao true calls saveRecord for an existing row, and false inserts a new one. A
	 * seqValue of -1 leaves seq as it was, while 3, for example, sets it to FormatUtils.format(3).
	 */
	public final void gravarDados(PedidoItemDados dados, int seqValue, boolean bAlteracao) {
		idItem.setText(dados.id);
		if (seqValue != -1) {
			seq.setText(FormatUtils.format(seqValue));
		}
		idProduto.setText(dados.idProduto);
		idPedido.setText(dados.idPedido);
		preco.setText(FormatUtils.format(dados.preco));
		qtde.setText(FormatUtils.format(dados.qtde));
		qtdeBoni.setText(FormatUtils.format(dados.qtdeBoni));
		qtdeTroca.setText(FormatUtils.format(dados.qtdeTroca));
		precoTabela.setText(FormatUtils.format(dados.precoTabela));
		precoSugerido.setText(FormatUtils.format(dados.precoSugerido));
		desconto.setText(FormatUtils.format(dados.desconto));
		acrescimo.setText(FormatUtils.format(dados.acrescimo));
		ipi.setText(FormatUtils.format(dados.ipi));

		descricao.setText(dados.descricao);

		// A null precoMinimo disables the field and leaves its text unchanged, since setText is
		// skipped. precoMaximo below works the same way.
		if (dados.precoMinimo != null) {
			precoMinimo.setText(FormatUtils.format(dados.precoMinimo.doubleValue()));
		} else {
			precoMinimo.enabled = false;
		}

		if (dados.precoMaximo != null) {
			precoMaximo.setText(FormatUtils.format(dados.precoMaximo.doubleValue()));
		} else {
			precoMaximo.enabled = false;
		}

		vlrSubstituicao.setText(FormatUtils.format(dados.vlrSubstituicao));
		vlrSaldo.setText(FormatUtils.format(dados.vlrSaldo));
		vlrSaldoPrevisto.setText(FormatUtils.format(dados.vlrSaldoPrevisto));

		idListaPreco.setText(dados.idListaPreco);
		qtdeMinima.setText(FormatUtils.format(dados.qtdeMinima));
		idEmbalagem.setText(dados.idEmbalagem);
		promocao.setText(dados.promocao ? "S" : "N");
		precoSeq.setText(dados.precoSeq);
		obs.setText(dados.obs);
		estoqueDebito.setText(FormatUtils.format(dados.estoqueDebito));
		if (bAlteracao) {
			super.saveRecord();
		} else {
			super.insertRow();
		}
		// Removes every printQueue row of this item and then adds one row per listaVariacoes
		// entry, so afterwards the table holds exactly the current variations. An empty list
		// leaves none.
		AppGlobals.printQueue.deleteWhere("id_pedite = '" + quoteSql(dados.id) + "'");
		for (int i = 0; i < dados.listaVariacoes.size(); ++i) {
			// The list is raw, so each element must be a VariacaoItem or this cast throws
			// ClassCastException.
			VariacaoItem varItem = (VariacaoItem) dados.listaVariacoes.get(i);
			// The printQueue fields serve as a buffer and are set again before each insertRow.
			AppGlobals.printQueue.idPedido.setText(dados.idPedido);
			AppGlobals.printQueue.idItem.setText(dados.id);
			AppGlobals.printQueue.idProduto.setText(varItem.idProduto);
			AppGlobals.printQueue.idVariacao.setText(varItem.idVariacao);
			AppGlobals.printQueue.descricao.setText(varItem.descricaoVariacao);
			AppGlobals.printQueue.qtde.setText(FormatUtils.format(varItem.qtde));
			AppGlobals.printQueue.insertRow();
		}
	}

	/**
	 * Deletes every app_pedite row whose id_ped equals idPedido.
	 */
	public final void filtrarPorIdPedido(String idPedido) {
		deleteWhere("id_ped = '" + quoteSql(idPedido) + "'");
	}

	/**
	 * Stamps the order's endDateTime as orderDate and its customerId as clientId, inserts item,
	 * then deletes the local row by key. Every path that completes returns true.
	 */
	public final boolean gravar(OrderItem item, Pedido order) {
		// Transfere as variacoes do item antes de remove-las
		AppGlobals.printQueue.openWhereAndMoveLoad("id_pedite = '" + quoteSql(idItem.getValue()) + "'");
		while (AppGlobals.printQueue.hasCurrentRow) {
			OrderItemVariation itemVar = new OrderItemVariation();
			itemVar.orderId.setText(AppGlobals.printQueue.idPedido.getValue());
			itemVar.orderItemId.setText(AppGlobals.printQueue.idItem.getValue());
			itemVar.productId.setText(AppGlobals.printQueue.idProduto.getValue());
			itemVar.variationId.setText(AppGlobals.printQueue.idVariacao.getValue());
			itemVar.variationDescription.setText(AppGlobals.printQueue.descricao.getValue());
			itemVar.quantity.setText(AppGlobals.printQueue.qtde.getValue());
			itemVar.insertRow();
			AppGlobals.printQueue.moveNextAndLoad();
		}
		AppGlobals.printQueue.release();
		AppGlobals.printQueue.deleteWhere("id_pedite = '" + quoteSql(idItem.getValue()) + "'");
		item.identifier.setText(idItem.getValue());
		item.orderId.setText(idPedido.getValue());
		item.sequence.setText(seq.getValue());
		item.productId.setText(idProduto.getValue());
		item.price.setText(preco.getValue());
		item.quantity.setText(qtde.getValue());
		item.bonusQty.setText(qtdeBoni.getValue());
		item.exchangeQty.setText(qtdeTroca.getValue());
		item.listPrice.setText(precoTabela.getValue());
		item.suggestedPrice.setText(precoSugerido.getValue());
		item.discount.setText(desconto.getValue());
		item.surcharge.setText(acrescimo.getValue());
		item.ipi.setText(ipi.getValue());
		// With no value in dtEntrega, deliveryDate is left unset rather than cleared.
		if (dtEntrega.value != null) {
			item.deliveryDate.setText(dtEntrega.getValue());
		}

		item.description.setText(descricao.getValue());
		item.stValue.setText(vlrSubstituicao.getValue());
		item.orderDate.setText(order.endDateTime.getValue());
		item.clientId.setText(order.customerId.getValue());
		item.priceListId.setText(idListaPreco.getValue());
		item.notes.setText(obs.getValue());

		item.insertRow();
		// Runs after item.insertRow, so the local row goes only once its copy exists.
		super.deleteByKeyFields();
		return true;
	}

	/**
	 * Doubles single quotes for SQL literals, e.g. a'b -> a''b. Null returns null, which
	 * concatenation renders as "null".
	 */
	private static String quoteSql(Object value) {
		return value == null ? null : value.toString().replace("'", "''");
	}
}
