/*
 * Points the inherited RecordSpinnerBase at the table app_canvda.
 */
package telmerel.app.classes;

public final class CanvdaTable extends RecordSpinnerBase {
	public CanvdaTable() {
		this.tableName = "app_canvda";
	}
}
