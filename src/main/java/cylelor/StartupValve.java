/*
 * A Tomcat valve that answers every request with 503 and the message "STARTING", and passes
 * nothing on to the application. When the startup future completes, the valve removes itself from
 * its container's pipeline.
 */
package cylelor;

import java.io.IOException;

import javax.servlet.ServletException;

import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;
import org.apache.catalina.valves.ValveBase;
import org.springframework.http.HttpStatus;

class StartupValve extends ValveBase {

	public StartupValve() {
		// Removal is chained onto the startup future, so the valve stays in place only until
		// ApplicationReadyEvent arrives.
		StartupProcessor.initialization().thenRun(this::removeMyself);
	}

	@Override
	public void invoke(Request request, Response response) throws IOException, ServletException {
		// Every request ends here, without calling the next valve, so the application does not
		// handle requests while this valve is in place.
		response.sendError(HttpStatus.SERVICE_UNAVAILABLE.value(), // 503
				"STARTING");
	}

	private void removeMyself() {
		getContainer().getPipeline().removeValve(this);
	}
}
