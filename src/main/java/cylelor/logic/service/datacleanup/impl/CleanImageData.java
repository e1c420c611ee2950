/*
 * Deletes all image data: request images, analysis images, patient and ophthalmology images
 * (including those marked deleted), their thumbnails, the cube files behind them and the image
 * groups. It first collects each image's file into a list without duplicates while removing
 * thumbnails. It then runs the repository cleanups for the image records, deletes the collected
 * cube files and finally cleans the image groups.
 */
package cylelor.logic.service.datacleanup.impl;

import cylelor.logic.service.ophthalmology.OphthalmologyImageService;
import cylelor.logic.service.patientimage.PatientImageService;
import cylelor.model.image.CubeFile;
import cylelor.model.ophthalmology.OphthalmologyImage;
import cylelor.model.patientimage.PatientImage;
import cylelor.repository.analysis.AnalysisImageRepository;
import cylelor.repository.image.CubeFileRepository;
import cylelor.repository.ophthalmology.OphthalmologyImageRepository;
import cylelor.repository.pathology.PathologyRequestDataRepository;
import cylelor.repository.patient.PatientRepository;
import cylelor.repository.patientimage.ImageGroupRepository;
import cylelor.repository.patientimage.PatientImageRepository;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CleanImageData extends DataCleanupBaseImpl {

	@Autowired
	private ImageGroupRepository imageGroupRepository;
	@Autowired
	private PatientImageRepository patientImageRepository;
	@Autowired
	private AnalysisImageRepository analysisImageRepository;
	@Autowired
	private PathologyRequestDataRepository pathologyRequestDataRepository;
	@Autowired
	private CubeFileRepository cubeFileRepository;
	@Autowired
	private PatientImageService patientImageService;
	@Autowired 
	private PatientRepository patientRepository;
	@Autowired
	private OphthalmologyImageRepository ophthalmologyImageRepository;
	@Autowired
	private OphthalmologyImageService ophthalmologyImageService;
	
	@Override
	public void startCleanup() throws Exception {
		logger.info("Starting cleanup of patient image data");
		
		logger.info("deleting patient images");
		pathologyRequestDataRepository.cleanupRequestImages();
		analysisImageRepository.deleteAll();
		// Several images can share one cube file, so each file is collected and deleted only once.
		List<CubeFile> cubeFilesToDelete = new ArrayList<>();
		for(PatientImage patientImage : patientImageRepository.findAll()) {
			if(!cubeFilesToDelete.contains(patientImage.getFile())) {
				cubeFilesToDelete.add(patientImage.getFile());		
			}
			patientImageService.removeAllThumbnails(patientImage);
		}
		
		patientRepository.findAllDeletedPatients();
		imageGroupRepository.findAllDeletedImageGroups();
		// Images marked deleted go through the same file collection and thumbnail removal as the
		// rest.
		for(PatientImage patientImage : patientImageRepository.findAllDeletedPatientImages()) {
			if(!cubeFilesToDelete.contains(patientImage.getFile())) {
				cubeFilesToDelete.add(patientImage.getFile());		
			}
			patientImageService.removeAllThumbnails(patientImage);
		}
		
		// Ophthalmology images add their files to the same list, so a file shared with a patient
		// image is still deleted only once.
		for(OphthalmologyImage oi : ophthalmologyImageRepository.findAll()) {
			if(!cubeFilesToDelete.contains(oi.getFile())) {
				cubeFilesToDelete.add(oi.getFile());		
			}
			ophthalmologyImageService.removeAllThumbnails(oi);
		}
		
		for(OphthalmologyImage oi : ophthalmologyImageRepository.findAllDeletedOphthalmologyImages()) {
			if(!cubeFilesToDelete.contains(oi.getFile())) {
				cubeFilesToDelete.add(oi.getFile());		
			}
			ophthalmologyImageService.removeAllThumbnails(oi);
		}
		
		// Image records are cleaned before the cube files are deleted, and image groups are
		// cleaned only after both.
		patientImageRepository.cleanup();
		ophthalmologyImageRepository.cleanup();
		cubeFilesToDelete.forEach(cubeFile -> cubeFileRepository.delete(cubeFile));
		logger.info("deleting patient images done");
		
		logger.info("deleting imagegroups");
		imageGroupRepository.cleanup();
		logger.info("deleting imagegroups done");
		
		logger.info("Finished cleanup of patient image data");
	}

}
