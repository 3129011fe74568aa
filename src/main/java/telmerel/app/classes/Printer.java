/*
 * Adds a text ativo column to the RecordSpinnerBase record for the impressora table.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.FieldType;

public final class Printer extends RecordSpinnerBase {
	public DataField active;

	public Printer() {
		tableName = "impressora";

		this.active = new DataField(this, FieldType.Texto , "ativo", this, (byte) 0);
	}
	
}
