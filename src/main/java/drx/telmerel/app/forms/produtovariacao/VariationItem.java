package drx.telmerel.app.forms.produtovariacao;

/**
 * One row of the variations dialog: the variation and the quantity typed for it, as text.
 */
public final class VariationItem {

	public String idVariacao;
	public String descricaoVariacao;
	public String qtde;

	public VariationItem(String idVariacao, String descricaoVariacao, String qtde) {
		this.idVariacao = idVariacao;
		this.descricaoVariacao = descricaoVariacao;
		this.qtde = qtde;
	}
}
