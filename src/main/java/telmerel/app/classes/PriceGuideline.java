/*
 * Maps the app_pauta table to DataField columns: id, product, id_uf, a Double valor, a date range
 * from dtini to dtfim, and company. All access goes through the inherited DataTable members, and
 * each field is given this table in its constructor.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class PriceGuideline extends DataTable {
  public DataField id;
  public DataField productId;
  public DataField ufId;
  public DataField price;
  public DataField startDate;
  public DataField endDate;
  public DataField companyId;

  public PriceGuideline() {
    tableName = "app_pauta";

    id = new DataField(this, FieldType.Texto, "id", this);
    productId = new DataField(this, FieldType.Texto, "id_pro", this, (byte) 0);
    ufId = new DataField(this, FieldType.Texto, "id_uf", this, (byte) 0);
    price = new DataField(this, FieldType.Double, "valor", this, (byte) 0);
    startDate = new DataField(this, FieldType.Data, "dtini", this, (byte) 0);
    endDate = new DataField(this, FieldType.Data, "dtfim", this, (byte) 0);
    companyId = new DataField(this, FieldType.Texto, "id_emp", this, (byte) 0);
  }
}
