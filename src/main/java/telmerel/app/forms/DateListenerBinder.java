/*
 * Runnable that attaches the form's one shared setListener to both the start and end date pickers,
 * so a change to either date reaches the same handler.
 */
package telmerel.app.forms;

final class DateListenerBinder implements Runnable {
   final frm_ConsAbcProdutos owner;

   DateListenerBinder(frm_ConsAbcProdutos owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      owner.dateStart.setOnDateSetListener(owner.setListener);
      owner.dateEnd.setOnDateSetListener(owner.setListener);
   }
}
