/*
 * Builds and sends an SMTP message with optional file attachments through JavaMail, acting as its
 * own Authenticator for the stored username and password. The constructor registers MIME handlers
 * globally; callers then set addresses, subject, body and transport options, add attachments, and
 * call send. send builds Properties from the flags, composes the message, and records a transport
 * failure in lastError instead of throwing it.
 */
package drx.telmerel.ui.classes;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public final class MailSender extends Authenticator
{
	/**
	 * Set only when Transport.send fails; a later success does not clear it.
	 */
	public String lastError = "";

	/**
	 * Default host, plain port and SSL socket port, which the setters can override.
	 */
	private String smtpHost = "smtp.gmail.com";
	private String smtpPort = "25";
	private String smtpSocketPort = "465";
	private String username = "";
	private String password = "";
	private String fromAddress = "";
	/**
	 * Must be set before send, which reads its length with no null check.
	 */
	private String[] toAddresses;
	private String[] ccAddresses;
	private String subject = "";
	private String body = "";
	private boolean debug = false;
	private boolean smtpAuth = true;
	private boolean useSsl = true;
	private boolean useStartTls;
	/**
	 * Shared multipart, so attachments build up across sends; send appends the text body part and
	 * then removes it, so only the added files stay.
	 */
	private Multipart attachments = new MimeMultipart();


	public MailSender()
	{
		// Registers handlers for text, multipart and message types in the process-wide default
		// map, so DataHandler can write these parts.
		MailcapCommandMap mc = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
		mc.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
		mc.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
		mc.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
		mc.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
		mc.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
		CommandMap.setDefaultCommandMap(mc);
	}

	public MailSender(String user, String pass)
	{
		this();
		this.username = user;
		this.password = pass;
	}

	public void addAttachment(String filename) throws MessagingException
	{
		BodyPart messageBodyPart = new MimeBodyPart();
		FileDataSource source = new FileDataSource(filename);
		messageBodyPart.setDataHandler(new DataHandler(source));
		// The attachment is named after the file, without its directories.
		messageBodyPart.setFileName((new File(filename)).getName());
		attachments.addBodyPart(messageBodyPart);
	}

	@Override
	public PasswordAuthentication getPasswordAuthentication()
	{
		// Called by the Session created in send when the server asks for authentication.
		return new PasswordAuthentication(username, password);
	}

	public void setSmtpAuth(boolean value)
	{
		this.smtpAuth = value;
	}

	public void setToAddresses(String[] addr)
	{
		toAddresses = addr;
	}

	public boolean send() throws MessagingException
	{
		boolean res = false;

		Properties props = new Properties();

		props.put("mail.smtp.host", smtpHost);

		if(debug)
		{
			props.put("mail.debug", "true");
		}

		if(smtpAuth)
		{
			props.put("mail.smtp.auth", "true");
		}

		props.put("mail.smtp.port", smtpPort);

		// SSL takes precedence: while useSsl is true, its default, enableStartTls has no effect.
		// It connects through an SSL socket factory on smtpSocketPort with no fallback to plain
		// sockets.
		if(useSsl)
		{
			props.put("mail.smtp.socketFactory.port", smtpSocketPort);
			props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
			props.put("mail.smtp.socketFactory.fallback", "false");
		}
		else if (useStartTls)
		{
			// The STARTTLS branch is reached only after setUseSsl(false).
			props.put("mail.smtp.starttls.enable", "true");
			props.put("mail.smtp.socketFactory.port", smtpSocketPort);
			props.put("mail.smtp.socketFactory.fallback", "false");
		}
		else
		{
			props.setProperty("mail.transport.protocol", "smtp");
		}

		// Nothing is sent, and false is returned, unless username, password, from, subject and
		// body are non-empty and at least one recipient is set.
		if (!username.equals("") &&
				!password.equals("") &&
				toAddresses.length > 0 &&
				!fromAddress.equals("") &&
				!subject.equals("") &&
				!body.equals(""))
		{
			Session sourceMailSession = Session.getInstance(props, this);

			MimeMessage message = new MimeMessage(sourceMailSession);
			message.setFrom(new InternetAddress(fromAddress));

			InternetAddress[] toAddrList = new InternetAddress[toAddresses.length];

			for (int addri1 = 0; addri1 < toAddresses.length; addri1++)
			{
				// InternetAddress throws AddressException on a malformed address, and that
				// propagates out of send.
				toAddrList[addri1] = new InternetAddress(toAddresses[addri1]);
			}

			message.setRecipients(MimeMessage.RecipientType.TO, toAddrList);

			if (ccAddresses != null && ccAddresses.length > 0)
			{
				InternetAddress[] ccAddrList = new InternetAddress[ccAddresses.length];

				for (int addri2 = 0; addri2 < ccAddresses.length; addri2++)
				{
					ccAddrList[addri2] = new InternetAddress(ccAddresses[addri2]);
				}

				message.setRecipients(MimeMessage.RecipientType.CC, ccAddrList);
			}

			message.setSubject(subject);
			message.setSentDate(new Date());

			// The body text is added as the last part, after the attachments.
			BodyPart messageBodyPart = new MimeBodyPart();
			messageBodyPart.setText(body);
			attachments.addBodyPart(messageBodyPart);

			message.setContent(attachments);

			try
			{
				Transport.send(message);
				res = true;
			}
			catch (Exception e)
			{
				lastError = e.getMessage();
			}

			// Removed so the next send on this instance does not carry the old body.
			attachments.removeBodyPart(messageBodyPart);
		}

		// True only if Transport.send returned without throwing.
		return res;			
	}


	public void enableStartTls()
	{
		useStartTls = true;
	}

	public void setBody(String body)
	{
		this.body = body;
	}

	public void setUseSsl(boolean useSsl)
	{
		this.useSsl = useSsl;
	}

	public void setCcAddresses(String[] ccAddresses)
	{
		this.ccAddresses = ccAddresses;
	}

	public void setFromAddress(String fromAddress)
	{
		this.fromAddress = fromAddress;
	}

	public void setSmtpHost(String smtpHost)
	{
		this.smtpHost = smtpHost;
	}

	public void setSubject(String subject)
	{
		this.subject = subject;
	}

	public void setSmtpPort(String smtpPort)
	{
		this.smtpPort = smtpPort;
	}

	public void setSmtpSocketPort(String smtpSocketPort)
	{
		this.smtpSocketPort = smtpSocketPort;
	}

}
