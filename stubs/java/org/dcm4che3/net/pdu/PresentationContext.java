/*
 * Stand-in for the dcm4che3 library (not served by any registry here): a negotiated presentation
 * context (PS3.8 9.3.3.2).
 */
package org.dcm4che3.net.pdu;

public class PresentationContext {

    public static final int ACCEPTANCE = 0;
    public static final int ABSTRACT_SYNTAX_NOT_SUPPORTED = 3;
    public static final int TRANSFER_SYNTAX_NOT_SUPPORTED = 4;

    private final int pcid;
    private final int result;
    private final String abstractSyntax;
    /**
     * Holds a single transfer syntax in this stub, unlike dcm4che3, which keeps a list and offers
     * getTransferSyntaxes.
     */
    private final String transferSyntax;

    public PresentationContext(int pcid, int result, String abstractSyntax, String transferSyntax) {
        this.pcid = pcid;
        this.result = result;
        this.abstractSyntax = abstractSyntax;
        this.transferSyntax = transferSyntax;
    }

    public int getPCID() {
        return pcid;
    }

    public int getResult() {
        return result;
    }

    public boolean isAccepted() {
        return result == ACCEPTANCE;
    }

    public String getAbstractSyntax() {
        return abstractSyntax;
    }

    public String getTransferSyntax() {
        return transferSyntax;
    }
}
