/*
 * Maps the app_gpsdata table as a DataTable with a text client id field and a date field, both
 * created in the constructor.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class GpsDataTable extends DataTable {

  public GpsDataTable() {

    tableName = "app_gpsdata";

    idCliente = new DataField(this,  FieldType.Texto, "id_cli", this);
    data = new DataField(this,  FieldType.Data, "data", this, (byte) 0);

  }

  public DataField idCliente;
  public DataField data;

}
