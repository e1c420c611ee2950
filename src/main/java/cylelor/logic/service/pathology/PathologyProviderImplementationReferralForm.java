/*
 * Writes a pathology request's referral form to a stream for a given locale string.
 */
package cylelor.logic.service.pathology;

import cylelor.model.pathology.PathologyRequest;

import java.io.OutputStream;

public interface PathologyProviderImplementationReferralForm {

    void renderReferralForm(PathologyRequest request, OutputStream os, String sLocale) throws Exception;
}
