/*
 * JPA entity for one typed attribute of a patient image, keeping its value in whichever of several
 * nullable columns fits its type. setValue reads the datatype from the attribute type, which must
 * be set first, clears every column and then fills at most one, converting strings and numbers
 * along the way. compareTo gives the natural order used to sort a PatientImage's attribute list:
 * by type ordering, then type name.
 */
package cylelor.model.patientimage;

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

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.Type;
import org.springframework.data.rest.core.annotation.RestResource;

@Entity
@Getter
@Setter
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE)
@Access(AccessType.FIELD)
@Table(name = "patient_image_attribute")
public class PatientImageAttribute extends BaseEntity implements Comparable<PatientImageAttribute> {

	public static final String REST_COLLECTION_RESOURCE_REL = "patientImageAttribute";
	public static final String REST_PATH = REST_COLLECTION_RESOURCE_REL;

	/**
	 * Hidden from REST and JSON so the image is not serialised again inside its attributes. This
	 * owns the link that PatientImage.imageAttributes maps.
	 */
	@RestResource(exported = false)
	@JsonIgnore
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "patient_image_identifier", nullable = false)
	private PatientImage patientImage;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "patient_image_attribute_type_identifier", nullable = false)
	private PatientImageAttributeType patientImageAttributeType;

	@Column(name = "editable", nullable = false)
	private boolean editable;

	/**
	 * setValue keeps at most one of these value columns non-null.
	 */
	@Column(name = "string_value", nullable = true)
	private String stringValue;

	@Column(name = "integer_value", nullable = true)
	private Integer integerValue;

	@Column(name = "double_value", nullable = true)
	private Double doubleValue;

	/**
	 * Hibernate's date type keeps only the day, and the time type below keeps only the time of
	 * day.
	 */
	@Column(name = "date_value", nullable = true)
	@Type(type = "date")
	private Date dateValue;

	@Column(name = "time_value", nullable = true)
	@Type(type = "time")
	private Date timeValue;

	@Column(name = "datetime_value", nullable = true)
	private Date datetimeValue;

	@Column(name = "boolean_value", nullable = true)
	private Boolean booleanValue;

	
	/**
	 * These getters return Optional, but Jackson reads fields, so JSON still holds the raw values.
	 */
	public Optional<Date> getDateValue() {
		return Optional.ofNullable(dateValue);
	}
	public void setDateValue(Date dateValue) {
		this.dateValue = dateValue;
	}

	
	public Optional<Date> getTimeValue() {
		return Optional.ofNullable(timeValue);
	}
	public void setTimeValue(Date timeValue) {
		this.timeValue = timeValue;
	}

	
	public Optional<Date> getDatetimeValue() {
		return Optional.ofNullable(datetimeValue);
	}
	public void setDatetimeValue(Date datetimeValue) {
		this.datetimeValue = datetimeValue;
	}

	
	public Optional<Boolean> getBooleanValue() {
		return Optional.ofNullable(booleanValue);
	}
	public void setBooleanValue(Boolean booleanValue) {
		this.booleanValue = booleanValue;
	}

	/**
	 * Every column is cleared first, so a null value leaves all of them empty. Throws if the
	 * attribute type is missing.
	 */
	@JsonIgnore
	public void setValue(Object value) {
		this.setBooleanValue(null);
		this.setDateValue(null);
		this.setDatetimeValue(null);
		this.setDoubleValue(null);
		this.setIntegerValue(null);
		this.setStringValue(null);
		this.setTimeValue(null);
		if (value == null) {
			return;
		}

		switch (this.getPatientImageAttributeType().getDatatype()) {
			case BOOLEAN: {
				Boolean bValue = null;
				if (value instanceof Boolean) {
					bValue = (Boolean)value;
				} else if (value instanceof String) {
					String stringValue = (String)value;
					// Any other string, including "no" or "", becomes false.
					if (stringValue.equalsIgnoreCase("true") ||
						stringValue.equalsIgnoreCase("yes") ||
						stringValue.equalsIgnoreCase("ja") ||
						stringValue.equalsIgnoreCase("1")) {
						bValue = Boolean.TRUE;
					} else {
						bValue = Boolean.FALSE;
					}
				} else if (value instanceof Number) {
					// Uses intValue, so 0.5 becomes 0 and gives false. A value of any other type
					// leaves booleanValue null.
					bValue = (((Number)value).intValue() == 0) ? (Boolean.FALSE) : (Boolean.TRUE);
				}
				this.setBooleanValue(bValue);
			}
			break;
			case DATE:
				// Date cases only cast, so a non-Date value throws ClassCastException.
				this.setDateValue((Date)value);
			break;
			case DATETIME:
				this.setDatetimeValue((Date)value);
			break;
			case DOUBLE: {
				Double dValue = null;
				if (value instanceof Double) {
					dValue = (Double)value;
				} else if (value instanceof Number) {
					dValue = ((Number)value).doubleValue();
				} else if (value instanceof String) {
					String stringValue = ((String)value).trim();
					if (!stringValue.isEmpty()) {
						// a comma without a point is a decimal comma (German format); else try US, then UK, then German
						NumberFormat nf = NumberFormat.getInstance(stringValue.indexOf(',') >= 0 && stringValue.indexOf('.') < 0 ? Locale.GERMANY : Locale.US);
						
						// parse reads the longest leading number, so it fails only when the text
						// does not start with one, such as "abc". If all three locales fail, the
						// value stays null.
						Number number = null;
						try {
							number = nf.parse(stringValue);
						} catch (ParseException pe) {
							nf = NumberFormat.getInstance(Locale.UK);
							try {
								number = nf.parse(stringValue);
							} catch (ParseException pe2) {
								nf = NumberFormat.getInstance(Locale.GERMANY);
								try {
									number = nf.parse(stringValue);
								} catch (ParseException e) {
								}
							}
						}
						
						if (number != null) {
							dValue = number.doubleValue();
						}
					}
				}
				this.setDoubleValue(dValue);
			}
			break;
			case INTEGER: {
				Integer nValue = null;
				if (value instanceof Integer) {
					nValue = (Integer)value;
				} else if (value instanceof Number) {
					// Non-integer numbers are truncated, so 2.9 stores 2.
					nValue = ((Number)value).intValue();
				} else if (value instanceof String) {
					String stringValue = ((String)value).trim();
					if (!stringValue.isEmpty()) {
						// Same locale choice as for doubles. For example, "3,7" is parsed as
						// German 3.7, and intValue stores 3.
						NumberFormat nf = NumberFormat.getInstance(stringValue.indexOf(',') >= 0 && stringValue.indexOf('.') < 0 ? Locale.GERMANY : Locale.US);
						Number number = null;
						try {
							number = nf.parse(stringValue);
						} catch (ParseException pe) {
							nf = NumberFormat.getInstance(Locale.UK);
							try {
								number = nf.parse(stringValue);
							} catch (ParseException pe2) {
								nf = NumberFormat.getInstance(Locale.GERMANY);
								try {
									number = nf.parse(stringValue);
								} catch (ParseException e) {
								}
							}
						}
						if (number != null) {
							nValue = number.intValue();
						}
					}
				}
				this.setIntegerValue(nValue);
			}
			break;
			case STRING:
				if (value instanceof String) {
					this.setStringValue((String)value);
				} else {
					// Any other object is stored as its toString text.
					this.setStringValue(value.toString());
				}
			break;
			case TIME:
				this.setTimeValue((Date)value);
			break;
			// Unhandled datatypes leave every value column null.
			default:
			break;
		}
	}

	/**
	 * A null other, or one without a type, sorts before this; this without a type sorts before the
	 * other. Types with ordering 1 and 2 sort by that; equal orderings fall back to the type name.
	 */
	@Override
	public int compareTo(PatientImageAttribute o) {
		if (o == null || o.getPatientImageAttributeType() == null) {
			return 1;
		} else if (getPatientImageAttributeType() == null) {
			return -1;
		} else {
			if (equals(o)) {
				return 0;
			}

			// compare ordering
			int n1 = getPatientImageAttributeType().getOrdering();
			int n2 = o.getPatientImageAttributeType().getOrdering();
			int n = Integer.compare(n1, n2);

			// if same ordering compare name
			if (n == 0) {
				return getPatientImageAttributeType().getName().compareTo(o.getPatientImageAttributeType().getName());
			}

			return n;
		}
	}

}
