/*
 * Holds the OK or ERROR outcome for the LAN section of a configuration response; status stays null
 * until it is set.
 */
package cylelor.logic.tools.cubeos.configs;

import java.util.concurrent.ThreadLocalRandom;

public class LANConfigStatus {

    protected CubeOSConfigStatus status;

    public CubeOSConfigStatus getStatus() { return status; }

    public void setStatus(CubeOSConfigStatus status) { this.status = status; }

    public void generateMockResponse() {
        // One coin flip per call, so repeated mocks return OK or ERROR about equally often.
        boolean isOk = ThreadLocalRandom.current().nextBoolean();
        if (isOk) {
            setStatus(CubeOSConfigStatus.OK);
        } else {
            setStatus(CubeOSConfigStatus.ERROR);
        }
    }
}
