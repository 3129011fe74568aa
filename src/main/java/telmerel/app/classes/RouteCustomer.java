/*
 * Maps app_rotcli rows, each placing a customer (id_cli) on a route (id_rot) for a company
 * (id_emp). The seq column is numeric, so it can hold the customer's position in the route.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class RouteCustomer extends DataTable {
    public DataField companyId;
    public DataField customerId;
    public DataField routeCustomerId;
    public DataField routeId;
    public DataField sequence;

    public RouteCustomer() {
        this.tableName = "app_rotcli";
        this.routeCustomerId = new DataField(this, FieldType.Texto, "id", this);
        this.routeId = new DataField(this, FieldType.Texto, "id_rot", this, (byte) 0);
        this.customerId = new DataField(this, FieldType.Texto, "id_cli", this, (byte) 0);
        this.sequence = new DataField(this, FieldType.Numerico, "seq", this, (byte) 0);
        this.companyId = new DataField(this, FieldType.Texto, "id_emp", this, (byte) 0);
    }
}
