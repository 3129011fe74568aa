/*
 * Collects one occurrence as text fields and turns it into a pipe-separated record plus an SQL
 * Server insert into t_telmerel_app_ocorrencia, sent through WebServiceClient.execSqlBatch.
 * saveOccurrence hands the upload to an OccurrenceFileWriter thread, which saves the record to a
 * file under the gpscoletaocorrencia folder when sending fails. sendStoredOccurrences later
 * rebuilds inserts from those files, drops files older than three days, and deletes the rest once
 * a batch succeeds. The pipe record is the shared format, so its field order must match the
 * indexes that buildInsertSql reads.
 */
package telmerel.app.classes;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;

import drx.telmerel.ui.classes.DatabaseType;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.StringOutputStream;
import drx.telmerel.ui.classes.WebServiceClient;

public final class OccurrenceLog {
  public String type = "";
  public String description = "";
  public String value = "";
  public String clientId = "";
  public String clientDescription = "";
  public String infoId = "";
  public String infoDescription = "";
  public String imei = "";
  public String repId = "";
  public String repDescription = "";
  public String locationType = "";
  public String latitude = "";
  public String longitude = "";
  public String dateTime = "";

  public long timestamp;

  /**
   * Needs at least 14 pipe-separated fields, indexes 0 to 13, or indexing throws. The -1 limit
   * keeps trailing empty fields, so a blank dateTime still yields index 13. Text fields are
   * quoted; value, latitude and longitude go through numericLiteral; datahora goes through
   * DbDialect.timestampLiteral; dtinclusao comes from the server's getdate().
   */
  private String buildInsertSql(DbType dbType, String content) {
    String[] arrayDados = content.split("\\|", -1);
    // escape quotes for the SQL literals
    for (int i = 0; i < arrayDados.length; i++)
      arrayDados[i] = arrayDados[i].replace("'", "''");
    return "insert into t_telmerel_app_ocorrencia (tipo,descricao,valor,"
            + "id_app_cliente,descricaoCliente,id_app_info,descricaoInfo,imei,id_app_rep,descricaorep,localizacaoTipo,latitude,longitude,"
            + "datahora,dtinclusao) values ('" + arrayDados[0]
            + "','"  + arrayDados[1] + "',"
            + numericLiteral(arrayDados[2])												// VALOR
            + ",'" + arrayDados[3] + "',"
            + "'" + arrayDados[4] + "','" + arrayDados[5] + "'," // descricaoCliente + id_app_info
            + "'" + arrayDados[6] + "'," + "'" + arrayDados[7] + "'," + "'" + arrayDados[8] + "'," // descricaoInfo + imei + id_app_rep
            + "'" + arrayDados[9] + "','" + arrayDados[10] + "',"     // descricaorep + localizacaoTipo
            + numericLiteral(arrayDados[11]) + "," + numericLiteral(arrayDados[12])        // LATI + LONGI
            + "," + DbDialect.timestampLiteral(arrayDados[13], dbType) + ",getdate())";
  }

  /**
   * Returns the trimmed text only if it is a plain decimal or exponent number, otherwise the SQL
   * word null. For example, " 12.5 " gives 12.5, -.5 and 1e3 pass, and an empty string or 12,5
   * gives null.
   */
  private static String numericLiteral(String text) {
    String trimmed = text.trim();
    if (trimmed.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?"))
      return trimmed;
    return "null";
  }

  /**
   * Returns null when the file is missing or a read fails, and also when the file is empty, since
   * readLine returns null at end of stream.
   */
  private static String readFirstLine(String pathname) {
    String str = null;
    try {
      File fObj = new File(pathname);
      if (fObj.exists()) {
        BufferedReader in = new BufferedReader(new FileReader(fObj));
        // Ler primeira linha
        str = in.readLine();
        in.close();
      }
    } catch (IOException e) {
      return null;
    }

    return str;
  }

  /**
   * Turns both a false result and any exception from execSqlBatch into false, so callers see only
   * success or failure. The batch always goes to SQL Server through cnx_SQLServer.
   */
  static boolean uploadToServer(StringOutputStream outputStream) {
    try {
      if (!WebServiceClient.execSqlBatch(WebServiceClient.serviceUrl,
          FormatUtils.encodeCredential(WebServiceClient.userName), FormatUtils
              .encodeCredential(WebServiceClient.password), outputStream,
          DatabaseType.SQLServer, "cnx_SQLServer")) {
         return false;
      }
    } catch (Exception e) {
      return false;
    }

    return true;
  }

  /**
   * Returns at once, because the upload and any fallback file write happen on the started thread.
   * Set timestamp before calling, since it names that file.
   */
  public final void saveOccurrence() {
    StringOutputStream outputStream = new StringOutputStream();
    String fileContent = type + "|" + description + "|"
        + value + "|" + clientId + "|"
        + clientDescription + "|" + infoId + "|"
        + infoDescription + "|" + imei + "|"
        + repId + "|" + repDescription + "|"
        + locationType + "|" + latitude + "|"
        + longitude + "|" + dateTime;

    String sql = buildInsertSql(new DbDialect().dbType, fileContent);

    outputStream.writeString(sql);

    OccurrenceFileWriter occurrenceFileWriter = new OccurrenceFileWriter(this);
    occurrenceFileWriter.connection = outputStream;
    occurrenceFileWriter.content = fileContent;
    occurrenceFileWriter.timestamp = timestamp;
    occurrenceFileWriter.start();
  }

  public final void sendStoredOccurrences() {
    StringOutputStream outputStream = new StringOutputStream();

    String basePathname = Environment.getExternalStorageDirectory().getPath()
        + "/acme/" + LayoutScale.appFolder + "/gpscoletaocorrencia";

    File dir = new File(basePathname);

    if (!dir.exists()) {
      dir.mkdirs();
    }

    String[] fileList = dir.list();
    if (fileList == null) {
      return;
    }

    long today = new Date().getTime();
    for (int i = 0; i < fileList.length; i++) {
      if (fileList[i].equals("ultimo")) {
        continue;
      }
      // Age is measured from the time encoded in the file name, not from the file's modification
      // time.
      long created = FormatUtils.fileNameToTime(fileList[i]);
      long difTime = today - created;
      // 3 dias = 3 * 24 * 60 * 60 * 1000 => 259200000 milisegundos
      if (difTime > 259200000) {
        File file = new File(basePathname + "/" + fileList[i]);
        if (file.exists())
          file.delete();
      } else {
        String sql = readFirstLine(basePathname + "/" + fileList[i]);
        if (sql != null)
          outputStream.writeString(buildInsertSql(new DbDialect().dbType, sql));
      }
    }

    // Files are deleted only after the whole batch succeeds; on failure they all stay and are
    // resent next time. Files already removed above as too old no longer exist, hence the exists
    // check.
    if (uploadToServer(outputStream)) {
      // Excluir
      for (int i = 0; i < fileList.length; i++) {
        File file = new File(basePathname + "/" + fileList[i]);
        if (file.exists())
          file.delete();
      }
    } else {
      Log.i("servico", WebServiceClient.lastError);
    }
  }
}
