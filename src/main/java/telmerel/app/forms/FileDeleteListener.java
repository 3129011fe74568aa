/*
 * Deletes the confirmed file from the form's current directory, shows a short toast and reloads
 * that directory so the list drops the entry.
 */
package telmerel.app.forms;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

final class FileDeleteListener implements DialogInterface.OnClickListener {
   final FileActionListener owner;
   private final FileItem file;

   FileDeleteListener(FileActionListener owner, FileItem file) {
      this.owner = owner;
      this.file = file;
   }

   @Override
   public final void onClick(DialogInterface dialog, int whichButton) {
      // The path is rebuilt from currentDir plus the file name; the toast and reload happen even
      // if the file was already gone.
      File tmpFile = new File(this.owner.owner.currentDir + "/" + this.file.getName());
      if (tmpFile.exists()) {
         tmpFile.delete();
      }

      Toast.makeText(this.owner.owner.context, "Arquivo " + this.file.getName() + " excluido!", 0).show();
      this.owner.owner.loadDirectory(this.owner.owner.currentDir);
   }
}
