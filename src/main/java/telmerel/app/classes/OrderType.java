/*
 * Adds twelve columns of the app_tpped table to RecordSpinnerBase and no behaviour of its own, so
 * reads and writes go through the inherited methods. Every added column is declared Texto,
 * including those whose names suggest values or flags, so callers must parse or compare them as
 * strings.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.FieldType;

public final class OrderType extends RecordSpinnerBase {

	public DataField priceChange;
	public DataField creditLimitValue;
	public DataField paymentTermId;
	public DataField paymentMethodId;
	public DataField stCalc;
	public DataField unitPrice;
	public DataField balanceOperation;
	public DataField packagingType;
	public DataField linkedOrderTypeId;
	public DataField debitsStock;
	public DataField validatesStock;
	public DataField documentModelCode;
	
	public OrderType() {
		// Assigned first, before any DataField is registered against this table.
		tableName = "app_tpped";

		this.priceChange = new DataField(this, FieldType.Texto, "altpreco", this, (byte) 0);
		// Declared Texto like every column here, so any arithmetic on creditLimitValue has to
		// parse the string first.
		this.creditLimitValue = new DataField(this, FieldType.Texto, "vallimcred", this, (byte) 0);
		this.paymentTermId = new DataField(this, FieldType.Texto, "id_condpg", this, (byte) 0);
		this.paymentMethodId = new DataField(this, FieldType.Texto, "id_formpg", this, (byte) 0);
		this.stCalc = new DataField(this, FieldType.Texto, "calcst", this, (byte) 0);
		this.unitPrice = new DataField(this, FieldType.Texto, "precouni", this, (byte) 0);
		this.balanceOperation = new DataField(this, FieldType.Texto, "opersaldo", this, (byte) 0);
		this.packagingType = new DataField(this, FieldType.Texto, "tpemb", this, (byte) 0);
		this.linkedOrderTypeId = new DataField(this, FieldType.Texto, "id_tppedvinc", this, (byte) 0);
		// Flag-like columns such as debitaestoque and valida_estoque are also plain text, so
		// checks on them are string comparisons.
		this.debitsStock = new DataField(this, FieldType.Texto, "debitaestoque", this, (byte) 0);
		this.validatesStock = new DataField(this, FieldType.Texto, "valida_estoque", this, (byte) 0);
		this.documentModelCode = new DataField(this, FieldType.Texto, "codigo_modelo_documento", this, (byte) 0);

	}

}
