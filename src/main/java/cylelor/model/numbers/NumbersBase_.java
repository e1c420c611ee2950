/*
 * JPA static metamodel for NumbersBase, declaring the number and numberType attributes that
 * EmployeeNumbers_, OperatingSiteNumbers_ and PatientNumbers_ inherit.
 */
package cylelor.model.numbers;

import cylelor.model.common.BaseEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(NumbersBase.class)
public abstract class NumbersBase_ extends BaseEntity_ {

	public static volatile SingularAttribute<NumbersBase, String> number;
	public static volatile SingularAttribute<NumbersBase, NumberType> numberType;

	public static final String NUMBER = "number";
	public static final String NUMBER_TYPE = "numberType";

}
