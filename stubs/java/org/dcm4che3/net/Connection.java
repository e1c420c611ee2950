/*
 * Stand-in for the dcm4che3 library (not served by any registry here): a TCP listening address.
 */
package org.dcm4che3.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

public class Connection {

    private String hostname;
    private int port;
    private ServerSocket server;

    /**
     * Address to listen on. Resolved with InetAddress.getByName, so null means the loopback
     * address; "0.0.0.0" listens on all interfaces.
     */
    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setPort(int port) {
        this.port = port;
    }

    synchronized ServerSocket bind() throws IOException {
        if (server != null) {
            throw new IOException("Connection already bound to port " + server.getLocalPort());
        }
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        try {
            ss.bind(new InetSocketAddress(InetAddress.getByName(hostname), port));
        } catch (IOException e) {
            ss.close();
            throw e;
        }
        server = ss;
        return ss;
    }

    synchronized void unbind() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignore) {
                // the listener is gone either way
            }
            // close() only pre-closes a socket that a thread is blocked in accept() on: that thread
            // closes it, and so frees the port, when it leaves accept(). Wait for the accept loop.
            synchronized (server) {
            }
            server = null;
        }
    }

    @Override
    public String toString() {
        return hostname + ":" + port;
    }
}
