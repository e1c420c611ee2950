/*
 * Custom save contract, implemented by PatientImageRepositoryImpl to assign per-group external
 * ids.
 */
package cylelor.repository.patientimage;

import cylelor.model.patientimage.PatientImage;

public interface PatientImageRepositoryCustom {
    public <S extends PatientImage> S  save(S patientImage);
}
