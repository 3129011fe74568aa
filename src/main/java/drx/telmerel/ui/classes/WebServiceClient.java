/*
 * Sends every server request of the app through one path: each public method packs its parameters
 * as name/value pairs and hands them with an optional body to call, which posts them to serviceUrl
 * and returns the reply bytes, or null after storing the cause in lastError. The connection
 * settings are static and shared, so serviceUrl, userName and password must be set before the
 * first call. The WithRetry variants go through callWithRetry, which reads the answered flag that
 * call sets to decide whether a failed attempt is worth repeating. toRecords and fetchFileInfo
 * turn reply bytes into rows or JSON.
 */
package drx.telmerel.ui.classes;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import android.util.Base64;

/**
 * Cliente do web service da empresa (repositório de arquivos e SQL no banco do servidor).
 *
 * Cada chamada é um POST a serviceUrl (a conexão escolhida em parcomws.inf) com
 * "?op=<operação>&<parâmetros>" na URL, o usuário e a senha da conexão em Basic auth e a carga no
 * corpo. Resposta 200 traz o resultado; qualquer outra traz o texto do erro, que vai para lastError.
 * - validate (u/p da conexão), validatelegacy (url, folder, user, pwd): "OK"
 * - list (path): uma linha por entrada "F|D^tamanho^nome^pasta^yyyy-MM-dd HH:mm:ss"
 * - info (path): JSON {"exists":bool}
 * - download (path): os bytes do arquivo; upload (path): o corpo é o arquivo
 * - exec (db, cnx): o corpo são comandos SQL em UTF-8, cada um seguido de um byte 0
 *   (StringOutputStream); um comando "consulta\u001enome" guarda o primeiro valor da consulta, que
 *   substitui "#V[nome]#" nos comandos seguintes
 * - query (db, cnx): como exec; o último comando é a consulta cujas linhas voltam compactadas (zlib)
 *   no formato de CompressedDictionary
 * Os caminhos remotos usam "\" (usuarios\<licença>\imp\...).
 */
public final class WebServiceClient
{
	/**
	 * Base address of every request; when it already holds a query string, call joins op to it
	 * with "&" instead of "?".
	 */
	public static String serviceUrl = "";

	/**
	 * Sent with password as Basic auth on every request; a null value is sent as empty text.
	 */
	public static String userName = "";

	public static String password = "";

	public static String reserveTextA = "";

	public static String reserveTextB = "";

	// A mensagem da última falha, lida por todas as telas e pela sincronização
	public static String lastError = "";

	/**
	 * The total number of attempts, the first one included, so callWithRetry makes at most three
	 * requests.
	 */
	private static final int RETRIES = 3;

	/**
	 * Success means only that the server answered 200 with the current credentials; the reply body
	 * is not checked.
	 */
	public static boolean validateUser()
	{
		return call("validate", null, null) != null;
	}

	/**
	 * Null arguments are sent as empty values, because call encodes a null value as "".
	 */
	public static boolean validateUserLegacy(String url, String folder, String user, String pwd)
	{
		return call("validatelegacy", new String[] { "url", url, "folder", folder, "user", user, "pwd", pwd }, null) != null;
	}

	/**
	 * Null means the request failed and lastError holds the reason; an empty list means the folder
	 * has no entries.
	 */
	public static List<StringRecord> listDirectory(String path)
	{
		return toRecords(call("list", new String[] { "path", path }, null));
	}

	public static List<StringRecord> listDirectoryWithRetry(String path)
	{
		return toRecords(callWithRetry("list", new String[] { "path", path }, null));
	}

	/**
	 * Null both when the request fails and when the reply is not valid JSON; either way lastError
	 * tells which.
	 */
	public static JSONObject fetchFileInfo(String path)
	{
		byte[] reply = call("info", new String[] { "path", path }, null);

		try
		{
			return reply == null ? null : new JSONObject(new String(reply, "UTF-8"));
		}
		catch (Exception e)
		{
			lastError = e.getMessage();
			return null;
		}
	}

	public static boolean downloadFileWithRetry(String localPath, String remotePath)
	{
		byte[] reply = callWithRetry("download", new String[] { "path", remotePath }, null);

		// A failed download returns before the local file is opened, so an existing local file is
		// left as it was.
		if (reply == null)
			return false;

		try
		{
			OutputStream out = new FileOutputStream(localPath);
			// The whole file is already in memory at this point, so large downloads need that much
			// heap.
			out.write(reply);
			out.close();
			return true;
		}
		catch (IOException e)
		{
			lastError = e.getMessage();
			return false;
		}
	}

	public static boolean uploadFile(String localPath, String remotePath)
	{
		try
		{
			// The local file is read fully before the request, so a missing file fails here
			// through lastError without contacting the server.
			return call("upload", new String[] { "path", remotePath }, readAll(new FileInputStream(localPath))) != null;
		}
		catch (IOException e)
		{
			lastError = e.getMessage();
			return false;
		}
	}

	public static boolean execSql(String sql, DatabaseType type, String connection)
	{
		StringOutputStream batch = new StringOutputStream();
		// Wrapping the single command in a StringOutputStream gives it the trailing zero byte that
		// the exec body format needs.
		batch.writeString(sql);
		return call("exec", new String[] { "db", type.name(), "cnx", connection }, batch.toByteArray()) != null;
	}

	public static boolean execSqlBatch(String server, String user, String pwd, StringOutputStream batch, DatabaseType type, String connection)
	{
		// Unlike execSql, this adds server, dbuser and dbpwd to the URL, and the batch may hold
		// several commands.
		return call("exec", new String[] { "db", type.name(), "cnx", connection, "server", server, "dbuser", user, "dbpwd", pwd }, batch.toByteArray()) != null;
	}

	public static byte[] readZipWithRetry(String sql, DatabaseType type, String connection)
	{
		StringOutputStream batch = new StringOutputStream();
		batch.writeString(sql);
		// Returns the compressed rows, or null after up to RETRIES attempts that got no reply.
		return callWithRetry("query", new String[] { "db", type.name(), "cnx", connection }, batch.toByteArray());
	}

	// Sem tipo de banco: o padrão da sincronização (Oracle)
	public static byte[] executeQueryReader(String sql, StringOutputStream batch)
	{
		return query("Oracle", "", sql, batch);
	}

	public static byte[] executeQueryReaderBE(String sql, StringOutputStream batch, DatabaseType type, String connection)
	{
		return query(type.name(), connection, sql, batch);
	}

	private static byte[] query(String type, String connection, String sql, StringOutputStream batch)
	{
		StringOutputStream body = new StringOutputStream();

		try
		{
			// The batch commands go first so that sql, appended last, is the query whose rows come
			// back; a failed copy leaves only sql in the body.
			batch.writeTo(body);
		}
		catch (IOException e) { }

		body.writeString(sql);
		return call("query", new String[] { "db", type, "cnx", connection }, body.toByteArray());
	}

	private static List<StringRecord> toRecords(byte[] reply)
	{
		// A failed request stays null so callers can tell it apart from an empty folder.
		if (reply == null)
			return null;

		List<StringRecord> list = new ArrayList<StringRecord>();

		try
		{
			for (String line : new String(reply, "UTF-8").split("\n"))
			{
				// Skips the empty piece left by a trailing newline.
				if (line.equals(""))
					continue;

				// The four extra carets guarantee at least five fields: "F^120^a.pdf" becomes
				// "F^120^a.pdf^^^^", which splits into F, 120, a.pdf and four empty strings, so
				// fifthValue is "" rather than an index error.
				String[] f = (line + "^^^^").split("\\^", -1);
				StringRecord r = new StringRecord();
				r.firstValue = f[0];
				r.secondValue = f[1];
				r.thirdValue = f[2];
				r.fourthValue = f[3];
				r.fifthValue = f[4];
				list.add(r);
			}
		}
		catch (IOException e) { }

		return list;
	}

	// Tenta de novo só quando o servidor não respondeu
	private static byte[] callWithRetry(String op, String[] params, byte[] body)
	{
		byte[] reply = call(op, params, body);

		// Only attempts that got no HTTP status are repeated: after a 500 with an error text
		// answered is true and the loop stops, while a timeout leaves it false and the call runs
		// again.
		for (int i = 1; i < RETRIES && reply == null && !answered; i++)
			reply = call(op, params, body);

		return reply;
	}

	// Se o servidor respondeu à última chamada (com sucesso ou com um erro)
	private static boolean answered;

	private static byte[] call(String op, String[] params, byte[] body)
	{
		HttpURLConnection connection = null;
		// Cleared first so that a failure before the status is read counts as unanswered for
		// callWithRetry.
		answered = false;

		try
		{
			StringBuilder url = new StringBuilder(serviceUrl).append(serviceUrl.indexOf('?') >= 0 ? "&" : "?").append("op=").append(op);

			// params must have an even length, names at even positions and values at odd ones;
			// only the values are URL-encoded, and a null value becomes empty.
			for (int i = 0; params != null && i < params.length; i += 2)
				url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));

			connection = (HttpURLConnection) new URL(url.toString()).openConnection();
			// 30 s to open the connection and 180 s for each read, which leaves room for long
			// downloads and queries.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(180000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// NO_WRAP keeps the encoded credentials on one line, as a header value must be.
			connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(
					((userName == null ? "" : userName) + ":" + (password == null ? "" : password)).getBytes("UTF-8"), Base64.NO_WRAP));

			// The output stream is always opened and closed, so a POST with no body still sends an
			// empty one.
			OutputStream out = connection.getOutputStream();
			if (body != null)
				out.write(body);
			out.close();

			int status = connection.getResponseCode();
			// Set only once a status line has come back, whatever that status is.
			answered = true;

			if (status == HttpURLConnection.HTTP_OK)
				return readAll(connection.getInputStream());

			InputStream error = connection.getErrorStream();
			// The server's error text becomes lastError; with no error body the status number is
			// used, such as "HTTP 404".
			lastError = error == null ? "HTTP " + status : new String(readAll(error), "UTF-8");
			return null;
		}
		catch (IOException e)
		{
			lastError = e.getMessage();
			return null;
		}
		finally
		{
			// Runs on every path, including after returning the reply bytes.
			if (connection != null)
				connection.disconnect();
		}
	}

	/**
	 * Reads until end of stream in 8 KB chunks and closes the stream itself, so callers never
	 * close it.
	 */
	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;

		while ((n = in.read(buffer)) != -1)
			bytes.write(buffer, 0, n);

		in.close();
		return bytes.toByteArray();
	}
}
