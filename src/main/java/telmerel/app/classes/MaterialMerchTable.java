/*
 * Binds the shared spinner record base to the app_matmerch table.
 */
package telmerel.app.classes;

public final class MaterialMerchTable extends RecordSpinnerBase {

  public MaterialMerchTable() {
    
    tableName = "app_matmerch";
  
  }

}
