/*
 * Points the inherited RecordSpinnerBase behaviour at the app_segmerc table.
 */
package telmerel.app.classes;

public final class MarketSegment extends RecordSpinnerBase {
    public MarketSegment() {
        tableName = "app_segmerc";
    }
}
