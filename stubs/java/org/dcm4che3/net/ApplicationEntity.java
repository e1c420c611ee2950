/*
 * Stand-in for the dcm4che3 library (not served by any registry here): the local AE that accepts
 * associations addressed to its title.
 */
package org.dcm4che3.net;

import java.util.ArrayList;
import java.util.List;

import org.dcm4che3.net.pdu.PresentationContext;

public class ApplicationEntity {

    private volatile String aeTitle;
    private volatile boolean associationAcceptor;
    private final List<Connection> connections = new ArrayList<>();
    private final List<TransferCapability> transferCapabilities = new ArrayList<>();

    public void setAETitle(String aeTitle) {
        this.aeTitle = aeTitle;
    }

    public String getAETitle() {
        return aeTitle;
    }

    public void setAssociationAcceptor(boolean associationAcceptor) {
        this.associationAcceptor = associationAcceptor;
    }

    public boolean isAssociationAcceptor() {
        return associationAcceptor;
    }

    public void addConnection(Connection connection) {
        connections.add(connection);
    }

    public synchronized void addTransferCapability(TransferCapability tc) {
        transferCapabilities.add(tc);
    }

    /** Accepts a proposed context when this AE is SCP for its abstract syntax and one syntax. */
    synchronized PresentationContext negotiate(int pcid, String abstractSyntax, List<String> transferSyntaxes) {
        int result = PresentationContext.ABSTRACT_SYNTAX_NOT_SUPPORTED;
        for (TransferCapability tc : transferCapabilities) {
            if (tc.matches(abstractSyntax, TransferCapability.Role.SCP)) {
                String ts = tc.selectTransferSyntax(transferSyntaxes);
                if (ts != null) {
                    return new PresentationContext(pcid, PresentationContext.ACCEPTANCE, abstractSyntax, ts);
                }
                result = PresentationContext.TRANSFER_SYNTAX_NOT_SUPPORTED;
            }
        }
        return new PresentationContext(pcid, result, abstractSyntax,
                transferSyntaxes.isEmpty() ? "" : transferSyntaxes.get(0));
    }
}
