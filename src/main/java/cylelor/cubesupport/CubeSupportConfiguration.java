/*
 * Holds three locations bound from properties with the prefix cubesupport, such as
 * cubesupport.configfile, and Spring converts each string into a Resource. CubeSupport reads them
 * on every request. The basepath and legalfile locations must resolve to files on disk, because
 * getFile is called on them.
 */
package cylelor.cubesupport;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "cubesupport")
public class CubeSupportConfiguration
{
    private Resource basepath;
    private Resource configfile;
    private Resource legalfile;

    public Resource getBasepath()
    {
        return this.basepath;
    }

    public void setBasepath(Resource basepath)
    {
        this.basepath = basepath;
    }

    public Resource getConfigfile()
    {
        return this.configfile;
    }

    public void setConfigfile(Resource configfile)
    {
        this.configfile = configfile;
    }

    public Resource getLegalfile()
    {
        return this.legalfile;
    }

    public void setLegalfile(Resource legalfile)
    {
        this.legalfile = legalfile;
    }
}
