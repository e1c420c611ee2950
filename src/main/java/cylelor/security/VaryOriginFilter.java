package cylelor.security;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * VaryOriginFilter
 * Sets the HTTP Response Header Vary : Origin
 * The reason to set vary to origin is to avoid caching issues on different domains.
 * Since some information could be used across the domains (especially the cookies) browser may use cached resources which were cached from a different domain.
 * In order to avoid that, The vary header must be included in the header to tell the browsers that some fields must be used to identify the target domain.
 */
@Component
public class VaryOriginFilter extends OncePerRequestFilter {

    private final Logger log = LoggerFactory.getLogger(VaryOriginFilter.class);


    /**
     * OncePerRequestFilter makes this run only once per request, even across forwards.
     */
    @Override
    public void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
        throws IOException, ServletException {

        // Set before the chain runs, while the response is not yet committed. Later filters or
        // handlers may still replace this header.
        response.setHeader("Vary", "Origin");
        // call next filter.
        filterChain.doFilter(request, response);
    }

    @Override
    public void destroy() {
    }
}
