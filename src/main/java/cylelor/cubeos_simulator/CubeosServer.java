package cylelor.cubeos_simulator;

import cylelor.cubeconfig.CubeOSConfiguration;
import cylelor.repository.backupdata.PublicKeyRepository;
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
    private ServerSocket serverSocket;

    @Autowired
    CubeOSConfiguration cubeOSConfig;

    @Autowired
    private ActionStatusArchiveRepository actionStatusArchiveRep;

    @Autowired
    private ActionsArchiveRepository actionArchiveRep;

    @Autowired
    private PublicKeyRepository publicKeyRep;

    /**
     * Binds the port on the calling thread, so requests sent after this returns find it open, and
     * accepts connections in a background thread.
     */
    public void runServer() {
        // The port is read on the calling thread before the listener thread starts.
        int port = cubeOSConfig.getConfig().getPort();
        try {
            serverSocket = new ServerSocket(port);
        } catch (IOException e) {
            logger.error("CubeOS simulator failed.", e);
            return;
        }
        isRunning = true;
        serverThread = new Thread(() -> {
            try {
                // stopServer closes the socket, which ends a waiting accept with an exception.
                while (isRunning) {
                    Socket clientSocket = serverSocket.accept();
                    // Each connection gets its own handler thread, so the loop can accept again
                    // right away.
                    new RequestHandler(clientSocket, actionStatusArchiveRep, actionArchiveRep, publicKeyRep).start();
                }
                System.out.println("Halalalo");
                serverSocket.close();
            } catch (IOException e) {
                if (isRunning) {
                    logger.error("CubeOS simulator failed.", e);
                }
            }
        });
        serverThread.start();
    }

    /**
     * Closes the server socket, so the port is free as soon as the program stops.
     */
    @PreDestroy
    public void stopServer() throws IOException {
        isRunning = false;
        if (serverSocket != null) {
            serverSocket.close();
        }
    }

}
