/*
 * Key-value store over app_parametro, with nome as the key and valor as the text value, read and
 * written with bound arguments through DatabaseHelper.database.
 */
package telmerel.app.classes;

import android.database.Cursor;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FieldType;

public class Parameter extends DataTable {
  public DataField name;
  public DataField value;

  public Parameter() {
    tableName = "app_parametro";
    name = new DataField(this, FieldType.Texto, "nome", this);
    value = new DataField(this, FieldType.Texto, "valor", this, (byte) 0);
  }

  /**
   * Returns the first matching valor, or an empty string when the name has no row, so a missing
   * key looks the same as an empty value.
   */
  public final String getValue(String nome) {
    Cursor cursor = DatabaseHelper.database.rawQuery("select valor from " + tableName + " where nome = ?",
        new String[] { String.valueOf(nome) });

    String result = cursor.moveToFirst() ? cursor.getString(cursor
        .getColumnIndex("valor")) : "";

    cursor.close();

    return result;
  }

  /**
   * Checks for an existing row and closes the cursor before writing, then updates or inserts. A
   * null name or value passes through String.valueOf and is stored as the text null.
   */
  public final void setValue(String nome, String valor) {
    Cursor cursor = DatabaseHelper.database.rawQuery("select valor from " + tableName + " where nome = ?",
        new String[] { String.valueOf(nome) });

    boolean hasRow = cursor.moveToFirst();

    cursor.close();

    if (hasRow) {
      DatabaseHelper.database.execSQL("update " + tableName + " set valor = ? where nome = ?",
          new Object[] { String.valueOf(valor), String.valueOf(nome) });
    } else {
      DatabaseHelper.database.execSQL("insert into " + tableName + " (nome, valor) values (?, ?)",
          new Object[] { String.valueOf(nome), String.valueOf(valor) });
    }
  }
}
