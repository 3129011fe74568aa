/*
 * Maps rows of app_roteiro, each a code and weekday pair with its company. The static lookup
 * resolves that pair to the row id without opening the table.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FieldType;

public final class Itinerary extends DataTable {
    public DataField code;
    public DataField companyId;
    public DataField itineraryId;
    public DataField weekday;

    public Itinerary() {
        this.tableName = "app_roteiro";
        this.itineraryId = new DataField(this, FieldType.Texto, "id", this);
        this.code = new DataField(this, FieldType.Texto, "codigo", this, (byte) 0);
        this.weekday = new DataField(this, FieldType.Texto, "diasemana", this, (byte) 0);
        this.companyId = new DataField(this, FieldType.Texto, "id_emp", this, (byte) 0);
    }

    /**
     * Both values are quoted into the SQL, and the result is whatever DatabaseHelper.queryString
     * returns for the first column.
     */
    public static String findItineraryId(String code, String weekday) {
        return DatabaseHelper.queryString("select id from app_roteiro where codigo = '" + code + "'" +
                "   and diasemana = '" + weekday + "'");
    }
}
