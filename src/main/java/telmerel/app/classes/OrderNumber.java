/*
 * Reads and writes the current order number as the NroPedAtu entry of AppGlobals.sequenceStore.
 */
package telmerel.app.classes;

public final class OrderNumber {
  public static String getCurrentOrderNumber() {
    return AppGlobals.sequenceStore.getValue("NroPedAtu");
  }

  public static void setCurrentOrderNumber(String orderNumber) {
    AppGlobals.sequenceStore.setValue("NroPedAtu", orderNumber);
  }
}
