/*
 * Maps rows of app_preco, a price entry per price list, product, company and packaging, with price
 * bounds and a minimum quantity.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class PriceTable extends DataTable
{
	public DataField id;
	public DataField priceListId;
	public DataField productId;
	public DataField price;
	public DataField minPrice;
	public DataField maxPrice;
	public DataField minQuantity;
	public DataField companyId;
	public DataField packagingId;
	public DataField promotion;
	public DataField sequence;
	
	public PriceTable()
	{
		tableName = "app_preco";
		
		id = new DataField(FieldType.Texto, "id", this, true);
		priceListId = new DataField(FieldType.Texto, "id_lispre", this, false);
		productId = new DataField(FieldType.Texto, "id_pro", this, false);
		// Price, its minimum and maximum and minQuantity are doubles; sequence is kept as text.
		price = new DataField(FieldType.Double, "preco", this, false);
		minPrice = new DataField(FieldType.Double, "precomin", this, false);
		maxPrice = new DataField(FieldType.Double, "precomax", this, false);
		minQuantity = new DataField(FieldType.Double, "qtdemin", this, false);
		companyId = new DataField(FieldType.Texto, "id_emp", this, false);
		packagingId = new DataField(FieldType.Texto, "id_emb", this, false);
		promotion = new DataField(FieldType.Texto, "promocao", this, false);
		sequence = new DataField(FieldType.Texto, "seq", this, false);
	}
}
