/*
 * Handles a choice from a file's action popup: action 1 opens the file through the form, action 2
 * asks for confirmation and hands a FileDeleteListener the file to remove. Other action values do
 * nothing.
 */
package telmerel.app.forms;

import drx.telmerel.ui.classes.ActionPopup;
import drx.telmerel.ui.classes.ActionSelectListener;
import drx.telmerel.ui.classes.FormatUtils;

final class FileActionListener implements ActionSelectListener {
   final frm_FileList owner;
   private final ActionPopup selector;
   private final FileItem file;

   FileActionListener(frm_FileList owner, ActionPopup selector, FileItem file) {
      this.owner = owner;
      this.selector = selector;
      this.file = file;
   }

   @Override
   public final void onActionSelected(int position, int actionType) {
      // The fetched item is discarded; the file acted on is the one given at construction.
      this.selector.getItem(position);
      if (actionType == 1) {
         this.owner.openFile(this.file);
      } else if (actionType == 2) {
         FormatUtils.showConfirmDialog("Confirma a exclusão do arquivo " + this.file.getName(), "Atenção!", "Sim", new FileDeleteListener(this, this.file), "Não", this.owner.context);
      }

   }
}
