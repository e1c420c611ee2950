package cylelor.model.ophthalmology;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.model.common.BaseEntity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

/**
 * An entity representing an {@link OphthalmologyImageAttributeType} in the database. This Object is also used for the REST API.
 *
 */
@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE)
@Table(name = "ophthalmology_image_attribute_type")
public class OphthalmologyImageAttributeType extends BaseEntity {

	public static final String REST_COLLECTION_RESOURCE_REL = "ophthalmologyImageAttributeType";
	public static final String REST_PATH = "ophthalmologyImageAttributeType";

	/**
	 * The name of this ophthalmologyImage attribute type.
	 */
	@Column(name = "name", nullable = false)
	@Enumerated(EnumType.STRING)
	private OphthalmologyImageAttributeTypeName name;

	/**
	 * The ordering of this type within the ophthalmologyImageAttributes of an ophthalmologyImage.
	 */
	@Column(name = "ordering", nullable = false)
	private int ordering;

	/**
	 * The datatype of the ophthalmologyImage attributes of this type.
	 */
	@Column(name = "datatype", nullable = false)
	@Enumerated(EnumType.STRING)
	private OphthalmologyImageAttributeDataTypes datatype;

	/**
	 * Gets the type of this ophthalmologyImage attribute.
	 *
	 * @return The type of this ophthalmologyImage attribute.
	 */
	public OphthalmologyImageAttributeTypeName getName() {
		// Stored by constant name; its declaration order breaks ordering ties when attributes are
		// sorted.
		return name;
	}

	/**
	 * Sets the type of this ophthalmologyImage attribute.
	 *
	 * @param name
	 *        The type of this ophthalmologyImage attribute.
	 */
	public void setName(final OphthalmologyImageAttributeTypeName name) {
		this.name = name;
	}

	/**
	 * Gets the ordering of this ophthalmologyImage attribute.
	 *
	 * @return The ordering of this ophthalmologyImage attribute.
	 */
	public int getOrdering() {
		// Primary sort key for attributes; lower values come first, e.g. 1 before 2.
		return ordering;
	}

	/**
	 * Sets the ordering of this ophthalmologyImage attribute.
	 *
	 * @param ordering
	 *        The ordering of this ophthalmologyImage attribute.
	 */
	public void setOrdering(final int ordering) {
		this.ordering = ordering;
	}

	/**
	 * Gets the datatype of this ophthalmologyImage attribute.
	 *
	 * @return The datatype of this ophthalmologyImage attribute.
	 */
	public OphthalmologyImageAttributeDataTypes getDatatype() {
		// Decides which value column setValue fills. Changing it does not move values already
		// stored in another column.
		return datatype;
	}

	/**
	 * Sets the datatype of this ophthalmologyImage attribute.
	 *
	 * @param datatype
	 *        The datatype of this ophthalmologyImage attribute.
	 */
	public void setDatatype(final OphthalmologyImageAttributeDataTypes datatype) {
		// Must be set before saving; the column is not nullable.
		this.datatype = datatype;
	}

}
