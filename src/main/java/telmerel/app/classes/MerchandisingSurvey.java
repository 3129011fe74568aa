/*
 * Maps rows of app_pesqmerc, one survey answer per client visit and brand, onto DataField members
 * built against this table in the constructor.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class MerchandisingSurvey extends DataTable
{
	public DataField id;
	public DataField clientId;
	public DataField visitDate;
	public DataField brandId;
	public DataField basket;
	public DataField island;
	public DataField extraPoints;
	public DataField approach;
	public DataField tasting;
	
	public MerchandisingSurvey()
	{
		tableName = "app_pesqmerc";
	
		// Only id is created with true as the last argument; basket, island and extraPoints are
		// numeric, visitDate is a date and the rest are text.
		id = new DataField(FieldType.Texto, "id", this, true);
		clientId = new DataField(FieldType.Texto, "id_cli", this, false);
		visitDate = new DataField(FieldType.Data, "data", this, false);
		brandId = new DataField(FieldType.Texto, "id_marca", this, false);
		basket = new DataField(FieldType.Numerico, "cesto", this, false);
		island = new DataField(FieldType.Numerico, "ilha", this, false);
		extraPoints = new DataField(FieldType.Numerico, "pontoextra", this, false);
		approach = new DataField(FieldType.Texto, "abordagem", this, false);
		tasting = new DataField(FieldType.Texto, "degustacao", this, false);
	}
}
