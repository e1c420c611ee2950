/*
 * Wraps every request, once per request, before it goes down the filter chain. The wrapper changes
 * only getLocalName, making it return the local IP address instead of the host name. Any code
 * later in the chain that asks for the local name therefore gets the address string.
 */
package cylelor;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

@Component
public class NetworkAddressFilter extends OncePerRequestFilter {

	private Logger logger = LoggerFactory.getLogger(NetworkAddressFilter.class);

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
		// report the local IP address instead of the local host name
		filterChain.doFilter(new NoHostnameHttpServletRequestWrapper(request), response);
	}

	/**
	 * Every method except getLocalName passes through to the wrapped request unchanged.
	 */
	private static class NoHostnameHttpServletRequestWrapper extends HttpServletRequestWrapper {

		public NoHostnameHttpServletRequestWrapper(HttpServletRequest request) {
			super(request);
		}

		@Override
		public String getLocalName() {
			return getLocalAddr();
		}
	}

}
