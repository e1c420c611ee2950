package cylelor.logic.service.pathology;

import com.fasterxml.jackson.databind.JsonNode;

import cylelor.model.pathology.PathologyProvider;
import cylelor.model.pathology.PathologyRequest;
import cylelor.model.patient.Patient;
import cylelor.model.patientimage.ImageGroup;
import cylelor.repository.pathology.PathologyRequestRepository;

import java.io.OutputStream;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Dispatches pathology requests to the PathologyProviderImplementation bean whose implementation
 * ID equals the ID stored on the request's provider.
 */
@Component
public final class PathologyService implements InitializingBean {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private PathologyRequestRepository pathologyRequestRepository;
    @Autowired
    private ApplicationContext applicationContext;

    /**
     * Bean names, not instances, of every PathologyProviderImplementation. They are filled once in
     * afterPropertiesSet and resolved to beans on each lookup.
     */
    private String[] arrPathologyProvider;

    @Override
    public void afterPropertiesSet() throws Exception {
        // Runs after injection, so applicationContext is set. The names are captured once, so
        // beans registered later are never seen.
        arrPathologyProvider = applicationContext.getBeanNamesForType(PathologyProviderImplementation.class);
    }

    /**
     * Returns the part of the data needed for the request form, which is not in
     * a form field or personal data linked via personal name of the patient.
     * These data are user changeable form field content and the pathological
     * relevant description of the image group. For the different data of a
     * pathology request form see the interface PathologyRequest
     *
     * @param provider The pathology requested pathology provider
     * @param patient Patient the date of birth and sex is taken from
     * @param imageGroup the image group the request is made for. The image
     * groups description and pathologically relevant comment will be taken from
     * here.
     * @return The JsonNode of the base data to be shown in the pathology
     * request form, null if base data are not available.
     */
    public JsonNode getRequestFormBaseData(PathologyProvider provider, Patient patient, ImageGroup imageGroup) {
        JsonNode result = null;

        Objects.requireNonNull(provider);
        getImplementation(provider);
        PathologyProviderImplementation implementation = getImplementation(provider);
        // A missing implementation is only logged, and the caller gets null rather than an
        // exception.
        if (implementation == null) {
            logger.error("No pathology provider implementation found for ID '" + provider.getImplementationId().toString() + "'");
        } else {
            result = implementation.getRequestFormBaseData(patient, imageGroup);
        }

        return result;
    }

    /**
     * Queue a pathology request for the send process to the pathology provider
     * belonging to the pathology request. This method can be used for queueing
     * pathology request without sending them immediately. If the request is
     * directly send the method sendPathologyRequest() has to be used.
     *
     * @param request The pathology request to be queued.
     */
    public void queuePathologyRequest(PathologyRequest request) throws Exception {
        Objects.requireNonNull(request);
        PathologyProvider provider = request.getPathologyProvider();
        PathologyProviderImplementation implementation;
        Objects.requireNonNull(provider);

        implementation = getImplementation(provider);
        // With an unknown implementation the request is logged and dropped: nothing is queued and
        // nothing is thrown.
        if (implementation == null) {
            logger.error("No pathology provider implementation found for ID '" + provider.getImplementationId().toString() + "'");
            return;
        }

        /*
         * The checking of a pathology request and serialization of the request
         * has to be done within the implementation.
         */
        implementation.queueRequest(request);
    }

    /**
     * Send a pathology request to the pathology provider belonging to the
     * pathology request.
     *
     * @param request to be sent
     */
    public void sendPathologyRequest(PathologyRequest request) throws Exception {
        Objects.requireNonNull(request);
        PathologyProvider provider = request.getPathologyProvider();
        PathologyProviderImplementation implementation;
        Objects.requireNonNull(provider);

        implementation = getImplementation(provider);
        if (implementation == null) {
            logger.error("No pathology provider implementation found for ID '" + provider.getImplementationId().toString() + "'");
            return;
        }

        /*
         * The checking of a pathology request and serialization of the request
         * has to be done within the implementation.
         */
        implementation.sendRequest(request);
        // The send date is set and persisted only after sendRequest returns. If sending throws,
        // this method saves nothing.
        request.setSendDate(ZonedDateTime.now());
        pathologyRequestRepository.saveAndFlush(request);
    }

    /**
     * Delegates directly: the caller chooses the renderer and no provider lookup is done.
     */
    public void renderReferralForm(PathologyProviderImplementationReferralForm provider, PathologyRequest request, OutputStream os, String sLocale) throws Exception {
        provider.renderReferralForm(request, os, sLocale);
    }

    public void renderReferralFormPlain(PathologyProviderImplementationReferralFormPlain provider, PathologyRequest request, OutputStream os, String sLocale) throws Exception {
        provider.renderReferralFormPlain(request, os, sLocale);
    }

    /**
     * Linear search over all registered implementations in bean-name order. The first equal ID
     * wins, so a later bean with a duplicate ID is never returned. Returns null when nothing
     * matches.
     */
    public PathologyProviderImplementation getImplementation(PathologyProvider provider) {
        Objects.requireNonNull(provider);
        // A provider without an implementation ID fails here with a NullPointerException instead
        // of matching nothing.
        Objects.requireNonNull(provider.getImplementationId());

        for (PathologyProviderImplementation impl : getRegisteredPathologyProvider()) {
            if (provider.getImplementationId().equals(impl.getImplementationId())) {
                return impl;
            }
        }
        return null;
    }

    private List<PathologyProviderImplementation> getRegisteredPathologyProvider() {
        List<PathologyProviderImplementation> lst = new ArrayList<PathologyProviderImplementation>();

        for (String providerImpl : arrPathologyProvider) {
            // Beans are fetched from the context on every call, and no instances are kept in this
            // class.
            PathologyProviderImplementation provider = (PathologyProviderImplementation) applicationContext.getBean(providerImpl);
            lst.add(provider);
        }

        return lst;
    }
}
