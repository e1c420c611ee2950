/*
 * Once the application is ready, runs the password check and then the config check, in that order,
 * on the thread that publishes ApplicationReadyEvent; it keeps no state of its own.
 */
package cylelor.logic.service.cubeos;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

@Component
public class CubeOSStartupCheck implements ApplicationListener<ApplicationReadyEvent> {

  private Logger log = LoggerFactory.getLogger(CubeOSConfigService.class);

  @Autowired
  private CubeOSPasswordService cubeOSPasswordService;

  @Autowired
  private CubeOSConfigService cubeOSConfigService;

  @Override
  public void onApplicationEvent(ApplicationReadyEvent event) {
    log.info("PW check on startup");
    // Errors while changing the password are caught inside checkPasswordOnStartUp, so they do not
    // prevent the config check.
    cubeOSPasswordService.checkPasswordOnStartUp();

    log.info("Config check on startup");
    cubeOSConfigService.checkConfigOnStartUp();

    log.info("Finished startup check");
  }
}
