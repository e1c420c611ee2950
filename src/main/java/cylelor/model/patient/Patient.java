package cylelor.model.patient;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;

import cylelor.model.common.Address;
import cylelor.model.common.BaseEntity;
import cylelor.model.common.Country;
import cylelor.model.common.Gender;
import cylelor.model.image.Avatar;
import cylelor.model.patientimage.ImageGroup;
import cylelor.utils.TextHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Formattable;
import java.util.Formatter;
import java.util.List;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.validation.Valid;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;
import org.hibernate.annotations.SQLDelete;
import org.hibernate.annotations.Type;
import org.hibernate.annotations.Where;

@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
// exclude deleted patients from show all
@Where(clause = "deleted = 'false'")
@SQLDelete(sql = "UPDATE patient SET deleted = true WHERE identifier = ?")
@SuperBuilder
@NoArgsConstructor
public class Patient extends BaseEntity implements Formattable {
	public static final String REST_COLLECTION_RESOURCE_REL = "patients";

	public static final String REST_PATH = "patients";

	@Column(name = "external_patient_number")
	@Getter
	@Setter
	private String externalPatientNumber;

	@Column(name = "givenname", nullable = false)
	@Getter
	@Setter
	private String givenname;

	@Column(name = "surname", nullable = false)
	@Getter
	@Setter
	private String surname;

	@Column()
	@Getter
	@Setter
	private String title;

	@Column(nullable = false)
	@Enumerated(EnumType.STRING)
	@Getter
	@Setter
	private Gender gender;

	@Column
	@Type(type = "date")
	private Date birthday;

	@Valid
	@Embedded
	@Getter
	@Setter
	private Address address;

	@Valid
	private String phone_number;

	@Valid
	private String cell_phone_number;

	@Valid
	@Getter
	@Setter
	private String email;

	@Valid
	@Getter
	@Setter
	private String note;

	@Valid
	@ManyToOne(fetch = FetchType.EAGER)
	@Getter
	@Setter
	private Avatar avatar;

	@OneToMany(mappedBy = "patient", fetch = FetchType.LAZY, cascade = CascadeType.REMOVE)
	@Getter
	private List<ImageGroup> imageGroups;

	/**
	 * Persistable field that is set automatically
	 */
	@Column(name = "created_at", nullable = false, insertable = false)
	private Date createdAt;

	@Column(name = "updated_at")
	private Date updatedAt;

	@Column(name = "last_viewed")
	private Date lastViewed;

	@JsonIgnore
	private int version;

	@Getter
	@Setter
	@ManyToOne
	@JoinColumn
	private Country country;

	/**
	 * For soft deletion. Deleted patients are excluded by the where clause of
	 * this entity.
	 */
	@Column(name = "deleted")
	@Getter
	@Setter
	private boolean deleted;

	@Getter
	@Setter
	// will be filled by the database
	@Valid
	@Generated(GenerationTime.ALWAYS)
	@Column(name = "external_id")
	private Integer externalId;

	@JsonIgnore
	public String getGenderTranslated() {
		switch (getGender()) {
			case FEMALE:
				return "weiblich";
			case MALE:
				return "männlich";
			case UNKNOWN:
				return "unbekannt";
			default:
				return "";
		}
	}

	public Date getBirthday() {
		return birthday != null ? new Date(birthday.getTime()) : null;
	}

	public void setBirthday(final Date birthday) {
		this.birthday = birthday != null ? new Date(birthday.getTime()) : null;
	}

	public String getCellPhoneNumber() {
		return cell_phone_number;
	}

	public void setCellPhoneNumber(final String cellPhoneNumber) {
		this.cell_phone_number = cellPhoneNumber;
	}

	public String getPhoneNumber() {
		return phone_number;
	}

	public void setPhoneNumber(final String phoneNumber) {
		this.phone_number = phoneNumber;
	}

	public Date getCreatedAt() {
		return createdAt != null ? new Date(createdAt.getTime()) : null;
	}

	public void setCreatedAt(final Date createdAt) {
		this.createdAt = createdAt != null ? new Date(createdAt.getTime()) : null;
	}

	public Date getUpdatedAt() {
		return updatedAt != null ? new Date(updatedAt.getTime()) : null;
	}

	public void setUpdatedAt(final Date updatedAt) {
		this.updatedAt = updatedAt != null ? new Date(updatedAt.getTime()) : null;
	}

	public Date getLastViewed() {
		return lastViewed != null ? new Date(lastViewed.getTime()) : null;
	}

	public void setLastViewed(final Date last_viewed) {
		this.lastViewed = last_viewed != null ? new Date(last_viewed.getTime()) : null;
	}

	public int getVersion() {
		return version;
	}

	public void incrementVersion() {
		version++;
	}

	@Override
	public void formatTo(final Formatter formatter, final int flags, final int width, final int precision) {
		if (TextHelper.isNullOrEmpty(getExternalPatientNumber())) {
			formatter.format("%1$s_%2$s", getSurname(), getGivenname());
		} else {
			formatter.format("%3$s_%1$s_%2$s", getSurname(), getGivenname(), getExternalPatientNumber());
		}
	}

	/**
	 * Adds an image group to the patient
	 *
	 * @param imageGroup Image group to be added to the patient
	 * @return Patient that was edited
	 */
	public Patient addImageGroup(final ImageGroup imageGroup) {
		if (this.imageGroups == null) {
			this.imageGroups = new ArrayList<>();
		}
		this.imageGroups.add(imageGroup);
		return this;
	}
}
