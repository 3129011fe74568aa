/*
 * Maps the app_naoped table to DataField columns: id, customer, a date-typed datahora, reason id,
 * note, company and a GPS id. All reading and writing goes through the inherited DataTable
 * members, and each field is given this table in its constructor.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class NonOrder extends DataTable {
  public DataField id;
  public DataField clientId;
  public DataField dateTime;
  public DataField reasonId;
  public DataField note;
  public DataField companyId;
  public DataField gpsId;

  public NonOrder() {
    tableName = "app_naoped";
    id = new DataField(this, FieldType.Texto, "id", this);
    clientId = new DataField(this, FieldType.Texto, "id_cli", this, (byte) 0);
    dateTime = new DataField(this, FieldType.Data, "datahora", this, (byte) 0);
    reasonId = new DataField(this, FieldType.Texto, "id_motivo", this, (byte) 0);
    note = new DataField(this, FieldType.Texto, "obs", this, (byte) 0);
    companyId = new DataField(this, FieldType.Texto, "id_emp", this, (byte) 0);
    gpsId = new DataField(this, FieldType.Texto, "id_gps", this, (byte) 0);
  }
}
