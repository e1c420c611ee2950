package cylelor;

import cylelor.model.common.BaseEntity;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

/**
 * This converter transforms domain objects (BaseEntities)
 * to String, using their id instead of toString method
 */
@Component
public class IdentifiableStringConverter implements Converter<BaseEntity, String> {

	@Override
	public String convert(BaseEntity source) {
		// The entity must already have an id. A null id throws a NullPointerException.
		return source.getId()
			.toString();
	}
}
