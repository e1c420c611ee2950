/*
 * Holder without JPA mapping for a lesion classification result kept as JSON trees: an array of
 * analysis entries, an object with the run's data, and the analyser type. Jackson reads the fields
 * directly and ignores getters.
 */
package cylelor.model.analysis;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import cylelor.logic.service.analyse.ImageAnalyserType;

/**
 * Entity holding lesion classification result.
 *
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE)
public class LesionClassificationResultEntity {

    private ArrayNode analysis;
    /** Version and creation date of the analysis. */
    private ObjectNode analysisData;
    private ImageAnalyserType analyserType;

    public ArrayNode getAnalysis() {
        return analysis;
    }

    public void setAnalysis(ArrayNode analysis) {
        this.analysis = analysis;
    }

    /**
     * This field has no getter, but it still appears in serialized JSON because Jackson reads
     * fields directly.
     */
    public void setAnalysisData(ObjectNode analysisData) {
        this.analysisData = analysisData;
    }

    public ImageAnalyserType getAnalyserType() {
        return analyserType;
    }

    public void setAnalyserType(ImageAnalyserType analyserType) {
        this.analyserType = analyserType;
    }
}
