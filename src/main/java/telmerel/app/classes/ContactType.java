/*
 * Points the shared RecordSpinnerBase behaviour at the app_tpcont table without adding columns.
 */
package telmerel.app.classes;

public final class ContactType extends RecordSpinnerBase {
	public ContactType() {
		tableName = "app_tpcont";
	}

}
