package cylelor.logic.tools;

import java.io.InputStream;

/**
 * An unmarshaller is a class which can attempt to create the object representation of an unmarshalled Document
 * 
 * @param <T> type of the created object
 */
public interface IntelliUnmarshaller<T> {

	/**
	 * Reads the stream into one object of type T; any failure surfaces as an exception.
	 */
	public T unmarshal(InputStream stream) throws Exception;
}
