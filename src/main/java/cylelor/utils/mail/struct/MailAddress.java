/*
 * Holds an immutable pair of display name and address, which MailHelper turns into an
 * InternetAddress for the sender and each recipient.
 */
package cylelor.utils.mail.struct;

/**
 * A mail address with an optional display name.
 */
public class MailAddress {

	private final String name;
	private final String address;

	/**
	 * @param name display name, may be null
	 * @param address the address itself, e.g. someone@example.org
	 */
	public MailAddress(String name, String address) {
		this.name = name;
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
