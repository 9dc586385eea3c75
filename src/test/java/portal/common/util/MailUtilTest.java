/*
 * Runs MailUtil against an in-process GreenMail SMTPS server built from the same PortalProperty
 * host, port, user and password that MailUtil reads, so the mail goes over a real TLS connection.
 * The test first reads an HTML form through getMailForm, which must drop its line breaks. It then
 * sends that text to two addresses and checks what the server got: subject, sender address and
 * display name, recipient count, HTML content type and body.
 */
package portal.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

import com.icegreen.greenmail.util.DummySSLServerSocketFactory;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import portal.common.PortalProperty;

public class MailUtilTest {

	@Test
	public void sendsOverSmtpsToEveryRecipient() throws Exception {
		// MailUtil uses the JDK's default SSLSocketFactory: make it trust GreenMail's certificate
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// The key store of DummySSLServerSocketFactory holds GreenMail's own certificate, so using
		// it as the trust store lets the handshake succeed without a real certificate authority.
		tmf.init(new DummySSLServerSocketFactory().getKeyStore());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, tmf.getTrustManagers(), null);
		// setDefault changes the JVM-wide context, so it must run before MailUtil connects, and it
		// stays in force for later tests in the same JVM.
		SSLContext.setDefault(ssl);

		GreenMail greenMail = new GreenMail(new ServerSetup(Integer.parseInt(PortalProperty.get("MAIL_PORT")),
				PortalProperty.get("MAIL_HOST"), ServerSetup.PROTOCOL_SMTPS));
		// Login and mailbox are both MAIL_ID, the address later expected as the sender.
		greenMail.setUser(PortalProperty.get("MAIL_ID"), PortalProperty.get("MAIL_ID"), PortalProperty.get("MAIL_PASSWORD"));
		greenMail.start();
		try {
			File form = new File("target/mail/form.html");
			FileUtils.writeStringToFile(form, "<html>\n<body>안녕하세요</body>\n</html>\n", "UTF-8");
			String content = MailUtil.getMailForm(form.getPath());
			assertEquals("<html><body>안녕하세요</body></html>", content);

			MailUtil.sendMail("가입 안내", content, "", "포털", new String[] { "kim@portal.local", "lee@portal.local" });
			// Waits up to 5000 ms for two deliveries, one per recipient of the single send.
			assertTrue(greenMail.waitForIncomingEmail(5000, 2));
			MimeMessage[] messages = greenMail.getReceivedMessages();
			assertEquals(2, messages.length);
			assertEquals("가입 안내", messages[0].getSubject());
			InternetAddress from = (InternetAddress) messages[0].getFrom()[0];
			assertEquals(PortalProperty.get("MAIL_ID"), from.getAddress());
			assertEquals("포털", from.getPersonal());
			assertEquals(2, messages[0].getAllRecipients().length);
			assertTrue(messages[0].getContentType().startsWith("text/html"));
			assertEquals(content, messages[1].getContent());
		} finally {
			greenMail.stop();
		}
	}
}
