/*
 * Declares what an image analyser exposes: an init step fed an Imageable and image stream, plus
 * its identity, description, version, test flag and type.
 */
package cylelor.logic.service.analyse;

import cylelor.repository.image.Imageable;

import java.io.InputStream;
import java.util.UUID;

public interface ImageAnalyser {

	void init(Imageable imageable, final InputStream inputStream) throws Exception;

	UUID getId();

	String getName();

	String getDescription();

	String getVersion();

	boolean isTestImplementation();

	ImageAnalyserType getType();
}
