/*
 * Maps app_nrocomu rows, each pairing a nrocomu number with a table name and a record id. register
 * adds a row only when that table and record id pair is not already stored.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class RecordMark extends DataTable {
  public DataField number;
  public DataField table;
  public DataField recordId;

  public RecordMark() {
    tableName = "app_nrocomu";
    number = new DataField(this, FieldType.Texto, "nrocomu", this, (byte) 0);
    table = new DataField(this, FieldType.Texto, "tabela", this, (byte) 0);
    recordId = new DataField(this, FieldType.Texto, "id_reg", this, (byte) 0);
  }

  /**
   * Calls exists first, which closes its cursor, before setting the fields and calling insertRow.
   * A second register for the same pair keeps the first number.
   */
  public final void register(String numberStr, String tableStr, String recordIdStr) {
    if (exists(tableStr, recordIdStr))
      return;

    number.setText(numberStr);
    table.setText(tableStr);
    recordId.setText(recordIdStr);

    insertRow();
  }

  /**
   * Reads the inherited hasCurrentRow right after openWhereAndMove runs the filter, then closes
   * the cursor. Both values go into the where text as quoted literals.
   */
  public final boolean exists(String tableStr, String recordIdStr) {
    openWhereAndMove("tabela = '" + tableStr + "' and id_reg = '"
        + recordIdStr + "'");

    boolean exists = hasCurrentRow;

    closeCursor();

    return exists;
  }
}
