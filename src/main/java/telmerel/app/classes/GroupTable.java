/*
 * Binds the spinner record base to app_grupo. Its static helper builds a spinner adapter listing
 * the product groups that have at least one price row in a given price list.
 */
package telmerel.app.classes;

import android.content.Context;
import android.database.Cursor;

import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

public final class GroupTable extends RecordSpinnerBase {

  public GroupTable() {
    tableName = "app_grupo";
  }

  public static ScaledSpinnerAdapter buildGroupSpinner(String priceListId, Context context) {

    ScaledSpinnerAdapter adptr = new ScaledSpinnerAdapter(context);
    adptr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    // Joins prices to products to groups; distinct keeps a group only once even when several of
    // its products are priced.
    Cursor cur = DatabaseHelper.database.rawQuery(
        "select distinct g.descricao descricao, g.id id " +
        " from app_preco pre, app_produto pr, app_grupo g " + 
        "where pre.id_lispre = ? " + 
        "  and pre.id_pro = pr.id " + 
        "  and pr.id_grupo = g.id", new String[] { String.valueOf(priceListId) });
    int descri = cur.getColumnIndex("descricao");
    int idIndex = cur.getColumnIndex("id");
    boolean hasRecord = cur.moveToFirst();
    // An entry with a null id and empty text is added before the rows, so the adapter is never
    // empty even when the query returns nothing.
    adptr.add(new LabeledValue(null, ""));
    while (hasRecord) {
      adptr.add(new LabeledValue(cur.getString(idIndex),cur.getString(descri)));
      hasRecord = cur.moveToNext();
    }
    cur.close();
    adptr.sort(null);

    return adptr;

  }
  
}
