/*
 * Maps app_mensrec as a DataTable of received messages with id, remDesId, a DataHora timestamp,
 * Memo text, a read marker and an employee id. Its static helper builds an SQL update string for a
 * different table, app_repmsg, and does not run it.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class ReceivedMessageTable extends DataTable {

  public ReceivedMessageTable() {

    tableName = "app_mensrec";

    id = new DataField(this,      FieldType.Texto,  "id",          this);
    remDesId = new DataField(this,FieldType.Texto,  "id_remdes",   this, (byte) 0);
    dateTime = new DataField(this,FieldType.DataHora,"datahora",   this, (byte) 0);
    message = new DataField(this, FieldType.Memo,   "mensagem",    this, (byte) 0);
    read = new DataField(this,    FieldType.Texto,   "lida",        this, (byte) 0);
    empId = new DataField(this,   FieldType.Texto,   "id_emp",      this, (byte) 0);

  }

  public DataField id;
  public DataField remDesId;
  public DataField dateTime;
  public DataField message;
  public DataField read;
  public DataField empId;
  
  /**
   * The row is matched by message id and by AppGlobals.token as app_representante_id, each value
   * quote-escaped. For example, read "S" and id "7" give set lida = 'S' where app_mensagem_id =
   * '7'.
   */
  public static String buildMarkReadQuery(String read, String messageId) {
    return 
    		"update app_repmsg" +
     "   set lida = '" + escapeLiteral(read) + "'" +
     " where app_mensagem_id = '" + escapeLiteral(messageId) + "'" +
     "   and app_representante_id = '" + escapeLiteral(AppGlobals.token) + "'";
   }

  private static String escapeLiteral(String value) {
    return String.valueOf(value).replace("'", "''");
  }
  
  
}
