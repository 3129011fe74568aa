/*
 * Maps app_menshis, the table that SentMessageTable.clearFieldValues fills. It has a text id,
 * remDesId, a DataHora timestamp, a Memo message and an employee id. Only id is built without the
 * trailing byte argument.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class MessageHistoryTable extends DataTable {

  public MessageHistoryTable() {

  tableName="app_menshis";

  id = new DataField(this,       FieldType.Texto,   "id",        this);
  remDesId = new DataField(this, FieldType.Texto,   "id_remdes", this, (byte) 0);
  dateTime = new DataField(this, FieldType.DataHora,"datahora",  this, (byte) 0);
  message = new DataField(this,FieldType.Memo,   "mensagem",  this, (byte) 0);
  empId = new DataField(this,    FieldType.Texto,   "id_emp",    this, (byte) 0);
  
  }

  public DataField id;
  public DataField remDesId;
  public DataField dateTime;
  public DataField message;
  public DataField empId;
  
}
