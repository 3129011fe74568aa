/*
 * Mutable holder for one product variation in the dialog list: its id, its description and the
 * quantity kept as the typed text, not parsed.
 */
package drx.telmerel.app.forms.produtovariacao;

/**
 * Uma variacao do produto na lista do dialogo, com a quantidade digitada (texto).
 */
public final class VariationItem
{
	public String idVariacao;
	public String descricaoVariacao;
	public String qtde;

	public VariationItem(String idVariacao, String descricaoVariacao, String qtde)
	{
		this.idVariacao = idVariacao;
		this.descricaoVariacao = descricaoVariacao;
		this.qtde = qtde;
	}
}
