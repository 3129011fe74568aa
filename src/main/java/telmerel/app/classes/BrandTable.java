/*
 * Binds the shared spinner record base to the app_marca table.
 */
package telmerel.app.classes;

public final class BrandTable extends RecordSpinnerBase {

  public BrandTable() {
    tableName = "app_marca";
  }
  
}
