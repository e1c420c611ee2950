package cylelor.model.ophthalmology;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;

import cylelor.model.common.BaseEntity;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.Optional;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Type;
import org.springframework.data.rest.core.annotation.RestResource;

/**
 * An entity representing a {@link OphthalmologyImageAttribute} of a {@link OphthalmologyImage} in the database. This Object is also used for the REST API.
 *
 */
@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE)
@Table(name = "ophthalmology_image_attribute")
public class OphthalmologyImageAttribute extends BaseEntity implements Comparable<OphthalmologyImageAttribute> {

	/**
	 * Holds one value in the column matching its type's datatype; setValue clears all value
	 * columns before writing one, so at most one is non-null after it.
	 */
	public static final String REST_COLLECTION_RESOURCE_REL = "ophthalmologyImageAttribute";
	public static final String REST_PATH = "ophthalmologyImageAttribute";

	/**
	 * The {@link OphthalmologyImage} this image attribute belongs to. A {@link OphthalmologyImage} can have multiple {@link OphthalmologyImageAttribute} but an {@link OphthalmologyImageAttribute} can only be associated to one {@link OphthalmologyImage}, thus the {@link OphthalmologyImageAttribute} is the owner of the bidirectional relationship
	 */
	@RestResource(exported = false)
	@JsonIgnore
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "ophthalmology_image_identifier", nullable = false)
	private OphthalmologyImage ophthalmologyImage;

	/**
	 * The type of the {@link OphthalmologyImageAttributeType} of this {@link OphthalmologyImageAttribute}.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "ophthalmology_image_attribute_type_identifier", nullable = false)
	private OphthalmologyImageAttributeType ophthalmologyImageAttributeType;

	/**
	 * If true, this attribute is changeable.
	 */
	@Column(name = "editable", nullable = false)
	private boolean editable;

	/**
	 * The value of this attribute as a string (when the datatype is string)
	 */
	@Column(name = "string_value", nullable = true)
	private String stringValue;

	/**
	 * The value of this attribute as a number (when the datatype is integer)
	 */
	@Column(name = "integer_value", nullable = true)
	private Integer integerValue;

	/**
	 * The value of this attribute as a number (when the datatype is double)
	 */
	@Column(name = "double_value", nullable = true)
	private Double doubleValue;

	/**
	 * The value of this attribute as a date (when the datatype is date)
	 */
	@Column(name = "date_value", nullable = true)
	@Type(type = "date")
	private Date dateValue;

	/**
	 * The value of this attribute as a time (when the datatype is time)
	 */
	@Column(name = "time_value", nullable = true)
	@Type(type = "time")
	private Date timeValue;

	/**
	 * The value of this attribute as a date (when the datatype is datetime)
	 */
	@Column(name = "datetime_value", nullable = true)
	private Date datetimeValue;

	/**
	 * The value of this attribute as a boolean (when the datatype is boolean)
	 */
	@Column(name = "boolean_value", nullable = true)
	private Boolean booleanValue;

	/**
	 * Gets the {@link OphthalmologyImage} this image attribute belongs to.
	 *
	 * @return The {@link OphthalmologyImage} this image attribute belongs to.
	 */
	public OphthalmologyImage getOphthalmologyImage() {
		// Hidden from JSON and from REST links; this side owns the join column, so setting it here
		// is what links the attribute to its image.
		return ophthalmologyImage;
	}

	/**
	 * Sets the {@link OphthalmologyImage} this image attribute belongs to.
	 *
	 * @param ophthalmologyImage
	 *        The {@link OphthalmologyImage} this image attribute belongs to.
	 */
	public void setOphthalmologyImage(final OphthalmologyImage ophthalmologyImage) {
		this.ophthalmologyImage = ophthalmologyImage;
	}

	/**
	 * Gets the {@link OphthalmologyImageAttributeType} of this {@link OphthalmologyImageAttribute}.
	 *
	 * @return The {@link OphthalmologyImageAttributeType} of this {@link OphthalmologyImageAttribute}.
	 */
	public OphthalmologyImageAttributeType getOphthalmologyImageAttributeType() {
		return ophthalmologyImageAttributeType;
	}

	/**
	 * Sets the {@link OphthalmologyImageAttributeType} of this {@link OphthalmologyImageAttribute}.
	 *
	 * @param ophthalmologyImageAttributeType
	 *        The {@link OphthalmologyImageAttributeType} of this {@link OphthalmologyImageAttribute}.
	 */
	public void setOphthalmologyImageAttributeType(final OphthalmologyImageAttributeType ophthalmologyImageAttributeType) {
		this.ophthalmologyImageAttributeType = ophthalmologyImageAttributeType;
	}

	/**
	 * Checks if this {@link OphthalmologyImageAttribute} is changeable.
	 *
	 * @return True if this {@link OphthalmologyImageAttribute} is changeable.
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * Sets if this {@link OphthalmologyImageAttribute} is changeable.
	 *
	 * @param editable
	 *        True if this {@link OphthalmologyImageAttribute} should be changeable.
	 */
	public void setEditable(final boolean editable) {
		this.editable = editable;
	}

	/**
	 * Gets the value of this attribute as a string.
	 *
	 * @return The value of this attribute as a string.
	 */
	public String getStringValue() {
		return stringValue;
	}

	/**
	 * Sets the value of this attribute as a string.
	 *
	 * @param stringValue
	 *        The value of this attribute as a string.
	 */
	public void setStringValue(final String stringValue) {
		this.stringValue = stringValue;
	}

	/**
	 * Gets the value of this attribute as a number (integer).
	 *
	 * @return The value of this attribute as a number (integer).
	 */
	public Integer getIntegerValue() {
		return integerValue;
	}

	/**
	 * Sets the value of this attribute as a number (integer).
	 *
	 * @param nValue
	 *        The value of this attribute as a number (integer).
	 */
	public void setIntegerValue(final Integer nValue) {
		this.integerValue = nValue;
	}

	/**
	 * Gets the value of this attribute as a number (double).
	 *
	 * @return The value of this attribute as a number (double).
	 */
	public Double getDoubleValue() {
		return doubleValue;
	}

	/**
	 * Sets the value of this attribute as a number (double).
	 *
	 * @param dValue
	 *        The value of this attribute as a number (double).
	 */
	public void setDoubleValue(final Double dValue) {
		this.doubleValue = dValue;
	}

	/**
	 * Gets the value of this attribute as a date.
	 *
	 * @return The value of this attribute as a date.
	 */
	public Optional<Date> getDateValue() {
		// Null is returned as an empty Optional, which also covers attributes of another datatype.
		return Optional.ofNullable(dateValue);
	}

	/**
	 * Sets the value of this attribute as a date.
	 *
	 * @param dateValue
	 *        The value of this attribute as a date.
	 */
	public void setDateValue(final Date dateValue) {
		this.dateValue = dateValue;
	}

	/**
	 * Gets the value of this attribute as a time.
	 *
	 * @return The value of this attribute as a time.
	 */
	public Optional<Date> getTimeValue() {
		return Optional.ofNullable(timeValue);
	}

	/**
	 * Sets the value of this attribute as a time.
	 *
	 * @param timeValue
	 *        The value of this attribute as a time.
	 */
	public void setTimeValue(final Date timeValue) {
		this.timeValue = timeValue;
	}

	/**
	 * Gets the value of this attribute as a datetime.
	 *
	 * @return The value of this attribute as a datetime.
	 */
	public Optional<Date> getDatetimeValue() {
		return Optional.ofNullable(datetimeValue);
	}

	/**
	 * Sets the value of this attribute as a datetime.
	 *
	 * @param datetimeValue
	 *        The value of this attribute as a datetime.
	 */
	public void setDatetimeValue(final Date datetimeValue) {
		this.datetimeValue = datetimeValue;
	}

	/**
	 * Gets the value of this attribute as a boolean.
	 *
	 * @return The value of this attribute as a boolean.
	 */
	public Optional<Boolean> getBooleanValue() {
		return Optional.ofNullable(booleanValue);
	}

	/**
	 * Sets the value of this attribute as a boolean.
	 *
	 * @param booleanValue
	 *        The value of this attribute as a boolean.
	 */
	public void setBooleanValue(final Boolean booleanValue) {
		this.booleanValue = booleanValue;
	}

	/**
	 * Converts a loosely typed value into the column for the datatype of the attribute type. The
	 * attribute type must be set before passing a non-null value, or a NullPointerException
	 * follows.
	 */
	@JsonIgnore
	public void setValue(final Object value) {

		// reset all values first
		setBooleanValue(null);
		setDateValue(null);
		setDatetimeValue(null);
		setDoubleValue(null);
		setIntegerValue(null);
		setStringValue(null);
		setTimeValue(null);

		// A null value leaves every value column cleared.
		if (value == null) {
			return;
		}

		switch (getOphthalmologyImageAttributeType().getDatatype()) {
			case BOOLEAN:
				Boolean bValue = null;
				if (value instanceof Boolean) {
					bValue = (Boolean) value;
				}
				else if (value instanceof String) {
					final String stringValue = (String) value;
					// Case is ignored: "Yes", "JA" and "1" give true; any other string, including
					// "" or "no", gives false.
					if (stringValue.equalsIgnoreCase("true") || stringValue.equalsIgnoreCase("yes") || stringValue.equalsIgnoreCase("ja") || stringValue.equalsIgnoreCase("1")) {
						bValue = Boolean.TRUE;
					}
					else {
						bValue = Boolean.FALSE;
					}
				}
				else if (value instanceof Number) {
					// Truncated to int first: 0.7 becomes 0 and gives false, while -2 gives true.
					bValue = ((Number) value).intValue() == 0 ? Boolean.FALSE : Boolean.TRUE;
				}
				// Values of any other type store null.
				setBooleanValue(bValue);
				break;
			case DATE:
				// The value must be a Date; any other type throws ClassCastException after every
				// column has already been cleared.
				setDateValue((Date) value);
				break;
			case DATETIME:
				setDatetimeValue((Date) value);
				break;
			case DOUBLE:
				Double dValue = null;
				if (value instanceof Double) {
					dValue = (Double) value;
				}
				else if (value instanceof Number) {
					// Any other Number is widened, e.g. Integer 3 becomes 3.0.
					dValue = ((Number) value).doubleValue();
				}
				else if (value instanceof String) {
					final String stringValue = ((String) value).trim();
					// Blank strings store null.
					if (!stringValue.isEmpty()) {
						NumberFormat nf = NumberFormat.getInstance(stringValue.indexOf(',') >= 0 && stringValue.indexOf('.') < 0 ? Locale.GERMANY : Locale.US);
						Number number = null;
						try {
							// parse reads the longest leading number and fails only if none is
							// found: "1,234.5" gives 1234.5 and "3.5 mm" gives 3.5.
							number = nf.parse(stringValue);
						}
						catch (final ParseException pe) {
							nf = NumberFormat.getInstance(Locale.UK);
							try {
								number = nf.parse(stringValue);
							}
							catch (final ParseException pe2) {
								nf = NumberFormat.getInstance(Locale.GERMANY);
								try {
									number = nf.parse(stringValue);
								}
								catch (final ParseException e) {
								}
							}
						}
						// If no locale could parse the string, null is stored.
						if (number != null) {
							dValue = number.doubleValue();
						}
					}
				}
				setDoubleValue(dValue);
				break;
			case INTEGER:
				Integer nValue = null;
				if (value instanceof Integer) {
					nValue = (Integer) value;
				}
				else if (value instanceof Number) {
					// intValue truncates and can wrap: 2.9 gives 2, and Long 3000000000 gives
					// -1294967296.
					nValue = ((Number) value).intValue();
				}
				else if (value instanceof String) {
					final String stringValue = ((String) value).trim();
					if (!stringValue.isEmpty()) {
						NumberFormat nf = NumberFormat.getInstance(stringValue.indexOf(',') >= 0 && stringValue.indexOf('.') < 0 ? Locale.GERMANY : Locale.US);
						Number number = null;
						try {
							number = nf.parse(stringValue);
						}
						catch (final ParseException pe) {
							nf = NumberFormat.getInstance(Locale.UK);
							try {
								number = nf.parse(stringValue);
							}
							catch (final ParseException pe2) {
								nf = NumberFormat.getInstance(Locale.GERMANY);
								try {
									number = nf.parse(stringValue);
								}
								catch (final ParseException e) {
								}
							}
						}
						if (number != null) {
							// The parsed number is truncated, so "3.9" stores 3.
							nValue = number.intValue();
						}
					}
				}
				setIntegerValue(nValue);
				break;
			case STRING:
				if (value instanceof String) {
					setStringValue((String) value);
				}
				else {
					// Non-string values store their toString form.
					setStringValue(value.toString());
				}
				break;
			case TIME:
				setTimeValue((Date) value);
				break;
			// Every current datatype has a case; a new one would leave all columns null here.
			default:
				break;
		}

	}

	/**
	 * Orders by the type's ordering, then by its name's declaration order. A null argument or one
	 * without a type sorts before this; this without a type sorts first.
	 */
	@Override
	public int compareTo(final OphthalmologyImageAttribute o) {
		// null check
		if (o == null || o.getOphthalmologyImageAttributeType() == null) {
			return 1;
		}

		// attributes without type sort first
		if (this.getOphthalmologyImageAttributeType() == null) {
			return -1;
		}

		// equality check for speed
		if (this.equals(o)) {
			return 0;
		}

		// compare by ordering and name
		final int n1 = this.getOphthalmologyImageAttributeType().getOrdering();
		final int n2 = o.getOphthalmologyImageAttributeType().getOrdering();
		final int n = Integer.compare(n1, n2);
		if (n == 0) {
			// Enum comparison uses declaration order, so with equal ordering ACCESSORY comes
			// before ZOOM.
			return getOphthalmologyImageAttributeType().getName().compareTo(o.getOphthalmologyImageAttributeType().getName());
		}
		else {
			return n;
		}
	}

}
