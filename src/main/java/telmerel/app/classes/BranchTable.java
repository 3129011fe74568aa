package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.FieldType;

/**
 * Record for table app_filial. Every column is mapped with FieldType.Texto, including the id_uf
 * and id_cidade keys.
 */
public final class BranchTable extends RecordSpinnerBase{


	public BranchTable(){
		// The column names passed below are the table's own names. Renaming a Java field does not
		// change which column it maps to.
		tableName = "app_filial";
		cnpj = new DataField(this, FieldType.Texto, "cnpj", this);
		tradeName = new DataField(this, FieldType.Texto, "nomfant", this);
		stateRegistration = new DataField(this, FieldType.Texto, "ie", this);
		address = new DataField(this, FieldType.Texto, "endereco", this);
		district = new DataField(this, FieldType.Texto, "bairro", this);
		stateId = new DataField(this, FieldType.Texto, "id_uf", this);
		country = new DataField(this, FieldType.Texto, "pais", this);
		zipCode = new DataField(this, FieldType.Texto, "cep", this);
		phone = new DataField(this, FieldType.Texto, "telefone", this);
		fax = new DataField(this, FieldType.Texto, "fax", this);
		email = new DataField(this, FieldType.Texto, "email", this);
		cityId = new DataField(this, FieldType.Texto, "id_cidade", this);
		siteUrl = new DataField(this, FieldType.Texto, "urlsite", this);
		logoUrl = new DataField(this, FieldType.Texto, "urllogo", this);
	}

	// Fields
	public DataField cnpj;
	public DataField tradeName;
	public DataField stateRegistration;
	public DataField address;
	public DataField district;
	public DataField stateId;
	public DataField country;
	public DataField zipCode;
	public DataField phone;
	public DataField fax;
	public DataField email;
	public DataField cityId;
	public DataField siteUrl;
	public DataField logoUrl;

}
