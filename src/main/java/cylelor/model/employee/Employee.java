/*
 * Maps an employee row: login, name parts, contact data, role flags, locale and format defaults,
 * an operating site, a default worklist and the linked UserSettings. The accessors are written by
 * hand instead of with Lombok. JSON output is built from the fields, so it shows phone_number and
 * isAdmin under their field names, while Java code calls getPhoneNumber and isAdmin(). version has
 * no setter, only incrementVersion, and deleteable has no accessor.
 */
package cylelor.model.employee;

import java.util.Date;
import java.util.Locale;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import cylelor.model.common.BaseEntity;
import cylelor.model.common.Gender;
import cylelor.model.settings.OperatingSite;
import cylelor.model.worklist.Worklist;

/**
 * A user of the workstation. The password is stored as a hash and is never written to JSON.
 */
@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@Table(name = "employee")
public class Employee extends BaseEntity {

	public static final String REST_COLLECTION_RESOURCE_REL = "employee";
	public static final String REST_PATH = "employees";

	/**
	 * Must be present and unique across all employees.
	 */
	@Column(nullable = false, unique = true)
	private String login;

	/**
	 * Changed only through EmployeeRepository.setPassword, which writes the encoded value.
	 */
	@JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
	@Column(updatable = false)
	private String password;

	private String givenname;

	private String surname;

	private String title;

	private String email;

	private String phone_number;

	@Enumerated(EnumType.STRING)
	private Gender gender;

	private String alias;

	/**
	 * Nullable in the row. isAdmin() and isDoctor() treat null as false, while JSON shows the
	 * stored null.
	 */
	@Column(name = "is_admin")
	private Boolean isAdmin;

	@Column(name = "is_doctor")
	private Boolean isDoctor;

	/**
	 * Only a flag; isDeleted() treats null as false.
	 */
	private Boolean deleted;

	/**
	 * JPA never writes this column, so its value comes only from the database.
	 */
	@Column(nullable = false, insertable = false, updatable = false)
	private Boolean deleteable;

	private int version;

	/**
	 * Nothing in this class sets it automatically; callers set it through setUpdatedAt.
	 */
	@Column(name = "updated_at")
	private Date updatedAt;

	@Column(name = "default_language")
	private Locale defaultLanguage;

	@Column(name = "default_dateformat")
	private String defaultDateformat;

	@Column(name = "default_timeformat")
	private String defaultTimeformat;

	@ManyToOne
	@JoinColumn(name = "operating_site_identifier")
	private OperatingSite operatingSite;

	@ManyToOne
	@JoinColumn(name = "default_worklist_identifier")
	private Worklist defaultWorklist;

	/**
	 * The foreign key lives in UserSettings.employee; this is the inverse side and is kept out of
	 * JSON.
	 */
	@JsonIgnore
	@OneToOne(mappedBy = "employee")
	private UserSettings userSettings;

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Changes the field in memory only: with updatable=false an update never writes it, though the
	 * first insert does.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public String getGivenname() {
		return givenname;
	}

	public void setGivenname(String givenname) {
		this.givenname = givenname;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoneNumber() {
		return phone_number;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phone_number = phoneNumber;
	}

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * Folds a null flag into false, so callers get a plain boolean.
	 */
	public boolean isAdmin() {
		return Boolean.TRUE.equals(isAdmin);
	}

	public void setAdmin(Boolean isAdmin) {
		this.isAdmin = isAdmin;
	}

	public boolean isDoctor() {
		return Boolean.TRUE.equals(isDoctor);
	}

	public void setDoctor(Boolean isDoctor) {
		this.isDoctor = isDoctor;
	}

	public boolean isDeleted() {
		return Boolean.TRUE.equals(deleted);
	}

	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

	public int getVersion() {
		return version;
	}

	/**
	 * Adds one per call; after 2147483647 an int wraps to a negative number.
	 */
	public void incrementVersion() {
		version++;
	}

	public Locale getDefaultLanguage() {
		return defaultLanguage;
	}

	public String getDefaultDateformat() {
		return defaultDateformat;
	}

	public String getDefaultTimeformat() {
		return defaultTimeformat;
	}

	public OperatingSite getOperatingSite() {
		return operatingSite;
	}

	public void setOperatingSite(OperatingSite operatingSite) {
		this.operatingSite = operatingSite;
	}

	public Worklist getDefaultWorklist() {
		return defaultWorklist;
	}

	public void setDefaultWorklist(Worklist defaultWorklist) {
		this.defaultWorklist = defaultWorklist;
	}

	public UserSettings getUserSettings() {
		return userSettings;
	}
}
