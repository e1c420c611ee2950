/*
 * Stand-in for the dcm4che3 library (not served by any registry here): an abstract syntax with
 * the transfer syntaxes accepted for it; "*" matches any.
 */
package org.dcm4che3.net;

import java.util.Arrays;
import java.util.List;

public class TransferCapability {

    public enum Role {
        SCU, SCP
    }

    private final String commonName;
    private final String sopClass;
    private final Role role;
    private final List<String> transferSyntaxes;

    public TransferCapability(String commonName, String sopClass, Role role, String... transferSyntaxes) {
        this.commonName = commonName;
        this.sopClass = sopClass;
        this.role = role;
        this.transferSyntaxes = Arrays.asList(transferSyntaxes);
    }

    boolean matches(String abstractSyntax, Role asRole) {
        return role == asRole && ("*".equals(sopClass) || sopClass.equals(abstractSyntax));
    }

    /** The first proposed transfer syntax that is accepted, else null. */
    String selectTransferSyntax(List<String> proposed) {
        for (String ts : proposed) {
            if (transferSyntaxes.contains("*") || transferSyntaxes.contains(ts)) {
                return ts;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return (commonName != null ? commonName : sopClass) + " " + role;
    }
}
