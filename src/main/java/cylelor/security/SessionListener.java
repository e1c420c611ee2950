/*
 * Sets each newly created HTTP session's inactivity timeout to the configured default and logs
 * creation and destruction with the session id.
 */
package cylelor.security;

import cylelor.CylelorConfiguration;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SessionListener implements HttpSessionListener {

    private final Logger log = LoggerFactory.getLogger(SessionListener.class);

    @Autowired
    private CylelorConfiguration cylelorConfiguration;


    @Override
    public void sessionCreated(HttpSessionEvent event) {
        // This is only the starting value; after login or a login check,
        // UserService.updateSessionTimeOut replaces it with the user's timeout.
        event.getSession().setMaxInactiveInterval(cylelorConfiguration.getSession().getDefaultSessionTimeout());
        log.debug("session created " +  event.getSession().getId());
    }

    @Override
    public void sessionDestroyed(HttpSessionEvent event) {
        log.debug("session destroyed " +  event.getSession().getId());
    }

}
