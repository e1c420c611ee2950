package cylelor.logic.tools.cubeos;

import cylelor.cubeconfig.CubeOSConfiguration;
import cylelor.logic.tools.cubeos.actions.CubeOSAction;
import cylelor.logic.tools.cubeos.actions.CubeOSActionNames;
import cylelor.model.cubeaction.ActionsArchive;
import cylelor.repository.cubeaction.ActionsArchiveRepository;

import java.io.IOException;
import java.net.Socket;
import java.sql.Timestamp;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * This Handler "knows" how to start threads.
 */
@Service
public class CubeOSRequestHandler {

    private final Logger logger = LoggerFactory.getLogger(CubeOSRequestHandler.class);
    private CubeOSConfiguration cubeOSConfig;
    private ActionsArchiveRepository actionsArchiveRep;
    /**
     * A cached pool reuses an idle thread or starts a new one, so no submitted request waits for a
     * free thread.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Starts a CubeOSRequest thread and returns the response, or null on timeout or error.
     *
     * @param dto the Request to send to the CubeOS middleware
     * @return the response created from the received string representation
     * @throws IOException thrown when error on I/O
     */
    public CubeOSResponseDTOBase startQuickRequest(CubeOSRequestDTOBase dto) throws IOException {
        // The socket is opened on the caller's thread, so a connection failure is thrown as
        // IOException before anything is submitted.
        CubeOSRequest request = buildRequest(dto);
        Future<CubeOSResponseDTOBase> result = executor.submit(request::runClient);
        try {
            // Waits at most 200 seconds for the complete round trip.
            return result.get(200, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            logger.info("Request {} timed out.", dto.getId());
            // Interrupts the worker; the socket is closed in the finally block either way.
            result.cancel(true);
        } catch (InterruptedException | ExecutionException e) {
            logger.error("Error while processing request {}", dto.getId());
        } finally {
            // Runs on every path, so a worker still blocked on a read is released when its socket
            // closes.
            request.stopConnection();
        }
        return null;
    }

    /**
     * Method for starting time consuming tasks. Saves the request in the archive (if it is an action) and runs it on a new thread, where exceptions are logged.
     *
     * @param dto the Request to send to the CubeOS middleware
     * @throws IOException thrown when error on I/O
     */
    public void startLengthyRequest(CubeOSRequestDTOBase dto) throws IOException {
        CubeOSRequest request = buildRequest(dto);

        // Only actions are archived, and before the request is sent, so the archive entry exists
        // even if the request fails later.
        if (dto.getType() == CubeOSRequestType.action) {
            ActionsArchive actionToArchive = new ActionsArchive();
            actionToArchive.setActionID(dto.getId());
            actionToArchive.setGenerated(new Timestamp(dto.getGenerated().getTimeInMillis()));
            // The action name must match a CubeOSActionNames name string; findByName returns null
            // otherwise.
            actionToArchive.setName(CubeOSActionNames.findByName(((CubeOSAction) dto).getActionName()).name());
            actionsArchiveRep.save(actionToArchive);
        }
        //Give a new thread and keep on moving
        executor.submit((Runnable) request::runClient);
    }

    /**
     * Opens a socket to the configured CubeOS host and wraps it together with the dto into a request.
     * @param dto the CubeOS request: either CubeOSConfig or CubeOSAction
     * @return a CubeOS request instance
     * @throws IOException thrown when error on I/O
     */
    private CubeOSRequest buildRequest(CubeOSRequestDTOBase dto) throws IOException {
        // Every request opens its own connection, with host and port read from the configuration
        // each time.
        Socket socket = new Socket(cubeOSConfig.getConfig().getCubeoshost(), cubeOSConfig.getConfig().getPort());
        return new CubeOSRequest(dto, socket);
    }

    public CubeOSRequestHandler(final CubeOSConfiguration cubeOSConfig, final ActionsArchiveRepository actionsArchiveRep) {
        this.cubeOSConfig = cubeOSConfig;
        this.actionsArchiveRep = actionsArchiveRep;
    }

}
