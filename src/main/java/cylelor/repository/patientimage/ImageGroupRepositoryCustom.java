/*
 * Declares the save method that gets a hand-written implementation.
 */
package cylelor.repository.patientimage;

import cylelor.model.patientimage.ImageGroup;

public interface ImageGroupRepositoryCustom {

	public <S extends ImageGroup> S save(S theImageGroup);
	
}
