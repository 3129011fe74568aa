/*
 * Runs a text search for frm_Precos, matching searchText against product description, code or
 * reference with LIKE. It uses the same price-list and company rules as the full load. Rows are
 * collapsed into one PrecoItem per product id, and a line is added to the description when the
 * code or reference contains the search text. At the end the shared ProgressDialogs.dialog is
 * cancelled, so a caller opens that dialog before run is started.
 */
package telmerel.app.forms;

import android.database.Cursor;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ProgressDialogs;

final class PrecosSearchTask implements Runnable {
    final frm_Precos form;
    /**
     * The search text as typed; it is used both in the LIKE pattern and in the later code and
     * reference checks.
     */
    private final String searchText;

    PrecosSearchTask(frm_Precos form, String searchText) {
        this.form = form;
        this.searchText = searchText;
    }

    @Override
    public final void run() {
        form.productList.adapter.clearItems();
        // The items are cleared and the search text is stored on the adapter before any new rows
        // are added.
        form.productList.adapter.searchText = searchText;
        String sql;
        // Wrapping in "%" makes LIKE match the text anywhere in the field; a "%" or "_" inside
        // searchText also acts as a wildcard.
        String pattern = "%" + searchText + "%";
        String[] args;
        if (form.hasSelection) {
            sql = new StringBuilder("select t.descricao descricao, t.id id, t.codigo codigo, t.referencia referencia, t.um, t.qtdemb, pre.preco, pre.promocao, pre.qtdemin, t.estoque ")
                    .append(" from app_produto t, app_preco pre where (t.descricao like ?")
                    .append("    or t.codigo like ?")
                    .append("    or t.referencia like ?)")
                    .append("    and pre.id_lispre = ?")
                    .append("    and pre.id_pro = t.id")
                    .append("   and (t.ativo is null or t.ativo <> 'N')")
                    .append(AppConfig.multiEmpresa ?
                            " and (ifnull(t.id_emp,'') = '' or t.id_emp = ?)" : "")
                    .append(" order by t.descricao").toString();
            // The three patterns come first because the LIKE tests precede the price-list test;
            // multi-company mode adds the company id last, making five arguments instead of four.
            args = AppConfig.multiEmpresa
                    ? new String[]{pattern, pattern, pattern, String.valueOf(form.priceListId), String.valueOf(AppGlobals.companyId)}
                    : new String[]{pattern, pattern, pattern, String.valueOf(form.priceListId)};
        } else {
            sql = new StringBuilder("select t.descricao descricao, t.id id, t.codigo codigo, t.referencia referencia, t.um, t.qtdemb, pre.preco, pre.promocao, pre.qtdemin, t.estoque ")
                    .append(" from app_produto t ")
                    .append(" left join app_preco pre on t.id = pre.id_pro and pre.id_lispre = ?")
                    .append(" where (t.descricao like ?")
                    .append("    or t.codigo like ?")
                    .append("    or t.referencia like ?)")
                    .append("   and (t.ativo is null or t.ativo <> 'N')")
                    .append(AppConfig.multiEmpresa ?
                            " and (ifnull(t.id_emp,'') = '' or t.id_emp = ?)" : "")
                    .append("order by t.descricao").toString();
            // The left join puts the price-list "?" before the LIKE tests, so the price list id
            // leads this argument array.
            args = AppConfig.multiEmpresa
                    ? new String[]{String.valueOf(form.priceListId), pattern, pattern, pattern, String.valueOf(AppGlobals.companyId)}
                    : new String[]{String.valueOf(form.priceListId), pattern, pattern, pattern};
        }
        Cursor productCursor = DatabaseHelper.database.rawQuery(sql, args);

        int idIndex = productCursor.getColumnIndex("id");
        int descIndex = productCursor.getColumnIndex("descricao");
        int unitIndex = productCursor.getColumnIndex("um");
        int packQtyIndex = productCursor.getColumnIndex("qtdemb");
        int refIndex = productCursor.getColumnIndex("referencia");
        int codeIndex = productCursor.getColumnIndex("codigo");
        int priceIndex = productCursor.getColumnIndex("preco");
        int promoIndex = productCursor.getColumnIndex("promocao");
        int minQtyIndex = productCursor.getColumnIndex("qtdemin");
        int stockIndex = productCursor.getColumnIndex("estoque");
        boolean hasNext = productCursor.moveToFirst();

        // One item per product id, taken from the row with the lowest minimum quantity
        while (hasNext) {
            // Start value above normal minimum quantities, so the first row of an id with a
            // smaller minimum fills the item.
            double minQuantity = 999999999.0D;
            String currentId = productCursor.getString(idIndex);
            PrecoItem product = new PrecoItem(form, null);

            // Consumes each consecutive row with the same id; a strict comparison keeps the
            // earliest row among equal minimums.
            while (hasNext && currentId.equals(productCursor.getString(idIndex))) {
                if (FormatUtils.parseDecimal(productCursor.getString(minQtyIndex)) < minQuantity) {
                    minQuantity = FormatUtils.parseDecimal(productCursor.getString(minQtyIndex));
                    String description = productCursor.getString(descIndex);

                    // The note is added only when the upper-cased code contains searchText exactly
                    // as given. Code "ab12" searched as "AB" gains "\nCódigo=ab12", while a search
                    // for "ab" matches in SQL but adds no note.
                    if (productCursor.getString(codeIndex).toUpperCase().indexOf(searchText) >= 0) {
                        description = new StringBuilder(String.valueOf(description)).append("\nCódigo=").append(productCursor.getString(codeIndex)).toString();
                    }
                    // The reference is checked for null first, since it can be empty in the table;
                    // the same upper-case rule as the code check applies.
                    if ((productCursor.getString(refIndex) != null) && (productCursor.getString(refIndex).toUpperCase().indexOf(searchText) >= 0)) {
                        description = new StringBuilder(String.valueOf(description)).append("\nReferencia=").append(productCursor.getString(refIndex)).toString();
                    }
                    product.id = productCursor.getString(idIndex);
                    product.code = productCursor.getString(codeIndex);
                    product.description = description;
                    product.stock = FormatUtils.parseDecimal(productCursor.getString(stockIndex));
                    product.unit = productCursor.getString(unitIndex);
                    product.packQty = productCursor.getString(packQtyIndex);

                    // Unlike the full load, the price is kept as the stored string without decimal
                    // formatting; a null price from the left join becomes "".
                    if (productCursor.getString(priceIndex) != null)
                        product.price = productCursor.getString(priceIndex);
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
            form.productList.adapter.items.add(product);
        }
        productCursor.close();
        // The cursor is closed before the progress dialog is cancelled, which ends the search on
        // both branches.
        ProgressDialogs.dialog.cancel();
    }
}
