/*
 * JPA entity for a kind of number, tied to one NumberProvider and carrying a name and a
 * translation key. Fields are mapped and serialised directly, and the getters are hidden from
 * JSON.
 */
package cylelor.model.numbers;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.model.common.BaseEntity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@Table(name = "number_type")
public class NumberType extends BaseEntity {

	public static final String REST_PATH = "numberType";
	public static final String REST_COLLECTION_RESOURCE_REL = "numberType";

	/**
	 * Stored in number_provider_identifier. Several types may share one provider, and the column
	 * is declared not null.
	 */
	@JoinColumn(name = "number_provider_identifier", nullable = false)
	@ManyToOne
	private NumberProvider numberProvider;

	@Column(name = "name", nullable = false)
	private String name;

	/**
	 * Declared not null, like name. The setters do not check for null, so the not-null rule
	 * applies only in the persistence layer.
	 */
	@Column(name = "translation_key", nullable = false)
	private String translationKey;

	public NumberProvider getNumberProvider() {
		return numberProvider;
	}

	public void setNumberProvider(NumberProvider numberProvider) {
		this.numberProvider = numberProvider;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTranslationKey() {
		return translationKey;
	}

	public void setTranslationKey(String translationKey) {
		this.translationKey = translationKey;
	}
}
