/*
 * Holds a mutable description of one mail, which MailHelper reads when it sends. The recipient and
 * attachment lists are final and created empty, so their getters never return null. The add
 * methods append to these same lists, and the getters return the lists themselves rather than
 * copies.
 */
package cylelor.utils.mail.struct;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of one mail: sender, recipients, subject, body and attachments.
 */
public class MailData {

	public enum MAIL_BODY_TYPE {
		TEXT, HTML
	}

	private MailAddress from;
	/**
	 * Recipients keep the order in which addTO was called, and MailHelper adds them to the message
	 * in that order. Duplicates are not removed.
	 */
	private final List<MailAddress> to = new ArrayList<>();
	private String subject;
	/**
	 * Stays TEXT unless it is set otherwise, so the body is sent as plain text by default.
	 */
	private MAIL_BODY_TYPE bodyType = MAIL_BODY_TYPE.TEXT;
	private String body;
	private final List<MailAttachmentFile> attachments = new ArrayList<>();

	public MailAddress getFrom() {
		return from;
	}

	public void setFrom(MailAddress from) {
		this.from = from;
	}

	/**
	 * Returns the live list, so changes made through it alter the mail that is sent.
	 */
	public List<MailAddress> getTO() {
		return to;
	}

	public void addTO(MailAddress address) {
		to.add(address);
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public MAIL_BODY_TYPE getBodyType() {
		return bodyType;
	}

	public void setBodyType(MAIL_BODY_TYPE bodyType) {
		this.bodyType = bodyType;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public List<MailAttachmentFile> getAttachments() {
		return attachments;
	}

	public void addAttachment(MailAttachmentFile attachment) {
		attachments.add(attachment);
	}
}
