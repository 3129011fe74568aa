/*
 * Points the inherited RecordSpinnerBase behaviour at the app_ramativ table.
 */
package telmerel.app.classes;

public final class BusinessBranch extends RecordSpinnerBase {
    public BusinessBranch() {
        tableName = "app_ramativ";
    }
}
