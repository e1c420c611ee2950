/*
 * Turns a MailData into a MIME message and sends it through a JavaMailSender. The sender is looked
 * up only when sendMail runs, through an ObjectProvider, so this bean can be created even when no
 * sender bean exists. The message is built in a fixed order: sender, every recipient, subject,
 * body, then attachments, and it is sent only after all parts are in place.
 */
package cylelor.utils.mail;

import cylelor.utils.mail.struct.MailAddress;
import cylelor.utils.mail.struct.MailAttachmentFile;
import cylelor.utils.mail.struct.MailData;

import java.io.UnsupportedEncodingException;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Component;

/**
 * Sends {@link MailData} through the JavaMailSender that Spring Boot configures from the
 * spring.mail.* properties. Without spring.mail.host there is no sender, and sendMail throws.
 */
@Component
public class MailHelper {

	/**
	 * Resolved on each sendMail call rather than injected directly, so a missing sender shows up
	 * as an exception at send time and not as a startup failure.
	 */
	private final ObjectProvider<JavaMailSender> mailSender;

	public MailHelper(ObjectProvider<JavaMailSender> mailSender) {
		this.mailSender = mailSender;
	}

	public void sendMail(MailData mailData) throws Exception {
		JavaMailSender sender = mailSender.getIfAvailable();
		if (sender == null) {
			throw new IllegalStateException("No mail server configured (spring.mail.host)");
		}
		MimeMessage message = sender.createMimeMessage();
		// The message is multipart only when at least one attachment exists, and UTF-8 is used for
		// the headers and text. getAttachments never returns null, because MailData creates the
		// list when the object is built.
		MimeMessageHelper helper = new MimeMessageHelper(message, !mailData.getAttachments().isEmpty(), "UTF-8");
		helper.setFrom(toInternetAddress(mailData.getFrom()));
		for (MailAddress to : mailData.getTO()) {
			helper.addTo(toInternetAddress(to));
		}
		// A null subject or body is sent as an empty string.
		helper.setSubject(mailData.getSubject() != null ? mailData.getSubject() : "");
		// The second argument is true only for HTML, which sends the body as text/html; the
		// default TEXT sends it as plain text.
		helper.setText(mailData.getBody() != null ? mailData.getBody() : "",
				mailData.getBodyType() == MailData.MAIL_BODY_TYPE.HTML);
		for (MailAttachmentFile attachment : mailData.getAttachments()) {
			helper.addAttachment(attachment.getFileName(), attachment.getFile());
		}
		sender.send(message);
	}

	/**
	 * The display name is encoded as UTF-8, so names outside ASCII survive in the header. The
	 * address and name are passed through unchanged.
	 */
	private InternetAddress toInternetAddress(MailAddress address) throws UnsupportedEncodingException {
		return new InternetAddress(address.getAddress(), address.getName(), "UTF-8");
	}
}
