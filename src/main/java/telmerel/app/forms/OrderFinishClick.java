/*
 * Click handler for finishing an order. An order with no items is discarded and the activity
 * closes. Otherwise the handler creates the shared frm_PedForms.fimPedidoView on first use and
 * lays out only the totals rows that AppConfig enables. It fills the panel's fields from
 * AppGlobals.userSession and computes the customer's available credit. It hides the product view
 * and finally makes the panel visible by posting ShowFinishRunnable on a Handler.
 */
package telmerel.app.forms;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import drx.dsale.app.classes.Pedido;
import telmerel.app.classes.PaymentFormTable;
import telmerel.app.classes.PaymentTermTable;
import telmerel.app.classes.PedidoSyncUtils;
import telmerel.app.classes.PendingOrder;
import telmerel.app.classes.Receivable;
import telmerel.app.classes.SupplierTable;
import drx.telmerel.esp.forms.obr.pnl_ExtFimPedido;
import drx.telmerel.ui.classes.ComboAdapter;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.LayoutScale;

final class OrderFinishClick implements android.view.View.OnClickListener {
    OrderFinishClick(frm_ProdPed ped) {
        form = ped;
    }

    /**
     * Product form whose context is used to build the finish panel and, for an empty order, to
     * finish the activity.
     */
    final frm_ProdPed form;

    @Override
    public final void onClick(View v) {

        // An order without items is not finished but deleted, as on cancel (frm_PedForms.finalizePedido).
        // The activity is closed either way.
        if (AppGlobals.userSession.items.size() == 0) {
            frm_PedForms.finalizePedido();
            AppGlobals.userSession.clearOrder();
            frm_PedForms.prodView.productList.setVisibility(View.INVISIBLE);
            frm_PedForms.prodView.setVisibility(View.INVISIBLE);
            ((Activity) form.context).finish();
        } else {
            // The panel is built and added to the layout only on the first non-empty finish, and
            // later clicks reuse it. For that reason every optional row below sets its visibility
            // in both branches, so a row shown for an earlier order cannot stay visible after the
            // configuration or order changes.
            if (frm_PedForms.fimPedidoView == null) {
                frm_PedForms.fimPedidoView = new frm_FimPedido(form.context);
                // Panel of 320 by 460 units at the layout origin; LayoutScale converts the units.
                frm_PedForms.layout.addView(frm_PedForms.fimPedidoView, LayoutScale.newLayoutParams(320, 460, 0, 0));
            }
            frm_PedForms.prodView.setVisibility(View.INVISIBLE);
            frm_PedForms.prodView.productList.setVisibility(View.INVISIBLE);

            frm_FimPedido fimPedidoPanel = frm_PedForms.fimPedidoView;
            // Each visible row of totals is stacked 30 units below the previous one
            int vPos = 5;
            // Becomes true as soon as any optional total row is shown; it decides whether
            // otherTotalsButton is visible.
            boolean otherTotals = false;

            // Each row puts a 140-wide label at x 0 and a 170-wide value at x 140. With weight and
            // volume both on, the rows land at y 5, 35 and 65, and vPos ends at 95.
            if (AppConfig.exibPeso.equals("S")) {
                fimPedidoPanel.weightLabel.setVisibility(View.VISIBLE);
                fimPedidoPanel.weightValueLabel.setVisibility(View.VISIBLE);
                fimPedidoPanel.weightLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, vPos));
                fimPedidoPanel.weightValueLabel.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, vPos));
                vPos += 30;
                otherTotals = true;

            } else {
                fimPedidoPanel.weightLabel.setVisibility(View.INVISIBLE);
                fimPedidoPanel.weightValueLabel.setVisibility(View.INVISIBLE);
            }

            // One flag controls two rows, volume and item count, so it advances vPos by 60.
            if (AppConfig.exibQtdVol.equals("S")) {
                fimPedidoPanel.volumeLabel.setVisibility(View.VISIBLE);
                fimPedidoPanel.volumeValueLabel.setVisibility(View.VISIBLE);
                fimPedidoPanel.volumeLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, vPos));
                fimPedidoPanel.volumeValueLabel.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, vPos));
                vPos += 30;
                fimPedidoPanel.itemCountLabel.setVisibility(View.VISIBLE);
                fimPedidoPanel.itemCountValueLabel.setVisibility(View.VISIBLE);
                fimPedidoPanel.itemCountLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, vPos));
                fimPedidoPanel.itemCountValueLabel.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, vPos));
                vPos += 30;
                otherTotals = true;
            } else {
                fimPedidoPanel.volumeLabel.setVisibility(View.INVISIBLE);
                fimPedidoPanel.volumeValueLabel.setVisibility(View.INVISIBLE);
                fimPedidoPanel.itemCountLabel.setVisibility(View.INVISIBLE);
                fimPedidoPanel.itemCountValueLabel.setVisibility(View.INVISIBLE);
            }

            // camposQtde is read as a set of letter flags: "T" anywhere in it shows the exchange
            // quantity row, and "B" shows the bonus row, so "TB" shows both.
            if (AppConfig.camposQtde.indexOf("T") >= 0) {
                fimPedidoPanel.exchangeQtyLabel.setVisibility(View.VISIBLE);
                fimPedidoPanel.exchangeQtyValueLabel.setVisibility(View.VISIBLE);
                fimPedidoPanel.exchangeQtyLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, vPos));
                fimPedidoPanel.exchangeQtyValueLabel.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, vPos));
                otherTotals = true;
                vPos += 30;
            } else {
                fimPedidoPanel.exchangeQtyLabel.setVisibility(View.INVISIBLE);
                fimPedidoPanel.exchangeQtyValueLabel.setVisibility(View.INVISIBLE);
            }

            if (AppConfig.camposQtde.indexOf("B") >= 0) {
                fimPedidoPanel.bonusTotalLabel.setVisibility(View.VISIBLE);
                fimPedidoPanel.bonusTotalValueLabel.setVisibility(View.VISIBLE);
                fimPedidoPanel.bonusTotalLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, vPos));
                fimPedidoPanel.bonusTotalValueLabel.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, vPos));
                vPos += 30;
                otherTotals = true;
            } else {
                fimPedidoPanel.bonusTotalLabel.setVisibility(View.INVISIBLE);
                fimPedidoPanel.bonusTotalValueLabel.setVisibility(View.INVISIBLE);
            }

            // The products total row appears when IPI display is on or the order is printed. The
            // IPI row needs the IPI flag and the ST row needs printed, so a printed order without
            // IPI shows products total and ST but not IPI.
            if (AppConfig.exibIpi[0].equals("S") || AppGlobals.userSession.printed) {
                fimPedidoPanel.productsTotalLabel.setVisibility(View.VISIBLE);
                fimPedidoPanel.productsTotalValueLabel.setVisibility(View.VISIBLE);
                fimPedidoPanel.productsTotalLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, vPos));
                fimPedidoPanel.productsTotalValueLabel.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, vPos));
                vPos += 30;
                otherTotals = true;
            } else {
                fimPedidoPanel.productsTotalLabel.setVisibility(View.INVISIBLE);
                fimPedidoPanel.productsTotalValueLabel.setVisibility(View.INVISIBLE);
            }

            if (AppConfig.exibIpi[0].equals("S")) {
                fimPedidoPanel.ipiTotalLabel.setVisibility(View.VISIBLE);
                fimPedidoPanel.ipiTotalValueLabel.setVisibility(View.VISIBLE);
                fimPedidoPanel.ipiTotalLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, vPos));
                fimPedidoPanel.ipiTotalValueLabel.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, vPos));
                vPos += 30;
                otherTotals = true;
            } else {
                fimPedidoPanel.ipiTotalLabel.setVisibility(View.INVISIBLE);
                fimPedidoPanel.ipiTotalValueLabel.setVisibility(View.INVISIBLE);
            }

            if (AppGlobals.userSession.printed) {
                fimPedidoPanel.stValueLabel.setVisibility(View.VISIBLE);
                fimPedidoPanel.stValueAmountLabel.setVisibility(View.VISIBLE);
                fimPedidoPanel.stValueLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, vPos));
                fimPedidoPanel.stValueAmountLabel.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, vPos));
                vPos += 30;
                otherTotals = true;
            } else {
                fimPedidoPanel.stValueLabel.setVisibility(View.INVISIBLE);
                fimPedidoPanel.stValueAmountLabel.setVisibility(View.INVISIBLE);
            }


            // The limit -1 keeps trailing empty fields, so "N;S;" still yields three entries. Only
            // the second field is read, so saldoCons needs at least two ';'-separated fields.
            String[] saldoConsFlags = AppConfig.saldoCons.split(";", -1);

            // Order and current balance rows come as a pair. The two forecast rows are nested
            // under them and also need saldoContr[3] to be "S", so forecasts never show without
            // the balance rows.
            if (saldoConsFlags[1].equals("S")) {
                fimPedidoPanel.orderBalanceLabel.setVisibility(View.VISIBLE);
                fimPedidoPanel.orderBalanceValueLabel.setVisibility(View.VISIBLE);
                fimPedidoPanel.orderBalanceLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, vPos));
                fimPedidoPanel.orderBalanceValueLabel.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, vPos));
                vPos += 30;
                fimPedidoPanel.currentBalanceLabel.setVisibility(View.VISIBLE);
                fimPedidoPanel.currentBalanceValueLabel.setVisibility(View.VISIBLE);
                fimPedidoPanel.currentBalanceLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, vPos));
                fimPedidoPanel.currentBalanceValueLabel.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, vPos));
                vPos += 30;
                otherTotals = true;
                if (AppConfig.saldoContr[3].equals("S")) {
                    fimPedidoPanel.forecastOrderBalanceLabel.setVisibility(View.VISIBLE);
                    fimPedidoPanel.forecastOrderBalanceValueLabel.setVisibility(View.VISIBLE);
                    fimPedidoPanel.forecastOrderBalanceLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, vPos));
                    fimPedidoPanel.forecastOrderBalanceValueLabel.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, vPos));
                    vPos += 30;
                    fimPedidoPanel.forecastBalanceLabel.setVisibility(View.VISIBLE);
                    fimPedidoPanel.forecastBalanceValueLabel.setVisibility(View.VISIBLE);
                    fimPedidoPanel.forecastBalanceLabel.setLayoutParams(LayoutScale.newLayoutParams(140, 25, 0, vPos));
                    fimPedidoPanel.forecastBalanceValueLabel.setLayoutParams(LayoutScale.newLayoutParams(170, 28, 140, vPos));
                    vPos += 30;
                } else {
                    fimPedidoPanel.forecastOrderBalanceLabel.setVisibility(View.INVISIBLE);
                    fimPedidoPanel.forecastOrderBalanceValueLabel.setVisibility(View.INVISIBLE);
                    fimPedidoPanel.forecastBalanceLabel.setVisibility(View.INVISIBLE);
                    fimPedidoPanel.forecastBalanceValueLabel.setVisibility(View.INVISIBLE);
                }
            } else {
                fimPedidoPanel.orderBalanceLabel.setVisibility(View.INVISIBLE);
                fimPedidoPanel.orderBalanceValueLabel.setVisibility(View.INVISIBLE);
                fimPedidoPanel.currentBalanceLabel.setVisibility(View.INVISIBLE);
                fimPedidoPanel.currentBalanceValueLabel.setVisibility(View.INVISIBLE);
                fimPedidoPanel.forecastOrderBalanceLabel.setVisibility(View.INVISIBLE);
                fimPedidoPanel.forecastOrderBalanceValueLabel.setVisibility(View.INVISIBLE);
                fimPedidoPanel.forecastBalanceLabel.setVisibility(View.INVISIBLE);
                fimPedidoPanel.forecastBalanceValueLabel.setVisibility(View.INVISIBLE);
            }
            // A 5-unit gap separates the last row from the button. With weight shown alone, vPos
            // goes 5, 35, 40, so the 40-high button sits at y 40.
            vPos += 5;
            fimPedidoPanel.profitabilityButton.setLayoutParams(LayoutScale.newLayoutParams(305, 40, 10, vPos));

            // The profitability button is visible only when this SupplierTable lookup leaves a
            // current row.
            SupplierTable supplier = new SupplierTable();
            supplier.findByKeyFieldsAndLoad();

            if (supplier.hasCurrentRow) {
                fimPedidoPanel.profitabilityButton.setVisibility(View.VISIBLE);
            } else {
                fimPedidoPanel.profitabilityButton.setVisibility(View.INVISIBLE);
            }

            if (otherTotals) {
                fimPedidoPanel.otherTotalsButton.setVisibility(View.VISIBLE);
            } else {
                fimPedidoPanel.otherTotalsButton.setVisibility(View.INVISIBLE);
            }

            // enabled stays false while refreshSummary runs and the delivery, shift, term,
            // payment, freight, carrier, discount, surcharge and item-list fields are loaded. It
            // is set back to true only after all of them.
            fimPedidoPanel.enabled = false;
            fimPedidoPanel.refreshSummary();

            fimPedidoPanel.deliveryDatePicker.textBox.setText(AppGlobals.userSession.deliveryDate.format());

            if (AppConfig.exibTurnoEntrega) {
                // The shift combo is selected by its display text, not by an id.
                fimPedidoPanel.shiftCombo.setSelectedByText(AppGlobals.userSession.deliveryShift.getValue());
            }
            fimPedidoPanel.orderPurchaseBox.setText(AppGlobals.userSession.purchaseOrder.getValue());

            // The client's own term list is used only when it has more than one entry. Otherwise,
            // with contrCoPgPrz "S", a list built from the sync and session price lists replaces
            // it; failing both, the combo keeps whatever adapter it already had.
            if (AppConfig.exibCoPgFim[0].equals("S")) {
                ScaledSpinnerAdapter terms = (new PaymentTermTable()).loadPaymentTermsForClient(AppGlobals.userSession.customerId.getValue(), fimPedidoPanel.context);
                if (terms.getCount() > 1) {
                    fimPedidoPanel.termCombo.setAdapter(terms);
                } else if (AppConfig.contrCoPgPrz.equals("S")) {
                    fimPedidoPanel.termCombo.setAdapter((new PaymentTermTable()).loadPaymentTermsByPrice(AppGlobals.syncManager.priceListId.getValue(), AppGlobals.userSession.priceListId.getValue(), AppGlobals.userSession.customerId.getValue(), fimPedidoPanel.context));
                }

                // A non-empty reference2 overrides the choice above: the combo gets the full term
                // list, the session's term is forced to reference2, and the combo is locked.
                if (!AppGlobals.userSession.reference2.equals("")) {
                    fimPedidoPanel.termCombo.setAdapter((new PaymentTermTable()).buildSpinner(fimPedidoPanel.context));
                    AppGlobals.userSession.paymentTermId.setValue(AppGlobals.userSession.reference2);
                    fimPedidoPanel.termCombo.setEnabled(false);
                } else if ((AppConfig.exibCoPgFim.length > 1) && AppConfig.exibCoPgFim[1].equals("S") || AppConfig.exibCoPgFim.length == 1) {
                    fimPedidoPanel.termCombo.setEnabled(true);
                } else {
                    fimPedidoPanel.termCombo.setEnabled(false);
                }
                // Selection runs after the adapter is settled, so it matches against whichever
                // list was installed last.
                FormatUtils.selectValue(fimPedidoPanel.termCombo, AppGlobals.userSession.paymentTermId.getValue());
            }

            if (AppConfig.exibForPg[0].equals("S")) {
                // A non-empty reference3 fixes the payment method. The session takes that id and
                // the combo is locked to a list built just for it.
                if (!AppGlobals.userSession.reference3.equals("")) {
                    AppGlobals.userSession.paymentMethodId.setValue(AppGlobals.userSession.reference3);

                    // Only the payment method fixed for this order is offered
                    new PaymentFormTable();
                    String paymentMethodId = AppGlobals.userSession.paymentMethodId.getValue();
                    ComboAdapter paymentAdapter = new ComboAdapter(fimPedidoPanel.context);
                    paymentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Looks up only the row whose id equals the fixed payment method; the id is
                    // bound as a query argument.
                    Cursor cursor = DatabaseHelper.database.rawQuery("select descricao, id from app_formpg where id = ?",
                            new String[]{paymentMethodId});
                    int idIndex = cursor.getColumnIndex("id");
                    int descriptionIndex = cursor.getColumnIndex("descricao");
                    boolean hasRow = cursor.moveToFirst();
                    // A blank entry with a null id always comes first. The matching row is added
                    // only if the query found one, so an unknown id leaves just the blank entry.
                    paymentAdapter.add(new LabeledValue(null, ""));
                    if (hasRow) {
                        paymentAdapter.add(new LabeledValue(cursor.getString(idIndex),
                                cursor.getString(descriptionIndex)));
                    }
                    // Id and description are copied out with getString before the cursor is
                    // closed, so the adapter does not depend on the cursor.
                    cursor.close();
                    // With no comparator, ArrayAdapter sorts the entries by their natural
                    // ordering.
                    paymentAdapter.sort(null);
                    fimPedidoPanel.paymentTypeCombo.setAdapter(paymentAdapter);
                    FormatUtils.selectValue(fimPedidoPanel.paymentTypeCombo, AppGlobals.userSession.paymentMethodId.getValue());

                    fimPedidoPanel.paymentTypeCombo.setEnabled(false);
                } else {
                    // Without a fixed method, the full list comes from the sync manager's payment
                    // method and price list plus the session customer.
                    fimPedidoPanel.paymentTypeCombo.setAdapter((new PaymentFormTable())
                            .loadSpinner(AppGlobals.syncManager.paymentMethodId.getValue(),
                                    AppGlobals.userSession.customerId.getValue(), AppGlobals.syncManager.priceListId.getValue(), fimPedidoPanel.context));

                    FormatUtils.selectValue(fimPedidoPanel.paymentTypeCombo, AppGlobals.userSession.paymentMethodId.getValue());

                    // Same enable rule as the term combo: a single-field exibForPg, or a second
                    // field of "S".
                    if (((AppConfig.exibForPg.length > 1) && AppConfig.exibForPg[1].equals("S")) || AppConfig.exibForPg.length == 1) {
                        fimPedidoPanel.paymentTypeCombo.setEnabled(true);
                    } else {
                        fimPedidoPanel.paymentTypeCombo.setEnabled(false);
                    }
                }
            }

            if (AppConfig.exibTpFrete.equals("S")) {
                // "F" checks FOB and clears the value box. "C" checks CIF and shows the freight
                // with two decimals only when exibVlrFrete is "S". Any other value unchecks both
                // radios.
                if (AppGlobals.userSession.freightType.getValue().equals("F")) {
                    fimPedidoPanel.fobRadio.setChecked(true);
                    fimPedidoPanel.valueBox.setText("");
                } else if (AppGlobals.userSession.freightType.getValue().equals("C")) {
                    fimPedidoPanel.cifRadio.setChecked(true);
                    if (AppConfig.exibVlrFrete.equals("S")) {
                        fimPedidoPanel.valueBox.setText(FormatUtils.formatNumber(AppGlobals.userSession.freightValue.getAmount(), "N2"));
                    }
                } else {
                    fimPedidoPanel.cifRadio.setChecked(false);
                    fimPedidoPanel.fobRadio.setChecked(false);
                }
                // Runs after the radios are set so the value fields follow the radio state just
                // chosen.
                fimPedidoPanel.toggleValueFields();
            }

            if (AppConfig.exibTransp[0].equals("S")) {
                FormatUtils.selectValue(fimPedidoPanel.carrierCombo, AppGlobals.userSession.carrierId.getValue());
            }

            if (AppConfig.exibDescPed.equals("S")) {
                // A zero discount leaves the box empty rather than showing a formatted zero; the
                // surcharge below follows the same rule.
                if (AppGlobals.userSession.discount.getAmount() != 0) {
                    fimPedidoPanel.discountBox.setText(FormatUtils.formatNumber(AppGlobals.userSession.discount.getAmount(), "N2"));
                } else {
                    fimPedidoPanel.discountBox.setText("");
                }
            }

            if (AppConfig.exibAcrePed.equals("S")) {
                if (AppGlobals.userSession.surcharge.getAmount() != 0) {
                    fimPedidoPanel.acreBox.setText(FormatUtils.formatNumber(AppGlobals.userSession.surcharge.getAmount(), "N2"));
                } else {
                    fimPedidoPanel.acreBox.setText("");
                }
            }

            // The item list is reloaded only when multiple payments per order are configured.
            if (AppConfig.pedPgtoMultiplo) {
                fimPedidoPanel.reloadItemList();
            }

            fimPedidoPanel.enabled = true;

            fimPedidoPanel.notesBox.setText(AppGlobals.userSession.notes.getValue());
            fimPedidoPanel.invoiceNotesBox.setText(AppGlobals.userSession.invoiceNote.getValue());

            // Each box is checked only when the stored value is exactly "S"; any other value,
            // including empty, leaves it unchecked.
            fimPedidoPanel.sendCheck.setChecked(AppGlobals.userSession.shipping.getValue().equals("S"));
            fimPedidoPanel.stockValueCheck.setChecked(AppGlobals.userSession.stockValue.getValue().equals("S"));
            fimPedidoPanel.normalCheck.setChecked(AppGlobals.userSession.normal.getValue().equals("S"));

            pnl_ExtFimPedido extPedidoPanel = fimPedidoPanel.extensionPanel;
            // Shows the credit limit from the sync manager in currency format.
            extPedidoPanel.creditTotalValue.setText(FormatUtils.formatNumber(AppGlobals.syncManager.creditLimit.getAmount(), "C"));

            Receivable rlbTbl = new Receivable();
            double billTotal = rlbTbl.sumByClient(AppGlobals.userSession.customerId.getValue());

            double pendingTotal = (new PendingOrder()).pendingBalance(AppGlobals.userSession.customerId.getValue());
            double orderTotal = AppGlobals.userSession.sumCustomerTotal(AppGlobals.userSession.customerId.getValue(), AppGlobals.userSession.pedidoId.getValue());

            // Available credit is the limit minus open receivables, pending orders and the
            // customer's order totals. For example, 1000 − 300 − 200 − 100 gives 400.
            double availableCredit = AppGlobals.syncManager.creditLimit.getAmount() - billTotal - pendingTotal - orderTotal;

            extPedidoPanel.availableValue.setText(FormatUtils.formatNumber(availableCredit, "C"));

            // A negative available credit is shown in red, otherwise in black; the updated value
            // below uses the same rule.
            if (availableCredit < 0) {
                extPedidoPanel.availableValue.setTextColor(Color.RED);
            } else {
                extPedidoPanel.availableValue.setTextColor(Color.BLACK);
            }

            // Subtracts this order's total unless the session's creditLimit is "N". With 400
            // available and a total of 450 this gives −50 (shown in red); with "N" it stays 400.
            double updatedCredit = availableCredit - (AppGlobals.userSession.creditLimit.getValue().equals("N") ? 0 : AppGlobals.userSession.total.getAmount());
            extPedidoPanel.updatedValue.setText(FormatUtils.formatNumber(updatedCredit, "C"));

            if (updatedCredit < 0) {
                extPedidoPanel.updatedValue.setTextColor(Color.RED);
            } else {
                extPedidoPanel.updatedValue.setTextColor(Color.BLACK);
            }

            // The list is hidden once more after all the fields are filled. Showing the panel is
            // then deferred by a 10 ms post of ShowFinishRunnable on a Handler bound to this
            // thread's looper.
            frm_PedForms.prodView.productList.setVisibility(View.INVISIBLE);

            (new Handler()).postDelayed(new ShowFinishRunnable(this), 10);
        }
    }
}
