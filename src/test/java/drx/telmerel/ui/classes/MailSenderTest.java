/*
 * Starts a local GreenMail SMTP server for each test on a free port, sends one message through
 * MailSender with login and no SSL, then reads what the server received to check the subject, the
 * recipient, the attachment and the body text.
 */
package drx.telmerel.ui.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MailSenderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private GreenMail smtp;

	@Before
	public void startServer() {
		// Port 0 lets GreenMail choose a free port; the chosen one is read back for setSmtpPort.
		smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		// The account matches the credentials given to MailSender, so the SMTP login succeeds.
		smtp.setUser("rep@example.test", "rep", "segredo");
	}

	@After
	public void stopServer() {
		smtp.stop();
	}

	/** Sent as EmailSenderTask sends an exported order: plain SMTP with login, one attachment. */
	@Test
	public void sendsMessageWithAttachmentBySmtp() throws Exception {
		File pedido = tmp.newFile("pedido_10.html");
		Files.write(pedido.toPath(), "<html>pedido 10</html>".getBytes(StandardCharsets.UTF_8));

		MailSender sender = new MailSender("rep", "segredo");
		sender.setSmtpHost("127.0.0.1");
		// Split with limit -1, as the recipient list is split; one address gives a one-element
		// array.
		sender.setToAddresses("cliente@example.test".split(";", -1));
		sender.setFromAddress("rep@example.test");
		sender.setSubject("Pedido 10");
		sender.setBody("Segue o pedido.");
		sender.setSmtpAuth(true);
		sender.setUseSsl(false);
		sender.setSmtpPort(String.valueOf(smtp.getSmtp().getPort()));
		sender.addAttachment(pedido.getAbsolutePath());

		// lastError is the assertion message, so a failed send reports its cause.
		assertTrue(sender.lastError, sender.send());

		// Waits up to 5 seconds for one message, since delivery can lag behind send returning.
		assertTrue(smtp.waitForIncomingEmail(5000, 1));
		MimeMessage received = smtp.getReceivedMessages()[0];
		assertEquals("Pedido 10", received.getSubject());
		assertEquals("cliente@example.test", received.getAllRecipients()[0].toString());
		Multipart parts = (Multipart) received.getContent();
		assertEquals(2, parts.getCount());
		// The attachment is the first part and the body text the second.
		Part attachment = parts.getBodyPart(0);
		assertEquals("pedido_10.html", attachment.getFileName());
		assertEquals("<html>pedido 10</html>", GreenMailUtil.getBody(attachment).trim());
		assertEquals("Segue o pedido.", GreenMailUtil.getBody(parts.getBodyPart(1)).trim());
	}
}
