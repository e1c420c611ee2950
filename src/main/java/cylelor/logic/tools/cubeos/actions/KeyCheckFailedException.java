/*
 * Checked exception whose fixed message reports that no valid key pair for password encryption was
 * found or recovered.
 */
package cylelor.logic.tools.cubeos.actions;

public class KeyCheckFailedException extends Exception{
    public KeyCheckFailedException(){
        super("Could not find or recover valid key pair for password encryption.");
    }
}
