package cylelor.logic.service.analyse.impl.lesionclassification;

import cylelor.logic.service.analyse.impl.ImageAnalyserBase;
import cylelor.logic.service.image.CubeFileService;
import cylelor.logic.tools.patientimage.ImageEncoder;
import cylelor.model.analysis.LesionClassification;
import cylelor.model.analysis.LesionClassificationAnalysis;
import cylelor.model.analysis.LesionClassificationImage;
import cylelor.model.image.ImageType;
import cylelor.model.patientimage.PatientImage;
import cylelor.repository.analysis.LesionClassificationAnalysisRepository;
import cylelor.repository.analysis.LesionClassificationImageRepository;
import cylelor.repository.analysis.LesionClassificationRepository;
import cylelor.repository.image.Imageable;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.configurationprocessor.json.JSONArray;
import org.springframework.boot.configurationprocessor.json.JSONException;
import org.springframework.boot.configurationprocessor.json.JSONObject;
import org.springframework.stereotype.Service;

/**
 * Service which use {@link LesionClassifier}.
 * Create object with information from {@link LesionClassificationData} which is return by the classifier.
 * These object will create image with analysis result data and save these in db after or not.
 */
@Service
public class LesionClassificationService {

	private Logger logger = LoggerFactory.getLogger(getClass());

	//Key used to search in json object
	private static String ATTENTION_MASK_KEY = "attention_map";
	private static String LABEL_KEY = "label";
	private static String PROBABILITY_KEY = "probability";
	private static String PROBABILITY_NORM_KEY = "probability_norm";
	private static String IS_MALIGNANT_KEY = "benign_malignant";

	/**
	 * 0.5 weights the mask value and white equally: 0 becomes 128, 100 becomes 178 (177.5
	 * rounded), 255 stays 255.
	 */
	private static float MULTIPLIER = 0.5f;

	@Autowired
	private CubeFileService cubeFileService;

	@Autowired
	private ImageEncoder imageEncoder;

	@Autowired
	private LesionClassificationAnalysisRepository lesionClassificationAnalysisRepository;

	@Autowired
	private LesionClassificationRepository lesionClassificationRepository;

	@Autowired
	private LesionClassificationImageRepository lesionClassificationImageRepository;

	/**
	 * Call the service asked in parameter and save it in db.
	 *
	 * @param image {@link Imageable} asked for analyse.
	 * @return {@link LesionClassificationAnalysis} which corresponds to image which was classified.
	 * @throws ConnectException if connection fail.
	 *
	 * @see {@link ConnectException} to get description of this exception.
	 */
	public LesionClassificationAnalysis performLesionClassifications(Imageable image) throws ConnectException {

		LesionClassificationAnalysis lesionClassificationAnalysis = null;

		// Only PatientImage instances are analysed; any other Imageable gives null.
		if(image instanceof PatientImage) {
			LesionClassifier lesionClassifier = new LesionClassifier();

			// A stored analysis with the same version is returned without calling the server, so a
			// new classifier version is what triggers reanalysis.
			List<LesionClassificationAnalysis> existingAnalyses = lesionClassificationAnalysisRepository.findAllByPatientImage((PatientImage) image);
			for (LesionClassificationAnalysis analysis : existingAnalyses) {
				if (analysis.getVersion().equals(lesionClassifier.getVersion())) {
					return analysis;
				}
			}

			// The stream is closed when this block ends; the classifier copies it to memory in
			// afterInit.
			try (InputStream is = cubeFileService.getInputStream(image.getFile())) {
					lesionClassifier.init(image, is);

					final LesionClassificationData lesionClassificationResults = lesionClassifier.getLesionClassificationResults();

					if (lesionClassificationResults == null) {
						logger.warn("LesionClassifier returned with no results!");
					} else {
						lesionClassificationAnalysis = convertToAnalysis((PatientImage) image, lesionClassificationResults);
					}
				} catch (ConnectException ce) {
				// Rethrown so callers can tell an unreachable server apart; every other failure,
				// Errors included, is only logged and gives null.
				throw ce;
			} catch (Throwable t) {
					logger.error("LesionClassifier failed to analyse", t);
				}
		}

		// Null when the image is not a PatientImage, the classifier has no results, or the
		// analysis failed.
		return lesionClassificationAnalysis;
	}

	/**
	 * Save {@link LesionClassification} information from the json object sent from analyse server.
	 *
	 * @param patientImage {@link Imageable} asked for analyse.
	 * @param data {@link LesionClassificationData} result of call request from imageable.
	 * @return {@link LesionClassificationAnalysis} which corresponds to image which was classified.
	 * @throws JSONException if the server's json lacks an expected key or has a wrong type.
	 */
	private LesionClassificationAnalysis convertToAnalysis(PatientImage patientImage, LesionClassificationData data) throws JSONException {
		final LesionClassificationAnalysis analysis = new LesionClassificationAnalysis();
		ImageAnalyserBase analyser = data.getAnalyser();

		analysis.setPatientImage(patientImage);
		analysis.setVersion(analyser.getVersion());
		analysis.setCreatedAt(new Date());

		//Saved first so that the classifications can reference it
		lesionClassificationAnalysisRepository.save(analysis);

		final JSONArray dataArray = data.getData();
		// An empty array still gives a saved analysis with no classifications.
		final int countOfClassifications = dataArray.length();

		// A conversion failure removes what was already saved, so no partial analysis remains.
		final List<LesionClassification> savedClassifications = new ArrayList<>();
		final List<LesionClassificationImage> savedImages = new ArrayList<>();
		try {
		for (int i = 0; i < countOfClassifications; i++) {
			final LesionClassification processedClassification = new LesionClassification();
			final JSONObject unprocessedClassification = dataArray.getJSONObject(i);

			final JSONArray unprocessedAttentionMask = unprocessedClassification.getJSONArray(ATTENTION_MASK_KEY);
			final int attentionMaskHeight = unprocessedAttentionMask.length();
			// Width comes from the first row only; every row is expected to have the same length.
			final int attentionMaskWidth = unprocessedAttentionMask.getJSONArray(0).length();

			// Stripping all brackets and splitting on commas flattens the mask row by row, four
			// integers per pixel, so height×width×4 parts are expected.
			final String[] maskStringParts = unprocessedAttentionMask.toString()
					.replace("[", "")
					.replace("]", "")
					.split(",");
			java.awt.image.BufferedImage attentionMaskImage = new BufferedImage(attentionMaskWidth, attentionMaskHeight, BufferedImage.TYPE_INT_RGB);

			// Writes go straight into the raster's backing array, one packed int per pixel in
			// row-major order.
			int[] imageData = ((DataBufferInt) attentionMaskImage.getRaster().getDataBuffer()).getData();

			//Four values per pixel; the first three are blended halfway towards white
			for (int j = 0; j < maskStringParts.length; j += 4) {
				// Values must be integers from 0 to 255; parseInt rejects decimals and Color
				// rejects out-of-range components, either way aborting the whole conversion.
				int red = Math.round(Integer.parseInt(maskStringParts[j]) * MULTIPLIER + 255f * MULTIPLIER);
				int green = Math.round(Integer.parseInt(maskStringParts[j + 1]) * MULTIPLIER + 255f * MULTIPLIER);
				int blue = Math.round(Integer.parseInt(maskStringParts[j + 2]) * MULTIPLIER + 255f * MULTIPLIER);
				int rgb = new Color(red, green, blue).getRGB();

				// j/4 is the pixel index; row-major flattening matches the raster layout, so part
				// 8 lands in pixel 2.
				imageData[j / 4] = rgb;
			}

			processedClassification.setLabel(unprocessedClassification.getString(LABEL_KEY));
			processedClassification.setProbability(unprocessedClassification.getDouble(PROBABILITY_KEY));
			processedClassification.setProbabilityNorm(unprocessedClassification.getDouble(PROBABILITY_NORM_KEY));
			// Any non-zero value counts as malignant.
			processedClassification.setIsMalignant(unprocessedClassification.getInt(IS_MALIGNANT_KEY) != 0);

			processedClassification.setLesionClassificationAnalysis(analysis);
			// The classification is saved and linked before its image, so the image can reference
			// it.
			lesionClassificationRepository.save(processedClassification);
			savedClassifications.add(processedClassification);

			analysis.addLesionClassification(processedClassification);

				// Image failures are logged and skipped, leaving the classification saved without
				// an attention mask image.
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					imageEncoder.streamImage(attentionMaskImage, baos, "jpg", 100);

					final LesionClassificationImage processedImage = new LesionClassificationImage();
					processedImage.setLesionClassification(processedClassification);

					processedImage.setImageType(ImageType.JPEG);
					processedImage.setFile(cubeFileService.createNewCubeFile(baos.toByteArray(), "image/jpeg"));
					processedImage.setHeight(attentionMaskHeight);
					processedImage.setWidth(attentionMaskWidth);

					lesionClassificationImageRepository.save(processedImage);
					savedImages.add(processedImage);

					processedClassification.setAttentionMaskImage(processedImage);
				} catch (Exception e) {
					logger.warn("Error processing attention mask image", e);
				}
		}
		} catch (JSONException | RuntimeException ex) {
			for (LesionClassificationImage savedImage : savedImages) {
				lesionClassificationImageRepository.delete(savedImage);
			}
			for (LesionClassification savedClassification : savedClassifications) {
				lesionClassificationRepository.delete(savedClassification);
			}
			lesionClassificationAnalysisRepository.delete(analysis);
			throw ex;
		}

		// Flushed in parent-to-child order so every write reaches the database before the analysis
		// is returned.
		lesionClassificationAnalysisRepository.flush();
		lesionClassificationRepository.flush();
		lesionClassificationImageRepository.flush();

		return analysis;
	}
}
