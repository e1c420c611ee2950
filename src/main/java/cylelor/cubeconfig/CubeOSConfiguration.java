/*
 * Binds properties that start with cubeos into a nested Config object, so the keys read
 * cubeos.config.basepath, cubeos.config.timeout and so on. Spring Boot creates Config and fills it
 * through its setters, turning location strings into Resource handles for the path fields. If no
 * cubeos.config keys are present, config stays null and getConfig returns null.
 */
package cylelor.cubeconfig;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "cubeos")
public class CubeOSConfiguration {
    
    private Config config;

    public Config getConfig() {
        return this.config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public static class Config {
        /**
         * Each Resource field takes a Spring location string, for example one with a file: or
         * classpath: prefix.
         */
        private Resource basepath;
        private Resource configpath;
        private Resource actionpath;
        private Resource externalsourcesbase;
        /**
         * timeout and port are primitive ints, so they stay 0 when their keys are absent.
         */
        private int timeout;
        private String cubeoshost;
        private int port;


        public Resource getBasepath() {
            return this.basepath;
        }
        public void setBasepath(Resource basepath) {
            this.basepath = basepath;
        }
        public Resource getConfigpath() {
            return this.configpath;
        }
        public void setConfigpath(Resource configpath) {
            this.configpath = configpath;
        }
        public Resource getActionpath() {
            return this.actionpath;
        }
        public void setActionpath(Resource actionpath) {
            this.actionpath = actionpath;
        }

        public Resource getExternalsourcesbase() {
            return externalsourcesbase;
        }

        public void setExternalsourcesbase(Resource externalsourcesbase) {
            this.externalsourcesbase = externalsourcesbase;
        }

        public int getTimeout() {
            return this.timeout;
        }
        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public String getCubeoshost() {
            return this.cubeoshost;
        }
        /**
         * Binding follows the setter name, so the key is cubeos.config.cubeoshost; the parameter
         * name HOST plays no part.
         */
        public void setCubeoshost(String HOST) {
            this.cubeoshost = HOST;
        }

        public int getPort() {
            return this.port;
        }
        public void setPort(int port) {
            this.port = port;
        }
    }

}
