package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the company's sync server, which can't be had here: an HTTP server on 127.0.0.1 at a
 * free port that speaks the wire format of drx.telmerel.ui.classes.WebServiceClient (see there) at
 * /uolwsl1/service.asmx. It keeps a repository folder (a copy of data/repo: usuarios\<licence>\imp,
 * exp, exp_bkp, imagens\produto, upddroid\) and runs SQL on an embedded H2 database seeded from
 * data/seed.sql, switching H2's compatibility mode to the dialect each request names. It also
 * answers the licence/usage URL (/uollic101/default.aspx, always refusing) and Dropbox API v2's
 * files/list_folder and files/download over data/dropbox, and the NF-e URL (/nfe/<order id>), which
 * invoices the order.
 */
public final class SyncServer
{
	public static final String DATA = "stubs/hosts/stubs/server/data";

	public static final String SERVICE = "/uolwsl1/service.asmx";

	/** The repository folder the service serves. */
	public final File root;

	/** The folder the Dropbox calls serve. */
	public final File dropboxRoot;

	/** The database the SQL runs on. */
	public final Connection db;

	/** The credentials of the connection (parcomws user and password) and the Dropbox token. */
	public String user = "", password = "", dropboxToken = "token-demo";

	private final HttpServer http;

	private SyncServer() throws Exception
	{
		Path work = Files.createTempDirectory("syncserver");
		root = copy(new File(DATA, "repo").toPath(), work.resolve("repo")).toFile();
		dropboxRoot = copy(new File(DATA, "dropbox").toPath(), work.resolve("dropbox")).toFile();
		File[] licences = new File(root, "usuarios").listFiles();
		for (int i = 0; licences != null && i < licences.length; i++)
		{
			new File(licences[i], "exp").mkdirs();
			new File(licences[i], "exp_bkp").mkdirs();
		}

		db = DriverManager.getConnection("jdbc:h2:mem:" + work.getFileName() + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1");
		db.createStatement().execute("RUNSCRIPT FROM '" + new File(DATA, "seed.sql").getAbsolutePath().replace("'", "''") + "' CHARSET 'UTF-8'");
		db.setAutoCommit(false);

		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.setExecutor(Executors.newSingleThreadExecutor());
		http.createContext(SERVICE, this::service);
		http.createContext("/uollic101/default.aspx", e -> reply(e, 200, "N^Licen\u00e7a n\u00e3o autorizada"));
		http.createContext("/2/files/list_folder", this::listFolder);
		http.createContext("/2/files/download", this::download);
		http.createContext("/nfe/", this::generateNfe);
		http.start();
	}

	public static SyncServer start() throws Exception
	{
		return new SyncServer();
	}

	/** http://127.0.0.1:port, the base of the Dropbox and licence URLs. */
	public String baseUrl()
	{
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** The web-service URL, for the server list's entry. */
	public String serviceUrl()
	{
		return baseUrl() + SERVICE;
	}

	public void stop() throws SQLException
	{
		http.stop(0);
		db.close();
	}

	private void service(HttpExchange e) throws IOException
	{
		try
		{
			Map<String, String> q = query(e.getRequestURI().getRawQuery());
			byte[] body = readAll(e.getRequestBody());
			String op = q.getOrDefault("op", "");

			if (!(user + ":" + password).equals(credentials(e)))
			{
				reply(e, 401, "Usu\u00e1rio ou senha do web service inv\u00e1lidos");
				return;
			}

			File file = resolve(root, q.getOrDefault("path", ""));

			switch (op)
			{
				case "validate":
					reply(e, 200, "OK");
					break;
				case "validatelegacy":
					String[] channel = q.getOrDefault("user", "").split("\\|");
					String licence = channel[channel.length - 1].split("@")[0];
					if (!licence.isEmpty() && new File(new File(root, "usuarios"), licence).isDirectory())
						reply(e, 200, "OK");
					else
						reply(e, 403, "Usu\u00e1rio " + channel[channel.length - 1] + " n\u00e3o cadastrado");
					break;
				case "list":
					if (!file.isDirectory())
					{
						reply(e, 404, "Pasta n\u00e3o encontrada");
						break;
					}
					StringBuilder lines = new StringBuilder();
					File[] entries = file.listFiles();
					for (File f : entries)
						lines.append(f.isDirectory() ? "D" : "F").append('^').append(f.length()).append('^').append(f.getName())
							.append('^').append(q.get("path")).append('^').append(stamp(f)).append('\n');
					reply(e, 200, lines.toString());
					break;
				case "info":
					reply(e, 200, "{\"exists\":" + file.isFile() + "}");
					break;
				case "download":
					if (file.isFile())
						reply(e, 200, Files.readAllBytes(file.toPath()));
					else
						reply(e, 404, "Arquivo n\u00e3o encontrado");
					break;
				case "upload":
					file.getParentFile().mkdirs();
					Files.write(file.toPath(), body);
					reply(e, 200, "OK");
					break;
				case "exec":
				case "query":
					reply(e, 200, runSql(q.getOrDefault("db", ""), body, op.equals("query")));
					break;
				default:
					reply(e, 400, "Opera\u00e7\u00e3o desconhecida: " + op);
			}
		}
		catch (Exception ex)
		{
			reply(e, 500, String.valueOf(ex.getMessage()));
		}
	}

	// Runs the batch in one transaction; a query answers the last statement's rows, zlib-compressed
	private byte[] runSql(String dialect, byte[] body, boolean rows) throws Exception
	{
		List<String> statements = new ArrayList<>();
		int start = 0;
		for (int i = 0; i < body.length; i++)
			if (body[i] == 0)
			{
				statements.add(new String(body, start, i - start, StandardCharsets.UTF_8));
				start = i + 1;
			}

		String mode = dialect.equals("SQLServer") ? "MSSQLServer" : dialect.equals("Oracle") ? "Oracle" : dialect.equals("MySql") ? "MySQL" : "REGULAR";
		Map<String, String> values = new HashMap<>();
		byte[] result = "OK".getBytes(StandardCharsets.UTF_8);

		try (Statement st = db.createStatement())
		{
			st.execute("SET MODE " + mode);
			for (int i = 0; i < statements.size(); i++)
			{
				String sql = statements.get(i);
				for (Map.Entry<String, String> v : values.entrySet())
					sql = sql.replace("#V[" + v.getKey() + "]#", v.getValue());
				if (mode.equals("MSSQLServer"))
					sql = sqlServer(sql);
				if (sql.trim().isEmpty())
					continue;

				int tag = sql.indexOf('\u001e');
				if (tag >= 0)
				{
					try (ResultSet rs = st.executeQuery(sql.substring(0, tag)))
					{
						values.put(sql.substring(tag + 1), rs.next() ? rs.getString(1) : "");
					}
				}
				else if (rows && i == statements.size() - 1)
				{
					try (ResultSet rs = st.executeQuery(sql))
					{
						result = recordSet(rs);
					}
				}
				else
					st.execute(sql);
			}
			db.commit();
			return result;
		}
		catch (SQLException ex)
		{
			db.rollback();
			throw ex;
		}
	}

	// H2's MSSQLServer mode lacks CONVERT's style argument and the bare (updlock) table hint
	private static String sqlServer(String sql)
	{
		return sql.replaceAll("(?i)\\s*\\(\\s*updlock\\s*\\)", "")
			.replaceAll("(?i)convert\\(\\s*(\\w+(?:\\(\\d+\\))?)\\s*,\\s*([^,()]+?)\\s*,\\s*\\d+\\s*\\)", "CAST($2 AS $1)");
	}

	// Records split by byte 30, fields by byte 31, the column names first (CompressedDictionary)
	private static byte[] recordSet(ResultSet rs) throws Exception
	{
		ResultSetMetaData meta = rs.getMetaData();
		StringBuilder text = new StringBuilder();
		for (int c = 1; c <= meta.getColumnCount(); c++)
			text.append(c > 1 ? "\u001f" : "").append(meta.getColumnLabel(c));
		while (rs.next())
		{
			text.append('\u001e');
			for (int c = 1; c <= meta.getColumnCount(); c++)
				text.append(c > 1 ? "\u001f" : "").append(rs.getString(c) == null ? "" : rs.getString(c));
		}
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (DeflaterOutputStream out = new DeflaterOutputStream(zipped))
		{
			out.write(text.toString().getBytes(StandardCharsets.UTF_8));
		}
		return zipped.toByteArray();
	}

	private void listFolder(HttpExchange e) throws IOException
	{
		if (!("Bearer " + dropboxToken).equals(e.getRequestHeaders().getFirst("Authorization")))
		{
			reply(e, 401, "{\"error_summary\":\"invalid_access_token/\"}");
			return;
		}
		File folder = resolve(dropboxRoot, jsonPath(new String(readAll(e.getRequestBody()), StandardCharsets.UTF_8)));
		if (!folder.isDirectory())
		{
			reply(e, 409, "{\"error_summary\":\"path/not_found/\"}");
			return;
		}
		StringBuilder json = new StringBuilder("{\"entries\":[");
		File[] entries = folder.listFiles();
		for (int i = 0; i < entries.length; i++)
			json.append(i > 0 ? "," : "").append(entry(entries[i]));
		reply(e, 200, json.append("],\"cursor\":\"\",\"has_more\":false}").toString());
	}

	private void download(HttpExchange e) throws IOException
	{
		if (!("Bearer " + dropboxToken).equals(e.getRequestHeaders().getFirst("Authorization")))
		{
			reply(e, 401, "{\"error_summary\":\"invalid_access_token/\"}");
			return;
		}
		File file = resolve(dropboxRoot, jsonPath(String.valueOf(e.getRequestHeaders().getFirst("Dropbox-API-Arg"))));
		if (!file.isFile())
		{
			reply(e, 409, "{\"error_summary\":\"path/not_found/\"}");
			return;
		}
		e.getResponseHeaders().add("Dropbox-API-Result", entry(file));
		reply(e, 200, Files.readAllBytes(file.toPath()));
	}

	private String entry(File f) throws IOException
	{
		String path = "/" + dropboxRoot.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
		if (f.isDirectory())
			return "{\".tag\":\"folder\",\"name\":\"" + f.getName() + "\",\"path_lower\":\"" + path.toLowerCase() + "\",\"path_display\":\"" + path + "\",\"id\":\"id:" + Math.abs(path.hashCode()) + "\"}";
		SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		iso.setTimeZone(TimeZone.getTimeZone("UTC"));
		String modified = iso.format(new Date(f.lastModified()));
		return "{\".tag\":\"file\",\"name\":\"" + f.getName() + "\",\"path_lower\":\"" + path.toLowerCase() + "\",\"path_display\":\"" + path
			+ "\",\"id\":\"id:" + Math.abs(path.hashCode()) + "\",\"client_modified\":\"" + modified + "\",\"server_modified\":\"" + modified
			+ "\",\"rev\":\"" + Long.toHexString(f.lastModified()) + "\",\"size\":" + f.length() + ",\"content_hash\":\"" + sha256(f) + "\"}";
	}

	// The NF-e URL of the connection (nfe/<order id>): invoices a pending order, or answers an error
	private void generateNfe(HttpExchange e) throws IOException
	{
		String id = e.getRequestURI().getPath().substring("/nfe/".length());
		try (PreparedStatement st = db.prepareStatement("update t_telmerel_app_pedido set faturado = 'S', nfe_codigo_status = '100',"
			+ " nfe_descricao_status = 'Autorizado o uso da NF-e' where id_app_pedido = ? and faturado = 'N'"))
		{
			st.setString(1, id);
			boolean done = st.executeUpdate() == 1;
			db.commit();
			reply(e, 200, done ? "OK" : "Error: pedido " + id + " inexistente ou j\u00e1 faturado");
		}
		catch (SQLException ex)
		{
			reply(e, 500, "Error: " + ex.getMessage());
		}
	}

	public static ResultSet pedidoNfe(Connection c, String id) throws SQLException
	{
		return select(c, "select * from t_telmerel_app_nfe where id_app_pedido = ?", id);
	}

	public static ResultSet pedidoNfeItem(Connection c, String id) throws SQLException
	{
		return select(c, "select * from t_telmerel_app_nfeitem where id_app_pedido = ?", id);
	}

	public static ResultSet pedidoBoleto(Connection c, String id) throws SQLException
	{
		return select(c, "select * from t_telmerel_app_boleto where id_app_pedido = ?", id);
	}

	private static ResultSet select(Connection c, String sql, String id) throws SQLException
	{
		PreparedStatement st = c.prepareStatement(sql);
		st.setString(1, id);
		return st.executeQuery();
	}

	// A remote path ("usuarios\lic\imp\", "/imagens/produto") inside the given folder
	private static File resolve(File base, String remote)
	{
		File f = base;
		for (String part : remote.split("[\\\\/]+"))
			if (!part.isEmpty() && !part.equals(".") && !part.equals(".."))
				f = new File(f, part);
		return f;
	}

	private static String jsonPath(String json)
	{
		Matcher m = Pattern.compile("\"path\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		return m.find() ? m.group(1).replace("\\\"", "\"").replace("\\\\", "\\") : "";
	}

	private static String credentials(HttpExchange e)
	{
		String auth = e.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.startsWith("Basic "))
			return ":";
		return new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8);
	}

	private static Map<String, String> query(String raw)
	{
		Map<String, String> map = new HashMap<>();
		if (raw != null)
			for (String pair : raw.split("&"))
			{
				int eq = pair.indexOf('=');
				if (eq > 0)
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return map;
	}

	private static String stamp(File f)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(f.lastModified()));
	}

	private static String sha256(File f) throws IOException
	{
		try
		{
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(f.toPath())))
				hex.append(String.format("%02x", b));
			return hex.toString();
		}
		catch (java.security.NoSuchAlgorithmException ex)
		{
			throw new IOException(ex);
		}
	}

	private static Path copy(Path from, Path to) throws IOException
	{
		try (Stream<Path> files = Files.walk(from))
		{
			for (Path p : (Iterable<Path>) files::iterator)
			{
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(target);
				else
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		return to;
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		return in.readAllBytes();
	}

	private static void reply(HttpExchange e, int status, String text) throws IOException
	{
		e.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
		reply(e, status, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange e, int status, byte[] body) throws IOException
	{
		e.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = e.getResponseBody())
		{
			out.write(body);
		}
	}
}
