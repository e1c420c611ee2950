/*
 * Writes a pathology request's referral form in its plain variant to a stream for a locale string.
 */
package cylelor.logic.service.pathology;

import cylelor.model.pathology.PathologyRequest;

import java.io.OutputStream;

public interface PathologyProviderImplementationReferralFormPlain {

    void renderReferralFormPlain(PathologyRequest request, OutputStream os, String sLocale) throws Exception;
}
