/*
 * Maps the app_substrib table as fourteen DataField columns and adds no methods, so queries and
 * writes go through the inherited DataTable operations. The columns mva, mva_nc, r_icms,
 * r_icms_nc, aliqicmso, aliqicmsd and reducao are typed Double; the others, including the origin
 * and destination state ids, are Texto.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class SubstTrib extends DataTable {
	public DataField id;
	public DataField classification;
	public DataField mva;
	public DataField mvaNc;
	public DataField rIcms;
	public DataField rIcmsNc;
	public DataField ufOrigin;
	public DataField ufDest;
	public DataField aliqOrigin;
	public DataField aliqDest;
	public DataField reduction;
	public DataField productId;
	public DataField simplesOption;
	public DataField companyId;

	public SubstTrib() {
		tableName = "app_substrib";

		// The id column uses the four-argument DataField constructor, as every id column in these
		// tables does; the other columns pass an extra byte 0.
		this.id = new DataField(this, FieldType.Texto, "id", this);
		this.classification = new DataField( this, FieldType.Texto, "classifi", this, (byte) 0);
		this.mva = new DataField( this, FieldType.Double, "mva", this, (byte) 0);
		this.mvaNc = new DataField( this, FieldType.Double, "mva_nc", this, (byte) 0);
		this.rIcms = new DataField( this, FieldType.Double, "r_icms", this, (byte) 0);
		this.rIcmsNc = new DataField( this, FieldType.Double, "r_icms_nc", this, (byte) 0);
		this.ufOrigin = new DataField( this, FieldType.Texto, "id_ufo", this, (byte) 0);
		this.ufDest = new DataField( this, FieldType.Texto, "id_ufd", this, (byte) 0);
		this.aliqOrigin = new DataField( this, FieldType.Double, "aliqicmso", this, (byte) 0);
		this.aliqDest = new DataField( this, FieldType.Double, "aliqicmsd", this, (byte) 0);
		this.reduction = new DataField( this, FieldType.Double, "reducao", this, (byte) 0);
		this.productId = new DataField( this, FieldType.Texto, "id_pro", this, (byte) 0);
		this.simplesOption = new DataField( this, FieldType.Texto, "optsimples", this, (byte) 0);
		// Stored as text under id_emp, the same column name the other tables here use for the
		// company id.
		this.companyId = new DataField( this, FieldType.Texto, "id_emp", this, (byte) 0);
	}
	
}
