/*
 * Carries free-text feedback that links one analyser id to one patient image id. Jackson is
 * limited to the fields alone and ignores getters and setters.
 */
package cylelor.model.analysis;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.UUID;

/**
 * Entity holding feedback for an analysis by an image analyser.
 *
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, setterVisibility=JsonAutoDetect.Visibility.NONE, isGetterVisibility=JsonAutoDetect.Visibility.NONE, getterVisibility=JsonAutoDetect.Visibility.NONE)
public class ImageAnalyserFeedbackEntity {

    /**
     * The field names are the JSON keys, so payloads use analyser_id and patient_image_id even
     * though the accessors use camel case.
     */
    private UUID analyser_id;
    private UUID patient_image_id;
    private String feedback;

    public ImageAnalyserFeedbackEntity() {
    }

    public UUID getAnalyserId() {
        return analyser_id;
    }

    public void setAnalyserId(UUID id) {
        this.analyser_id = id;
    }

    public UUID getPatientImageId() {
        return patient_image_id;
    }

    public void setPatientImageId(UUID patient_image_id) {
        this.patient_image_id = patient_image_id;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }
}
