/*
 * Sends an HTML mail over SMTP and reads a mail template file into a string. sendMail takes the
 * host, login and port from PortalProperty and turns on STARTTLS and an SSL socket factory on that
 * same port. It authenticates through SmtpAuthenticator, sets the sender and recipients, then
 * sends the message. Any failure is logged and not thrown. getMailForm reads a UTF-8 file for use
 * as mail content.
 */
package portal.common.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

import portal.common.PortalProperty;

public class MailUtil {

	private static Logger log = Logger.getLogger(MailUtil.class);

	public static void sendMail(String subject, String content, String mailFrom,String mailFromName,String[] mailTo){
		String host 	= PortalProperty.get("MAIL_HOST");
		String username = PortalProperty.get("MAIL_ID");
		String port 	= PortalProperty.get("MAIL_PORT");

		log.debug(">>>>>>>>>>>>>>>>>>>>>>Mail sending...");
		log.debug(">>>>>>>>>>>>>>>>>>>>>>host : " + host);
		log.debug(">>>>>>>>>>>>>>>>>>>>>>username : " + username);
		log.debug(">>>>>>>>>>>>>>>>>>>>>>mailTo : " + mailTo);

		Properties props = new Properties();
		props.put("mail.smtp.user",username);
		props.put("mail.transport.protocol", "smtp");
		props.put("mail.smtp.host",host);
		props.put("mail.smtp.port",port);
		props.put("mail.smtp.starttls.enable","true");
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.debug", "true");
		props.put("mail.smtp.socketFactory.port",port);
		props.put("mail.smtp.socketFactory.class","javax.net.ssl.SSLSocketFactory");
		props.put("mail.smtp.socketFactory.fallback","false");

		// With mail.smtp.auth set to true, the session asks this authenticator for credentials
		// when it connects.
		Authenticator auth = null;
		Session session = null;

		try{
			auth = new SmtpAuthenticator();

			session = Session.getInstance(props, auth);
			// session debug output would print the SMTP AUTH exchange
			session.setDebug(false);

			MimeMessage message = new MimeMessage(session);
			Address[] address = null;

			// A null or empty sender falls back to the configured login name.
			if(mailFrom == null || "".equals(mailFrom)){
				mailFrom = username;
			}

			// When mailTo is null or empty, address stays null.
			if( mailTo != null && mailTo.length > 0){
				address = new Address[mailTo.length];

				for(int i=0;i<mailTo.length;i++){
					log.debug(">>>>>>>>>>>>>>>>>>>>>>mailTo : " + mailTo[i]);
					address[i] = new InternetAddress(mailTo[i]);
				}
			}

			message.addFrom(address);
			message.setSubject(subject);
			message.setHeader("Content-Type","text/html;charset=utf-8");
			message.setContent(content, "text/html; charset=utf-8");
			// setFrom replaces the From header, so the sender is mailFrom with mailFromName as its
			// display name, encoded in UTF-8.
			message.setFrom(new InternetAddress(mailFrom,mailFromName,"utf-8"));
			message.addRecipients(Message.RecipientType.TO, address);

			log.debug(">>>>>>>>>>>>>>>>>>>>>>Mail sending2...");
			// Transport.send connects with the session properties, sends to the TO addresses, then
			// closes the connection.
			Transport.send(message);
			log.debug(">>>>>>>>>>>>>>>>>>>>>>Mail sent successfully.");
		} catch(MessagingException ex){
			// Errors are only logged at info level, and the caller is not told whether the mail
			// went out.
			log.info("mail send error : " + ex.getMessage());
		} catch (Exception e){
			log.info("error : " + e.getMessage());
		}
	}


	/**
	 * Form File Read
	 *
	 * @param filePath
	 * @return form file content
	 * @throws IOException
	 */
	public static String getMailForm(String filePath) throws IOException {

		BufferedReader rd = new BufferedReader(
			new InputStreamReader(
				new FileInputStream(filePath),"UTF-8"));

		StringBuffer formBfr = new StringBuffer();

		try {
			// readLine drops line breaks, so the template lines are joined directly; "<p>\nHi" is
			// returned as "<p>Hi".
			while(rd.ready())
				formBfr.append(rd.readLine());
		} finally {
			rd.close();
		}

		return formBfr.toString();

	}
}
