/*
 * JPA entity for a diagnosis group that holds diagnoses and forms a tree through a parent link and
 * a set of child groups. Deleting a group cascades down the tree: its child groups and their
 * diagnoses are removed as well. The add methods create their sets on first use and return this,
 * so calls can be chained. Lombok builds accessors, a builder and the no-argument constructor, and
 * Jackson uses the fields.
 */
package cylelor.model.diagnoses;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.ANY;
import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.model.common.BaseEntity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

import org.springframework.data.rest.core.annotation.RestResource;

@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = ANY, isGetterVisibility = NONE,  getterVisibility = NONE)
@Table(name="diagnosis_group")
@SuperBuilder
@NoArgsConstructor
public class DiagnosisGroup extends BaseEntity 
{
	public static final String REST_COLLECTION_RESOURCE_REL = "diagnosisGroups";
	
	public static final String REST_PATH = "diagnosisGroups";

	@Getter @Setter
	private String name;

	/**
	 * codeStart and codeEnd are stored as free text with no check between them.
	 */
	@Column(name="code_start")
	@Getter @Setter
	private String codeStart;
	
	@Column(name="code_end")
	@Getter @Setter
	private String codeEnd;
	
	@Getter @Setter
	private String description;
	
	/**
	 * Nullable Integer, so a group may have no sorting value.
	 */
	@Column(name="sorting")
	@Getter @Setter
	private Integer sorting;

	/**
	 * Mapped by Diagnosis.diagnosisGroup and loaded eagerly with the group. With orphanRemoval, a
	 * diagnosis taken out of this set is deleted on flush, and deleting the group deletes all its
	 * diagnoses.
	 */
	@OneToMany(fetch=FetchType.EAGER, orphanRemoval=true, cascade = CascadeType.REMOVE, mappedBy = "diagnosisGroup")
	@RestResource(exported = false)
	@Getter @Setter
	private Set<Diagnosis> diagnoses;

	/**
	 * The join column is nullable, so a group with a null parent is a root of the tree.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "parent_diagnosis_group_identifier")
	@Getter @Setter
	private DiagnosisGroup parentDiagnosisGroup;

	/**
	 * Inverse side of parentDiagnosisGroup, loaded lazily by default. REMOVE cascades through
	 * every level, so deleting one group deletes its whole subtree.
	 */
	@OneToMany(mappedBy = "parentDiagnosisGroup", cascade = CascadeType.REMOVE)
	@Getter @Setter
	private Set<DiagnosisGroup> childDiagnosisGroups;

	@Column(nullable=false)
	@Getter @Setter
	private boolean editable;

    /**
     * Import identifier.
     */
    @Column(name = "import_id")
	@Getter @Setter
    private UUID importId;

    /**
     * Import version.
     */
    @Column(name = "import_version")
	@Getter @Setter
    private String importVersion;

    /**
     * Builders and the no-argument constructor leave the set null, so it is created on first add.
     * Only this side changes; the diagnosis's own diagnosisGroup must also point here or nothing
     * is stored.
     */
    public DiagnosisGroup addDiagnosis(final Diagnosis attribute)  
    {
    	if (diagnoses == null) {
    		diagnoses = new HashSet<>();
    	}
    	diagnoses.add(attribute);
    	return this;
    }
    
    /**
     * Same lazy creation as addDiagnosis; the child's parentDiagnosisGroup must also be set,
     * because that side holds the foreign key.
     */
    public DiagnosisGroup addChildDiagnosisGroups(final DiagnosisGroup attribute)  
    {
    	if (childDiagnosisGroups == null) {
    		childDiagnosisGroups = new HashSet<>();
    	}
    	childDiagnosisGroups.add(attribute);
    	return this;
    }

}
