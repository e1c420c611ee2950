/*
 * JPA entity for a single diagnosis, stored in the diagnosis table. Each diagnosis belongs to
 * exactly one DiagnosisGroup through a required foreign key. Lombok generates the accessors, a
 * builder that includes BaseEntity fields, and the no-argument constructor JPA needs. Jackson
 * serializes the fields directly.
 */
package cylelor.model.diagnoses;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.ANY;
import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.model.common.BaseEntity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = ANY, isGetterVisibility = NONE,  getterVisibility = NONE)
@Table(name="diagnosis")
@SuperBuilder
@NoArgsConstructor
public class Diagnosis extends BaseEntity 
{

	public static final String REST_COLLECTION_RESOURCE_REL = "diagnoses";
	
	public static final String REST_PATH = "diagnoses";
	
	/**
	 * Owning side of the group link: this field alone writes diagnosis_group_identifier, so a new
	 * diagnosis must have its group set here, not only be added to the group's set.
	 */
	@ManyToOne
	@JoinColumn(name="diagnosis_group_identifier", nullable=false)
	@Getter @Setter
	private DiagnosisGroup diagnosisGroup;
	
	@Getter @Setter
	private String code;
	
	@Column(name="short_text", nullable=false)
	@Getter @Setter
	private String shortText;
	
	@Column(name="long_text")
	@Getter @Setter
	private String longText;

	/**
	 * Primitive boolean, so a new instance starts as false.
	 */
	@Column(nullable=false)
	@Getter @Setter
	private boolean editable;

}
