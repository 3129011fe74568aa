/*
 * Validates and commits the item being edited on frm_ProdPed when the confirm button is clicked.
 * onClick copies the form's quantities, observation and price into the shared
 * AppGlobals.dbHelper.dados. It then runs checks in a fixed order: pack, nonzero quantity, sales
 * multiple, price, minimum quantity, discount and surcharge limits, stock and customer balance.
 * Each check either stops after a message or asks the user whether to go on. It also fills derived
 * fields along the way. Once everything passes, it saves the pedido sequence (and the current
 * pedido on the first change) and returns the form to the list, history or totals view.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.CompanyTable;
import telmerel.app.classes.PedidoSyncUtils;
import telmerel.app.classes.StockTable;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.FormatUtils;

final class ConfirmClickListener implements View.OnClickListener {

	final frm_ProdPed f;
	
	ConfirmClickListener(frm_ProdPed frm_ProdPed) { f = frm_ProdPed;}
	
	@Override
	public final void onClick(View v) {
	 	// frm_ProdPed.enabled blocks a second click while this one is running. Every exit path,
	 	// including each early return and user refusal below, must set it back to true, or the
	 	// confirm button stays dead.
	 	synchronized (frm_ProdPed.enabled) { if(frm_ProdPed.enabled==false) return; frm_ProdPed.enabled=false; };
		// Product sales multiple. Pack mode sets it to zero below, which turns off the multiple
		// check further down.
		Double unitsMultiplo = AppGlobals.cacheManager.multiple.asDouble();
		double factor = 1d;

		if (f.packEnabled) {
			if (!f.packCombo.hasSelection()) {
				DialogHelper.showMessageDialog("Selecione a embalagem", "Atenção", f.context);
				frm_ProdPed.enabled = true; // this flag must be back to true
				return;
			}
			unitsMultiplo = 0d;
			// The stock factor is the chosen pack's multiploestoque for this product. It later
			// multiplies the quantities for the stock debit and the StockTable comparison.
			factor = FormatUtils.toDouble(DatabaseHelper.queryString("select multiploestoque from app_prodemb where id_emb = '" + f.packCombo.getSelectedValue() + "' and id_pro = '" + AppGlobals.dbHelper.dados.idProduto + "'"));
			
			// A zero factor is treated as 1, so a pack with no multiplier neither zeroes the stock
			// debit nor hides the stock check.
			if(factor==0d) factor=1d;
		} 
		
		boolean[] stopped;
		// Adiciona na variável global.
		AppGlobals.dbHelper.dados.obs = f.observationText.getValue();
		// The values are written into the shared dados before any validation. An early return
		// leaves them there.
		AppGlobals.dbHelper.dados.qtde = FormatUtils.toDouble(f.quantityText.getValue());
		AppGlobals.dbHelper.dados.qtdeBoni = FormatUtils.toDouble(f.bonusText.getValue());
		AppGlobals.dbHelper.dados.qtdeTroca = FormatUtils.toDouble(f.exchangeText.getValue());

		// The item is rejected only when all three quantities are zero. Bonus or exchange alone is
		// enough to pass.
		if ((AppGlobals.dbHelper.dados.qtde == 0)
				&& (AppGlobals.dbHelper.dados.qtdeBoni == 0)
				&& (AppGlobals.dbHelper.dados.qtdeTroca == 0)) {
			FormatUtils.showMessage(f.quantityText.getValue() + "A quantidade solicitada não é valida. Informe-a corretamente", "Atenção", f.context);
			frm_ProdPed.enabled = true; // this flag must be back to true
			return;
		}

		// Example: qtde 10 with multiple 4 gives res 2.5, which is not whole, so the message
		// suggests 8 or 12. qtde 3 gives 0.75, and because 3 < 4 only the plain message is shown.
		if (unitsMultiplo != 0 && AppGlobals.dbHelper.dados.qtde != 0) {
			double res = AppGlobals.dbHelper.dados.qtde / unitsMultiplo;
			
			// res goes through FormatUtils text and back, so the whole-number test below sees the
			// formatted value, not the raw quotient.
			res = FormatUtils.toDouble(FormatUtils.format(res));
							
			// This is true exactly when res is not a whole number.
			if ((res != Math.floor(res)) && (res != Math.ceil(res))) {
				if (AppGlobals.dbHelper.dados.qtde < unitsMultiplo) {
					DialogHelper.showMessageDialog(
							"A quantidade para este produto deve ser multipla de "
									+ FormatUtils.format(unitsMultiplo) + "!",
							"Atenção", f.context);
					frm_ProdPed.enabled = true; // this flag must be back to true
					return;
				} else {
					DialogHelper.showMessageDialog(
							"A quantidade para este produto deve ser multipla de "
									+ FormatUtils.format(unitsMultiplo)
									+ "! Ex: "
									+ FormatUtils.format(Math.floor((res))
											* unitsMultiplo)
									+ " ou "
									+ FormatUtils.format(Math.ceil((res))
											* unitsMultiplo) + "!", "Atenção", f.context);
					frm_ProdPed.enabled = true; // this flag must be back to true
					return;
				}
			}
		}

		if (FormatUtils.toDouble(f.priceText.getValue()) <= 0) {
			FormatUtils.showMessage("Preço inválido", "Atenção",
					f.context);
			frm_ProdPed.enabled = true; // this flag must be back to true
			return;
		} else {
			// Price is stored only once it is known to be positive.
			AppGlobals.dbHelper.dados.preco = FormatUtils.toDouble(f.priceText.getValue());
		}

		// Only the main quantity is compared. Example: minimum 5 with qtde 0 and bonus 3 is
		// rejected here.
		if (AppGlobals.dbHelper.dados.qtde < AppGlobals.dbHelper.dados.qtdeMinima) {
			FormatUtils.showMessage(
					"Qtde mínima: " + AppGlobals.dbHelper.dados.qtdeMinima,
					"Atenção", f.context);
			frm_ProdPed.enabled = true; // this flag must be back to true
			return;
		}

		// CONTROLE DE DESCONTO / ACRESCIMO
		if (!AppGlobals.userSession.comment.equals("N")) {
			Double listMinDiscount = null;
			Double companyMinDiscount = null;
			stopped = new boolean[] {false};
			// These are starting values. Both are replaced by the calculations below before they
			// are compared.
			Double priceMin=0d, priceMax=9.9999999E07;

			// The list-level limit is used only when contrCoPgDeMax is "I", and the company limit
			// only when its cache value is non-empty. Otherwise null is passed to the price
			// calculation.
			if (AppConfig.contrCoPgDeMax.equals("I")) {
				listMinDiscount = AppGlobals.userSession.extraAmount;
			}

			if (!AppGlobals.cacheManager.maxDiscountPercent.isEmpty()) {
				companyMinDiscount = AppGlobals.cacheManager.maxDiscountPercent.asDouble();
			}

			if(!stopped[0])
				priceMin = AppGlobals.dbHelper.dados.calcularPrecoComDesconto(companyMinDiscount, f.discountMin, listMinDiscount, AppGlobals.userSession.extraTotal);

			if (AppGlobals.dbHelper.dados.preco < priceMin) {
				// descAcreContr[0] "A" lets the user accept a price below the minimum. Any other
				// value blocks it outright.
				if (AppConfig.descAcreContr[0].equals("A")) {
					if (!new DialogHelper2().showConfirm("Desconto excedido. Preço mínimo "+ FormatUtils.format(priceMin, "C") +". Deseja continuar?","Atenção", "Sim","Não", f.context)) {
						frm_ProdPed.enabled = true;
						return;
					}
				} else {
					FormatUtils.showMessage("Desconto excedido.", "Atenção", f.context);
					frm_ProdPed.enabled = true;
					return;
				}
			}
			stopped = new boolean[] {false};
			Double listMaxSurcharge = null;
			Double companyMaxSurcharge = null;

			// This mirrors the discount block: the surcharge limits come from altAmount and
			// maxSurchargePercent under the same conditions.
			if (AppConfig.contrCoPgAcMax.equals("I"))
				listMaxSurcharge = AppGlobals.userSession.altAmount;

			if (!AppGlobals.cacheManager.maxSurchargePercent.isEmpty())
				companyMaxSurcharge = AppGlobals.cacheManager.maxSurchargePercent.asDouble();

			if(!stopped[0])
				priceMax = AppGlobals.dbHelper.dados.calcularPrecoLimite(companyMaxSurcharge, f.discountMax, listMaxSurcharge, AppGlobals.userSession.extraTotal);

			if (AppGlobals.dbHelper.dados.preco > priceMax) {
				// descAcreContr[1] "A" lets the user accept a price above the maximum. Any other
				// value blocks it.
				if (AppConfig.descAcreContr[1].equals("A")) {
					if (!new DialogHelper2().showConfirm("Acrescimo excedido. Preço máximo "+ FormatUtils.format(priceMax, "C") +". Deseja continuar?","Atenção", "Sim","Não", f.context)) {
						frm_ProdPed.enabled = true;
						return;
					}
				} else {
					FormatUtils.showMessage("Acrescimo excedido.", "Atenção", f.context);
					frm_ProdPed.enabled = true;
					return;
				}
			}
		}

		if (AppGlobals.userSession.enabled) {
			stopped = new boolean[] {false};

			if (!stopped[0]) {
				// Example: qtde 2, bonus 1, exchange 0 and factor 12 give an estoqueDebito of 36.
				AppGlobals.dbHelper.dados.estoqueDebito = (AppGlobals.dbHelper.dados.qtde + AppGlobals.dbHelper.dados.qtdeBoni + AppGlobals.dbHelper.dados.qtdeTroca) * factor;
			}
		}

		if (AppGlobals.userSession.editable) {
			if (!AppGlobals.syncManager.validateStock.asString().equals("N")) {
				// The first ';' field of validaEstoque picks the mode: "A" warns with a confirm,
				// "B" blocks. If the field contains both, "A" wins because it is tested first.
				if (AppConfig.validaEstoque.split(";", -1)[0]
						.indexOf("A") >= 0) {

					// When filEstoque[1] contains "U", the stock comes from StockTable.sumStock
					// for the product and the quantities are scaled by the pack factor. Otherwise
					// the displayed stockValue is compared against unscaled quantities.
					if (AppConfig.filEstoque[1].indexOf("U") >= 0) {
						StockTable stockTable = new StockTable();
						if (stockTable.sumStock(AppGlobals.cacheManager.id.asString()) < (AppGlobals.dbHelper.dados.qtde + AppGlobals.dbHelper.dados.qtdeBoni + AppGlobals.dbHelper.dados.qtdeTroca)* factor) {
							if (!new DialogHelper2().showConfirm("Quantidade maior que o estoque. Deseja continuar?","Atenção", "Sim", "Não", f.context)) {
								frm_ProdPed.enabled = true;
								return;
							}
						}
					} else {
						if (FormatUtils.toDouble(f.stockValue.getTextValue()) < AppGlobals.dbHelper.dados.qtde + AppGlobals.dbHelper.dados.qtdeBoni + AppGlobals.dbHelper.dados.qtdeTroca) {
							if (!new DialogHelper2().showConfirm("Quantidade maior que o estoque. Deseja continuar?", "Atenção", "Sim", "Não", f.context)) {
								frm_ProdPed.enabled = true;
								return;
							}
						}
					}
				} else if (AppConfig.validaEstoque.split(";", -1)[0].indexOf("B") >= 0) {
					if (AppConfig.filEstoque[1].indexOf("U") >= 0) {
						StockTable stockTable = new StockTable();
						if (stockTable.sumStock(AppGlobals.cacheManager.id.asString()) < (AppGlobals.dbHelper.dados.qtde + AppGlobals.dbHelper.dados.qtdeBoni + AppGlobals.dbHelper.dados.qtdeTroca)* factor) {
							FormatUtils.showMessage("Quantidade(s) maior que o estoque.", "Atenção", f.context);
							frm_ProdPed.enabled = true;
							return;
						}
					} else {
						if (FormatUtils.toDouble(f.stockValue.getTextValue()) < AppGlobals.dbHelper.dados.qtde + AppGlobals.dbHelper.dados.qtdeBoni + AppGlobals.dbHelper.dados.qtdeTroca) {
							FormatUtils.showMessage("Quantidade(s) maior que o estoque.", "Atenção", f.context);
							frm_ProdPed.enabled = true;
							return;
						}
					}
				}
			}
		}

		if (AppConfig.exibIpi[0].equals("S")) {
			// A nonzero fixed IPI value is charged per unit. Otherwise the percent applies to
			// price times quantity, rounded to N2. Example: price 10, 5 percent and qtde 3 give an
			// IPI of 1.5.
			if (AppGlobals.cacheManager.ipiValue.asDouble() != 0) {
				AppGlobals.dbHelper.dados.ipi = AppGlobals.cacheManager.ipiValue.asDouble()  * AppGlobals.dbHelper.dados.qtde;
			} else {
				AppGlobals.dbHelper.dados.ipi = FormatUtils.toDouble(FormatUtils.format(AppGlobals.dbHelper.dados.preco * (AppGlobals.cacheManager.ipiPercent.asDouble() / 100) * AppGlobals.dbHelper.dados.qtde, "N2"));
			}
		}

		
		if (AppGlobals.userSession.printed) {
			stopped = new boolean[] {false};
			
			AppGlobals.cacheManager.classification.asString();
			AppGlobals.syncManager.icmsContributor.asString();
			AppGlobals.syncManager.mva.asString();
			AppGlobals.syncManager.sumIpiBc.asString();
			AppGlobals.syncManager.simpleNationalOption.asString();
				
			if (!stopped[0])
				AppGlobals.dbHelper.dados.calcularSubstituicao(AppGlobals.userSession.suffix,
						AppGlobals.userSession.prefix, AppGlobals.cacheManager.classification.asString(),
						AppGlobals.syncManager.icmsContributor.asString(), AppGlobals.syncManager.mva.asString(),
						AppGlobals.syncManager.sumIpiBc.asString(), AppGlobals.syncManager.simpleNationalOption.asString());
		}
		if (AppConfig.saldoContr[0].equals("S")) {
			// A balance discount type is applied only when balanceOp is neither empty nor "N".
			if (!AppGlobals.userSession.balanceOp.asString().equals("") && !AppGlobals.userSession.balanceOp.asString().equals("N")) {
				stopped = new boolean[] {false};
				AppGlobals.userSession.balanceOp.asString();
				if(!stopped[0]) AppGlobals.dbHelper.dados.calcularDescontoTipo(AppGlobals.userSession.balanceOp.asString());
			}
			if (AppConfig.saldoContr[1].equals("A") || AppConfig.saldoContr[1].equals("B")) {
				double totalExcept, saldo;
				totalExcept = AppGlobals.userSession.sumStExcept(AppGlobals.dbHelper.rowIndex);
				// The item's own balance value is added to sumStExcept for the current rowIndex.
				saldo = AppGlobals.dbHelper.dados.vlrSaldo + totalExcept;
				
				double balanceExcept = AppGlobals.userSession.sumBalanceExcept(AppGlobals.userSession.companyId.asString(), AppGlobals.userSession.pedidoId.asString());
				new CompanyTable();
				// The check is initial balance plus other balance plus this saldo plus the allowed
				// negative limit. Example: 100 - 50 - 80 + 20 = -10 fails. The message then shows
				// -30, which leaves out the negative limit.
				if (CompanyTable.getInitialBalance(AppGlobals.userSession.companyId.asString()) + balanceExcept + saldo + CompanyTable.getMaxNegativeBalance(AppGlobals.userSession.companyId.asString()) < 0) {
					// saldoContr[1] "A" asks the user whether to continue. "B" blocks.
					if (AppConfig.saldoContr[1].equals("A")) {
						if (!new DialogHelper2().showConfirm("Saldo insuficiente: "+ FormatUtils.format(saldo + (balanceExcept + CompanyTable.getInitialBalance(AppGlobals.userSession.companyId.asString())), "C") +". Deseja Continuar?","Atenção", "Sim", "Não", f.context)) {
							frm_ProdPed.enabled = true; // this flag must be
															// back to true
							return;
						}
					} else {
						FormatUtils.showMessage("Saldo insuficiente.", "Atenção", f.context);
						frm_ProdPed.enabled = true; // this flag must be back
														// to true
						return;
					}
				} else {
					if (AppConfig.saldoContr[2].equals("S")) {
						CompanyTable.getInitialBalance(AppGlobals.userSession.companyId.asString());
					}
				}
			}
		}

		// From here on all checks have passed, and the item is committed.
		AppGlobals.dbHelper.dados.descricao = AppGlobals.cacheManager.descricao.asString();
		PedidoSyncUtils.savePedidoSequence();

		if (f.stockFilialPanel != null)
			f.stockFilialPanel.saveStock();

		// The current pedido is saved only on the first confirm. Setting changed to true
		// afterwards makes later confirms skip this step.
		if (!AppGlobals.userSession.changed) {
			// SAVE CURRENT PEDIDO:
			PedidoSyncUtils.saveCurrentPedido();
		}

		AppGlobals.userSession.changed = true;
		// Redraws the product list so it shows the updated item.
		f.productList.adapter.notifyDataSetChanged();

		// The next screen depends on how the item was opened. SelProd returns to the product list
		// and search.
		if(f.selectionMode.equals(ProdPedListMode.SelProd)) {
			f.productList.setVisibility(View.VISIBLE);
			f.filterPanel.setVisibility(View.VISIBLE);
			f.itemPanel.setVisibility(View.INVISIBLE);
			f.focusNumericSearch();
		} else if(f.selectionMode.equals(ProdPedListMode.UltVendas)) { // historico
            f.historyPanel.setVisibility(View.VISIBLE);
            f.itemPanel.setVisibility(View.INVISIBLE);
			// The confirmed entry is removed from the history. Resetting selectedPosition to -1
			// stops the adapter from pointing at a row that no longer exists.
			f.historyList.items.remove(f.historyList.adapter.selectedPosition);
			f.historyList.adapter.selectedPosition = -1;
			f.historyList.adapter.notifyDataSetChanged();
		} else {
			// In any other mode the item panel is closed and the totals panel is shown.
			f.itemPanel.setVisibility(View.INVISIBLE);
			f.showTotalsPanel();
		}

		frm_ProdPed.enabled = true; // this flag must be back to true
	}
}
