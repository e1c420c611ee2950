/*
 * Starts the CubeOS simulator server once Spring reports the application ready, only under the dev
 * or test profiles. Listening for ApplicationReadyEvent means the port is bound only after all
 * beans, including CubeosServer's repositories and config, are in place.
 */
package cylelor.cubeos_simulator;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.Profile;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Component
@Profile({ "dev", "test" })
// Runs before the other ready listeners, so CubeOSStartupCheck finds the port open.
@Order(Ordered.HIGHEST_PRECEDENCE)
public class StartCubeOSSimulator implements ApplicationListener<ApplicationReadyEvent> {

    @Autowired
    private CubeosServer cubeosServer;

    @Override
    public void onApplicationEvent(ApplicationReadyEvent event) {
        cubeosServer.runServer();
    }
}
