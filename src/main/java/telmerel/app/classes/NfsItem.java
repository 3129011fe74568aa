/*
 * Maps rows of the app_nfsi table to DataField columns and offers two static queries over them for
 * a Pedido. buildDateSpinner lists the distinct issue days on which the order's customer has rows.
 * loadProducts fills a ProductAdapter with that customer's products, optionally narrowed to one of
 * those days. Both queries add the same optional filters: a join to app_preco on the order's price
 * list when the third AppConfig.exibLisPre entry is "S", and a company restriction on app_produto
 * when AppConfig.multiEmpresa is set. Spinner values have the same ten-character form that
 * loadProducts compares against substr(nfi.dtemis,1,10).
 */
package telmerel.app.classes;

import drx.dsale.app.classes.Pedido;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import telmerel.app.forms.ProductAdapter;
import telmerel.app.forms.ProductItem;
import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FieldType;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

public final class NfsItem extends DataTable {
  public DataField id;
  public DataField nfsId;
  public DataField productId;
  public DataField price;
  public DataField quantity;
  public DataField clientId;
  public DataField issueDate;
  public DataField description;

  public NfsItem() {
    tableName = "app_nfsi";
    id = new DataField(this, FieldType.Texto, "id", this);
    nfsId = new DataField(this, FieldType.Texto, "id_nfs", this, (byte) 0);
    productId = new DataField(this, FieldType.Texto, "id_pro", this, (byte) 0);
    price = new DataField(this, FieldType.Double, "preco", this, (byte) 0);
    quantity = new DataField(this, FieldType.Double, "qtde", this, (byte) 0);
    clientId = new DataField(this, FieldType.Texto, "id_cli", this, (byte) 0);
    issueDate = new DataField(this, FieldType.Data, "dtemis", this, (byte) 0);
    description = new DataField(this, FieldType.Texto, "descricao", this, (byte) 0);
  }

  /**
   * Queries DatabaseHelper.database and closes its cursor before returning. The adapter always
   * holds the blank leading entry, so an empty result still gives a one-item spinner.
   */
  public static ScaledSpinnerAdapter buildDateSpinner(Pedido order,
      Context context) {
    ScaledSpinnerAdapter spinnerAdapter = new ScaledSpinnerAdapter(context);
    spinnerAdapter
        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    Cursor cursor;
    String sql;
    // Only an exact "S" turns on the price-list join. With it, a day is listed only if at least
    // one of that day's products has an app_preco row for the order's price list.
    if (AppConfig.exibLisPre[2].equals("S")) {
      sql = "select distinct substr(nfi.dtemis,1,10) dtemis "
          + " from app_nfsi nfi, "
          + "app_preco pr where nfi.id_cli = '"
          + order.customerId.getValue()
          + "'   and pr.id_pro = nfi.id_pro"
          + "\tand pr.id_lispre = '" + order.priceListId.getValue() + "'";
      // Products whose id_emp is empty or null pass for every company; all others must match
      // AppGlobals.companyId.
      if (AppConfig.multiEmpresa)
        sql += " and exists (select 1 from app_produto p where p.id = nfi.id_pro"
            + " and (ifnull(p.id_emp,'') = '' or p.id_emp = '"
            + AppGlobals.companyId + "'))";
    } else {
      sql = "select distinct substr(nfi.dtemis,1, 10) dtemis "
          + " from app_nfsi nfi where nfi.id_cli = '" + order.customerId.getValue() + "'";
      if (AppConfig.multiEmpresa)
        sql += " and exists (select 1 from app_produto p where p.id = nfi.id_pro"
            + " and (ifnull(p.id_emp,'') = '' or p.id_emp = '"
            + AppGlobals.companyId + "'))";
    }

    // Appended last because every filter above must come before the order by. Descending text
    // order puts the latest day first for yyyy-mm-dd values.
    sql += " order by substr(dtemis,1,10) desc";

    cursor = DatabaseHelper.database.rawQuery(sql, null);
    int columnIndex = cursor.getColumnIndex("dtemis");

    boolean hasRow = cursor.moveToFirst();
    // Added before the loop, so the first spinner entry is an empty label with a null value, ahead
    // of any dates.
    spinnerAdapter.add(new LabeledValue(null, ""));

    // value is the stored yyyy-mm-dd date, label shows it as dd/mm/yyyy
    while (hasRow) {
      // Each dtemis value needs at least ten characters, or substring throws
      // StringIndexOutOfBoundsException. The queried value is kept as the entry value, and only
      // the label is rebuilt.
      spinnerAdapter.add(new LabeledValue(cursor.getString(columnIndex), cursor
          .getString(columnIndex).substring(8, 10)
          + "/"
          + cursor.getString(columnIndex).substring(5, 7)
          + "/"
          + cursor.getString(columnIndex).substring(0, 4)));

      hasRow = cursor.moveToNext();
    }

    cursor.close();

    return spinnerAdapter;
  }

  /**
   * Rebuilds productAdapter.items from the customer's app_nfsi rows. date must not be null,
   * because the clauses below call date.equals. An empty date means all days.
   */
  public static void loadProducts(ProductAdapter productAdapter, Pedido order,
      String date) {
    Cursor cursor;
    String sql;
    if (AppConfig.exibLisPre[2].equals("S")) {
      sql = "select distinct p.descricao descricao, p.id id, p.um, p.qtdemb, p.codigo, p.id_emb_def, ifnull(p.lancamento,'') lancamento "
          + (TextUtils.isEmpty(date) ? "" : ", nfi.preco, nfi.qtde")
          + " "
          + " from app_nfsi nfi, app_produto p, "
          + "app_preco pr where nfi.id_cli = '"
          + order.customerId.getValue()
          + "'   and nfi.id_pro = p.id   and pr.id_pro = nfi.id_pro"
          + "\tand pr.id_lispre = '"
          + order.priceListId.getValue()
          + "'" + (date.equals("") ? "" : " and substr(nfi.dtemis,1, 10) = '" + date + "'");

      // Same company rule as buildDateSpinner, applied directly because app_produto is already
      // joined in this query.
      if (AppConfig.multiEmpresa)
        sql += " and (ifnull(p.id_emp,'') = '' or p.id_emp = '"
            + AppGlobals.companyId + "')";
    } else {
      sql = "select distinct p.descricao descricao, p.id id, p.um, p.qtdemb, p.codigo, p.id_emb_def, ifnull(p.lancamento,'') lancamento "
          + (TextUtils.isEmpty(date) ? "" : ", nfi.preco, nfi.qtde")
          + " "
          + " from app_nfsi nfi, app_produto p where nfi.id_cli = '"
          + order.customerId.getValue()
          + "'   and nfi.id_pro = p.id"
          + (date.equals("") ? "" : " and substr(nfi.dtemis,1, 10) = '" + date + "'");

      if (AppConfig.multiEmpresa)
        sql += " and (ifnull(p.id_emp,'') = '' or p.id_emp = '"
            + AppGlobals.companyId + "')";
    }

    sql += " order by descricao";
    cursor = DatabaseHelper.database.rawQuery(sql, null);
    int columnIndex = cursor.getColumnIndex("id");
    int columnDescription = cursor.getColumnIndex("descricao");
    int um = cursor.getColumnIndex("um");
    int qtdEmb = cursor.getColumnIndex("qtdemb");
    int columnCod = cursor.getColumnIndex("codigo");
    int columnPM = cursor.getColumnIndex("id_emb_def");
    int columnQtde = cursor.getColumnIndex("qtde");
    int columnPreco = cursor.getColumnIndex("preco");
    int columnLancamento = cursor.getColumnIndex("lancamento");
    boolean hasRow = cursor.moveToFirst();
    // Clears the adapter before filling, so each call replaces the previous list even when the
    // query returns no rows.
    productAdapter.clear();
    while (hasRow) {
      // skip products already in the order
      if (order.indexOfProduct(cursor.getString(columnIndex)) == -1) {
        ProductItem item = new ProductItem();
        item.id = cursor.getString(columnIndex);
        // Example: descricao Soap, qtde 2 and preco 3.5 with a date give Soap, a line break, then
        // (2 x, the value 3.5 formatted by FormatUtils with C, and a closing parenthesis. Without
        // a date the description is used as is.
        item.description = cursor.getString(columnDescription)
            + (date.equals("") ? "" : "\n(" + cursor.getString(columnQtde) + " x "
                + FormatUtils.formatNumber(FormatUtils.parseNumber(cursor
                    .getString(columnPreco)), "C") + ")");
        item.unit = cursor.getString(um);
        item.packQuantity = cursor.getString(qtdEmb);
        item.priceText = "";
        item.minPriceText = "";
        item.code = cursor.getString(columnCod);
        item.defaultPackageId = cursor.getString(columnPM);
        // The query wraps lancamento in ifnull(...,''), so this string is never null, and only an
        // exact S sets launch.
        item.launch = cursor.getString(columnLancamento).equals("S");
        productAdapter.items.add(item);
      }

      hasRow = cursor.moveToNext();
    }

    cursor.close();
  }
}
