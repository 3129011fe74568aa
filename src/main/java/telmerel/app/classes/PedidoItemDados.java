/*
 * Holds one order item in memory and computes its prices and taxes. carregarPrecos loads the list
 * price, limits, minimum quantity, promotion and price sequence. calcularPrecoLista turns
 * precoTabela into precoSugerido, which calcularTotal and the two bound methods then read, so it
 * must be computed first. calcularSubstituicao and calcularDescontoTipo derive vlrSubstituicao,
 * vlrSaldo and vlrSaldoPrevisto from preco and qtde. Rounding is done by formatting and reparsing.
 */
package telmerel.app.classes;

import java.util.ArrayList;

import drx.telmerel.ui.classes.FormatUtils;

public final class PedidoItemDados implements Cloneable {
	public String id;
	public String idPedido;
	public String idProduto;
	public double preco;
	public double precoBruto;
	public double qtde;
	public double qtdeBoni;
	public double qtdeTroca;
	public double desconto;
	public double acrescimo;
	public double precoTabela;
	public double precoSugerido;
	public double ipi;
	public Object dtEntrega;
	public String descricao;

	/**
	 * Null means the price row had no limit. The two bound methods choose their formula on it.
	 */
	public Double precoMinimo;
	public Double precoMaximo;
	public double vlrSubstituicao;
	public double vlrSaldo;
	public double vlrSaldoPrevisto;
	public double estoqueDebito;

	public String idListaPreco;
	public String obs;

	public boolean promocao = false;
	/**
	 * Raw list; PedidoItem.gravarDados casts each element to VariacaoItem.
	 */
	public ArrayList listaVariacoes = new ArrayList();

	public String idEmbalagem = "";

	public String precoSeq = "";

	public double qtdeMinima = 0;

	/**
	 * Uses Object.clone, so the copy is shallow and shares listaVariacoes with the original. Since
	 * the class implements Cloneable, the null return in the catch does not occur.
	 */
	public static PedidoItemDados copiar(PedidoItemDados dados) {
		PedidoItemDados dadosCopia = null;
		try {
			dadosCopia = (PedidoItemDados) dados.clone();
		} catch (CloneNotSupportedException ignored) {
			return null;
		}
		return dadosCopia;
	}

	/**
	 * Without precoMinimo, the first non-null of percDesc1 and percDesc2 is taken off
	 * precoSugerido, and percDesc3 is compounded on top. For example, 100 with 10 and 5 gives
	 * 85.5. If all three are null, it returns 0 unrounded. With precoMinimo, only percDesc3
	 * applies, to precoMinimo*fator, e.g. 80*1.1 = 88.
	 */
	public final double calcularPrecoComDesconto(Double percDesc1, Double percDesc2, Double percDesc3, double fator) {
		double percDesc = 0.0D;
		double preco = 0.0D;
		if (this.precoMinimo == null) {
			if (percDesc1 != null) {
				percDesc = percDesc1.doubleValue();
			} else if (percDesc2 != null) {
				percDesc = percDesc2.doubleValue();
			} else if (percDesc3 == null) {
				return percDesc;
			}
			if (percDesc3 != null) {
				preco = this.precoSugerido * (1.0D - percDesc / 100.0D) * (1.0D - percDesc3.doubleValue() / 100.0D);
			} else {
				preco = this.precoSugerido * (1.0D - percDesc / 100.0D);
			}
		} else if (percDesc3 != null) {
			preco = this.precoMinimo.doubleValue() * fator * (1.0D - percDesc3.doubleValue() / 100.0D);
		} else {
			preco = this.precoMinimo.doubleValue() * fator;
		}
		// Rounds through the AppConfig.camposDecimais[0] format.
		preco = FormatUtils.parse(FormatUtils.format(preco, AppConfig.camposDecimais[0]));
		return preco;
	}

	/**
	 * vlrSubstituicao becomes the destination tax on a marked-up value minus the origin tax on the
	 * item value, and never goes below zero. The cidade argument is matched against ufDest. With
	 * no SubstTrib row, every rate stays 0 and the result is 0.
	 */
	public final void calcularSubstituicao(String estadoOrigem, String cidade, String cProd, String icmsContribuinte, String consumidorFinal,
			String regimeIpi, String simples) {
		SubstTrib subst = new SubstTrib();
		PriceGuideline guideline = new PriceGuideline();
		double aliqOrigem = 0.0D;
		double aliqDestino = 0.0D;
		double percencIcms = 0.0D;
		double mvaT1 = 0.0D;
		double redBc = 0.0D;

		subst.openWhereAndMove(subst.ufOrigin.name + "= '" + quoteSql(estadoOrigem) + "'and " + subst.ufDest.name + "= '"
				+ quoteSql(cidade) + "'and " + subst.productId.name + "= '" + quoteSql(this.idProduto) + "'and "
				+ subst.simplesOption.name + "= '" + quoteSql(simples) + "'");
		if (subst.hasCurrentRow) {
			aliqOrigem = subst.aliqOrigin.getCursorNumber();
			aliqDestino = subst.aliqDest.getCursorNumber();
			percencIcms = subst.reduction.getCursorNumber();
			// Any value other than "N" takes rIcms and mva, while "N" takes the Nc columns.
			// consumidorFinal "N" forces the MVA to 0.
			if (!icmsContribuinte.equals("N")) {
				redBc = subst.rIcms.getCursorNumber();
			} else {
				redBc = subst.rIcmsNc.getCursorNumber();
			}
			if (!consumidorFinal.equals("N")) {
				if (!icmsContribuinte.equals("N")) {
					mvaT1 = subst.mva.getCursorNumber();
				} else {
					mvaT1 = subst.mvaNc.getCursorNumber();
				}
			} else {
				mvaT1 = 0.0D;
			}
			subst.closeCursor();
			// For "N", the aliquotas are replaced by those of the same-state row when it exists.
			// The reduction and MVA values are kept from the first row.
			if (icmsContribuinte.equals("N")) {
				subst.openWhereAndMove(subst.ufOrigin.name + "= '" + quoteSql(estadoOrigem) + "'and " + subst.ufDest.name
						+ "= '" + quoteSql(estadoOrigem) + "'and " + subst.productId.name + "= '" + quoteSql(this.idProduto)
						+ "'and " + subst.simplesOption.name + "= '" + quoteSql(simples) + "'");
				if (subst.hasCurrentRow) {
					aliqOrigem = subst.aliqOrigin.getCursorNumber();
					aliqDestino = subst.aliqDest.getCursorNumber();
				}
			}
		} else {
			// Sem regra para o produto, busca pela chave cProd
			subst.openWhereAndMove(subst.ufOrigin.name + "= '" + quoteSql(estadoOrigem) + "'and " + subst.ufDest.name + "= '"
					+ quoteSql(cidade) + "'and " + subst.classification.name + "= '" + quoteSql(cProd) + "'and "
					+ subst.simplesOption.name + "= '" + quoteSql(simples) + "'");
			if (subst.hasCurrentRow) {
				aliqOrigem = subst.aliqOrigin.getCursorNumber();
				aliqDestino = subst.aliqDest.getCursorNumber();
				percencIcms = subst.reduction.getCursorNumber();
				if (!icmsContribuinte.equals("N")) {
					redBc = subst.rIcms.getCursorNumber();
				} else {
					redBc = subst.rIcmsNc.getCursorNumber();
				}
				if (!consumidorFinal.equals("N")) {
					if (!icmsContribuinte.equals("N")) {
						mvaT1 = subst.mva.getCursorNumber();
					} else {
						mvaT1 = subst.mvaNc.getCursorNumber();
					}
				} else {
					mvaT1 = 0.0D;
				}
				if (icmsContribuinte.equals("N")) {
					subst.openWhereAndMove(subst.ufOrigin.name + "= '" + quoteSql(estadoOrigem) + "'and " + subst.ufDest.name
							+ "= '" + quoteSql(estadoOrigem) + "'and " + subst.classification.name + "= '" + quoteSql(cProd)
							+ "'and " + subst.simplesOption.name + "= '" + quoteSql(simples) + "'");
					if (subst.hasCurrentRow) {
						aliqOrigem = subst.aliqOrigin.getCursorNumber();
						aliqDestino = subst.aliqDest.getCursorNumber();
					}
				}
			}
		}
		double valorBase = 0.0D;
		// IPI joins the ICMS base for regimes A and P, but joins the MVA value below for A and S.
		if ((regimeIpi.equals("A")) || (regimeIpi.equals("P"))) {
			valorBase = this.qtde * this.preco + this.ipi;
		} else {
			valorBase = this.qtde * this.preco;
		}

		// Example: qtde 10, preco 10, no IPI, redBc 0 and aliqOrigem 12 give an ICMS of 12.00.
		// With mva 40 the value is 140, at aliqDestino 18 that gives 25.20, and the result is
		// 13.20.
		valorBase = (1.0D - redBc / 100.0D) * valorBase;
		double valorIcms = valorBase * aliqOrigem / 100.0D;
		valorIcms = FormatUtils.parse(FormatUtils.format(valorIcms, "N2"));

		guideline.openWhereAndMove(guideline.ufId.name + "= '" + quoteSql(cidade) + "'and " + guideline.productId.name
				+ "= '" + quoteSql(this.idProduto) + "'");
		// A guideline row replaces the MVA markup with qtde times its fixed price.
		if (guideline.hasCurrentRow) {
			this.vlrSubstituicao = (this.qtde * guideline.price.getCursorNumber());
		} else {
			if ((regimeIpi.equals("A")) || (regimeIpi.equals("S"))) {
				this.vlrSubstituicao = ((this.qtde * this.preco + this.ipi) * (1.0D + mvaT1 / 100.0D));
			} else {
				this.vlrSubstituicao = (this.qtde * this.preco * (1.0D + mvaT1 / 100.0D));
			}
		}

		this.vlrSubstituicao = FormatUtils.parse(FormatUtils.format(this.vlrSubstituicao, "N2"));

		double vlrSubDentro = this.vlrSubstituicao * (1.0D - percencIcms / 100.0D);
		vlrSubDentro = vlrSubDentro * aliqDestino / 100.0D;
		vlrSubDentro = FormatUtils.parse(FormatUtils.format(vlrSubDentro, "N2"));

		this.vlrSubstituicao = (vlrSubDentro - valorIcms);
		if (this.vlrSubstituicao < 0.0D) {
			this.vlrSubstituicao = 0.0D;
		}
		subst.release();
		guideline.release();
	}

	/**
	 * For example, precoSugerido 100 with desconto 10 and acrescimo 5 gives 94.5.
	 */
	public final boolean calcularTotal() {
		this.preco = (this.precoSugerido * (1.0D - this.desconto / 100.0D) * (1.0D + this.acrescimo / 100.0D));

		this.preco = FormatUtils.parse(FormatUtils.format(this.preco, AppConfig.camposDecimais[0]));
		return true;
	}

	/**
	 * Each step is rounded separately, e.g. 50*1.2 = 60, then /2.5 = 24. The zero check prevents
	 * division by zero.
	 */
	public final boolean calcularPrecoLista(double f, boolean dividirPeso, double pesoResida) {
		this.precoSugerido = (this.precoTabela * f);
		this.precoSugerido = FormatUtils.parse(FormatUtils.format(this.precoSugerido, AppConfig.camposDecimais[0]));

		if ((dividirPeso) && (pesoResida != 0.0D)) {
			this.precoSugerido /= pesoResida;
			this.precoSugerido = FormatUtils.parse(FormatUtils.format(this.precoSugerido, AppConfig.camposDecimais[0]));
		}

		return true;
	}

	/**
	 * "D" puts a below-list gap in vlrSaldo (qtde 2 at 9 against 10 gives -2) and any other gap in
	 * vlrSaldoPrevisto. "DT" debits -qtde*preco, and "DC" takes the gap of either sign. Other
	 * types change nothing. Results are unrounded.
	 */
	public final boolean calcularDescontoTipo(String tipoTabela) {
		if (tipoTabela.equals("D")) {
			if (this.preco < this.precoSugerido) {
				this.vlrSaldo = (this.qtde * (this.preco - this.precoSugerido));
				this.vlrSaldoPrevisto = 0.0D;
			} else {
				this.vlrSaldo = 0.0D;
				this.vlrSaldoPrevisto = (this.qtde * (this.preco - this.precoSugerido));
			}
		} else if (tipoTabela.equals("DT")) {
			this.vlrSaldo = (-this.qtde * this.preco);
			this.vlrSaldoPrevisto = 0.0D;
		} else if (tipoTabela.equals("DC")) {
			this.vlrSaldo = (this.qtde * (this.preco - this.precoSugerido));
			this.vlrSaldoPrevisto = 0.0D;
		}

		return true;
	}

	/**
	 * Mirrors calcularPrecoComDesconto with percentages added, e.g. 100 with 10 gives 110. It
	 * returns 99999999 when precoSugerido is 0, or unrounded when all percentages are null.
	 */
	public final double calcularPrecoLimite(Double percDesc1, Double percDesc2, Double percDesc3, double fator) {
		double percDesc = 0.0D;
		double preco = 99999999.0D;

		if (this.precoMaximo == null) {
			if (this.precoSugerido != 0.0D) {
				if (percDesc1 != null) {
					percDesc = percDesc1.doubleValue();
				} else if (percDesc2 != null) {
					percDesc = percDesc2.doubleValue();
				} else if (percDesc3 == null) {
					return preco;
				}

				if (percDesc3 != null) {
					preco = this.precoSugerido * (1.0D + percDesc / 100.0D) * (1.0D + percDesc3.doubleValue() / 100.0D);
				} else {
					preco = this.precoSugerido * (1.0D + percDesc / 100.0D);
				}
			}
		} else if (percDesc3 != null) {
			preco = this.precoMaximo.doubleValue() * fator * (1.0D + percDesc3.doubleValue() / 100.0D);
		} else {
			preco = this.precoMaximo.doubleValue() * fator;
		}
		preco = FormatUtils.parse(FormatUtils.format(preco, AppConfig.camposDecimais[0]));
		return preco;
	}

	/**
	 * Takes the first row ordered by seq. precoSeq must be non-null. A hit stores that row's
	 * sequence, so later calls filter on it. No match returns false with the fields unchanged.
	 */
	public final boolean carregarPrecos() {
		PriceTable precosLoc = new PriceTable();

		precosLoc.openWhereOrdered(
				precosLoc.priceListId.name + "= '" + quoteSql(this.idListaPreco) + "' and " + precosLoc.productId.name + "= '"
				+ quoteSql(this.idProduto) + "'"
				+ (this.idEmbalagem == null ? "" : this.idEmbalagem.equals("") ? "" : new StringBuilder().append(" and ")
						.append(precosLoc.packagingId.name).append("= '").append(quoteSql(this.idEmbalagem)).append("'").toString())
						+ (this.precoSeq.equals("") ? "" : new StringBuilder().append(" and ")
								.append(precosLoc.sequence.name).append("= '").append(quoteSql(this.precoSeq)).append("'").toString()),
								" seq");

		if (precosLoc.hasCurrentRow) {
			this.precoTabela = precosLoc.price.getCursorNumber();
			if (!precosLoc.minPrice.isCursorValueEmpty()) {
				this.precoMinimo = precosLoc.minPrice.getCursorNumber();
			} else {
				this.precoMinimo = null;
			}

			if (!precosLoc.maxPrice.isCursorValueEmpty()) {
				this.precoMaximo = precosLoc.maxPrice.getCursorNumber();
			} else {
				this.precoMaximo = null;
			}

			if (!precosLoc.minQuantity.isCursorValueEmpty()) {
				this.qtdeMinima = precosLoc.minQuantity.getCursorNumber();
			} else {
				this.qtdeMinima = 0.0D;
			}

			if (!precosLoc.promotion.isCursorValueEmpty()) {
				this.promocao = precosLoc.promotion.getCursorText().equals("S");
			} else {
				this.promocao = false;
			}

			if (!precosLoc.sequence.isCursorValueEmpty()) {
				this.precoSeq = precosLoc.sequence.getCursorText();
			} else {
				this.precoSeq = "";
			}

			precosLoc.release();
			return true;
		}
		precosLoc.release();

		return false;
	}

	/**
	 * Doubles single quotes; null stays null.
	 */
	private static String quoteSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
