/*
 * While CubeOSActionService reports an update in progress, every HTTP request is rejected with 503
 * and the message "Updating"; otherwise the request goes on down the filter chain.
 * OncePerRequestFilter limits this to one check per request, and @Order(1) places the filter ahead
 * of filters with higher order values.
 */
package cylelor.cubeconfig;

import cylelor.logic.service.cubeos.CubeOSActionService;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

@Component
@Order(1)
public class CheckUpdateInProgressFilter extends OncePerRequestFilter {

    @Autowired
    private CubeOSActionService cubeActionService;

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        if( cubeActionService.isUpdateRunning() ) {
			// sendError commits the error response, and the chain is not called, so no later
			// filter or controller sees the request.
			response.sendError(HttpStatus.SERVICE_UNAVAILABLE.value(), "Updating");
		} else {
			filterChain.doFilter(request, response);
		}
    }
}
