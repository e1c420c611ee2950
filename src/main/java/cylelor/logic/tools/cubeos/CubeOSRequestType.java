package cylelor.logic.tools.cubeos;

/**
 * Indicates, wheter the request belongs to the configuration or action group.
 */
public enum CubeOSRequestType {
    /**
     * Decides whether a request dto is cast to CubeOSAction or CubeOSConfig.
     */
    action, config
}
