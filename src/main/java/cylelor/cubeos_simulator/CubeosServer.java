package cylelor.cubeos_simulator;

import cylelor.cubeconfig.CubeOSConfiguration;
import cylelor.repository.cubeaction.ActionStatusArchiveRepository;
import cylelor.repository.cubeaction.ActionsArchiveRepository;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;

/**
 * Simulates the CubeOS socket endpoint and exists only under the dev and test profiles.
 */
@Component
@Profile({ "dev", "test" })
public class CubeosServer {

    private static Logger logger = LoggerFactory.getLogger(CubeosServer.class);

    private Thread serverThread;
    private boolean isRunning;

    @Autowired
    CubeOSConfiguration cubeOSConfig;

    @Autowired
    private ActionStatusArchiveRepository actionStatusArchiveRep;

    @Autowired
    private ActionsArchiveRepository actionArchiveRep;

    /**
     * Starts the simulator server in a background thread.
     */
    public void runServer() {
        // The port is read on the calling thread before the listener thread starts.
        int port = cubeOSConfig.getConfig().getPort();
        isRunning = true;
        serverThread = new Thread(() -> {
            try {
                ServerSocket serverSocket = new ServerSocket(port);

                // The flag is checked only after accept returns, so a stop request takes effect
                // once the next connection arrives.
                while (isRunning) {
                    Socket clientSocket = serverSocket.accept();
                    // Each connection gets its own handler thread, so the loop can accept again
                    // right away.
                    new RequestHandler(clientSocket, actionStatusArchiveRep, actionArchiveRep).start();
                }
                System.out.println("Halalalo");
                serverSocket.close();
            } catch (IOException e) {
                logger.error("CubeOS simulator failed.", e);
            }
        });
        serverThread.start();
    }

    @PreDestroy
    public void stopServer(){
        // Only clears the flag. The socket stays open until the loop runs again.
        isRunning = false;
    }

}
