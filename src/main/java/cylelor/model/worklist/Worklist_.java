/*
 * JPA static metamodel for Worklist, giving typed attributes for criteria queries plus matching
 * string names, on top of the base entity's attributes.
 */
package cylelor.model.worklist;

import cylelor.model.common.BaseEntity_;
import cylelor.model.employee.Employee;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Worklist.class)
public abstract class Worklist_ extends BaseEntity_ {
	public static volatile SingularAttribute<Worklist, Integer> pos;
	public static volatile SingularAttribute<Worklist, Boolean> deleteable;
	public static volatile SingularAttribute<Worklist, String> name;
	public static volatile SingularAttribute<Worklist, String> alias;
	public static volatile SingularAttribute<Worklist, Employee> employee;
	/**
	 * A ListAttribute rather than a singular one, since it maps the one-to-many list of entries.
	 */
	public static volatile ListAttribute<Worklist, WorklistEntry> worklistEntries;
	
	/**
	 * Constants repeat the attribute names as strings, e.g. WORKLIST_ENTRIES for worklistEntries.
	 */
	public static final String POS = "pos";
	public static final String DELETEABLE = "deleteable";
	public static final String NAME = "name";
	public static final String ALIAS = "alias";
	public static final String EMPLOYEE = "employee";
	public static final String WORKLIST_ENTRIES = "worklistEntries";
}
