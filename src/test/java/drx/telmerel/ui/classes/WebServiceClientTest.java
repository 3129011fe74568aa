/*
 * Points WebServiceClient's static service URL at a local SyncServer stub and exercises the
 * repository file calls, the remote SQL batch and query readers, errors reported through
 * lastError, and DropBoxClient against the same stub. The client keeps its URL, credentials and
 * last error in static fields, so connect() resets them before each test, and every check of
 * lastError follows the call that set it.
 */
package drx.telmerel.ui.classes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.SyncServer;

@RunWith(RobolectricTestRunner.class)
public class WebServiceClientTest {

	@Rule
	public TemporaryFolder local = new TemporaryFolder();

	private SyncServer server;

	@Before
	public void connect() throws Exception {
		server = SyncServer.start();
		// Blank credentials; the refusal test later sets a wrong password to make validation fail.
		WebServiceClient.serviceUrl = server.serviceUrl();
		WebServiceClient.userName = "";
		WebServiceClient.password = "";
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	// The repository calls as the sync makes them: list imp\, download the import file, check and upload a return
	@Test
	public void listsDownloadsAndUploadsRepositoryFiles() throws Exception {
		// Repository paths use backslashes; each entry carries F for a file, the file name third
		// and a timestamp fifth.
		List<StringRecord> imp = WebServiceClient.listDirectoryWithRetry("usuarios\\demo\\imp\\");
		assertEquals(1, imp.size());
		assertEquals("F", imp.get(0).firstValue);
		assertEquals("rep1.txt", imp.get(0).thirdValue);
		assertTrue(imp.get(0).fifthValue.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		File rep = new File(local.getRoot(), "rep1.txt");
		assertTrue(WebServiceClient.downloadFileWithRetry(rep.getPath(), "usuarios\\demo\\imp\\rep1.txt"));
		// Read as ISO-8859-1, the file begins with the 0^ header.
		assertTrue(new String(Files.readAllBytes(rep.toPath()), StandardCharsets.ISO_8859_1).startsWith("0^"));

		// Name and first line follow the return-file pattern, so the upload resembles the one the
		// sync makes.
		File ret = local.newFile("ret.1.20261214100000.txt");
		Files.write(ret.toPath(), "0^2026-12-14 10:00:00^1.10.93.00.42^1\r\n".getBytes(StandardCharsets.ISO_8859_1));
		// Reported missing before the upload and present after it; the server copy must match the
		// local bytes.
		assertFalse(WebServiceClient.fetchFileInfo("usuarios\\demo\\exp\\" + ret.getName()).getBoolean("exists"));
		assertTrue(WebServiceClient.uploadFile(ret.getPath(), "usuarios\\demo\\exp\\" + ret.getName()));
		assertTrue(WebServiceClient.fetchFileInfo("usuarios\\demo\\exp\\" + ret.getName()).getBoolean("exists"));
		assertArrayEquals(Files.readAllBytes(ret.toPath()), Files.readAllBytes(new File(server.root, "usuarios/demo/exp/" + ret.getName()).toPath()));
	}

	// A batch whose tagged query fills a #V[..]# marker, then the query whose rows CompressedDictionary reads
	@Test
	public void runsBatchAndReturnsRecordSetForCompressedDictionary() throws Exception {
		StringOutputStream batch = new StringOutputStream();
		// The first statement carries a 0x1E tag, seq_app_pedido, whose result fills the
		// #V[seq_app_pedido]# marker in the insert; an empty string is written after the
		// statements.
		batch.writeString("Select seq_telmerel_app_pedido.NEXTVAL FROM DUAL\u001eseq_app_pedido");
		batch.writeString("insert into t_telmerel_app_pedido (id_app_pedido, id_app_rep, total) values ('#V[seq_app_pedido]#', '1', 10.5)");
		batch.writeString("");

		CompressedDictionary reader = new CompressedDictionary();
		// The query runs together with the batch; lookup matches names regardless of case, so
		// id_pro finds Id_Pro and Estoque finds estoque.
		reader.rawData = WebServiceClient.executeQueryReader("select pr.app_produto_id Id_Pro, to_char(pr.estoque, 'FM9999990.00') estoque"
				+ " from app_produto pr where 1 <> 1 or (rtrim(PR.app_PRODUTO_ID) = '2' and 5 > PR.ESTOQUE)", batch);
		assertTrue(reader.load());
		assertTrue(reader.nextRecord());
		assertEquals("2", reader.lookup("id_pro"));
		assertEquals("3.00", reader.lookup("Estoque"));
		assertFalse(reader.nextRecord());

		// Reads back the row the batch inserted, under id 101; TOTAL is compared as a number, and
		// DTINCLUSAO, which the insert never set, reads as empty text.
		reader.rawData = WebServiceClient.readZipWithRetry("Select ID_APP_PEDIDO, CAST(TOTAL AS varchar(12)) TOTAL, CONVERT(VARCHAR(19), DTINCLUSAO, 120) DTINCLUSAO"
				+ " from t_telmerel_app_pedido where ID_APP_REP = '1' and id_app_pedido = '101'", DatabaseType.SQLServer, "cnx_SQLServer");
		assertTrue(reader.load());
		assertTrue(reader.nextRecord());
		assertEquals(10.5, Double.parseDouble(reader.lookup("TOTAL")), 0);
		assertEquals("", reader.lookup("DTINCLUSAO"));
	}

	// What the server refuses reaches lastError, and a failed SQL batch changes nothing
	@Test
	public void refusalsLeaveTheServersReasonInLastError() throws Exception {
		// An unknown folder gives null rather than an empty list, with the server's reason in
		// lastError.
		assertNull(WebServiceClient.listDirectory("usuarios\\outra\\imp\\"));
		assertEquals("Pasta n\u00e3o encontrada", WebServiceClient.lastError);

		assertFalse(WebServiceClient.downloadFileWithRetry(new File(local.getRoot(), "x.txt").getPath(), "usuarios\\demo\\imp\\rep9.txt"));
		assertEquals("Arquivo n\u00e3o encontrado", WebServiceClient.lastError);

		// A failed statement returns false, and the error names the unknown column in upper case.
		assertFalse(WebServiceClient.execSql("update t_telmerel_app_pedido set NFE_EMAIL = 'x' where nada = 1", DatabaseType.SQLServer, "cnx_SQLServer"));
		assertTrue(WebServiceClient.lastError.contains("NADA"));

		// The legacy check takes its URL and credentials as arguments, so only the user pair
		// decides the result.
		assertTrue(WebServiceClient.validateUserLegacy("http://www.servidor.example/uolwsl1/service.asmx", "interprise", "demo@1", "1234"));
		assertFalse(WebServiceClient.validateUserLegacy("http://www.servidor.example/uolwsl1/service.asmx", "interprise", "outra@1", "1234"));
		// validateUser takes the static userName and password, so the wrong password set here
		// makes it fail.
		WebServiceClient.password = "errada";
		assertFalse(WebServiceClient.validateUser());
		assertTrue(WebServiceClient.lastError.startsWith("Usu\u00e1rio ou senha"));
	}

	@Test
	public void dropBoxListsAndDownloadsFolder() throws Exception {
		// Both the API and the content URLs point at the stub.
		DropBoxClient.apiUrl = DropBoxClient.contentUrl = server.baseUrl();
		DropBoxClient client = new DropBoxClient("token-demo");

		// Asked with doubled slashes, the listing still reports the single-slash path_lower that
		// the download then uses.
		JSONArray entries = new JSONObject(client.listarPasta("//imagens//produto//")).getJSONArray("entries");
		assertEquals(1, entries.length());
		assertEquals("/imagens/produto/3.png", entries.getJSONObject(0).getString("path_lower"));

		File image = new File(local.getRoot(), "3.png");
		client.baixarArquivo(entries.getJSONObject(0).getString("path_lower"), image.getPath());
		assertArrayEquals(Files.readAllBytes(new File(server.dropboxRoot, "imagens/produto/3.png").toPath()), Files.readAllBytes(image.toPath()));
	}
}
