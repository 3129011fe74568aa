/*
 * Background thread started by OccurrenceLog.saveOccurrence. It sends the prepared SQL batch held
 * in connection. Only when OccurrenceLog.uploadToServer reports failure does it write the raw
 * pipe-separated content to a file named from timestamp, so that
 * OccurrenceLog.sendStoredOccurrences can resend it later. connection, content and timestamp must
 * all be set before start, since run reads them on the new thread.
 */
package telmerel.app.classes;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.StringOutputStream;
import drx.telmerel.ui.classes.WebServiceClient;

public final class OccurrenceFileWriter extends Thread {
  public StringOutputStream connection;
  public long timestamp;
  public String content;
  final OccurrenceLog owner;

  public OccurrenceFileWriter(OccurrenceLog owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // keep the occurrence on disk when the upload fails
    if (!OccurrenceLog.uploadToServer(connection)) {
      String basePathname = Environment.getExternalStorageDirectory().getPath()
        + "/acme/" + LayoutScale.appFolder + "/gpscoletaocorrencia";

      File fObj = new File(basePathname);
      if (!fObj.exists()) {
        fObj.mkdirs();
      }

      // This is the same folder that sendStoredOccurrences scans. That method reads only the first
      // line of each file, which here is the whole content unless the content contains a line
      // break.
      String fileName = basePathname + "/" + FormatUtils.formatFileName(timestamp);

      String str = content;

      File file = new File(fileName);

      try {
        // Write to file
        BufferedWriter out = new BufferedWriter(new FileWriter(file));
        out.write(str);
        // Close writer
        out.close();
      }
      catch (IOException e) {
      }

      Log.i("servico", WebServiceClient.lastError);
    }
  }
}
