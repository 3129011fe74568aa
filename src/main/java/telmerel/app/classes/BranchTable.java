/*
 * Maps the app_filial table of branches, binding each public DataField to one of its columns, all
 * as FieldType.Texto. Callers read a branch's details through these fields, and the pairing of
 * field to column name is fixed once in the constructor.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.FieldType;

public final class BranchTable extends RecordSpinnerBase{


	public BranchTable(){
		tableName = "app_filial";
		// Each field is bound to the column named by its string, e.g. tradeName to nomfant and
		// cityId to id_cidade; id columns such as id_uf and id_cidade are declared as text too.
		cnpj = new DataField(this, FieldType.Texto, "cnpj", this, (byte) 0);
		tradeName = new DataField(this, FieldType.Texto, "nomfant", this, (byte) 0);
		stateRegistration = new DataField(this, FieldType.Texto, "ie", this, (byte) 0);
		address = new DataField(this, FieldType.Texto, "endereco", this, (byte) 0);
		district = new DataField(this, FieldType.Texto, "bairro", this, (byte) 0);
		stateId = new DataField(this, FieldType.Texto, "id_uf", this, (byte) 0);
		country = new DataField(this, FieldType.Texto, "pais", this, (byte) 0);
		zipCode = new DataField(this, FieldType.Texto, "cep", this, (byte) 0);
		phone = new DataField(this, FieldType.Texto, "telefone", this, (byte) 0);
		fax = new DataField(this, FieldType.Texto, "fax", this, (byte) 0);
		email = new DataField(this, FieldType.Texto, "email", this, (byte) 0);
		cityId = new DataField(this, FieldType.Texto, "id_cidade", this, (byte) 0);
		siteUrl = new DataField(this, FieldType.Texto, "urlsite", this, (byte) 0);
		logoUrl = new DataField(this, FieldType.Texto, "urllogo", this, (byte) 0);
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
