/*
 * Points the inherited RecordSpinnerBase behaviour at the app_profissao table.
 */
package telmerel.app.classes;

public final class Profession extends RecordSpinnerBase {
    public Profession() {
        tableName = "app_profissao";
    }
}
