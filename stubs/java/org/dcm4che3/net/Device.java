/*
 * Stand-in for the dcm4che3 library (not served by any registry here): listens on its connections
 * and runs one Association per accepted socket on the executor.
 */
package org.dcm4che3.net;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Device {

    private static final Logger LOG = LoggerFactory.getLogger(Device.class);

    private final String deviceName;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final List<ApplicationEntity> applicationEntities = new CopyOnWriteArrayList<>();
    private volatile DimseRQHandler dimseRQHandler;
    private Executor executor;
    private ScheduledExecutorService scheduledExecutor;

    public Device(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDimseRQHandler(DimseRQHandler dimseRQHandler) {
        this.dimseRQHandler = dimseRQHandler;
    }

    DimseRQHandler getDimseRQHandler() {
        return dimseRQHandler;
    }

    public void addConnection(Connection connection) {
        connections.add(connection);
    }

    public void addApplicationEntity(ApplicationEntity ae) {
        applicationEntities.add(ae);
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    /** Kept for the caller; this stand-in schedules nothing. */
    public void setScheduledExecutor(ScheduledExecutorService scheduledExecutor) {
        this.scheduledExecutor = scheduledExecutor;
    }

    /** The association acceptor whose AE title equals the called AE title, else null. */
    ApplicationEntity getApplicationEntity(String calledAET) {
        for (ApplicationEntity ae : applicationEntities) {
            if (ae.isAssociationAcceptor() && ae.getAETitle() != null && ae.getAETitle().trim().equals(calledAET)) {
                return ae;
            }
        }
        return null;
    }

    /**
     * GeneralSecurityException is declared but never thrown in this stub, which binds plain TCP
     * listeners only; dcm4che3 can also set up TLS for a connection, and that setup may throw it.
     */
    public void bindConnections() throws IOException, GeneralSecurityException {
        for (Connection connection : connections) {
            ServerSocket server = connection.bind();
            LOG.info("{}: listening on {}", deviceName, server.getLocalSocketAddress());
            // the accept loop holds the listener's lock until it has left accept(), see Connection.unbind
            executor.execute(() -> { synchronized (server) { accept(server); } });
        }
    }

    /** Closes the listeners, freeing their ports; open associations run on. Can be bound again at once. */
    public void unbindConnections() {
        for (Connection connection : connections) {
            connection.unbind();
        }
    }

    private void accept(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                executor.execute(new Association(this, socket));
            } catch (IOException e) {
                if (!server.isClosed()) {
                    LOG.warn("{}: accept failed: {}", deviceName, e.toString());
                }
            }
        }
    }
}
