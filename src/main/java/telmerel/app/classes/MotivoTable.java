/*
 * Points the inherited RecordSpinnerBase at the table app_motivo.
 */
package telmerel.app.classes;

public final class MotivoTable extends RecordSpinnerBase {
	public MotivoTable() {
		this.tableName = "app_motivo";
	}
}
