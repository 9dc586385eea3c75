/*
 * Supplies javax.mail with MAIL_ID and MAIL_PASSWORD from PortalProperty, looked up on every
 * credential request.
 */
package portal.common.util;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

import portal.common.PortalProperty;

public class SmtpAuthenticator extends Authenticator {
	
    public PasswordAuthentication getPasswordAuthentication() {
    	return new PasswordAuthentication(PortalProperty.get("MAIL_ID"),
				PortalProperty.get("MAIL_PASSWORD"));
    	
    }
}
