/*
 * Describes the SMB shares to offer: two single slots for GDT input and output, plus a list for
 * external image folders. Each entry is a nested SMBShareType. getConfigName returns the static
 * constant that names this config.
 */
package cylelor.logic.tools.cubeos.configs;

import java.util.ArrayList;
import java.util.List;

/**
 * The SMB shares CubeOS offers: one for incoming GDT files, one for outgoing GDT files, and any
 * number of folders with external images. A share left null is not offered.
 */
public class SMBConfig {

    public static final CubeOSConfigNames configName = CubeOSConfigNames.SMBConfig;
    protected SMBShareType gDTin;
    protected SMBShareType gDTout;
    /**
     * Starts as an empty list, so a config with no image sources needs no null check. The setter
     * replaces the whole list and also accepts null.
     */
    protected List<SMBShareType> externalImageSources = new ArrayList<>();

    public CubeOSConfigNames getConfigName() { return configName; }

    /**
     * The getter and setter names keep the field's lowercase g, as in getgDTin and setgDTin.
     */
    public SMBShareType getgDTin() { return gDTin; }

    public void setgDTin(SMBShareType gDTin) { this.gDTin = gDTin; }

    public SMBShareType getgDTout() { return gDTout; }

    public void setgDTout(SMBShareType gDTout) { this.gDTout = gDTout; }

    public List<SMBShareType> getExternalImageSources() { return externalImageSources; }

    public void setExternalImageSources(List<SMBShareType> externalImageSources) { this.externalImageSources = externalImageSources; }

    /**
     * One share: its SMB name and comment, and the local folder behind it.
     */
    public static class SMBShareType {

        protected String name;
        protected String comment;
        protected String path;
        /**
         * A primitive boolean, so a share counts as inactive until it is set.
         */
        protected boolean active;

        public String getName() { return name; }

        public void setName(String name) { this.name = name; }

        public String getComment() { return comment; }

        public void setComment(String comment) { this.comment = comment; }

        public String getPath() { return path; }

        public void setPath(String path) { this.path = path; }

        public boolean isActive() { return active; }

        public void setActive(boolean active) { this.active = active; }
    }
}
