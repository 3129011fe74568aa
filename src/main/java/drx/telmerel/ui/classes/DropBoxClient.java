/*
 * Calls two Dropbox API v2 endpoints with a bearer token. Each call opens a POST connection
 * through open, sends the path as the JSON argument built by argument, and reads the reply through
 * read, which throws on any status other than 200 and always disconnects.
 */
package drx.telmerel.ui.classes;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Cliente da API v2 do Dropbox: files/list_folder e files/download, com o token de acesso do
 * cabeçalho da importação. apiUrl e contentUrl são os endereços base do serviço.
 */
public final class DropBoxClient
{
	public static String apiUrl = "https://api.dropboxapi.com";

	public static String contentUrl = "https://content.dropboxapi.com";

	private final String token;

	public DropBoxClient(String token)
	{
		this.token = token;
	}

	// Devolve o JSON de list_folder (entries[] com name, path_lower, server_modified, ...)
	public String listarPasta(String path) throws IOException
	{
		HttpURLConnection connection = open(apiUrl + "/2/files/list_folder");
		connection.setRequestProperty("Content-Type", "application/json");

		OutputStream out = connection.getOutputStream();
		out.write(argument(path).getBytes("UTF-8"));
		out.close();

		return new String(read(connection), "UTF-8");
	}

	public void baixarArquivo(String path, String localFile) throws IOException
	{
		HttpURLConnection connection = open(contentUrl + "/2/files/download");
		connection.setRequestProperty("Dropbox-API-Arg", argument(path));
		// For download, the argument travels in the Dropbox-API-Arg header and the request body is
		// empty.
		connection.getOutputStream().close();

		byte[] data = read(connection);

		// The file is created only after the full reply has been read into memory, so a failed
		// request leaves no local file.
		OutputStream out = new FileOutputStream(localFile);
		out.write(data);
		out.close();
	}

	private HttpURLConnection open(String url) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(30000);
		// Waits 30 seconds to connect and 180 seconds between reads.
		connection.setReadTimeout(180000);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Authorization", "Bearer " + token);
		return connection;
	}

	// O Dropbox quer "/pasta/sub": sem barras repetidas nem barra final; a raiz é ""
	private static String argument(String path)
	{
		// For example, "//pasta///sub/" becomes "/pasta/sub" and "/" becomes "", the root.
		String clean = path.replaceAll("/+", "/");

		if (clean.endsWith("/"))
			clean = clean.substring(0, clean.length() - 1);

		return "{\"path\":" + JSONObject.quote(clean) + "}";
	}

	private static byte[] read(HttpURLConnection connection) throws IOException
	{
		try
		{
			int status = connection.getResponseCode();
			// On an error status the body comes from the error stream, so the IOException message
			// carries Dropbox's own error text; a null stream gives an empty message body.
			InputStream in = status == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;

			while (in != null && (n = in.read(buffer)) != -1)
				bytes.write(buffer, 0, n);

			if (in != null)
				in.close();

			if (status != HttpURLConnection.HTTP_OK)
				throw new IOException("Dropbox HTTP " + status + ": " + bytes.toString("UTF-8"));

			return bytes.toByteArray();
		}
		finally
		{
			connection.disconnect();
		}
	}
}
