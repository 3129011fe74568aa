/*
 * Points the shared RecordSpinnerBase behaviour at the app_transp table without adding columns.
 */
package telmerel.app.classes;

public final class Carrier2 extends RecordSpinnerBase {
	public Carrier2() {
		tableName = "app_transp";
	}

}
