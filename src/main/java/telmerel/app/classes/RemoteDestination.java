/*
 * Points the inherited RecordSpinnerBase behaviour at the app_remedest table.
 */
package telmerel.app.classes;

public final class RemoteDestination extends RecordSpinnerBase {
    public RemoteDestination() {
        tableName = "app_remedest";
    }
}
