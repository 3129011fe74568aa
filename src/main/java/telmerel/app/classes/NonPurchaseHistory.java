/*
 * Maps the app_naocomprahis table to DataField columns: id, rep, customer, date and time, reason
 * id, note, company and a GPS fix. NonOrder types datahora as FieldType.Data and keeps only a GPS
 * id. This table instead types datahora as FieldType.DataHora and stores the position itself, as
 * two Double columns plus a text gpstipo.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class NonPurchaseHistory extends DataTable {
  public DataField id;
  public DataField repId;
  public DataField clientId;
  public DataField dateTime;
  public DataField reasonId;
  public DataField note;
  public DataField companyId;
  public DataField gpsLatitude;
  public DataField gpsLongitude;
  public DataField gpsType;

  public NonPurchaseHistory() {
    tableName = "app_naocomprahis";
    id = new DataField(this, FieldType.Texto, "id", this);
    repId = new DataField(this, FieldType.Texto, "id_rep", this, (byte) 0);
    clientId = new DataField(this, FieldType.Texto, "id_cli", this, (byte) 0);
    dateTime = new DataField(this, FieldType.DataHora, "datahora", this, (byte) 0);
    reasonId = new DataField(this, FieldType.Texto, "id_motivo", this, (byte) 0);
    note = new DataField(this, FieldType.Texto, "obs", this, (byte) 0);
    companyId = new DataField(this, FieldType.Texto, "id_emp", this, (byte) 0);
    gpsLatitude = new DataField(this, FieldType.Double, "gpslati", this, (byte) 0);
    gpsLongitude = new DataField(this, FieldType.Double, "gpslong", this, (byte) 0);
    gpsType = new DataField(this, FieldType.Texto, "gpstipo", this, (byte) 0);
  }
}
