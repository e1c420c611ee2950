/*
 * Rejects every incoming HTTP request with status 503 while the cleanup service reports a running
 * cleanup, and otherwise passes the request down the filter chain. Highest precedence places it
 * ahead of the other ordered filters.
 */
package cylelor.logic.service.datacleanup;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

@Component
@Order(Ordered.HIGHEST_PRECEDENCE)
public class DataCleanupInProgressFilter extends OncePerRequestFilter {

	@Autowired
	private DataCleanupService dataCleanupService;


	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
			throws ServletException, IOException {

		if(dataCleanupService.isRunning() == true) {
			// The chain is not called here, so the request ends at this filter with the given
			// message as the error text.
			response.sendError(HttpStatus.SERVICE_UNAVAILABLE.value(), "DATACLEANUP");
		}else {
			chain.doFilter(request, response);
		}
	}

}
