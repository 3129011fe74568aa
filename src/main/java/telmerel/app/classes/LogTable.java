/*
 * Maps the app_log table as a DataTable with five text fields: id, type, date, log text and a sent
 * marker. It also carries two static values, an enabled switch starting false and a sentFlag
 * starting as "N".
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class LogTable extends DataTable {

  public static boolean enabled = false;

  public LogTable() {

    tableName = "app_log";

    idField = new DataField(this,    FieldType.Texto,	"id",			 	this);
    type = new DataField(this,       FieldType.Texto,  "tipo",       this, (byte) 0);
    date = new DataField(this,       FieldType.Texto,  "data",       this, (byte) 0);
    logText = new DataField(this,    FieldType.Texto,  "log",        this, (byte) 0);
    sent = new DataField(this,       FieldType.Texto,  "envia",      this, (byte) 0);

  }

  public static String sentFlag = "N";

  public DataField idField;
  public DataField type;
  public DataField date;
  public DataField logText;
  public DataField sent;

}
