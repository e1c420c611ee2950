/*
 * JPA entity linking a number from NumbersBase to one operating site, and many rows may point at
 * the same site. JSON reads its fields directly, not its getters.
 */
package cylelor.model.numbers;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.model.settings.OperatingSite;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@Table(name = "operating_site_numbers")
public class OperatingSiteNumbers extends NumbersBase {

	public static final String REST_PATH = "operatingSiteNumbers";
	public static final String REST_COLLECTION_RESOURCE_REL = "operatingSiteNumbers";

	/**
	 * Unlike EmployeeNumbers and PatientNumbers, this join column is named explicitly. It is
	 * declared not null, though the setter accepts null.
	 */
	@JoinColumn(name = "operating_site_identifier", nullable = false)
	@ManyToOne
	private OperatingSite operatingSite;

	public OperatingSite getOperatingSite() {
		return operatingSite;
	}

	public void setOperatingSite(OperatingSite operatingSite) {
		this.operatingSite = operatingSite;
	}

}
