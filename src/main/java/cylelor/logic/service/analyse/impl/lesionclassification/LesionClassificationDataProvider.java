package cylelor.logic.service.analyse.impl.lesionclassification;

import cylelor.logic.service.analyse.ImageAnalyser;

/**
 * Interface of a lesion classifier, which is used to classify a lesion into it's corresponding category.
 * Methods are taken from {@link ImageAnalyser} to add one which do analyse and send results.
 *
 */
public interface LesionClassificationDataProvider extends ImageAnalyser {

    /**
     * Classify image source and get results of the analyse.
     *
     * @return the result of analyse.
     * @throws Exception if a problem occurs with the analyse algorithm.
     */
    public LesionClassificationData getLesionClassificationResults() throws Exception;
}
