/*
 * Maps app_produto rows and works out how much stock of a product is still free for an order, and
 * fills a ProductAdapter with product rows for a search text or a set of filters. Stock is read
 * from app_produto or, when AppConfig.filEstoque[0] is "S", per branch from app_estoque. Debits of
 * items saved for other orders are subtracted, and then so are those of items held in memory on
 * the given Pedido. Search and listing build SQL whose extra filters depend on the price list, the
 * optional ids and the multi-company setting.
 */
package telmerel.app.classes;

import drx.dsale.app.classes.Pedido;
import android.database.Cursor;
import java.util.ArrayList;
import java.util.List;
import telmerel.app.forms.ProductAdapter;
import telmerel.app.forms.ProductItem;
import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FieldType;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;

public final class Product extends RecordSpinnerBase {
    public DataField active;
    public DataField barcode;
    public DataField characteristics;
    public DataField classification;
    public DataField defaultPackageId;
    public DataField fractionQuantity;
    public DataField groupId;
    public DataField ipiPercent;
    public DataField ipiValue;
    public DataField launch;
    public DataField maxDiscountPercent;
    public DataField maxSurchargePercent;
    public DataField multiple;
    public DataField offer;
    public DataField packQuantity;
    public DataField reference;
    public DataField stock;
    public DataField subgroupId;
    public DataField supplierId;
    public DataField unit;
    public DataField weight;

    /**
     * Columns typed Double (qtdemb, perdescmax, peracremax, percipi, vlripi, estoque, peso,
     * multiplo) are read as numbers; all the others, including qtdefrac, are text.
     */
    public Product() {
        this.tableName = "app_produto";
        this.offer = new DataField(this, FieldType.Texto, "oferta", this, (byte) 0);
        this.unit = new DataField(this, FieldType.Texto, "um", this, (byte) 0);
        this.packQuantity = new DataField(this, FieldType.Double, "qtdemb", this, (byte) 0);
        this.maxDiscountPercent = new DataField(this, FieldType.Double, "perdescmax", this, (byte) 0);
        this.maxSurchargePercent = new DataField(this, FieldType.Double, "peracremax", this, (byte) 0);
        this.ipiPercent = new DataField(this, FieldType.Double, "percipi", this, (byte) 0);
        this.ipiValue = new DataField(this, FieldType.Double, "vlripi", this, (byte) 0);
        this.groupId = new DataField(this, FieldType.Texto, "id_grupo", this, (byte) 0);
        this.subgroupId = new DataField(this, FieldType.Texto, "id_subgru", this, (byte) 0);
        this.supplierId = new DataField(this, FieldType.Texto, "id_forn", this, (byte) 0);
        this.stock = new DataField(this, FieldType.Double, "estoque", this, (byte) 0);
        this.weight = new DataField(this, FieldType.Double, "peso", this, (byte) 0);
        this.classification = new DataField(this, FieldType.Texto, "classifi", this, (byte) 0);
        this.reference = new DataField(this, FieldType.Texto, "referencia", this, (byte) 0);
        this.multiple = new DataField(this, FieldType.Double, "multiplo", this, (byte) 0);
        this.active = new DataField(this, FieldType.Texto, "ativo", this, (byte) 0);
        this.defaultPackageId = new DataField(this, FieldType.Texto, "id_emb_def", this, (byte) 0);
        this.fractionQuantity = new DataField(this, FieldType.Texto, "qtdefrac", this, (byte) 0);
        this.characteristics = new DataField(this, FieldType.Texto, "caracteri", this, (byte) 0);
        this.launch = new DataField(this, FieldType.Texto, "lancamento", this, (byte) 0);
        this.barcode = new DataField(this, FieldType.Texto, "codigobarras", this, (byte) 0);
    }

    //region Stock

    public static double getStockBalance(Pedido pedido, String idProduto) {
        double sld;
        // Any value other than "S" selects product-level stock; "S" selects the stock row of the
        // order's branch.
        if (!AppConfig.filEstoque[0].equals("S")) {
            sld = FormatUtils.toDouble(DatabaseHelper.queryString(
                    "select (cast(replace(ifnull(p.estoque, '0'), ',', '.') as number) -" +
                            "       ifnull((select sum(cast(replace(ifnull(pi.estoquedeb, '0'), ',', '.') as" +
                            "                               number))" +
                            "                 from app_pedite pi" +
                            "                where p.id = pi.id_pro" +
                            "                  and pi.id_ped != '" + pedido.pedidoId.getValue() + "')," +
                            "               0)) estoque" +
                            "  from app_produto p" +
                            " where p.id = '" + idProduto + "'")
                    .replace('.', LayoutScale.decimalSeparator));

            // Items of this order are subtracted from memory rather than from app_pedite, so
            // unsaved edits count. With 7 from the query and two items of this product debiting 3
            // and 1, the balance is 3.
            final int totalItens = pedido.items.size();
            for (int i = 0; i < totalItens; i++)
            if (pedido.items.get(i).idProduto.equals(idProduto))
                sld -= pedido.items.get(i).estoqueDebito;

        } else {
            // Only debits from orders whose id_filial matches the stock row's branch are
            // subtracted, and the stock row is limited to the order's branch.
            sld = FormatUtils.toDouble(DatabaseHelper.queryString(
                    "select (cast(replace(ifnull(e.estoque, '0'), ',', '.') as number) -" +
                            "       ifnull((select sum(cast(replace(ifnull(pi.estoquedeb, '0'), ',', '.') as" +
                            "                               number))" +
                            "                 from app_pedite pi, app_pedido p" +
                            "                where p.id = pi.id_ped" +
                            "                  and e.id_pro = pi.id_pro" +
                            "                  and e.id_filial = p.id_filial" +
                            "                  and pi.id_ped != '" + pedido.pedidoId.getValue() + "')," +
                            "               0)) estoque" +
                            "  from app_estoque e" +
                            " where e.id_pro = '" + idProduto + "'" +
                            "   and e.id_filial = '" + pedido.branchId.getValue() + "'")
                    .replace('.', LayoutScale.decimalSeparator));

            // Every in-memory item of this product is subtracted here, including the one being
            // edited; getAvailableStock is the variant that skips one index.
            final int totalItens = pedido.items.size();
            for (int i = 0; i < totalItens; i++)
            if (pedido.items.get(i).idProduto.equals(idProduto))
                sld -= pedido.items.get(i).estoqueDebito;
        }
        return sld;
    }

    /**
     * Unlike getStockBalance, this reads the stock value from the product row this instance is
     * positioned on, sums other orders' debits row by row in Java, and leaves out the item at
     * itemIndex. Example: stock 20, another order debiting 5, and this order holding items
     * debiting 4 at index 0 and 3 at index 1; with itemIndex 1 the result is 20 - 5 - 4 = 11.
     */
    public final double getAvailableStock(Pedido order, int itemIndex) {
        double sld = 0D;
        if (!AppConfig.filEstoque[0].equals("S")) {
            // Requires this table to be on the product's row, since stock and idField are read
            // from it.
            sld = this.stock.getNumber();

            final PedidoItem pedidoItem = new PedidoItem();
            pedidoItem.openWhereAndMove("id_pro = '" + this.idField.getValue() + "'");
            while (pedidoItem.hasCurrentRow) {
                // Saved items of the current order are skipped, because its in-memory items are
                // subtracted below instead.
                if (!pedidoItem.idPedido.getCursorText().equals(order.pedidoId.getValue()))
                    sld -= pedidoItem.estoqueDebito.getCursorNumber();
                pedidoItem.moveNext();
            }
            pedidoItem.release();

            final int totalItens = order.items.size();
            for (int i = 0; i < totalItens; i++)
            if (order.items.get(i).idProduto.equals(this.idField.getValue()) && i != itemIndex)
                sld -= order.items.get(i).estoqueDebito;

        } else {
            StockTable estoque = new StockTable();
            estoque.openWhereAndMove("Id_Pro = '" + this.idField.getValue() + "' and id_filial = '" + order.branchId.getValue() + "'");
            // With no stock row for the product and branch, the start value stays 0, so the result
            // can go negative.
            if (estoque.hasCurrentRow)
                sld = estoque.quantity.getCursorNumber();
            estoque.release();

            // One Pedido instance is reused, opened for each foreign item's order and released
            // right after, to check that order's branch.
            Pedido pedido = new Pedido();
            PedidoItem pedidoItem = new PedidoItem();
            pedidoItem.openWhereAndMove("id_pro = '" + this.idField.getValue() + "'");
            while (pedidoItem.hasCurrentRow) {
                if (!pedidoItem.idPedido.getCursorText().equals(order.pedidoId.getValue())) {
                    pedido.openWhere("id = '" + pedidoItem.idPedido.getCursorText() + "'");
                    // Items whose order row is missing or belongs to another branch do not reduce
                    // this branch's stock.
                    if (pedido.hasCurrentRow && order.branchId.getValue().equals(pedido.branchId.getCursorText()))
                        sld -= pedidoItem.estoqueDebito.getCursorNumber();
                    pedido.release();
                }
                pedidoItem.moveNext();
            }
            pedidoItem.release();

            final int totalItens = order.items.size();
            for (int i = 0; i < totalItens; i++)
            if (order.items.get(i).idProduto.equals(this.idField.getValue()) && i != itemIndex)
                sld -= order.items.get(i).estoqueDebito;
        }
        return sld;
    }

    //endregion Stock


    //region Search

    public static void searchProducts(ProductAdapter productAdapter, String priceListId, String searchText) {
        // The adapter is emptied and given the new search text before any query runs, so an empty
        // result leaves an empty list.
        productAdapter.clear();
        productAdapter.searchText = searchText;

        // The search text is bound as a parameter of the LIKE clauses
        final String searchPattern = "%" + searchText + "%";

        String sql;
        String[] args;
        // An empty priceListId lists products without prices; otherwise only products with a price
        // in that list are returned.
        if (priceListId.equals("")) {
            args = new String[]{searchPattern, searchPattern, searchPattern};
            // Inactive products (ativo 'N') are excluded, and with multiEmpresa on, only products
            // with no company or with the current company are kept.
            sql = "select t.descricao descricao, t.id id, t.codigo codigo, t.referencia referencia, t.um, t.qtdemb, t.id_emb_def, ifnull(t.lancamento,'') lancamento " +
                    " from app_produto t " +
                    "where (t.descricao like ? " +
                    "   or t.codigo like ? " +
                    "   or t.referencia like ?) " +
                    "  and (t.ativo is null or t.ativo <> 'N') " +
                    (AppConfig.multiEmpresa ? " and (ifnull(t.id_emp,'') = '' or t.id_emp = '" + AppGlobals.companyId + "') " : "") +
                    "order by t.descricao";
        } else {
            args = new String[]{searchPattern, searchPattern, searchPattern, priceListId};
            // The join keeps price rows for the product's default package when one is set,
            // otherwise any package's price for that list.
            sql = "select t.descricao descricao, t.id id, t.codigo codigo, t.referencia referencia, t.um, t.qtdemb, t.id_emb_def, ifnull(t.lancamento,'') lancamento " +
                    " from app_produto t, app_preco p " +
                    "where (t.descricao like ? " +
                    "   or t.codigo like ? " +
                    "   or t.referencia like ?) " +
                    "   and p.id_lispre = ? " +
                    "   and p.id_pro = t.id " +
                    "  and (t.ativo is null or t.ativo <> 'N') " +
                    "  and (ifnull(t.id_emb_def,'') = '' or t.id_emb_def = p.id_emb)" +
                    (AppConfig.multiEmpresa ? " and (ifnull(t.id_emp,'') = '' or t.id_emp = '" + AppGlobals.companyId + "') " : "") +
                    " order by t.descricao";
        }

        // The args array must match the ? markers in order: the three LIKE patterns, then the
        // price list id when it is present.
        Cursor produto = DatabaseHelper.database.rawQuery(sql, args);

        // Column positions are looked up once, outside the row loop.
        final int idIdx = produto.getColumnIndex("id");
        final int descricaoIdx = produto.getColumnIndex("descricao");
        final int umIdx = produto.getColumnIndex("um");
        final int qtdembIdx = produto.getColumnIndex("qtdemb");
        final int referenciaIdx = produto.getColumnIndex("referencia");
        final int codigoIdx = produto.getColumnIndex("codigo");
        final int idEmbDefIdx = produto.getColumnIndex("id_emb_def");
        final int lancamentoIdx = produto.getColumnIndex("lancamento");

        for (boolean temRegistro = produto.moveToFirst(); temRegistro; temRegistro = produto.moveToNext()) {
            String descricao = produto.getString(descricaoIdx);
            // indexOf is case-sensitive against the upper-cased code, so the matching code is
            // appended only when searchText is itself upper case.
            if (produto.getString(codigoIdx).toUpperCase().indexOf(searchText) >= 0)
                descricao += " \nCódigo=" + produto.getString(codigoIdx);
            // The reference column may be null, unlike codigo, so it is checked before use.
            if (produto.getString(referenciaIdx) != null && produto.getString(referenciaIdx).toUpperCase().indexOf(searchText) >= 0)
                descricao += " \nReferência=" + produto.getString(referenciaIdx);

            final ProductItem productItem = new ProductItem();
            productItem.id = produto.getString(idIdx);
            productItem.code = produto.getString(codigoIdx);
            productItem.description = descricao;
            productItem.unit = produto.getString(umIdx);
            productItem.packQuantity = produto.getString(qtdembIdx);
            productItem.defaultPackageId = produto.getString(idEmbDefIdx);
            productItem.priceText = "";
            productItem.minPriceText = "";
            // The SQL wraps lancamento in ifnull, so this equals never sees null.
            productItem.launch = produto.getString(lancamentoIdx).equals("S");

            productAdapter.items.add(productItem);
        }
        produto.close();
        // Signals the adapter once, after every row has been added.
        productAdapter.notifyDataSetChanged();
    }

    public static void loadProducts(ProductAdapter productAdapter, String priceListId, String groupId, String subgroupId, String supplierId, boolean isOnPromotion) {
        productAdapter.clear();

        // Arguments are added under the same emptiness tests that add each ? marker, so values and
        // markers stay aligned. Example: no price list, group "G1", no subgroup, supplier "F2"
        // gives args [G1, F2] for id_grupo and id_forn.
        final List<String> args = new ArrayList<String>();
        String sql;
        if (priceListId.equals("")) {
            if (!groupId.equals(""))
                args.add(groupId);
            if (!subgroupId.equals(""))
                args.add(subgroupId);
            if (!supplierId.equals(""))
                args.add(supplierId);
            // The promotion filter without a price list checks the session user's price list
            // through a subquery.
            sql = "select t.descricao, t.id, t.codigo, t.um, t.qtdemb, t.id_emb_def, ifnull(t.lancamento,'') lancamento " +
                    " from app_produto t " +
                    "where (t.ativo is null or t.ativo <> 'N')" +
                    (groupId.equals("") ? "" : " and t.id_grupo = ?") +
                    (subgroupId.equals("") ? "" : " and t.id_subgru = ?") +
                    (supplierId.equals("") ? "" : " and t.id_forn = ?") +
                    (isOnPromotion ? " and t.id in (select pre.id_pro from app_preco pre where pre.id_lispre = '" + AppGlobals.userSession.priceListId.getValue() + "' and pre.id_pro = t.id and pre.promocao = 'S')" : "") +
                    (AppConfig.multiEmpresa ? " and (ifnull(t.id_emp,'') = '' or t.id_emp = '" + AppGlobals.companyId + "') " : "") +
                    "order by t.descricao";
        } else {
            // The price list id goes first because its marker precedes the group, subgroup and
            // supplier markers.
            args.add(priceListId);
            if (!groupId.equals(""))
                args.add(groupId);
            if (!subgroupId.equals(""))
                args.add(subgroupId);
            if (!supplierId.equals(""))
                args.add(supplierId);
            // Here the promotion flag is tested on the joined price row itself.
            sql =
                    "select t.descricao, t.id, t.codigo, t.um, t.qtdemb, t.id_emb_def, ifnull(t.lancamento,'') lancamento " +
                            " from app_produto t, app_preco pre " +
                            "where t.id = pre.id_pro " +
                            "  and pre.id_lispre = ?" +
                            (groupId.equals("") ? "" : " and t.id_grupo = ?") +
                            (subgroupId.equals("") ? "" : " and t.id_subgru = ?") +
                            (supplierId.equals("") ? "" : " and t.id_forn = ?") +
                            (isOnPromotion ? " and pre.promocao = 'S'" : "") +
                            "  and (t.ativo is null or t.ativo <> 'N') " +
                            "  and (ifnull(t.id_emb_def,'') = '' or t.id_emb_def = pre.id_emb)" +
                            (AppConfig.multiEmpresa ? " and (ifnull(t.id_emp,'') = '' or t.id_emp = '" + AppGlobals.companyId + "') " : "") +
                            " order by t.descricao";
        }

        // With no filters the arguments are passed as null instead of an empty array.
        Cursor produto = DatabaseHelper.database.rawQuery(sql, args.isEmpty() ? null : args.toArray(new String[0]));

        final int idIdx = produto.getColumnIndex("id");
        final int codigoIdx = produto.getColumnIndex("codigo");
        final int descricaoIdx = produto.getColumnIndex("descricao");
        final int umIdx = produto.getColumnIndex("um");
        final int qtdembIdx = produto.getColumnIndex("qtdemb");
        final int idEmbDefIdx = produto.getColumnIndex("id_emb_def");
        final int lancamentoIdx = produto.getColumnIndex("lancamento");

        for (boolean temRegistro = produto.moveToFirst(); temRegistro; temRegistro = produto.moveToNext()) {
            final ProductItem productItem = new ProductItem();
            productItem.id = produto.getString(idIdx);
            productItem.code = produto.getString(codigoIdx);
            productItem.description = produto.getString(descricaoIdx);
            productItem.unit = produto.getString(umIdx);
            productItem.packQuantity = produto.getString(qtdembIdx);
            productItem.defaultPackageId = produto.getString(idEmbDefIdx);
            productItem.priceText = "";
            productItem.minPriceText = "";
            productItem.launch = produto.getString(lancamentoIdx).equals("S");

            productAdapter.items.add(productItem);
        }
        // Unlike searchProducts, this does not call notifyDataSetChanged on the adapter.
        produto.close();
    }

    //endregion Search
}
