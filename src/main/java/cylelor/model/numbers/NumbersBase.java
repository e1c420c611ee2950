/*
 * Shares the number text and its NumberType link among entity subclasses. As a mapped superclass
 * it has no table of its own, so each subclass table carries number and number_type_identifier.
 */
package cylelor.model.numbers;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import cylelor.model.common.BaseEntity;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * A number of a given type, held by an employee, an operating site or a patient.
 */
@MappedSuperclass
@Access(AccessType.FIELD)
@NoArgsConstructor
@SuperBuilder
@Getter
@Setter
public abstract class NumbersBase extends BaseEntity {

	private String number;

	@ManyToOne
	@JoinColumn(name = "number_type_identifier")
	private NumberType numberType;
}
