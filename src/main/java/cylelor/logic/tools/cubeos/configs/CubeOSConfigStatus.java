/*
 * Outcome reported for one configuration section, set by each section's status holder.
 */
package cylelor.logic.tools.cubeos.configs;

public enum CubeOSConfigStatus {
    OK,
    ERROR
}
