package cylelor.repository.patient;

import cylelor.model.patient.Patient;

import java.io.IOException;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * This filter makes sure whenever a patient is viewed using URL "/patients/{patientId}" the lastViewed
 * attribute of the patient will be updated. The filter is not interested in access to sub-resource of
 * patients like patient avatars. It only cares about access to a single patient.
 */
@Component
public class PatientLastViewedUpdateRequestFilter extends OncePerRequestFilter {
	
	/**
	 * Matched against the path after the context path. matches() needs the whole path, so
	 * "/patients/{uuid}" and "/patients/{uuid}/" count, but sub-resources such as
	 * "/patients/{uuid}/avatar" do not.
	 */
	private static final Pattern patientURLpattern = Pattern.compile("/patients/(\\p{XDigit}{8}-\\p{XDigit}{4}-\\p{XDigit}{4}-\\p{XDigit}{4}-\\p{XDigit}{12})/?"); //$NON-NLS-1$
	@Autowired
	private PatientRepository patientRepository;

	/**
	 * Only GET requests touch lastViewed. resolve() gives null for unknown methods, which then
	 * just fail the comparison.
	 */
	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
			throws ServletException, IOException {
		// check if request is a GET request
		if (HttpMethod.resolve(request.getMethod()) == HttpMethod.GET) {
			// check if URL corresponds to a single patient URL (see static variable patientURLpattern above)
			Matcher  matcher = patientURLpattern.matcher(request.getRequestURI().substring(request.getContextPath().length()));
			if (matcher.matches()) {
				// update last viewed attribute of patient
				try {
					// The pattern already fixes the UUID format, so fromString gets well-formed
					// input. An unknown id updates nothing and the request still goes on.
					Patient patient = patientRepository.findById(UUID.fromString(matcher.group(1))).orElse(null);
					if (patient!=null) {
						patient.setLastViewed(new Date());
						// The change is flushed before the chain continues.
						patientRepository.saveAndFlush(patient);
					}
				} catch (Throwable t) {
					// This must not raise an exception as the processing must continue
					t.printStackTrace();
				}
			}
		}
		// Always reached, whether or not the update worked.
		filterChain.doFilter(request,  response);
	}
}
