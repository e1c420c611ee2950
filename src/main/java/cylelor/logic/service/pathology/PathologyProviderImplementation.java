package cylelor.logic.service.pathology;

import com.fasterxml.jackson.databind.JsonNode;

import cylelor.model.pathology.PathologyRequest;
import cylelor.model.patient.Patient;
import cylelor.model.patientimage.ImageGroup;

import java.util.UUID;

/**
 * Interface of the implementation of a pathology provider.
 *
 */
public interface PathologyProviderImplementation {

    /**
     * Returns the identifier of the implementation of a pathology provider.
     * A pathology provider is bound to an implementation via this
     * implementation ID, so several pathology providers can be backed by one
     * implementation.
     *
     * @return ID
     */
    UUID getImplementationId();

    /**
     * Queue the pathology request to the pathology provider.
     * The request will be checked, serialized and added to a queue for
     * processing (send) asynchronously.
     *
     * @param request The pathology request to be queued.
     */
    void queueRequest(PathologyRequest request) throws Exception;

    /**
     * Send a checked pathology request to the pathology provider.
     * The request will be serialized.
     * Note: The method does not queue the request. Use
     * queueRequest() for queued requests!
     *
     * @param request The pathology request to be sent.
     */
    void sendRequest(PathologyRequest request) throws Exception;

    /**
     * Returns the part of the data needed for the request form, which is not in
     * a form field or personal data linked via personal name of the patient.
     * These data are user changeable form field content and the pathological
     * relevant description of the image group. For the different data of a
     * pathology request form see the interface PathologyRequest. The
     * implementation can also set a default value if the retrieved data are not
     * consistent or are not given.
     *
     * @param patient Patient the date of birth and sex is taken from
     * @param imageGroup the image group the request is made for. The image
     * groups description and pathologically relevant comment will be taken from
     * here.
     * @return The JsonNode of the base data to be shown in the pathology
     * request form, null if base data are not available.
     */
    JsonNode getRequestFormBaseData(Patient patient, ImageGroup imageGroup);
}
