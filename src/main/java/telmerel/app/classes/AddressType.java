/*
 * Points the shared RecordSpinnerBase behaviour at the app_tpend table without adding columns.
 */
package telmerel.app.classes;

public final class AddressType extends RecordSpinnerBase {
	public AddressType() {
		tableName = "app_tpend";
	}

}
