/*
 * Static helpers for the order workflow of a sales app, all of them working through shared global
 * state rather than parameters. AppGlobals.userSession holds the open order and its items list,
 * AppGlobals.dbHelper holds the item being edited, and the sync configuration holds a PedidoTable
 * whose itens list of KeyPair (order id, item id) is matched to userSession.items by index. Items
 * are added or edited through savePedidoSequence, re-priced through addItemToPedido, and persisted
 * through saveCurrentPedido or commitPedido. buildSyncScripts then turns a pending order and its
 * new customer into SQL text for a server database, registering a RecordMark per sent record.
 * processPendingSync and cleanupSyncedRecords later use those marks and the pending tables to move
 * sent orders into the envio tables and reset flags.
 */
package telmerel.app.classes;

import drx.dsale.app.classes.Pedido;
import android.content.Context;

import telmerel.app.forms.frm_Pedido;
import drx.telmerel.esp.sincronizacao.ClienteTable;
import drx.telmerel.esp.sincronizacao.ContatoTable;
import drx.telmerel.esp.sincronizacao.EnderecoTable;
import drx.telmerel.esp.sincronizacao.KeyPair;
import drx.telmerel.esp.sincronizacao.PedidoEnvioItemTable;
import drx.telmerel.esp.sincronizacao.PedidoEnvioTable;
import drx.telmerel.esp.sincronizacao.PedidoItemTable;
import drx.telmerel.esp.sincronizacao.PedidoTable;
import drx.telmerel.esp.sincronizacao.PesquisaMercadoTable;
import drx.telmerel.esp.sincronizacao.ShoppingPrecoTable;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.FormatUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Never instantiated as an object: every member is static. Most methods open and release their own
 * table cursors and wrap their writes in one SQLite transaction through DatabaseHelper.database.
 */
public final class PedidoSyncUtils {

    /**
     * Written only by exportPedidoHtml, which stores the IOException message here before it
     * returns false. Callers read it after a false result, and it keeps its value until the next
     * failure.
     */
    public static String lastError;

    /**
     * Removes from the shared sync item table every row whose id_ped column equals the argument,
     * so all item links of that order go at once. The value is placed inside single quotes in the
     * where text, and nothing is returned or checked.
     */
    public static void filterPedidoById(String pedidoItemId) {
        drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem.deleteWhere("id_ped = '" + pedidoItemId + "'");
    }

    /**
     * Saves the item held in AppGlobals.dbHelper.dados into the open order. A rowIndex of -1 means
     * the item is new: it gets a fresh id and is appended to both parallel lists. Any other
     * rowIndex replaces that position in both lists. Either way the item is written through
     * gravarDados and mirrored as a row of the sync item table, and the method always returns
     * true.
     */
    public static boolean savePedidoSequence() {
        PedidoItemDados localPedido;
        PedidoItem dbHelper;
        // rowIndex -1 is the marker for an item that is not yet in userSession.items, and this
        // branch ends with its own return.
        if (AppGlobals.dbHelper.rowIndex == -1) {
            localPedido = AppGlobals.dbHelper.dados;
            dbHelper = AppGlobals.dbHelper;
            // The next item id comes from a counter kept under the key tableName + "_Seq": the
            // stored value plus one. For example, a stored "41" gives seqId "42", which is written
            // back at once so the next new item gets "43".
            String seqId = FormatUtils.toText(1 + FormatUtils.toInt(AppGlobals.sequenceStore.getValue(dbHelper.tableName + "_Seq")));
            AppGlobals.sequenceStore.setValue(dbHelper.tableName + "_Seq", seqId);
            localPedido.id = seqId;
            // pedidoLink is the KeyPair that is later appended to the sync itens list: second
            // holds the item id and first (below) holds the order id.
            drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem.pedidoLink.second = AppGlobals.dbHelper.dados.id;
            // The item, its link and (in the loop) each of its variations all take the id of the
            // session's current order, so they are tied to the same order.
            AppGlobals.dbHelper.dados.idPedido = AppGlobals.userSession.pedidoId.asString();
            drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem.pedidoLink.first = AppGlobals.userSession.pedidoId.asString();
            // Every variation of the new item gets the item id just generated. Variations of an
            // edited item keep their ids, because this loop runs only for new items.
            for (int i = 0; i < AppGlobals.dbHelper.dados.listaVariacoes.size(); i++) {
                ((VariacaoItem) AppGlobals.dbHelper.dados.listaVariacoes.get(i)).idPedido = AppGlobals.dbHelper.dados.id;
            }
            // Both lists are appended in the same step. refreshPedidoItems and addItemToPedido
            // read userSession.items and pedido.itens with one shared index, so an append to only
            // one list would pair items with the wrong keys.
            AppGlobals.userSession.items.add(AppGlobals.dbHelper.dados);
            drx.telmerel.esp.sincronizacao.AppConfig.pedido.itens.add(drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem.pedidoLink);
            AppGlobals.userSession.sortItemIds();
            dbHelper = AppGlobals.dbHelper;
            // The new item is written with position one past the list size after the append. For
            // example, if two items were already present, the list now holds three and 4 is
            // passed. The false flag marks this as a first write, unlike the true passed for
            // edits.
            dbHelper.gravarDados(AppGlobals.dbHelper.dados, 1 + AppGlobals.userSession.items.size(), false);
            // The key fields are copied from pedidoLink just before insertRow, so the row that is
            // inserted carries this item's and this order's ids.
            drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem.itemKey.setString(drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem.pedidoLink.second);
            drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem.pedidoKey.setString(drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem.pedidoLink.first);
            dbHelper = AppGlobals.dbHelper;
            // insertRow adds a new sync row. The edit branch below calls saveRecord instead, to
            // update the existing row.
            drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem.insertRow();
            return true;
        }
        // An edit overwrites the entry at rowIndex in both lists. The session gets the result of
        // PedidoItemDados.copiar and the sync list gets KeyPair.copyOf, not the dbHelper objects
        // themselves.
        AppGlobals.userSession.items.set(AppGlobals.dbHelper.rowIndex, PedidoItemDados.copiar(AppGlobals.dbHelper.dados));
        drx.telmerel.esp.sincronizacao.AppConfig.pedido.itens.set(AppGlobals.dbHelper.rowIndex, KeyPair.copyOf(drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem.pedidoLink));
        dbHelper = AppGlobals.dbHelper;
        // An edit is written with position -1 and the update flag true, unlike the new-item call
        // above, which passes a real position and false.
        dbHelper.gravarDados(AppGlobals.dbHelper.dados, -1, true);
        drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem.itemKey.setString(drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem.pedidoLink.second);
        drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem.pedidoKey.setString(drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem.pedidoLink.first);
        dbHelper = AppGlobals.dbHelper;
        // saveRecord writes over the sync row that has the keys just set, which matches a row
        // created earlier by insertRow.
        drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem.saveRecord();
        return true;
    }

    /**
     * Finishes a sync round by walking every RecordMark row. Only marks whose number is below the
     * argument are handled; for example, with number 5 a mark stored with 3 is processed and one
     * stored with 5 is skipped. buildSyncScripts stores AppGlobals.retryCount as the number. The
     * mark's table name picks the action: orders move to the envio tables, new or changed
     * customers, addresses and contacts are cleared or removed, non-order records are deleted, and
     * "TabelasGeral" resets the message table and runs DatabaseScript. Marks are not deleted here;
     * it always returns true.
     */
    public static boolean processPendingSync(int number) {
        PedidoTable pedido = new PedidoTable();
        Pedido order = new Pedido();
        OrderHeader cabecalho = new OrderHeader();
        PedidoEnvioTable pedidoEnvio = new PedidoEnvioTable();
        PedidoItemTable pedidoItem = new PedidoItemTable();
        PedidoItem itemTotal = new PedidoItem();
        OrderItem orderItem = new OrderItem();
        PedidoEnvioItemTable pedidoEnvioItem = new PedidoEnvioItemTable();
        NonOrder naoPedido = new NonOrder();
        RecordMark marca = new RecordMark();

        // Opens all marks and moves to the first one. hasCurrentRow is false at once when there
        // are none, and then the method just returns true.
        marca.openAllAndMove();
        while (marca.hasCurrentRow) {
            if (marca.number.asInt() < number) {
                // An order is handled only when both the Pedido record and its pending PedidoTable
                // row still exist, so a mark whose order was already moved is skipped without
                // error.
                if (marca.table.asText().equals("app_pedido")) {
                    if (order.findByKeys(marca.recordId.asText())) {
                        if (pedido.findByKeys(order.pedidoId.asString())) {
                            // Only orders whose shipping value is "S" are moved; other orders stay
                            // in the pending table even though their mark was handled.
                            if (order.shipping.asString().equals("S")) {
                                // The envio row is inserted with the pending key before that
                                // pending row is deleted, because pedido.pedidoKey is read from
                                // the row being removed.
                                pedidoEnvio.pedidoEnvioKey.setString(pedido.pedidoKey.asString());
                                pedidoEnvio.insertRow();
                                pedido.deleteByKeys(pedido.pedidoKey.asString());
                                // copyToRecord gets the order header before the item loop, in the
                                // same order as deletePedido and the cleanup pass use.
                                order.copyToRecord(cabecalho);
                                // Walks every item of the order. Items that no longer have a
                                // pending PedidoItemTable row are skipped, and the cursor still
                                // advances.
                                itemTotal.openWhereAndMoveLoad("id_ped = '" + order.pedidoId.asString() + "'");
                                while (itemTotal.hasCurrentRow) {
                                    // For each pending item: record its key in the envio item
                                    // table, delete the pending row, then pass the item with
                                    // orderItem and order to gravar.
                                    if (pedidoItem.findByKeys(itemTotal.idItem.asString())) {
                                        pedidoEnvioItem.pedidoEnvioItemKey.setString(pedidoItem.itemKey.asString());
                                        pedidoEnvioItem.insertRow();
                                        pedidoItem.deleteByKeys(pedidoItem.itemKey.asString());
                                        itemTotal.gravar(orderItem, order);
                                    }
                                    itemTotal.moveNextAndLoad();
                                }

                                // The item cursor is released before the company balances are
                                // touched.
                                itemTotal.release();

                                CompanyTable empresa = new CompanyTable();

                                // The order's balanceValue goes to the company's initial balance
                                // and its previousBalance to the forecast balance, both through
                                // static CompanyTable methods keyed by the order's companyId.
                                CompanyTable.addToInitialBalance(order.companyId.asString(), order.balanceValue.asDouble());
                                CompanyTable.addToForecastBalance(order.companyId.asString(), order.previousBalance.asDouble());
                            }
                        }
                    }
                } else {
                    // Customer marks: registration type "A" is reset to an empty string and saved,
                    // "I" makes the whole record be deleted, and any other value leaves the record
                    // as it is.
                    if (marca.table.asText().equals("app_cliente")) {
                        CustomerQuery cliente = new CustomerQuery();
                        if (cliente.findByKeys(marca.recordId.asText())) {
                            if (cliente.registrationType.asString().equals("A")) {
                                cliente.registrationType.setString("");
                                cliente.saveRecord();
                            } else {
                                if (cliente.registrationType.asString().equals("I")) {
                                    cliente.deleteByKeys(marca.recordId.asText());
                                }
                            }
                        }
                    } else {
                        // Addresses follow the same "A" reset and "I" delete rule as customers,
                        // keyed by the mark's record id.
                        if (marca.table.asText().equals("app_endereco")) {
                            AddressTable endereco = new AddressTable();
                            if (endereco.findByKeys(marca.recordId.asText())) {
                                if (endereco.registrationType.asString().equals("A")) {
                                    endereco.registrationType.setString("");
                                    endereco.saveRecord();
                                } else {
                                    if (endereco.registrationType.asString().equals("I")) {
                                        endereco.deleteByKeys(marca.recordId.asText());
                                    }
                                }
                            }
                        } else {
                            // Contacts follow the same "A" reset and "I" delete rule as customers
                            // and addresses.
                            if (marca.table.asText().equals("app_contato")) {
                                ClientContact contato = new ClientContact();
                                if (contato.findByKeys(marca.recordId.asText())) {
                                    if (contato.registrationType.asString().equals("A")) {
                                        contato.registrationType.setString("");
                                        contato.saveRecord();
                                    } else {
                                        if (contato.registrationType.asString().equals("I")) {
                                            contato.deleteByKeys(marca.recordId.asText());
                                        }
                                    }
                                }
                            } else {
                                // A non-order record is deleted outright once its mark is old
                                // enough, whatever its content.
                                if (marca.table.asText().equals("app_naoped")) {
                                    naoPedido.deleteByKeys(marca.recordId.asText());
                                } else {
                                    // A "TabelasGeral" mark resets the sent-message table and then
                                    // runs DatabaseScript, the same two steps that
                                    // cleanupSyncedRecords runs under flags 4 and 5.
                                    if (marca.table.asText().equals("TabelasGeral")) {
                                        new SentMessageTable().clearFieldValues();
                                        new DatabaseScript().execute();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // moveNext runs for every mark, including the ones skipped by the number test; without
            // it the loop would never end.
            marca.moveNext();
        }

        marca.release();
        return true;
    }

    /**
     * Despite its name, re-prices every item of the open order under the given payment term and
     * price list. A first pass works on copies and only checks limits: it returns false on a
     * failed price load or a price beyond the discount or surcharge limit, and the session is left
     * untouched. A second pass computes prices, IPI, tax substitution and the balance discount
     * again and writes them back into the session items, then stores the term and factors on the
     * session and saves the header. An unknown payment term returns false.
     */
    public static boolean addItemToPedido(Context context, String priceListId, String paymentTermId) {
        boolean[] cancel1 = new boolean[1];

        PedidoTable localPedido = drx.telmerel.esp.sincronizacao.AppConfig.pedido;

        if (!cancel1[0]) {
            Pedido session = AppGlobals.userSession;
            PedidoTable pedido = drx.telmerel.esp.sincronizacao.AppConfig.pedido;
            CompanyTable empresa = new CompanyTable();
            Double maxSurcharge;
            Double maxDiscount;
            // Company limits: an empty percent field means "no limit" and becomes null, so the
            // pricing methods can tell it apart from 0. If the company is not found, both limits
            // are null.
            if (empresa.findByKeys(AppGlobals.userSession.companyId.asString())) {
                maxSurcharge = null;
                if (!empresa.maxSurchargePercent.asString().equals("")) {
                    maxSurcharge = empresa.maxSurchargePercent.asDouble();
                }
                maxDiscount = null;
                if (!empresa.maxDiscountPercent.asString().equals("")) {
                    maxDiscount = empresa.maxDiscountPercent.asDouble();
                }
            } else {
                maxDiscount = null;
                maxSurcharge = null;
            }

            Product produto = new Product();
            PaymentTermTable paymentTerm = new PaymentTermTable();
            // The term lookup gates the whole validation pass; when it fails, the else branch
            // returns false before anything is changed.
            if (paymentTerm.findByKeys(paymentTermId)) {
                Double descontoMaximoCond = null;
                Double acrescimoMaximoCond = null;
                double adjustmentFactor;
                // indAju is the term's adjustment factor, and descMax and acreMax are its optional
                // caps, each null when the field is empty.
                adjustmentFactor = paymentTerm.indAju.asDouble();
                if (!paymentTerm.descMax.asString().equals("")) {
                    descontoMaximoCond = paymentTerm.descMax.asDouble();
                }

                if (!paymentTerm.acreMax.asString().equals("")) {
                    acrescimoMaximoCond = paymentTerm.acreMax.asDouble();
                }

                // A stored factor of 0 is replaced with 1, so a term without a factor is passed on
                // as 1 rather than 0 to calcularPrecoLista and the limit calculations.
                if (adjustmentFactor == 0) {
                    adjustmentFactor = 1;
                }

                int counter = 0;
                // counter indexes session.items and pedido.itens together. pedido.itens must have
                // at least as many entries as session.items, or get throws
                // IndexOutOfBoundsException.
                while (counter < session.items.size()) {

                    // Items whose product is not found are skipped entirely: they are not
                    // validated here and not re-priced in the second pass.
                    if (produto.findByKeys(((PedidoItemDados) session.items.get(counter)).idProduto)) {

                        // A fresh PedidoItemDados gets the session item's input fields. Prices are
                        // then computed on this copy, so this pass never changes the session
                        // items.
                        PedidoItemDados itemUnico = new PedidoItemDados();
                        itemUnico.acrescimo = ((PedidoItemDados) session.items.get(counter)).acrescimo;
                        itemUnico.desconto = ((PedidoItemDados) session.items.get(counter)).desconto;
                        itemUnico.dtEntrega = ((PedidoItemDados) session.items.get(counter)).dtEntrega;
                        itemUnico.id = ((PedidoItemDados) session.items.get(counter)).id;
                        itemUnico.ipi = ((PedidoItemDados) session.items.get(counter)).ipi;
                        itemUnico.idPedido = ((PedidoItemDados) session.items.get(counter)).idPedido;
                        itemUnico.descricao = ((PedidoItemDados) session.items.get(counter)).descricao;
                        itemUnico.idProduto = ((PedidoItemDados) session.items.get(counter)).idProduto;
                        itemUnico.qtde = ((PedidoItemDados) session.items.get(counter)).qtde;
                        itemUnico.precoBruto = ((PedidoItemDados) session.items.get(counter)).precoBruto;
                        itemUnico.qtdeBoni = ((PedidoItemDados) session.items.get(counter)).qtdeBoni;
                        itemUnico.qtdeTroca = ((PedidoItemDados) session.items.get(counter)).qtdeTroca;
                        itemUnico.idListaPreco = ((PedidoItemDados) session.items.get(counter)).idListaPreco;
                        itemUnico.idEmbalagem = ((PedidoItemDados) session.items.get(counter)).idEmbalagem;
                        itemUnico.precoSeq = ((PedidoItemDados) session.items.get(counter)).precoSeq;
                        itemUnico.obs = ((PedidoItemDados) session.items.get(counter)).obs;
                        KeyPair chavePedido = KeyPair.copyOf((KeyPair) pedido.itens.get(counter));
                        boolean[] cancel10 = new boolean[1];
                        if (!cancel10[0]) {
                            // If prices cannot be loaded for any item, the whole re-pricing fails,
                            // and later items are not checked.
                            if (!itemUnico.carregarPrecos()) {
                                return false;
                            }
                        }
                        boolean[] cancel17 = new boolean[1];
                        if (!cancel17[0]) {
                            // The list price is derived from the term factor, the session's synced
                            // flag and the product's pack quantity, and calcularTotal then builds
                            // the item total from it.
                            itemUnico.calcularPrecoLista(adjustmentFactor, session.synced, produto.packQuantity.asDouble());
                        }
                        boolean[] cancel20 = new boolean[1];
                        if (!cancel20[0]) {
                            itemUnico.calcularTotal();
                        }

                        // When session.comment equals "N", no discount or surcharge limit is
                        // checked for any item.
                        if (!session.comment.equals("N")) {
                            double descontoMaximo = 0;
                            boolean[] cancel24 = new boolean[1];
                            Double acrescimoCond = null;
                            // The term's descMax is passed to the floor calculation only when
                            // contrCoPgDeMax is "I"; otherwise null is passed, and the term cap
                            // does not take part.
                            if (AppConfig.contrCoPgDeMax.equals("I")) {
                                acrescimoCond = descontoMaximoCond;
                            }
                            Double descontoMaximoItem = null;
                            // The product's own maximum discount percent is passed as well, null
                            // when the field is empty.
                            if (!produto.maxDiscountPercent.asString().equals("")) {
                                descontoMaximoItem = produto.maxDiscountPercent.asDouble();
                            }
                            if (!cancel24[0]) {
                                // calcularPrecoComDesconto returns a floor price from the product
                                // cap, the company value maxSurcharge, the term value and the
                                // factor. The floor stays 0 if it is not computed, and then no
                                // price fails the test below.
                                descontoMaximo = itemUnico.calcularPrecoComDesconto(descontoMaximoItem, maxSurcharge, acrescimoCond, adjustmentFactor);
                            }

                            // A price below the floor counts as too much discount. For example, a
                            // floor of 9.50 and a price of 9.00 shows the dialog and returns
                            // false, unless descAcreContr[0] is "A", which lets the item through.
                            if (itemUnico.preco < descontoMaximo) {
                                if (!AppConfig.descAcreContr[0].equals("A")) {
                                    DialogHelper.showMessageDialog("Desconto excedido.", "Atenção", context);
                                    return false;
                                }
                            }

                            // The ceiling starts at 99999999, so in effect no surcharge fails
                            // unless calcularPrecoLimite sets a real ceiling.
                            double acrescimoMaximo = 99999999;
                            boolean[] cancel29 = new boolean[1];
                            Double descontoCond = null;
                            // The term's acreMax is used only when contrCoPgAcMax is "I",
                            // mirroring the descMax rule above.
                            if (AppConfig.contrCoPgAcMax.equals("I")) {
                                descontoCond = acrescimoMaximoCond;
                            }
                            Double acrescimoMaximoItem = null;
                            if (!produto.maxSurchargePercent.asString().equals("")) {
                                acrescimoMaximoItem = produto.maxSurchargePercent.asDouble();
                            }
                            if (!cancel29[0]) {
                                // calcularPrecoLimite gets the product's maximum surcharge, the
                                // company value maxDiscount, the term value and the factor, and
                                // returns the highest price allowed.
                                acrescimoMaximo = itemUnico.calcularPrecoLimite(acrescimoMaximoItem, maxDiscount, descontoCond, adjustmentFactor);
                            }

                            // A price above the ceiling blocks the change with a dialog, unless
                            // descAcreContr[1] is "A".
                            if (itemUnico.preco > acrescimoMaximo) {
                                if (!AppConfig.descAcreContr[1].equals("A")) {
                                    DialogHelper.showMessageDialog("Acréscimo excedido.", "Atenção", context);
                                    return false;
                                }
                            }
                        }
                    }
                    // counter goes up for every item, including those skipped because their
                    // product was not found, so the two lists stay aligned.
                    counter++;
                }
            } else {
                // An unknown payment term leaves the session and the database unchanged.
                return false;
            }

            session = AppGlobals.userSession;
            pedido = drx.telmerel.esp.sincronizacao.AppConfig.pedido;

            // The customer is loaded for the tax fields that calcularSubstituicao uses. The lookup
            // result is not checked.
            CustomerQuery cliente = new CustomerQuery();
            cliente.findByKeys(session.customerId.asString());

            // The term is read again with the same rules as in the first pass, because its values
            // are local to that block.
            if (paymentTerm.findByKeys(paymentTermId)) {
                Double descontoMaximoCond = null;
                Double acrescimoMaximoCond = null;
                double adjustmentFactor;
                adjustmentFactor = paymentTerm.indAju.asDouble();
                if (!paymentTerm.descMax.asString().equals("")) {
                    descontoMaximoCond = paymentTerm.descMax.asDouble();
                }

                if (!paymentTerm.acreMax.asString().equals("")) {
                    acrescimoMaximoCond = paymentTerm.acreMax.asDouble();
                }

                if (adjustmentFactor == 0) {
                    adjustmentFactor = 1;
                }

                // Second pass: the same steps as the validation pass on fresh copies, plus IPI,
                // substitution and balance discount. After that, the computed prices and all input
                // fields are copied back into the session item at the same index.
                for (int i = 0; i < session.items.size(); i++) {
                    if (produto.findByKeys(((PedidoItemDados) session.items.get(i)).idProduto)) {
                        PedidoItemDados itemUnico = new PedidoItemDados();
                        itemUnico.acrescimo = ((PedidoItemDados) session.items.get(i)).acrescimo;
                        itemUnico.desconto = ((PedidoItemDados) session.items.get(i)).desconto;
                        itemUnico.dtEntrega = ((PedidoItemDados) session.items.get(i)).dtEntrega;
                        itemUnico.id = ((PedidoItemDados) session.items.get(i)).id;
                        itemUnico.ipi = ((PedidoItemDados) session.items.get(i)).ipi;
                        itemUnico.idPedido = ((PedidoItemDados) session.items.get(i)).idPedido;
                        itemUnico.descricao = ((PedidoItemDados) session.items.get(i)).descricao;
                        itemUnico.idProduto = ((PedidoItemDados) session.items.get(i)).idProduto;
                        itemUnico.qtde = ((PedidoItemDados) session.items.get(i)).qtde;
                        itemUnico.precoBruto = ((PedidoItemDados) session.items.get(i)).precoBruto;
                        itemUnico.qtdeBoni = ((PedidoItemDados) session.items.get(i)).qtdeBoni;
                        itemUnico.qtdeTroca = ((PedidoItemDados) session.items.get(i)).qtdeTroca;
                        itemUnico.idListaPreco = ((PedidoItemDados) session.items.get(i)).idListaPreco;
                        itemUnico.idEmbalagem = ((PedidoItemDados) session.items.get(i)).idEmbalagem;
                        itemUnico.precoSeq = ((PedidoItemDados) session.items.get(i)).precoSeq;
                        itemUnico.obs = ((PedidoItemDados) session.items.get(i)).obs;
                        KeyPair chavePedido = KeyPair.copyOf((KeyPair) pedido.itens.get(i));
                        boolean[] cancel10 = new boolean[1];
                        if (!cancel10[0]) {
                            if (!itemUnico.carregarPrecos()) {
                                return false;
                            }
                        }
                        boolean[] cancel17 = new boolean[1];
                        if (!cancel17[0]) {
                            itemUnico.calcularPrecoLista(adjustmentFactor, session.synced, produto.packQuantity.asDouble());
                        }
                        boolean[] cancel20 = new boolean[1];
                        if (!cancel20[0]) {
                            itemUnico.calcularTotal();
                        }
                        // With exibIpi[0] equal to "S", IPI is the product's fixed IPI value times
                        // quantity when that value is non-zero. Otherwise it is price ×
                        // percent/100 × quantity, rounded to two places through the "F2" format.
                        // For example, price 10, 5 % and quantity 3 give 1.5.
                        if (AppConfig.exibIpi[0].equals("S")) {
                            if (produto.ipiValue.asDouble() != 0) {
                                itemUnico.ipi = produto.ipiValue.asDouble() * itemUnico.qtde;
                            } else {
                                itemUnico.ipi = FormatUtils.toDouble(FormatUtils.formatWithPattern(itemUnico.preco * (produto.ipiPercent.asDouble() / 100) * itemUnico.qtde, "F2"));
                            }
                        }

                        // Tax substitution is computed only when session.printed is true. It uses
                        // the product classification, the customer's contributor, MVA, IPI-in-base
                        // and simple-national fields, and the session suffix and prefix.
                        if (session.printed) {
                            boolean[] cancel30 = new boolean[1];
                            String dominio2 = produto.classification.asString();
                            String dominio3 = cliente.icmsContributor.asString();
                            String dominio4 = cliente.mva.asString();
                            String dominio5 = cliente.sumIpiBc.asString();
                            String dominio6 = cliente.simpleNationalOption.asString();
                            if (!cancel30[0]) {
                                itemUnico.calcularSubstituicao(session.suffix, session.prefix, dominio2, dominio3, dominio4, dominio5, dominio6);
                            }
                        }

                        // The balance discount applies only when saldoContr[0] is "S" and the
                        // session's balanceOp is neither empty nor "N". That value picks the
                        // discount type.
                        if (AppConfig.saldoContr[0].equals("S") && !session.balanceOp.asString().equals("") && !session.balanceOp.asString().equals("N")) {
                            boolean[] cancel39 = new boolean[1];
                            String dominio7 = session.balanceOp.asString();
                            if (!cancel39[0]) {
                                itemUnico.calcularDescontoTipo(session.balanceOp.asString());
                            }
                        }

                        ((PedidoItemDados) session.items.get(i)).precoTabela = itemUnico.precoTabela;
                        ((PedidoItemDados) session.items.get(i)).precoMinimo = itemUnico.precoMinimo;
                        ((PedidoItemDados) session.items.get(i)).precoMaximo = itemUnico.precoMaximo;
                        ((PedidoItemDados) session.items.get(i)).precoSugerido = itemUnico.precoSugerido;
                        ((PedidoItemDados) session.items.get(i)).preco = itemUnico.preco;
                        ((PedidoItemDados) session.items.get(i)).acrescimo = itemUnico.acrescimo;
                        ((PedidoItemDados) session.items.get(i)).desconto = itemUnico.desconto;
                        ((PedidoItemDados) session.items.get(i)).dtEntrega = itemUnico.dtEntrega;
                        ((PedidoItemDados) session.items.get(i)).id = itemUnico.id;
                        ((PedidoItemDados) session.items.get(i)).ipi = itemUnico.ipi;
                        ((PedidoItemDados) session.items.get(i)).idPedido = itemUnico.idPedido;
                        ((PedidoItemDados) session.items.get(i)).descricao = itemUnico.descricao;
                        ((PedidoItemDados) session.items.get(i)).idProduto = itemUnico.idProduto;
                        ((PedidoItemDados) session.items.get(i)).qtde = itemUnico.qtde;
                        ((PedidoItemDados) session.items.get(i)).precoBruto = itemUnico.precoBruto;
                        ((PedidoItemDados) session.items.get(i)).qtdeBoni = itemUnico.qtdeBoni;
                        ((PedidoItemDados) session.items.get(i)).qtdeTroca = itemUnico.qtdeTroca;
                        ((PedidoItemDados) session.items.get(i)).vlrSubstituicao = itemUnico.vlrSubstituicao;
                        ((PedidoItemDados) session.items.get(i)).idListaPreco = itemUnico.idListaPreco;
                        ((PedidoItemDados) session.items.get(i)).idEmbalagem = itemUnico.idEmbalagem;
                        ((PedidoItemDados) session.items.get(i)).precoSeq = itemUnico.precoSeq;
                        ((PedidoItemDados) session.items.get(i)).vlrSaldo = itemUnico.vlrSaldo;
                        ((PedidoItemDados) session.items.get(i)).vlrSaldoPrevisto = itemUnico.vlrSaldoPrevisto;
                        ((PedidoItemDados) session.items.get(i)).obs = itemUnico.obs;
                    }
                }
                // After the write-back, the session records the factor, the term's descMax and
                // acreMax (null when empty), the term id and the price list id. saveCurrentPedido
                // then persists the header and sync row only; the item rows are written later by
                // commitPedido through refreshPedidoItems.
                session.extraTotal = adjustmentFactor;
                session.extraAmount = descontoMaximoCond;
                session.altAmount = acrescimoMaximoCond;
                session.paymentTermId.setString(paymentTermId);
                session.priceListId.setString(priceListId);
                session.changed = true;
                saveCurrentPedido();
                return true;
            } else {
                return false;
            }

        }
        return true;
    }

    /**
     * Builds, through opcoes.helper, the SQL script that sends one order to the server.
     * opcoes.sortField names the order. If its customer is new ("I"), the customer, its contacts,
     * addresses, commercial and personal references are sent first; then come the order with its
     * items, variations and payments, if it is still pending. The method always ends with an
     * update of the representative row. The numeric fields of opcoes are reset and used as
     * counters for the caller, and filterText gets a stock-check query. Each sent customer,
     * contact, address and order is registered as a RecordMark for processPendingSync.
     */
    public static boolean buildSyncScripts(QueryOptions opcoes) {
        // All counters start at zero. pageIndex counts the new customer, rowCount the order,
        // extraFilter and secondaryFilter the new and changed contacts, and offset and limit the
        // new and changed addresses.
        opcoes.rowCount = 0;
        opcoes.pageIndex = 0;
        opcoes.pageSize = 0;
        opcoes.offset = 0;
        opcoes.limit = 0;
        opcoes.extraFilter = 0;
        opcoes.secondaryFilter = 0;
        opcoes.minValue = 0;
        opcoes.maxValue = 0;

        // When enviaDados is on, a fetch of the communication sequence is written first, and every
        // insert below gets an extra id_app_sinc column filled with the '#V[seq_app_sinc]#'
        // placeholder.
        if (AppConfig.enviaDados) {
            // SQL Server takes a sequence value in two statements: a select with updlock, then an
            // increment of the same row. Firebird and Oracle use a native sequence in one
            // statement. Database types not listed write nothing here.
            if (opcoes.databaseType == DbType.SQLServer) {
                opcoes.helper.writeString("select NEXTVAL from SEQUENCES (updlock) where TABELA = 'SEQ_app_COMUNICACOES'\u001eSEQ_app_COMUNICACOES");
                opcoes.helper.writeString("update SEQUENCES set NEXTVAL = NEXTVAL + 1 where TABELA =  'SEQ_app_COMUNICACOES'");
            } else {
                if (opcoes.databaseType == DbType.ODBC_Firebird || opcoes.databaseType == DbType.Firebird) {
                    opcoes.helper.writeString("SELECT NEXT VALUE FOR SEQ_app_COMUNICACOES FROM RDB$DATABASE\u001eSEQ_app_COMUNICACOES");
                } else {
                    if (opcoes.databaseType == DbType.Oracle) {
                        opcoes.helper.writeString("Select SEQ_app_COMUNICACOES.NEXTVAL FROM DUAL\u001eSEQ_app_COMUNICACOES");
                    }
                }
            }
        }

        RecordMark marca = new RecordMark();
        CustomerQuery cliente = new CustomerQuery();
        ClienteTable clienteSql = new ClienteTable();
        AddressTable endereco = new AddressTable();
        EnderecoTable enderecoSql = new EnderecoTable();
        ClientContact contato = new ClientContact();
        ContatoTable contatoSql = new ContatoTable();
        PedidoTable pedidoSql = new PedidoTable();
        Pedido pedido = new Pedido();
        PedidoItemTable pedidoItemSql = new PedidoItemTable();
        PedidoItem pedidoItem = new PedidoItem();
        PedidoItemVariacao pedidoGrade = new PedidoItemVariacao();
        OrderPayment pedidoPgto = new OrderPayment();
        ClientRefComercialTable refComercialSql = new ClientRefComercialTable();
        ClientRefPessoalTable refPessoalSql = new ClientRefPessoalTable();

        String comandoSql;

        // Nothing besides the stock query and the representative update is written unless both the
        // order and its customer exist locally.
        if (pedido.findByKeys(opcoes.sortField) && cliente.findByKeys(pedido.customerId.asString())) {
            // Only a customer registered here ("I") is sent as a new customer. An existing
            // customer is referenced by the order insert alone.
            if (cliente.registrationType.asString().equals("I")) {
                opcoes.pageIndex++;
                // Registering the mark with the current retryCount lets a later processPendingSync
                // call with a higher number delete this customer locally.
                marca.register(FormatUtils.toText(AppGlobals.retryCount), cliente.tableName, cliente.id.asString());

                if (opcoes.databaseType == DbType.SQLServer) {
                    opcoes.helper.writeString("select nextval from t_telmerel_app_sequence (updlock) where tabela = 't_telmerel_app_clientenovo'\u001eseq_app_clientenovo");
                    opcoes.helper.writeString("update t_telmerel_app_sequence set nextval = nextval + 1 where tabela =  't_telmerel_app_clientenovo'");
                } else {
                    if (opcoes.databaseType == DbType.ODBC_Firebird || opcoes.databaseType == DbType.Firebird) {
                        opcoes.helper.writeString("SELECT gen_id(seq_telmerel_app_clientenovo, 1) FROM RDB$DATABASE\u001eseq_app_clientenovo");
                    } else {
                        if (opcoes.databaseType == DbType.Oracle) {
                            opcoes.helper.writeString("Select seq_app_clientenovo.NEXTVAL FROM DUAL\u001eseq_app_clientenovo");
                        } else if (opcoes.databaseType == DbType.MySQL) {
                            opcoes.helper.writeString("select nextval from t_telmerel_app_sequence where tabela = 't_telmerel_app_clientenovo' for update\u001eseq_app_clientenovo");
                            opcoes.helper.writeString("update t_telmerel_app_sequence set nextval = nextval + 1 where tabela =  't_telmerel_app_clientenovo'");
                        }
                    }
                }

                // The column list and the value list are built side by side, and every optional
                // part depends on the same flag in both lists, so the counts match. Single quotes
                // are stripped from free-text values. Inside this branch the type is always "I",
                // so id_app_cliente is always null.
                comandoSql = "insert into t_telmerel_app_clientenovo  (id_app_clientenovo," +
                        (AppConfig.enviaDados ? " id_app_sinc," : "") +
                        "   id_app_emp,   id_app_cliente,   razaosocial,   nomefantasia,   cnpj,   ie,   telefone1,   telefone2,   fax,   email,   id_app_rep,   obs,   exportado,   dtinclusao,   acao,   celular,   id_app_ramativ,   tipo" +
                        (AppConfig.retornoGeraDescri.equals("S")
                                ? ",descricaoemp,descricaorep,descricaocondpgto,descricaolistapre,descricaoformpgto,descricaotransp,descricaoportador,descricaoramativ"
                                : "") +
                        ")values  ('#V[seq_app_clientenovo]#'," +
                        (AppConfig.enviaDados ? "'#V[seq_app_sinc]#'," : "") +
                        AppGlobals.companyId + "," +
                        (cliente.registrationType.asString().equals("I") ? "null" : "'" + cliente.id.asString() + "'") +
                        ",'" + cliente.description.asString().replace("'", "") +
                        "','" + cliente.fantasyName.asString().replace("'", "") +
                        "','" + cliente.cnpj.asString().replace("'", "") +
                        "','" + cliente.stateRegistration.asString().replace("'", "") +
                        "','" + cliente.phone1.asString().replace("'", "") +
                        "','" + cliente.phone2.asString().replace("'", "") +
                        "','" + cliente.fax.asString().replace("'", "") +
                        "','" + cliente.email.asString().replace("'", "") +
                        "','" + AppGlobals.token +
                        "','" + cliente.notes.asString().replace("'", "") +
                        "','N'," + DbDialect.currentTimestampSql(opcoes.databaseType) +
                        ",'" + cliente.registrationType.asString() +
                        "','" + cliente.mobile.asString().replace("'", "") +
                        "'," +
                        (cliente.businessLineId.asString().equals("") ? "null" : "'" + cliente.businessLineId.asString() + "'") +
                        "," +
                        (cliente.type.asString().equals("") ? "null" : "'" + cliente.type.asString() + "'");
                // With retornoGeraDescri "S", eight descriptions are appended in the same order as
                // the eight description columns: company, representative, payment term, price
                // list, payment form, carrier, portfolio carrier and business line.
                if (AppConfig.retornoGeraDescri.equals("S")) {
                    new CompanyTable();
                    comandoSql += ", '" + CompanyTable.getCompanyDescription(cliente.companyId.asString()) +
                            "', '" + AppGlobals.sequenceStore.getValue("Rep_Descri") +
                            "', '" + new PaymentTermTable().getDescriptionById(cliente.paymentConditionId.asString()) +
                            "', '" + new PriceListTable().getDescriptionById(cliente.priceListId.asString()) +
                            "', '" + new PaymentFormTable().getDescriptionById(cliente.companyId.asString()) +
                            "', '" + new Carrier2().getDescriptionById(cliente.carrierId.asString()) +
                            "', '" + new Carrier().getDescriptionById(cliente.portfolioId.asString()) +
                            "', '" + new BusinessBranch().getDescriptionById(cliente.businessLineId.asString()) + "'";
                }
                comandoSql += ")";
                opcoes.helper.writeString(comandoSql);

                if (clienteSql.findByKeys(cliente.id.asString()) && !"".equals("")) {
                    opcoes.helper.writeString("");
                }

                // Every contact of the customer is sent. Type "I" adds to extraFilter and "A" to
                // secondaryFilter, and each contact is marked for processPendingSync.
                contato.openWhereAndMoveLoad("Id_Cli = '" + cliente.id.asString() + "'");
                while (contato.hasCurrentRow) {
                    if (contato.registrationType.asString().equals("I")) {
                        opcoes.extraFilter++;
                    } else {
                        if (contato.registrationType.asString().equals("A")) {
                            opcoes.secondaryFilter++;
                        }
                    }

                    marca.register(FormatUtils.toText(AppGlobals.retryCount), contato.tableName, contato.id.asString());

                    if (opcoes.databaseType == DbType.SQLServer) {
                        opcoes.helper.writeString("select nextval from t_telmerel_app_sequence (updlock) where tabela = 't_telmerel_app_contatonovo'\u001eseq_app_contatonovo");
                        opcoes.helper.writeString("update t_telmerel_app_sequence set nextval = nextval + 1 where tabela =  't_telmerel_app_contatonovo'");
                    } else {
                        if (opcoes.databaseType == DbType.ODBC_Firebird || opcoes.databaseType == DbType.Firebird) {
                            opcoes.helper.writeString("SELECT gen_id(seq_telmerel_app_contatonovo, 1) FROM RDB$DATABASE\u001eseq_app_contatonovo");
                        } else {
                            if (opcoes.databaseType == DbType.Oracle) {
                                opcoes.helper.writeString("Select seq_telmerel_app_contatonovo.NEXTVAL FROM DUAL\u001eseq_app_contatonovo");
                            }
                        }
                    }

                    // A contact row links to its new customer through '#V[seq_app_clientenovo]#',
                    // leaves id_app_cliente null and sets clinovo to 'S'. Each optional column is
                    // added only when its field is non-empty, and the value chain at the append
                    // below must keep exactly the same order and tests.
                    comandoSql = "insert into t_telmerel_app_contatonovo  (id_app_contatonovo," +
                            (AppConfig.enviaDados ? "   id_app_sinc," : "") +
                            "   id_app_clientenovo,   id_app_cliente,   id_app_contato,   nome,   cpf,   dtnasc,   telefone,   ramal,   area,   email,   id_app_tpcont,   celular,   acao,   exportado,   dtinclusao,   clinovo" +
                            (AppConfig.retornoGeraDescri.equals("S")
                                    ? ",descricaoemp,id_app_rep,descricaorep,descricaocliente,descricaotpcont" : "") +
                            (contato.fatherName.asString().equals("") ? "" : ",nomepai") +
                            (contato.motherName.asString().equals("") ? "" : ",nomemae") +
                            (contato.maritalStatusId.asString().equals("") ? "" : ",id_app_estadocivil") +
                            (contato.birthStateId.asString().equals("") ? "" : ",id_app_ufnatural") +
                            (contato.birthCityId.asString().equals("") ? "" : ",id_app_cidnatural") +
                            (contato.birthCityText.asString().equals("") ? "" : ",cidnaturaltexto") +
                            (contato.professionId.asString().equals("") ? "" : ",id_app_profissao") +
                            (contato.workplace.asString().equals("") ? "" : ",local_trabalho") +
                            (contato.workTime.asString().equals("") ? "" : ",tempo_trabalho") +
                            (contato.workAddress.asString().equals("") ? "" : ",ender_trabalho") +
                            (contato.workPhone.asString().equals("") ? "" : ",fone_trabalho") +
                            (contato.salary.asString().equals("") ? "" : ",salario") +
                            (contato.spouseName.asString().equals("") ? "" : ",nome_conjuge") +
                            (contato.spouseProfessionId.asString().equals("") ? "" : ",id_app_profissao_conjuge") +
                            (contato.spouseWorkplace.asString().equals("") ? "" : ",local_trabalho_conjuge") +
                            (contato.dependentsCount.asString().equals("") ? "" : ",num_dependentes") +
                            (contato.spouseSalary.asString().equals("") ? "" : ",salario_conjuge") +
                            ")values  ('#V[seq_app_contatonovo]#'," +
                            (AppConfig.enviaDados ? "'#V[seq_app_sinc]#'," : "") +
                            "'#V[seq_app_clientenovo]#',null," +
                            (contato.registrationType.asString().equals("I") ? "null" : "'" + contato.id.asString() + "'") +
                            ",'" + contato.name.asString().replace("'", "") +
                            "','" + contato.cpf.asString().replace("'", "") +
                            "'," + (contato.birthDate.asString().equals("") ? "null" : DbDialect.dateLiteral(contato.birthDate.asString(), opcoes.databaseType)) +
                            ",'" + contato.phone.asString().replace("'", "") +
                            "','" + contato.extension.asString().replace("'", "") +
                            "','" + contato.areaCode.asString().replace("'", "") +
                            "','" + contato.email.asString().replace("'", "") +
                            "','" + contato.contactTypeId.asString() +
                            "','" + contato.cellPhone.asString().replace("'", "") +
                            "','" + contato.registrationType.asString() +
                            "','N'," + DbDialect.currentTimestampSql(opcoes.databaseType) +
                            ",'S'";
                    // Five values match the five description columns: company description,
                    // representative token, representative description, customer description and
                    // contact type description.
                    if (AppConfig.retornoGeraDescri.equals("S")) {
                        new CompanyTable();
                        comandoSql += ", '" + CompanyTable.getCompanyDescription(contato.companyId.asString()) +
                                "','" + AppGlobals.token +
                                "', '" + AppGlobals.sequenceStore.getValue("Rep_Descri") +
                                "', '" + new CustomerQuery().getDescriptionById(contato.idCli.asString()) +
                                "', '" + new ContactType().getDescriptionById(contato.contactTypeId.asString()) + "'";
                    }
                    // Salaries are written unquoted as numbers, with any comma turned into a dot;
                    // for example 1500.5 becomes 1500.5. The other optional values are quoted and
                    // stripped of single quotes.
                    comandoSql += (contato.fatherName.asString().equals("") ? "" : ",'" + contato.fatherName.asString().replace("'", "") + "'") +
                            (contato.motherName.asString().equals("") ? "" : ",'" + contato.motherName.asString().replace("'", "") + "'") +
                            (contato.maritalStatusId.asString().equals("") ? "" : ",'" + contato.maritalStatusId.asString().replace("'", "") + "'") +
                            (contato.birthStateId.asString().equals("") ? "" : ",'" + contato.birthStateId.asString().replace("'", "") + "'") +
                            (contato.birthCityId.asString().equals("") ? "" : ",'" + contato.birthCityId.asString().replace("'", "") + "'") +
                            (contato.birthCityText.asString().equals("") ? "" : ",'" + contato.birthCityText.asString().replace("'", "") + "'") +
                            (contato.professionId.asString().equals("") ? "" : ",'" + contato.professionId.asString().replace("'", "") + "'") +
                            (contato.workplace.asString().equals("") ? "" : ",'" + contato.workplace.asString().replace("'", "") + "'") +
                            (contato.workTime.asString().equals("") ? "" : ",'" + contato.workTime.asString().replace("'", "") + "'") +
                            (contato.workAddress.asString().equals("") ? "" : ",'" + contato.workAddress.asString().replace("'", "") + "'") +
                            (contato.workPhone.asString().equals("") ? "" : ",'" + contato.workPhone.asString().replace("'", "") + "'") +
                            (contato.salary.asString().equals("") ? "" : "," + Double.toString(contato.salary.asDouble()).replace(',', '.')) +
                            (contato.spouseName.asString().equals("") ? "" : ",'" + contato.spouseName.asString().replace("'", "") + "'") +
                            (contato.spouseProfessionId.asString().equals("") ? "" : ",'" + contato.spouseProfessionId.asString().replace("'", "") + "'") +
                            (contato.spouseWorkplace.asString().equals("") ? "" : ",'" + contato.spouseWorkplace.asString().replace("'", "") + "'") +
                            (contato.dependentsCount.asString().equals("") ? "" : ",'" + contato.dependentsCount.asString().replace("'", "") + "'") +
                            (contato.spouseSalary.asString().equals("") ? "" : "," + Double.toString(contato.spouseSalary.asDouble()).replace(',', '.')) +
                            ")";
                    opcoes.helper.writeString(comandoSql);

                    if (contatoSql.findByKeys(contato.id.asString()) && !"".equals("")) {
                        opcoes.helper.writeString("");
                    }

                    contato.moveNextAndLoad();
                }

                // The contact cursor is released before the address cursor opens.
                contato.release();

                // Addresses follow the contact pattern: type "I" adds to offset and "A" to limit,
                // and each address gets a mark.
                endereco.openWhereAndMoveLoad("Id_Cli = '" + cliente.id.asString() + "'");
                while (endereco.hasCurrentRow) {
                    if (endereco.registrationType.asString().equals("I")) {
                        opcoes.offset++;
                    } else {
                        if (endereco.registrationType.asString().equals("A")) {
                            opcoes.limit++;
                        }
                    }

                    marca.register(FormatUtils.toText(AppGlobals.retryCount), endereco.tableName, endereco.id.asString());

                    // The address sequence statements come from static AddressTable helpers, not
                    // from inline text as for the other tables.
                    if (opcoes.databaseType == DbType.SQLServer) {
                        opcoes.helper.writeString(AddressTable.getSequenceLockQuery());
                        opcoes.helper.writeString(AddressTable.getSequenceUpdateQuery());
                    } else {
                        if (opcoes.databaseType == DbType.ODBC_Firebird || opcoes.databaseType == DbType.Firebird) {
                            opcoes.helper.writeString(AddressTable.getFirebirdSequenceQuery());
                        } else {
                            if (opcoes.databaseType == DbType.Oracle) {
                                opcoes.helper.writeString(AddressTable.getOracleSequenceQuery());
                            }
                        }
                    }

                    // Address rows link to the new customer through the clientenovo placeholder,
                    // with id_app_endereco null for new addresses and clinovo set to 'S'.
                    comandoSql = "insert into t_telmerel_app_endereconovo  (id_app_endereconovo," +
                            (AppConfig.enviaDados ? "   id_app_sinc," : "") +
                            "   id_app_clientenovo,   id_app_cliente,   id_app_endereco,   endereco,   numero,   complemento,   bairro,   cep," +
                            AddressTable.extraColumns +
                            "uf,   id_app_tpender,   telefone,   id_app_cidade,   pontoref,   acao,   exportado,   dtinclusao,   clinovo" +
                            (AppConfig.retornoGeraDescri.equals("S")
                                    ? ",descricaoemp,id_app_rep,descricaorep,descricaocliente,descricaouf,descricaotpender,descricaocidade"
                                    : "") +
                            ")values  ('#V[seq_app_endereconovo]#'," +
                            (AppConfig.enviaDados ? "'#V[seq_app_sinc]#'," : "") +
                            "'#V[seq_app_clientenovo]#',null," +
                            (endereco.registrationType.asString().equals("I") ? "null" : "'" + endereco.id.asString() + "'") +
                            ",'" + endereco.address.asString().replace("'", "") +
                            "','" + endereco.number.asString().replace("'", "") +
                            "','" + endereco.complement.asString().replace("'", "") +
                            "','" + endereco.neighborhood.asString().replace("'", "") +
                            "','" + endereco.zip.asString().replace("'", "") +
                            "','" + endereco.stateId.asString().replace("'", "") +
                            "','" + endereco.addressType.asString().replace("'", "") +
                            "','" + endereco.phone.asString().replace("'", "") +
                            "','" + endereco.cityId.asString().replace("'", "") +
                            "','" + endereco.landmark.asString().replace("'", "") +
                            "','" + endereco.registrationType.asString() +
                            "','N'," + DbDialect.currentTimestampSql(opcoes.databaseType) +
                            ",'S'";
                    // The description values follow the column order descricaoemp, id_app_rep,
                    // descricaorep, descricaocliente, descricaouf, descricaotpender,
                    // descricaocidade.
                    if (AppConfig.retornoGeraDescri.equals("S")) {
                        new CompanyTable();
                        comandoSql += ", '" + CompanyTable.getCompanyDescription(endereco.companyId.asString()) +
                                "','" + AppGlobals.token +
                                "', '" + AppGlobals.sequenceStore.getValue("Rep_Descri") +
                                "', '" + new CustomerQuery().getDescriptionById(endereco.clientId.asString()) +
                                "', '" + new StateUf().getDescriptionById(endereco.stateId.asString()) +
                                "', '" + new AddressType().getDescriptionById(endereco.addressType.asString()) +
                                "', '" + new City().getDescriptionById(endereco.cityId.asString()) + "'";
                    }
                    comandoSql += ")";
                    opcoes.helper.writeString(comandoSql);

                    if (enderecoSql.findByKeys(endereco.id.asString()) && !"".equals("")) {
                        opcoes.helper.writeString("");
                    }

                    endereco.moveNextAndLoad();
                }

                endereco.release();

                // Commercial references are sent with their own sequence. They change no counter
                // and register no mark, so processPendingSync does not touch them;
                // cleanupSyncedRecords resets them instead.
                refComercialSql.openWhereAndMoveLoad("id_cli = '" + cliente.id.asString() + "'");
                while (refComercialSql.hasCurrentRow) {
                    if (opcoes.databaseType == DbType.SQLServer) {
                        opcoes.helper.writeString("select nextval from t_telmerel_app_sequence (updlock) where tabela = 't_telmerel_app_refcomercialnovo'\u001eseq_app_refcomercialnovo");
                        opcoes.helper.writeString("update t_telmerel_app_sequence set nextval = nextval + 1 where tabela =  't_telmerel_app_refcomercialnovo'");
                    } else {
                        if (opcoes.databaseType == DbType.ODBC_Firebird || opcoes.databaseType == DbType.Firebird) {
                            opcoes.helper.writeString("SELECT gen_id(seq_telmerel_app_refcomercialnovo,1) FROM RDB$DATABASE\u001eseq_app_refcomercialnovo");
                        } else {
                            if (opcoes.databaseType == DbType.Oracle) {
                                opcoes.helper.writeString("Select seq_telmerel_app_refcomercialnovo.NEXTVAL FROM DUAL\u001eseq_app_refcomercialnovo");
                            }
                        }
                    }

                    comandoSql = "insert into t_telmerel_app_refcomercialnovo  (id_app_refcomercialnovo," +
                            (AppConfig.enviaDados ? "   id_app_sinc," : "") +
                            "   id_app_clientenovo,   id_app_cliente,   id_app_refcomercial,   descricao,   id_app_uf,   id_app_cidade,   cidadetexto,   contato,   telefone,   acao,   exportado,   dtinclusao,   clinovo" +
                            (AppConfig.retornoGeraDescri.equals("S")
                                    ? ",descricaoemp,id_app_rep,descricaorep,descricaocliente,descricaouf,descricaocidade" : "") +
                            ")values  ('#V[seq_app_refcomercialnovo]#'," +
                            (AppConfig.enviaDados ? "'#V[seq_app_sinc]#'," : "") +
                            "'#V[seq_app_clientenovo]#',null," +
                            (refComercialSql.tpCad.asString().equals("I") ? "null" : "'" + refComercialSql.id.asString() + "'") +
                            ",'" + refComercialSql.description.asString().replace("'", "") +
                            "','" + refComercialSql.idUf.asString() +
                            "','" + refComercialSql.idCidade.asString() +
                            "','" + refComercialSql.cidadeTexto.asString().replace("'", "") +
                            "','" + refComercialSql.contato.asString().replace("'", "") +
                            "','" + refComercialSql.fone.asString().replace("'", "") +
                            "','" + refComercialSql.tpCad.asString() +
                            "','N'," + DbDialect.currentTimestampSql(opcoes.databaseType) +
                            ",'S'";
                    if (AppConfig.retornoGeraDescri.equals("S")) {
                        new CompanyTable();
                        comandoSql += ", '" + CompanyTable.getCompanyDescription(refComercialSql.companyId.asString()) +
                                "','" + AppGlobals.token +
                                "', '" + AppGlobals.sequenceStore.getValue("Rep_Descri") +
                                "', '" + new CustomerQuery().getDescriptionById(refComercialSql.idCli.asString()) +
                                "', '" + new StateUf().getDescriptionById(refComercialSql.idUf.asString()) +
                                "', '" + new City().getDescriptionById(refComercialSql.idCidade.asString()) + "'";
                    }
                    comandoSql += ")";
                    opcoes.helper.writeString(comandoSql);

                    refComercialSql.moveNextAndLoad();
                }

                refComercialSql.release();

                // Personal references use the same sequence pattern, but their insert text comes
                // whole from buildInsertSql for the current database type.
                refPessoalSql.openWhereAndMoveLoad("id_cli = '" + cliente.id.asString() + "'");
                while (refPessoalSql.hasCurrentRow) {
                    if (opcoes.databaseType == DbType.SQLServer) {
                        opcoes.helper.writeString("select nextval from t_telmerel_app_sequence (updlock) where tabela = 't_telmerel_app_refpessoalnovo'\u001eseq_app_refpessoalnovo");
                        opcoes.helper.writeString("update t_telmerel_app_sequence set nextval = nextval + 1 where tabela =  't_telmerel_app_refpessoalnovo'");
                    } else {
                        if (opcoes.databaseType == DbType.ODBC_Firebird || opcoes.databaseType == DbType.Firebird) {
                            opcoes.helper.writeString("SELECT gen_id(seq_telmerel_app_refpessoalnovo,1) FROM RDB$DATABASE\u001eseq_app_refpessoalnovo");
                        } else {
                            if (opcoes.databaseType == DbType.Oracle) {
                                opcoes.helper.writeString("Select seq_telmerel_app_refpessoalnovo.NEXTVAL FROM DUAL\u001eseq_app_refpessoalnovo");
                            }
                        }
                    }

                    opcoes.helper.writeString(refPessoalSql.buildInsertSql(opcoes.databaseType));

                    refPessoalSql.moveNextAndLoad();
                }

                refPessoalSql.release();
            }

            // The order itself is sent only while it still has a pending PedidoTable row. This
            // test does not depend on whether the customer was new.
            if (pedidoSql.findByKeys(pedido.pedidoId.asString())) {
                opcoes.rowCount++;
                // The order is marked so that processPendingSync can move it to the envio tables
                // after the server has taken the script.
                marca.register(FormatUtils.toText(AppGlobals.retryCount), pedido.tableName, pedido.pedidoId.asString());

                if (opcoes.databaseType == DbType.SQLServer) {
                    opcoes.helper.writeString("select nextval from t_telmerel_app_sequence (updlock) where tabela = 't_telmerel_app_pedido'\u001eseq_app_pedido");
                    opcoes.helper.writeString("update t_telmerel_app_sequence set nextval = nextval + 1 where tabela =  't_telmerel_app_pedido'");
                } else {
                    if (opcoes.databaseType == DbType.ODBC_Firebird || opcoes.databaseType == DbType.Firebird) {
                        opcoes.helper.writeString("SELECT gen_id(seq_telmerel_app_pedido,1) FROM RDB$DATABASE\u001eseq_app_pedido");
                    } else {
                        if (opcoes.databaseType == DbType.Oracle) {
                            opcoes.helper.writeString("Select seq_telmerel_app_pedido.NEXTVAL FROM DUAL\u001eseq_telmerel_app_pedido");
                        } else if (opcoes.databaseType == DbType.MySQL) {
                            opcoes.helper.writeString("select nextval from t_telmerel_app_sequence where tabela = 't_telmerel_app_pedido' for update\u001eseq_app_pedido");
                            opcoes.helper.writeString("update t_telmerel_app_sequence set nextval = nextval + 1 where tabela =  't_telmerel_app_pedido'");
                        }
                    }
                }

                // buildInsertSql is told whether the customer was sent as new in this same script,
                // along with the customer record and the database type.
                opcoes.helper.writeString(pedido.buildInsertSql(cliente, cliente.registrationType.asString().equals("I"), opcoes.databaseType));
                if (!"".equals("")) {
                    opcoes.helper.writeString("");
                }

                // Only items still present in the pending item table are sent, each with its own
                // sequence fetch before its insert.
                pedidoItem.openWhereAndMoveLoad("id_ped = '" + pedido.pedidoId.asString() + "'");
                while (pedidoItem.hasCurrentRow) {
                    if (pedidoItemSql.findByKeys(pedidoItem.idItem.asString())) {
                        if (opcoes.databaseType == DbType.SQLServer) {
                            opcoes.helper.writeString("select nextval from t_telmerel_app_sequence (updlock) where tabela = 't_telmerel_app_pedidoitem'\u001eseq_app_pedidoitem");
                            opcoes.helper.writeString("update t_telmerel_app_sequence set nextval = nextval + 1 where tabela =  't_telmerel_app_pedidoitem'");
                        } else {
                            if (opcoes.databaseType == DbType.ODBC_Firebird || opcoes.databaseType == DbType.Firebird) {
                                opcoes.helper.writeString("SELECT gen_id(seq_telmerel_app_pedidoitem,1) FROM RDB$DATABASE\u001eseq_app_pedidoitem");
                            } else {
                                if (opcoes.databaseType == DbType.Oracle) {
                                    opcoes.helper.writeString("Select SEQ_app_PEDIDOSITENS.NEXTVAL FROM DUAL\u001eSEQ_app_PEDIDOSITENS");
                                } else if (opcoes.databaseType == DbType.MySQL) {
                                    opcoes.helper.writeString("select nextval from t_telmerel_app_sequence where tabela = 't_telmerel_app_pedidoitem' for update\u001eseq_app_pedidoitem");
                                    opcoes.helper.writeString("update t_telmerel_app_sequence set nextval = nextval + 1 where tabela =  't_telmerel_app_pedidoitem'");
                                }
                            }
                        }

                        // The string returned by clearFieldValues is written as the item's
                        // statement.
                        opcoes.helper.writeString(pedidoItem.clearFieldValues());
                        if (!"".equals("")) {
                            opcoes.helper.writeString("");
                        }

                        // The variations of each item are read by id_pedite. Their inserts refer
                        // to the item through the '#V[seq_app_pedidoitem]#' placeholder.
                        pedidoGrade.openWhereAndMoveLoad("id_pedite = '" + pedidoItem.idItem.asString() + "'");
                        while (pedidoGrade.hasCurrentRow) {
                            if (opcoes.databaseType == DbType.SQLServer) {
                                opcoes.helper.writeString("select nextval from t_telmerel_app_sequence (updlock) where tabela = 't_telmerel_app_pedidoitemvariacao'\u001eseq_app_pedidoitemvariacao");
                                opcoes.helper.writeString("update t_telmerel_app_sequence set nextval = nextval + 1 where tabela =  't_telmerel_app_pedidoitemvariacao'");
                            } else {
                                if (opcoes.databaseType == DbType.ODBC_Firebird || opcoes.databaseType == DbType.Firebird) {
                                    opcoes.helper.writeString("SELECT gen_id(seq_telmerel_app_pedidoitemvariacao,1) FROM RDB$DATABASE\u001eseq_app_pedidoitemvariacao");
                                } else {
                                    if (opcoes.databaseType == DbType.Oracle) {
                                        opcoes.helper.writeString("Select t_telmerel_app_PEDIDOSITENS.NEXTVAL FROM DUAL\u001eseq_app_pedidoitemvariacao");
                                    } else if (opcoes.databaseType == DbType.MySQL) {
                                        opcoes.helper.writeString("select nextval from t_telmerel_app_sequence where tabela = 't_telmerel_app_pedidoitemvariacao' for update\u001eseq_app_pedidoitemvariacao");
                                        opcoes.helper.writeString("update t_telmerel_app_sequence set nextval = nextval + 1 where tabela =  't_telmerel_app_pedidoitemvariacao'");
                                    }
                                }

                                // The variation quantity is written unquoted, with any comma
                                // turned into a dot.
                                comandoSql = " INSERT INTO t_telmerel_app_pedidoitemvariacao( \tid_app_pedidoitemvariacao, \tid_app_pedidoitem, \tid_app_produto, \tid_app_variacao, \tdescricaovariacao, \tqtde)VALUES('#V[seq_app_pedidoitemvariacao]#', '#V[seq_app_pedidoitem]#', '" +
                                        pedidoGrade.idProduto.asString().replace("'", "") + "', '" +
                                        pedidoGrade.idVariacao.asString().replace("'", "") + "', '" +
                                        pedidoGrade.descricao.asString().replace("'", "") + "', " +
                                        Double.toString(pedidoGrade.qtde.asDouble()).replace(",", ".") + ")";
                                opcoes.helper.writeString(comandoSql);
                            }
                            pedidoGrade.moveNextAndLoad();
                        }

                        pedidoGrade.release();
                    }

                    pedidoItem.moveNextAndLoad();
                }

                pedidoItem.release();

                // Payment rows are sent for every stored payment of the order. Each one refers to
                // the order through '#V[seq_app_pedido]#' and carries the payment form description
                // looked up locally.
                pedidoPgto.openWhereAndMoveLoad("id_ped = '" + pedido.pedidoId.asString() + "'");
                while (pedidoPgto.hasCurrentRow) {
                    if (opcoes.databaseType == DbType.SQLServer) {
                        opcoes.helper.writeString("select nextval from t_telmerel_app_sequence (updlock) where tabela = 't_telmerel_app_pedidopgto'\u001eseq_app_pedidopgto");
                        opcoes.helper.writeString("update t_telmerel_app_sequence set nextval = nextval + 1 where tabela =  't_telmerel_app_pedidopgto'");
                    } else {
                        if (opcoes.databaseType == DbType.ODBC_Firebird || opcoes.databaseType == DbType.Firebird) {
                            opcoes.helper.writeString("SELECT gen_id(seq_telmerel_app_pedidoitemvariacao,1) FROM RDB$DATABASE\u001eseq_app_pedidoitemvariacao");
                        } else {
                            if (opcoes.databaseType == DbType.Oracle) {
                                opcoes.helper.writeString("Select seq_telmerel_app_pedidopgto.NEXTVAL FROM DUAL\u001eseq_app_pedidopgto");
                            } else if (opcoes.databaseType == DbType.MySQL) {
                                opcoes.helper.writeString("select nextval from t_telmerel_app_sequence where tabela = 't_telmerel_app_pedidopgto' for update\u001eseq_app_pedidopgto");
                                opcoes.helper.writeString("update t_telmerel_app_sequence set nextval = nextval + 1 where tabela =  't_telmerel_app_pedidopgto'");
                            }
                        }
                    }
                    // An empty payment date becomes null. Otherwise the date is first formatted as
                    // year-month-day text and then wrapped by DbDialect.dateLiteral for the target
                    // database.
                    comandoSql = " INSERT INTO t_telmerel_app_pedidopgto( \tid_app_pedidopgto, \tid_app_pedido, \tsequencia, \tid_app_formpgto, \tdescricaoformpgto, \tdtpgto, \tvalor)VALUES('#V[seq_app_pedidopgto]#', '#V[seq_app_pedido]#', '" +
                            pedidoPgto.sequence.asString().replace("'", "") + "', '" +
                            pedidoPgto.paymentMethodId.asString().replace("'", "") + "', '" +
                            new PaymentFormTable().getDescriptionById(pedidoPgto.paymentMethodId.asString()).replace("'", "") + "', " +
                            (pedidoPgto.paymentDate.asString().equals("") ? "null" : DbDialect.dateLiteral(new SimpleDateFormat("yyyy-MM-dd").format(pedidoPgto.paymentDate.asDate()), opcoes.databaseType)) + "," +
                            Double.toString(pedidoPgto.amount.asDouble()).replace(",", ".") + ")";
                    opcoes.helper.writeString(comandoSql);
                    pedidoPgto.moveNextAndLoad();
                }

                pedidoPgto.release();
            }
        }

        // Base of a stock check: each product's stock minus the quantities of orders not yet
        // generated, text-formatted with nvl/to_char on Oracle and ISNULL/CAST elsewhere. "where 1
        // <> 1" matches nothing, so only the or-clauses added below select rows.
        if (opcoes.databaseType == DbType.Oracle) {
            comandoSql = "select pr.app_produto_id Id_Pro,       to_char(pr.estoque -               nvl((select sum(pi.qtde)                     from app_pedido pe, app_pedidositens pi                    where pe.app_pedido_id = pi.app_pedido_id                      and pi.app_produto_id = pr.app_produto_id                      and (pe.gerado is null or pe.gerado <> 'S')),                   0),               'FM9999990.00') estoque  from app_produto pr where 1 <> 1";
        } else {
            comandoSql = "SELECT PR.app_PRODUTO_ID Id_Pro,       CAST(PR.ESTOQUE -               ISNULL((SELECT SUM(PI.QTDE)                     FROM app_PEDIDOS PE, app_PEDIDOSITENS PI                    WHERE PE.app_PEDIDO_ID = PI.app_PEDIDO_ID                      AND PI.app_PRODUTO_ID = PR.app_PRODUTO_ID                      AND (PE.GERADO IS NULL OR PE.GERADO <> 'S')),                   0) AS VARCHAR) ESTOQUE  FROM app_PRODUTOS PR WHERE 1 <> 1";
        }

        // One condition per product: total ordered quantity above the stock
        pedidoItem.openWhereOrdered("id_ped = '" + pedido.pedidoId.asString() + "'", "id_pro");
        // Items are read ordered by id_pro, so rows of the same product are next to each other and
        // form one group per pass of the outer loop.
        while (pedidoItem.hasCurrentRow) {
            String oldId = pedidoItem.idProduto.asText();
            double fQuantity = 0;
            while (true) {
                // A group ends at the cursor's end or at a new product id. The row that ends it
                // has not been added yet, so the outer loop starts the next group on it.
                if (!pedidoItem.hasCurrentRow || !oldId.equals(pedidoItem.idProduto.asText())) {
                    break;
                }
                // Sold, bonus and exchange quantities all count against stock. For example, rows
                // (2, 1 bonus) and (3) for one product give 6.
                fQuantity += pedidoItem.qtde.asQuantity() + pedidoItem.qtdeBoni.asQuantity() + pedidoItem.qtdeTroca.asQuantity();
                pedidoItem.moveNext();
            }

            // Each product adds "or (id matches and total > stock)". A total of 6 gives "6 >
            // PR.ESTOQUE" after any comma becomes a dot, so the query returns only products the
            // order would overdraw.
            comandoSql += "   or (rtrim(PR.app_PRODUTO_ID) = '" + oldId.trim().replace("'", "") + "' " +
                    "and " + FormatUtils.formatDecimal(fQuantity).replace(',', '.') + " > PR.ESTOQUE)";
        }

        pedidoItem.release();
        // The finished query is handed back in opcoes.filterText; it is not written to the script.
        opcoes.filterText = comandoSql;

        OrderNumber pedidoNumero = new OrderNumber();
        // The last statement stores the current order number, the retryCount as communication
        // number and the app version on the representative row. With extraConfig "S" it targets
        // the app_PREPOSTOS table and also filters by the company code.
        if (!AppConfig.extraConfig.equals("S")) {
            comandoSql = "update app_REPRESENTANTES SET " +
                    "PDAPEDNROATU = " + pedidoNumero.getCurrentOrderNumber() +
                    "   ,PDANROCOMUNICACAO = " + FormatUtils.toText(AppGlobals.retryCount) +
                    "   ,DSALEVERSAO = '" + AppGlobals.version + "." + drx.telmerel.esp.sincronizacao.AppConfig.version + "'" +
                    " where app_REPRESENTANTE_ID = '" + AppGlobals.token + "'";
        } else {
            comandoSql = "update app_PREPOSTOS SET " +
                    "PDAPEDNROATU = " + pedidoNumero.getCurrentOrderNumber() +
                    "   ,PDANROCOMUNICACAO = " + FormatUtils.toText(AppGlobals.retryCount) +
                    "   ,DSALEVERSAO = '" + AppGlobals.version + "." + drx.telmerel.esp.sincronizacao.AppConfig.version + "'" +
                    " where app_REPRESENTANTE_ID = '" + AppGlobals.token + "'" +
                    "   AND PREPOSTO  = '" + AppGlobals.companyCode + "'";
        }

        opcoes.helper.writeString(comandoSql);
        return true;
    }

    /**
     * Writes an order as a text page to filePath: a header table with the branch company's data
     * and an optional logo, then label lines for the order fields, then item and total lines from
     * Pedido, each ended with CRLF. It returns true on success; on IOException it stores the
     * message in lastError and returns false.
     */
    public static boolean exportPedidoHtml(String pedidoId, String filePath) {
        boolean[] cancel = new boolean[1];
        String texto;
        ArrayList<String> toFill = null;
        ArrayList<String> linhas = null;
        int i;

        // filePath must have a parent folder: getParent returns null otherwise, and new File(null)
        // throws before the try block can catch anything.
        File filePedido = new File(filePath);
        File pasta = new File(filePedido.getParent());

        try {
            if (pasta.exists() == false) {
                // mkdir creates only the last folder level, so writing still fails with an
                // IOException if a higher level is missing.
                pasta.mkdir();
            }

            // The stream is encoded as UTF-8, matching the charset declared in the meta tag below.
            BufferedWriter escritor =
                    new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath), "UTF8"));

            Pedido pedido = new Pedido();
            PedidoTable pedidoSql = new PedidoTable();
            if (!cancel[0]) {
                toFill = new ArrayList<>();
                pedido = new Pedido();
                // The lookup result is not checked, so an unknown id gives a page built from
                // whatever values the Pedido holds.
                pedido.findByKeys(pedidoId);

                CompanyTable empresa;
                empresa = new CompanyTable();
                // An order without a branch id uses the row that openAllAndLoad leaves current in
                // the company table; otherwise the company with that branch id is used.
                if (pedido.branchId.asString().equals("")) {
                    empresa.openAllAndLoad();
                } else {
                    empresa.openWhereAndMoveLoad("id = '" + pedido.branchId.asString() + "'");
                }

                texto = "<HTML> ";
                texto += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />";
                texto += "<BODY BGCOLOR=#FFFFFF TEXT=#000000 LINK=#000066 VLINK=#808080 ALINK=#FF0000>";
                texto += "<table>";
                texto += "<tr>";
                texto += "<td style='width: 520px; height: 21px;'>";
                texto += "<FONT SIZE=3><B>" + empresa.description.asString() + "</FONT></B><PRE>";
                texto += "<FONT SIZE=2><B>" + empresa.tradeName.asString() + "</FONT></B><PRE>";

                String cidade = new City().getDescriptionById(empresa.cityId.asString());
                // When the city id has no description, the raw id is printed instead.
                if (cidade.equals("")) {
                    cidade = empresa.cityId.asString();
                }

                texto += "<FONT SIZE=2><B>" + empresa.zip.asString() +
                        " - " + cidade +
                        "-" + empresa.stateId.asString() +
                        "</FONT></B><PRE>";
                texto += "<FONT SIZE=2><B>FONE: " + empresa.phone.asString() + "</FONT></B><PRE>";
                texto += "<FONT SIZE=2><B>CNPJ: " + empresa.cnpj.asString() + "</FONT></B><PRE>";
                texto += "<FONT SIZE=2><B>INSCR EST: " + empresa.stateRegistration.asString() + "</FONT></B><PRE>";
                texto += "</td>";
                // The logo cell is added only when a logo address exists, and it is wrapped in a
                // link only when a website address also exists.
                if (!empresa.logoUrl.asString().equals("")) {
                    texto += "<td style='width: 657px; height: 21px;' border='0' visible='false'>";
                    if (!empresa.websiteUrl.asString().equals("")) {
                        texto += "<A HREF=\"" + empresa.websiteUrl.asString() + "\">";
                    }
                    texto += "<IMG ALIGN=LEFT SRC=\"" + empresa.logoUrl.asString() + "\" BORDER=0>";
                    texto += "</td>";
                }
                texto += "</tr>";
                texto += "</table>";

                empresa.release();

                // The whole header table is one entry of toFill, written as a single line.
                toFill.add(texto);

                CustomerQuery cliente = new CustomerQuery();
                cliente.findByKeys(pedido.customerId.asString());

                // Each label is 12 characters, and the left value is padded to 40 and cut at 40,
                // so the right-hand label starts at column 52 on the lines that apply both steps.
                texto = "<PRE><B>Repres....: " +
                        FormatUtils.padRight(new Parameter().getValue("Rep_Descri"), 40, ' ').
                                substring(0, 40);
                texto += "N\u00famero..: " + pedido.number.asString();

                toFill.add(texto);

                texto = "Cliente...: " +
                        FormatUtils.padRight(cliente.description.asString(), 40, ' ');
                texto += "Ord Comp: " + pedido.purchaseOrder.asString();

                toFill.add(texto);

                texto = "Tipo......: " + FormatUtils.padRight(new OrderType().getDescriptionById(pedido.orderTypeId.asString()), 40, ' ');
                texto += "Data....: " + pedido.startDateTime.asDisplayDate();

                toFill.add(texto);

                texto = "Cond. Pag.: " +
                        FormatUtils.padRight(new PaymentTermTable().getDescriptionById(pedido.paymentTermId.asString()), 40, ' ').
                                substring(0, 40);
                texto += "Dt. Entr.: " + pedido.deliveryDate.asDisplayDate();

                toFill.add(texto);

                texto = "Transp....: " +
                        FormatUtils.padRight(new Carrier2().getDescriptionById(pedido.carrierId.asString()), 40, ' ').
                                substring(0, 40);
                // The freight type "C" prints CIF and "F" prints FOB; any other value leaves the
                // field empty.
                texto += "Tipo Frete: " + (pedido.freightType.asString().equals("C") ? "CIF" : (pedido.freightType.asString().equals("F") ? "FOB" : ""));

                toFill.add(texto);

                texto = "Form. Pag.: " +
                        FormatUtils.padRight(new PaymentFormTable().getDescriptionById(pedido.paymentMethodId.asString()), 40, ' ').
                                substring(0, 40);

                toFill.add(texto);
            }

            // The header lines are written before the item lines are built, so the file order is
            // header, items, totals.
            for (i = 0; i < toFill.size(); i++) {
                escritor.write(toFill.get(i) + "\r\n");
            }

            boolean[] cancel1 = new boolean[1];
            if (!cancel1[0]) {
                // The item and total lines come ready-made from static Pedido methods keyed by the
                // same order id.
                linhas = Pedido.buildItemLines(pedidoId);
            }

            for (i = 0; i < linhas.size(); i++) {
                escritor.write(linhas.get(i) + "\r\n");
            }

            boolean[] cancel2 = new boolean[1];
            if (!cancel2[0]) {
                linhas = Pedido.buildTotalLines(pedidoId);
            }

            for (i = 0; i < linhas.size(); i++) {
                escritor.write(linhas.get(i) + "\r\n");
            }

            // The writer is closed only on this path, which flushes the buffered text to the file.
            escritor.close();
            return true;
        } catch (IOException ex) {
            lastError = ex.getMessage();
            return false;
        }
    }

    /**
     * Final save of the open order: stamps the end date and time with now, writes every item
     * through refreshPedidoItems, inserts or updates the header and its sync row, records a visit
     * of type "P" and refreshes the form's visit icon. It always returns true.
     */
    public static boolean commitPedido() {
        // A transaction left open by earlier code is marked successful and ended, which commits
        // it, so the writes below start in a new, separate transaction.
        if (DatabaseHelper.database.inTransaction()) {
            DatabaseHelper.database.setTransactionSuccessful();
            DatabaseHelper.database.endTransaction();
        }
        DatabaseHelper.database.beginTransaction();
        AppGlobals.userSession.endDateTime.setDateTime(new Date());
        refreshPedidoItems();
        // A new order is inserted in both the header and sync tables. An existing one is updated,
        // and its number is stored as the current order number.
        if (AppGlobals.userSession.isNew()) {
            AppGlobals.userSession.insertOrder();
            drx.telmerel.esp.sincronizacao.AppConfig.pedido.insertRow();
        } else {
            AppGlobals.userSession.updateOrder();
            drx.telmerel.esp.sincronizacao.AppConfig.pedido.saveRecord();
            OrderNumber pedidoNumero = new OrderNumber();
            pedidoNumero.setCurrentOrderNumber(AppGlobals.userSession.number.asString());
        }

        Visit visita = new Visit();
        // The visit is saved under the sync manager's id with the current time. It is part of the
        // same transaction as the order, so both are committed together.
        visita.saveVisit(AppGlobals.syncManager.id.asString(), new Date(), "P");
        DatabaseHelper.database.setTransactionSuccessful();
        DatabaseHelper.database.endTransaction();
        // The icon is refreshed only after the commit, so it reflects saved data.
        frm_Pedido.refreshVisitIcon();
        return true;
    }

    /**
     * Despite its name, moves a pending order with shipping "S" into the envio tables and deletes
     * its pending rows. It also removes the order's locally created customer data and adjusts
     * credit and company balances. Missing records or other shipping values make it commit an
     * empty transaction. It always returns true.
     */
    public static boolean deletePedido(String pedidoId) {
        if (DatabaseHelper.database.inTransaction()) {
            DatabaseHelper.database.setTransactionSuccessful();
            DatabaseHelper.database.endTransaction();
        }

        DatabaseHelper.database.beginTransaction();
        PedidoTable pedido = new PedidoTable();
        Pedido order = new Pedido();
        OrderHeader cabecalho = new OrderHeader();
        PedidoEnvioTable pedidoEnvio = new PedidoEnvioTable();
        PedidoItemTable pedidoItem = new PedidoItemTable();
        PedidoItem itemTotal = new PedidoItem();
        OrderItem orderItem = new OrderItem();
        PedidoEnvioItemTable pedidoEnvioItem = new PedidoEnvioItemTable();
        CompanyTable empresa = new CompanyTable();

        if (order.findByKeys(pedidoId)) {
            if (pedido.findByKeys(pedidoId)) {
                // Nothing below runs unless the order and its pending row both exist and shipping
                // is "S".
                if (order.shipping.asString().equals("S")) {
                    // When newCustomerName is "S", the customer and its addresses and contacts are
                    // deleted with bound ? parameters. Each ext_ table is cleared before its app_
                    // table, because its subselect reads the app_ rows that the next statement
                    // removes.
                    if (order.newCustomerName.asString().equals("S")) {
                        DatabaseHelper.database.execSQL("delete from ext_cliente " +
                                " where id_cli = ?", new Object[]{order.customerId.asString()});
                        DatabaseHelper.database.execSQL("delete from app_cliente " +
                                " where id = ?", new Object[]{order.customerId.asString()});
                        DatabaseHelper.database.execSQL("delete from ext_endereco " +
                                " where id_ender in " +
                                "(select id from app_endereco where id_cli = ?)", new Object[]{order.customerId.asString()});
                        DatabaseHelper.database.execSQL("delete from app_endereco " +
                                " where id_cli = ?", new Object[]{order.customerId.asString()});
                        DatabaseHelper.database.execSQL("delete from ext_contato " +
                                " where id_cont in " +
                                "(select id from app_contato where id_cli = ?)", new Object[]{order.customerId.asString()});
                        DatabaseHelper.database.execSQL("delete from app_contato " +
                                " where id_cli = ?", new Object[]{order.customerId.asString()});
                    }

                    // Items are moved one by one into the envio item table before the order row,
                    // as in processPendingSync.
                    itemTotal.openWhereAndMoveLoad("id_ped = '" + pedido.pedidoKey.asString() + "'");
                    while (itemTotal.hasCurrentRow) {
                        if (pedidoItem.findByKeys(itemTotal.idItem.asString())) {
                            pedidoEnvioItem.pedidoEnvioItemKey.setString(pedidoItem.itemKey.asString());
                            pedidoEnvioItem.insertRow();
                            pedidoItem.deleteByKeys(pedidoItem.itemKey.asString());
                            itemTotal.gravar(orderItem, order);
                        }
                        itemTotal.moveNextAndLoad();
                    }
                    itemTotal.release();

                    // The envio order row is keyed by the pending key read before deleteByKeys
                    // removes that row.
                    pedidoEnvio.pedidoEnvioKey.setString(pedido.pedidoKey.asString());
                    pedidoEnvio.insertRow();
                    pedido.deleteByKeys(pedido.pedidoKey.asString());

                    // Unless creditLimit is "N", and only when limCredContr has a third entry
                    // equal to "S", the order total is subtracted from the customer's credit
                    // limit. The length test comes first so that index 2 is read only when it
                    // exists.
                    if (!order.creditLimit.asString().equals("N")
                            && AppConfig.limCredContr.length > 2
                            && AppConfig.limCredContr[2].equals("S")) {
                        CustomerQuery cliente = new CustomerQuery();
                        if (cliente.findByKeys(order.customerId.asString())) {
                            cliente.creditLimit.setDouble(
                                    cliente.creditLimit.asDouble() - order.total.asDouble());
                            cliente.saveRecord();
                        }
                    }

                    // The company balances get the order's balance and previous balance, the same
                    // way processPendingSync applies them.
                    CompanyTable.addToInitialBalance(order.companyId.asString(), order.balanceValue.asDouble());
                    CompanyTable.addToForecastBalance(order.companyId.asString(), order.previousBalance.asDouble());
                    order.copyToRecord(cabecalho);
                }
            }
        }

        // The commit runs whether or not anything was found.
        pedido.release();
        DatabaseHelper.database.setTransactionSuccessful();
        DatabaseHelper.database.endTransaction();
        return true;
    }

    /**
     * Full post-sync reset in one transaction. Every pending order with shipping "S" and a known
     * customer is moved to the envio tables, with stock and credit taken off. Customer, address,
     * contact and reference flags are then reset, survey and non-order data deleted, the message
     * table cleared, DatabaseScript run, agenda flags reset and every RecordMark deleted. All
     * flags are set to true just above, so every tested step runs.
     */
    public static boolean cleanupSyncedRecords() {
        boolean[] flags = new boolean[8];

        for (int i = 0; i < 8; i++) {
            flags[i] = true;
        }

        if (DatabaseHelper.database.inTransaction()) {
            DatabaseHelper.database.setTransactionSuccessful();
            DatabaseHelper.database.endTransaction();
        }

        DatabaseHelper.database.beginTransaction();

        PedidoTable pedido = new PedidoTable();
        Pedido order = new Pedido();
        OrderHeader cabecalho = new OrderHeader();
        PedidoEnvioTable pedidoEnvio = new PedidoEnvioTable();
        PedidoItemTable pedidoItem = new PedidoItemTable();
        PedidoItem itemTotal = new PedidoItem();
        OrderItem orderItem = new OrderItem();
        PedidoEnvioItemTable pedidoEnvioItem = new PedidoEnvioItemTable();
        CompanyTable empresa = new CompanyTable();
        CustomerQuery cliente = new CustomerQuery();
        Product produto = new Product();

        if (flags[0]) {
            pedido.openAllAndLoad();
            while (pedido.hasCurrentRow) {
                // Each pending order needs its Pedido record, shipping "S" and a customer found
                // locally; otherwise it stays pending. deletePedido has no customer test.
                if (order.findByKeys(pedido.pedidoKey.asString())) {
                    if (order.shipping.asString().equals("S")) {
                        if (cliente.findByKeys(order.customerId.asString())) {
                            itemTotal.openWhereAndMoveLoad("id_ped = '" + pedido.pedidoKey.asString() + "'");
                            while (itemTotal.hasCurrentRow) {
                                if (pedidoItem.findByKeys(itemTotal.idItem.asString())) {
                                    pedidoEnvioItem.pedidoEnvioItemKey.setString(pedidoItem.itemKey.asString());
                                    pedidoEnvioItem.insertRow();
                                    pedidoItem.deleteByKeys(pedidoItem.itemKey.asString());

                                    if (produto.findByKeys(itemTotal.idProduto.asString())) {
                                        // Stock drops by the item's estoqueDebito value; for
                                        // example, stock 10 and debit 3 leave 7.
                                        produto.stock.setDouble(produto.stock.asDouble() - itemTotal.estoqueDebito.asDouble());
                                        produto.saveRecord();
                                    }

                                    itemTotal.gravar(orderItem, order);
                                }
                                itemTotal.moveNextAndLoad();
                            }
                            itemTotal.release();

                            pedidoEnvio.pedidoEnvioKey.setString(pedido.pedidoKey.asString());
                            pedidoEnvio.insertRow();
                            pedido.deleteByKeys(pedido.pedidoKey.asString());

                            // The credit rule matches deletePedido, here applied to the customer
                            // already loaded for the test above.
                            if (!order.creditLimit.asString().equals("N")
                                    && AppConfig.limCredContr.length > 2
                                    && AppConfig.limCredContr[2].equals("S")) {
                                cliente.creditLimit.setDouble(
                                        cliente.creditLimit.asDouble() - order.total.asDouble());
                                cliente.saveRecord();
                            }

                            CompanyTable.addToInitialBalance(order.companyId.asString(), order.balanceValue.asDouble());
                            CompanyTable.addToForecastBalance(order.companyId.asString(), order.previousBalance.asDouble());
                            order.copyToRecord(cabecalho);
                        }
                    }
                }
                pedido.moveNextAndLoad();
            }
            pedido.release();
        }

        // For each of customers, addresses and contacts, ext_ rows of "I" records are deleted
        // first, because the subselect needs the app_ rows; then "A" is reset to empty and "I"
        // rows are deleted. For the two reference tables only the reset and the delete apply.
        if (flags[1]) {
            DatabaseHelper.database.execSQL("delete from ext_cliente " +
                    " where Id_Cli in (select id from app_cliente where tp_cad = 'I')");
            DatabaseHelper.database.execSQL("update app_cliente set tp_cad = '' where tp_cad = 'A'");
            DatabaseHelper.database.execSQL("delete from app_cliente  where tp_cad = 'I'");

            DatabaseHelper.database.execSQL("delete from ext_endereco " +
                    " where id_ender in (select id from app_endereco where tp_cad = 'I')");
            DatabaseHelper.database.execSQL("update app_endereco set tp_cad = '' where tp_cad = 'A'");
            DatabaseHelper.database.execSQL("delete from app_endereco  where tp_cad = 'I'");

            DatabaseHelper.database.execSQL("delete from ext_contato " +
                    " where id_cont in (select id from app_contato where tp_cad = 'I')");
            DatabaseHelper.database.execSQL("update app_contato set tp_cad = '' where tp_cad = 'A'");
            DatabaseHelper.database.execSQL("delete from app_contato  where tp_cad = 'I'");

            DatabaseHelper.database.execSQL("update app_clienterefcomercial set tp_cad = '' where tp_cad = 'A'");
            DatabaseHelper.database.execSQL("delete from app_clienterefcomercial  where tp_cad = 'I'");

            DatabaseHelper.database.execSQL("update app_clienterefpessoal set tp_cad = '' where tp_cad = 'A'");
            DatabaseHelper.database.execSQL("delete from app_clienterefpessoal  where tp_cad = 'I'");
        }
        if (flags[2]) {
            NonOrder naoPedido = new NonOrder();
            naoPedido.deleteAll();
        }
        // Price survey and market research data are deleted in full, both headers and product
        // rows.
        if (flags[3]) {
            ShopPreco shopPreco = new ShopPreco();
            shopPreco.deleteAll();

            ShoppingPrecoTable shopPrecoProd = new ShoppingPrecoTable();
            shopPrecoProd.deleteAll();

            MerchandisingSurvey pesquisa = new MerchandisingSurvey();
            pesquisa.deleteAll();

            PesquisaMercadoTable pesquisaProd = new PesquisaMercadoTable();
            pesquisaProd.deleteAll();

            MerchSearchTable pesquisaResposta = new MerchSearchTable();
            pesquisaResposta.deleteAll();
        }
        if (flags[4]) {
            SentMessageTable script = new SentMessageTable();
            script.clearFieldValues();
        }
        if (flags[5]) {
            DatabaseScript script = new DatabaseScript();
            script.execute();
        }
        // Agenda entries flagged "A" or "I" go back to an empty flag and are not deleted.
        if (flags[7]) {
            DatabaseHelper.database.execSQL("update app_agenda set tp_cad = '' where tp_cad = 'A' or tp_cad = 'I'");
        }

        // Deleting all marks ends the round, so a later processPendingSync finds nothing left from
        // it.
        RecordMark record = new RecordMark();
        record.deleteAll();

        DatabaseHelper.database.setTransactionSuccessful();
        DatabaseHelper.database.endTransaction();
        return true;
    }

    /**
     * Saves the open order's header and sync row without touching the item rows. The end date is
     * cleared, so a later commitPedido sets it again. A new order is inserted; an existing one is
     * updated, and its number is stored as the current order number. Any open transaction is
     * committed first, as in commitPedido.
     */
    public static boolean saveCurrentPedido() {
        AppGlobals.userSession.endDateTime.setString("");
        if (DatabaseHelper.database.inTransaction()) {
            DatabaseHelper.database.setTransactionSuccessful();
            DatabaseHelper.database.endTransaction();
        }
        DatabaseHelper.database.beginTransaction();
        if (AppGlobals.userSession.isNew()) {
            AppGlobals.userSession.insertOrder();
            drx.telmerel.esp.sincronizacao.AppConfig.pedido.insertRow();
        } else {
            AppGlobals.userSession.updateOrder();
            drx.telmerel.esp.sincronizacao.AppConfig.pedido.saveRecord();
            OrderNumber pedidoNumero = new OrderNumber();
            pedidoNumero.setCurrentOrderNumber(AppGlobals.userSession.number.asString());
        }
        DatabaseHelper.database.setTransactionSuccessful();
        DatabaseHelper.database.endTransaction();
        return true;
    }

    /**
     * Rewrites every item of the open order. Position i of pedido.itens supplies the keys and
     * position i of userSession.items the data, so userSession.items must hold at least as many
     * entries. Each item is written with position i + 1 and the update flag, then its sync row is
     * updated by saveRecord, which relies on rows created earlier by savePedidoSequence.
     */
    private static void refreshPedidoItems() {
        for (int i = 0; i <= drx.telmerel.esp.sincronizacao.AppConfig.pedido.itens.size() - 1; i++) {
            AppGlobals.dbHelper.gravarDados((PedidoItemDados) AppGlobals.userSession.items.get(i), i + 1, true);
            drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem.itemKey.setString(((KeyPair) drx.telmerel.esp.sincronizacao.AppConfig.pedido.itens.get(i)).second);
            drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem.pedidoKey.setString(((KeyPair) drx.telmerel.esp.sincronizacao.AppConfig.pedido.itens.get(i)).first);
            drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem.saveRecord();
        }
    }
}
