/*
 * Plain holder for one variation line, which PedidoItem.gravarDados writes out.
 */
package telmerel.app.classes;

public final class VariacaoItem {
	public String idPedido;
	public String idPedidoItem;
	public String idProduto;
	public String idVariacao;
	public String descricaoVariacao;
	public double qtde;
}
