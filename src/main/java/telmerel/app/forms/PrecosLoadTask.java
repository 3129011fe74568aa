/*
 * Loads the frm_Precos product list for a price list. The rows can be narrowed by group, subgroup,
 * supplier, promotion flag and, in multi-company mode, company. SQL text and its argument list are
 * built side by side so each "?" gets the value in the same position. Price rows are then
 * collapsed into one PrecoItem per product id and added to the adapter. At the end the shared
 * ProgressDialogs.dialog is cancelled, so a caller opens that dialog before run is started.
 */
package telmerel.app.forms;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ProgressDialogs;

final class PrecosLoadTask implements Runnable {
    /**
     * An empty string means no filter on that column; these three values must not be null, as each
     * is tested with equals.
     */
    private final String groupId;
    private final String subgroupId;
    private final String supplierId;
    /**
     * When true, only products whose price row is flagged promocao = 'S' are kept.
     */
    private final boolean promoOnly;
    final frm_Precos form;

    PrecosLoadTask(frm_Precos form, String groupId, String subgroupId, String supplierId, boolean promoOnly) {
        this.form = form;
        this.groupId = groupId;
        this.subgroupId = subgroupId;
        this.supplierId = supplierId;
        this.promoOnly = promoOnly;
    }

    @Override
    public final void run() {
        // Clearing first makes each load replace the list rather than append to it.
        form.productList.adapter.clearItems();
        String sql;
        List<String> args = new ArrayList<String>();
        // With hasSelection, the inner join keeps only products that have a price in
        // form.priceListId. Otherwise a left join keeps every active product, and its price
        // columns are null when it has no price in that list.
        if (form.hasSelection) {
            sql = new StringBuilder("select t.descricao, t.id, t.codigo, t.um, t.qtdemb, pre.preco, pre.promocao, pre.qtdemin, t.estoque ")
                    .append(" from app_produto t, app_preco pre where t.id = pre.id_pro ")
                    .append("  and pre.id_lispre = ?")
                    .append(this.groupId.equals("") ? "" : " and t.id_grupo = ?")
                    .append(this.subgroupId.equals("") ? "" : " and t.id_subgru = ?")
                    .append(this.supplierId.equals("") ? "" : " and t.id_forn = ?")
                    .append(this.promoOnly ? " and pre.promocao = 'S'" : "")
                    .append("   and (t.ativo is null or t.ativo <> 'N')")
                    .append(AppConfig.multiEmpresa ?
                            " and (ifnull(t.id_emp,'') = '' or t.id_emp = ?)" : "")
                    .append(" order by t.descricao").toString();
            // Arguments are added in the order their "?" appear: price list, then group, subgroup
            // and supplier when non-empty, then company. Group "5", supplier "9" and multiEmpresa
            // off give {priceListId, "5", "9"}.
            args.add(String.valueOf(form.priceListId));
            if (!this.groupId.equals("")) args.add(this.groupId);
            if (!this.subgroupId.equals("")) args.add(this.subgroupId);
            if (!this.supplierId.equals("")) args.add(this.supplierId);
            if (AppConfig.multiEmpresa) args.add(String.valueOf(AppGlobals.companyId));
        } else {
            // Here the price-list test sits in the join condition, so products without a price
            // stay in the result and the price list id is still the first argument.
            sql = new StringBuilder("select t.descricao, t.id, t.codigo, t.um, t.qtdemb, pre.preco, pre.promocao, pre.qtdemin, t.estoque ")
                    .append(" from app_produto t ")
                    .append(" left join app_preco pre on t.id = pre.id_pro and pre.id_lispre = ?")
                    .append(" where (t.ativo is null or t.ativo <> 'N')")
                    .append(this.groupId.equals("") ? "" : " and t.id_grupo = ?")
                    .append(this.subgroupId.equals("") ? "" : " and t.id_subgru = ?")
                    .append(this.supplierId.equals("") ? "" : " and t.id_forn = ?")
                    .append(this.promoOnly ?
                            " and t.id in (select pre.id_pro from app_preco pre where pre.id_lispre = ? and pre.id_pro = t.id and pre.promocao = 'S')" : "")
                    .append(AppConfig.multiEmpresa ?
                            " and (ifnull(t.id_emp,'') = '' or t.id_emp = ?)" : "")
                    .append("order by t.descricao").toString();
            args.add(String.valueOf(form.priceListId));
            if (!this.groupId.equals("")) args.add(this.groupId);
            if (!this.subgroupId.equals("")) args.add(this.subgroupId);
            if (!this.supplierId.equals("")) args.add(this.supplierId);
            // The promotion subquery has its own price-list "?" after the supplier test and before
            // the company test, so the price list id is added a second time at that point.
            if (this.promoOnly) args.add(String.valueOf(form.priceListId));
            if (AppConfig.multiEmpresa) args.add(String.valueOf(AppGlobals.companyId));
        }
        Cursor productCursor = DatabaseHelper.database.rawQuery(sql, args.toArray(new String[0]));

        // Column indexes are looked up once by name and reused for every row.
        int idIndex = productCursor.getColumnIndex("id");
        int codeIndex = productCursor.getColumnIndex("codigo");
        int descIndex = productCursor.getColumnIndex("descricao");
        int unitIndex = productCursor.getColumnIndex("um");
        int packQtyIndex = productCursor.getColumnIndex("qtdemb");
        int priceIndex = productCursor.getColumnIndex("preco");
        int promoIndex = productCursor.getColumnIndex("promocao");
        int minQtyIndex = productCursor.getColumnIndex("qtdemin");
        int stockIndex = productCursor.getColumnIndex("estoque");
        boolean hasNext = productCursor.moveToFirst();

        // One item per product id, taken from the row with the lowest minimum quantity
        while (hasNext) {
            // The start value is above any normal minimum quantity, so the first row of an id with
            // a smaller minimum fills the item.
            double minQuantity = 999999999.0D;
            String currentId = productCursor.getString(idIndex);
            PrecoItem product = new PrecoItem(form, null);

            // The inner loop consumes each consecutive row with the same id; a new item starts
            // when the id changes or the cursor runs out.
            while (hasNext && currentId.equals(productCursor.getString(idIndex))) {
                // The comparison is strict, so on ties the earlier row wins: minimums 10, 1, 1
                // fill the item from the second row.
                if (FormatUtils.parseDecimal(productCursor.getString(minQtyIndex)) < minQuantity) {
                    minQuantity = FormatUtils.parseDecimal(productCursor.getString(minQtyIndex));
                    product.id = productCursor.getString(idIndex);
                    product.code = productCursor.getString(codeIndex);
                    product.description = productCursor.getString(descIndex);
                    product.unit = productCursor.getString(unitIndex);
                    product.packQty = productCursor.getString(packQtyIndex);
                    product.stock = FormatUtils.parseDecimal(productCursor.getString(stockIndex));

                    // A present price is reformatted to AppConfig.camposDecimais[0] decimals; a
                    // null price, from the left join, becomes "".
                    if (productCursor.getString(priceIndex) != null)
                        product.price = FormatUtils.formatDecimal(FormatUtils.parseDecimal(productCursor.getString(priceIndex)),
                                AppConfig.camposDecimais[0]);
                    else {
                        product.price = "";
                    }
                    // promo is true only for "S"; null and any other value give false.
                    if (productCursor.getString(promoIndex) != null)
                        product.promo = productCursor.getString(promoIndex).equals("S");
                    else {
                        product.promo = false;
                    }
                }
                hasNext = productCursor.moveToNext();
            }
            // The item is added once its whole run of rows has been consumed.
            form.productList.adapter.items.add(product);
        }
        productCursor.close();
        // The cursor is closed before the progress dialog is cancelled, which ends the load on
        // both branches.
        ProgressDialogs.dialog.cancel();
    }
}
