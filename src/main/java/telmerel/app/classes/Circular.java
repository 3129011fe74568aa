/*
 * Maps the app_circular table and answers whether any stored circular is still current. The check
 * walks the rows, treating a blank validity date or one not earlier than today as current, and
 * stops at the first such row. Dates compare as yyyy-MM-dd strings, so text order matches calendar
 * order.
 */
package telmerel.app.classes;

import java.text.SimpleDateFormat;
import java.util.Date;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class Circular extends DataTable {
	public DataField id;
	public DataField subject;
	public DataField content;
	public DataField validUntil;
	public DataField createdDate;
	public DataField companyId;
	
	public Circular() {
		tableName = "app_circular";

		this.id = new DataField(this, FieldType.Texto, "id", this);
		this.subject = new DataField(this, FieldType.Texto, "assunto", this, (byte) 0);
		this.content = new DataField(this, FieldType.Memo, "conteudo", this, (byte) 0);
		this.validUntil = new DataField(this, FieldType.Data, "dtval", this, (byte) 0);
		this.createdDate = new DataField(this, FieldType.Data, "dtcad", this, (byte) 0);
		this.companyId = new DataField(this, FieldType.Texto, "id_emp", this, (byte) 0);

	}
	
	// True if at least one circular has no validity date or is still valid today
	public final boolean clearFieldValues() {
		this.openAllAndMove();
		
		boolean hasMsgToShow = true;

		// This format has to match how dtval is stored for the string comparison to order dates
		// correctly; a date equal to today compares as 0 and still counts as valid.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		final String currentDate = sdf.format(new Date());
		
		boolean showMsg;
		
		while (this.hasCurrentRow) {
			
			showMsg = true;
			
			if (!this.validUntil.getCursorText().equals("")) {
				if (this.validUntil.getCursorText().compareTo( currentDate) < 0) {
					showMsg = false;
				}
			}
			
			if (showMsg) {
				// The cursor is released on both exit paths, the early match and the exhausted
				// loop.
				this.release();
				
				// hasMsgToShow is never changed, so this path always returns true.
				return hasMsgToShow;
			}
			
			this.moveNext();
		}
		
		this.release();
		
		return false;

	}
	
	
	
}
