/*
 * Maps the app_matmerchpsq table as a DataTable with a text id, client id, brand id and matmercId,
 * plus a date field typed as Data. Only id is built without the trailing byte argument that the
 * other four fields pass.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class MerchSearchTable extends DataTable {

  public MerchSearchTable() {
  
    tableName = "app_matmerchpsq";
  
    id = new DataField(this,         FieldType.Texto,  "id",			 	    this);
    idCliente = new DataField(this, FieldType.Texto,  "id_cli",			  this, (byte) 0);
    date = new DataField(this,      FieldType.Data,   "data",			    this, (byte) 0);
    idMarca = new DataField(this,   FieldType.Texto,	"id_marca",			this, (byte) 0);
    matmercId = new DataField(this, FieldType.Texto,  "matmerc_id",		this, (byte) 0);
  
  }

  public DataField id;
  public DataField idCliente;
  public DataField date;
  public DataField idMarca;
  public DataField matmercId;

}
