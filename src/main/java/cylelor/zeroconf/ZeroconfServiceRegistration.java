/*
 * After a context refresh, unless the test profile is active, builds a property map and registers
 * an "_http._tcp.local." service through JmmDNS. The map holds the servlet context path, the
 * display name, the server version and the configured port. The container must call
 * setServletContext before the event for the path to be included; otherwise only an error line is
 * printed. closeZeroconf closes the JmmDNS instance when the bean is destroyed.
 */
package cylelor.zeroconf;

import cylelor.Application;
import cylelor.CylelorConfiguration;
import cylelor.model.settings.ServerSettings;
import cylelor.repository.settings.SettingsService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PreDestroy;
import javax.jmdns.JmmDNS;
import javax.jmdns.ServiceInfo;
import javax.servlet.ServletContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.springframework.web.context.ServletContextAware;

/**
 * Registers the server via zeroconf once the context is refreshed, unless the "test" profile is active.
 *
 */
@Component
public class ZeroconfServiceRegistration implements ApplicationListener<ContextRefreshedEvent>, ServletContextAware
{
	@Autowired
	private Environment				env;
	
	/**
	 * Injected from the server.port property.
	 */
	@Value("${server.port}")
	int port;
	
	@Autowired
	private CylelorConfiguration cylelorConfiguration;
	
	@Autowired
	private SettingsService settingsService;
	
	/**
	 * Set by the container through ServletContextAware; stays null if that callback never ran.
	 */
	private ServletContext servletContext;
	private JmmDNS jmmdns;
	
	@Override
    public void setServletContext(ServletContext servletContext) 
	{
        this.servletContext = servletContext;
    }

	@Override
	public void onApplicationEvent(ContextRefreshedEvent event)
	{
		try
		{
			// Under the test profile nothing is registered and jmmdns stays null.
			if (this.env.acceptsProfiles(Application.PROFILE_TEST))
			{
                return;
            }
			
			// These entries become the properties of the registered ServiceInfo.
			Map<String, Object> props = new HashMap<String, Object>();
			
			// Publish the actual deployed URL path for this instance of the container -
			if (null != this.servletContext)
			{
				props.put("path", this.servletContext.getContextPath());
			}
			else
			{
				System.err.println("no servlet context");
			}
			
			String sCubeName = this.settingsService.getSettingsValueAsString(ServerSettings.CUBENAME, "intellimago");
			props.put("name", sCubeName);
			
			String sVersion = this.cylelorConfiguration.getServer().getVersion();
			props.put("version", sVersion);
			// The service itself is advertised on port 80, so the real port travels only in this
			// property. For example, server.port 8080 gives alternate_port "8080".
			props.put("alternate_port", String.valueOf(this.port));

			// weight and priority are both 0
			ServiceInfo serviceInfo = ServiceInfo.create("_http._tcp.local.", "cylelor", 80, 0, 0, props);
		
			
			// Kept in a field so closeZeroconf can close this same instance.
			this.jmmdns = JmmDNS.Factory.getInstance();
			this.jmmdns.registerService(serviceInfo);
		} 
		catch (IOException e) 
		{
			// The failure is only printed; the context keeps running without a registration.
			e.printStackTrace();
		}		
	}
	
	
	@PreDestroy
	public void closeZeroconf()
	{
		try 
		{
			// Null when no registration was attempted, such as under the test profile.
			if (null != this.jmmdns)
			{
				this.jmmdns.close();
			}
		} 
		catch (IOException ioe) 
		{
			ioe.printStackTrace();
		}
	}
}
