/*
 * Maps rows of app_produtocodigo, each linking a product id (id_pro) to one more code for it,
 * scoped by company id (id_emp). The id field is built with the shorter DataField constructor,
 * unlike the other columns.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class ProductCode extends DataTable {
    public DataField code;
    public DataField codeId;
    public DataField companyId;
    public DataField productId;

    public ProductCode() {
        this.tableName = "app_produtocodigo";
        this.codeId = new DataField(this, FieldType.Texto, "id", this);
        this.companyId = new DataField(this, FieldType.Texto, "id_emp", this, (byte) 0);
        this.productId = new DataField(this, FieldType.Texto, "id_pro", this, (byte) 0);
        this.code = new DataField(this, FieldType.Texto, "codigo", this, (byte) 0);
    }
}
