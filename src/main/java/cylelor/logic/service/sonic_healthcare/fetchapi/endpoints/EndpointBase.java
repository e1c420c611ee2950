/*
 * Shared client plumbing for the endpoints. Each instance builds its own JAX-RS client with a
 * Jackson mapper and with JSON and multipart support. doRequest resolves the request's path
 * against the test or production base URL and adds the token. It then lets the subclass's
 * executeRequest send the call and passes a 2xx reply to readResponse. The default readResponse
 * reads the body reflectively as the response type argument. Configuration, environment and base
 * URLs are injected by Spring after construction, so they are null on instances created with new.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi.endpoints;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import cylelor.CylelorConfiguration;
import cylelor.logic.service.sonic_healthcare.fetchapi.SonicWebserviceRequestException;
import cylelor.logic.service.sonic_healthcare.fetchapi.entities.FetchApiRequest;
import cylelor.logic.service.sonic_healthcare.fetchapi.entities.FetchApiResponse;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;

import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.logging.LoggingFeature;
import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.env.Environment;

public abstract class EndpointBase<REQ extends FetchApiRequest, 
		RES extends FetchApiResponse>
{
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	@Autowired
	private CylelorConfiguration cylelorConfiguration;
	
	@Autowired
	private Environment env;
	
	/**
	 * Both base URLs come from configuration properties, with built-in defaults when those are
	 * unset; bTest chooses between them.
	 */
	@Value("${sonic.fetchapi.testurl:https://fetchapi-r1.uat.sonichealthcare.com/ET/api/}")
	private String TEST_URL;
	@Value("${sonic.fetchapi.produrl:https://fetchapi.apps.sonichealthcare.com/api/}")
	private String PROD_URL;
	
	private Client client;
	private String authToken;
	private boolean bTest;
	
	protected EndpointBase(String authToken, boolean bTest)
	{
		this.authToken = authToken;
		this.bTest = bTest;
		
		ClientConfig clientConfig = new ClientConfig();
		clientConfig.register(MyObjectMapperProvider.class);
		clientConfig.register(JacksonFeature.class);
		clientConfig.register(MultiPartFeature.class);
		// Logging properties ask for full payload output at WARNING level.
		clientConfig.property("jersey.config.client.logging.verbosity", 
				LoggingFeature.Verbosity.PAYLOAD_ANY);
		clientConfig.property("jersey.config.client.logging.logger.level", 
				"WARNING");
		client = ClientBuilder.newClient(clientConfig);
	}
	
	protected RES doRequest(REQ request) 
			throws SonicWebserviceRequestException
	{
		WebTarget target = client.target(getBaseUrl()).path(
				request.getPath());
		Invocation.Builder invocationBuilder = target
				.request(MediaType.APPLICATION_JSON_TYPE);
		// Endpoints created with a null token, such as login, send no Token header.
		if(this.authToken != null)
			invocationBuilder.header("Token", this.authToken);
		Response response;
		try
		{
			response = executeRequest(invocationBuilder, request);
		}
		catch(Throwable t)
		{
			throw new SonicWebserviceRequestException(t);
		}
		// Only statuses 200 to 299 count as success. For example, 401 builds "Status: 401", a
		// newline, then "Body: " plus the body text; the message is logged and thrown with the
		// Response attached.
		if(response.getStatus() >= 200 && response.getStatus() <= 299)
			return readResponse(response);
		else
		{
			StringBuilder sbErrorMessage = new StringBuilder("Status: ");
			sbErrorMessage.append(response.getStatus());
			try
			{
				sbErrorMessage.append("\n")
						.append("Body: ")
						.append(response.readEntity(String.class));
			}
			catch(Throwable t)
			{
				// If the body cannot be read, the read error's message is appended instead.
				sbErrorMessage.append(t.getMessage());
			}
			logger.error(sbErrorMessage.toString());
			throw new SonicWebserviceRequestException(sbErrorMessage.toString(), response);
		}
	}
	
	protected boolean isTest()
	{
		return bTest;
	}
	
	protected String getClientVersion()
	{
		return cylelorConfiguration.getServer().getVersion();
	}
	
	/**
	 * Creates a new, uniquely named temp directory on each call and falls back to the current
	 * working directory if creation fails. The path is logged only under the dev, test or devtovm
	 * profiles.
	 */
	protected Path getTmpDir()
	{
		Path tmpDir = null;
		try
		{
			tmpDir = Files.createTempDirectory(UUID.randomUUID().toString());
		}
		catch(IOException e)
		{
			logger.error("tmp dir creation failed", e);
			tmpDir = new File(".").toPath();
		}
		if(env.acceptsProfiles("dev", "test", "devtovm"))
			logger.info("Writing to tmp dir: " + tmpDir.toAbsolutePath().toString());
		return tmpDir;
	}
	
	protected abstract Response executeRequest(Invocation.Builder invocationBuilder, 
			REQ request) throws SonicWebserviceRequestException;
	
	protected RES readResponse(Response response)
	{
		return readResponseEntity(response);
	}
	
	protected RES readResponseEntity(Response response)
	{
		// Reads the body as the concrete response class. If that fails, it uses an empty instance
		// from the no-arg constructor, or returns null if none can be built. A non-null result
		// keeps the original Response.
		RES res = null;
		// The response class is the second type argument of the concrete endpoint
		ParameterizedType superclassType = (ParameterizedType)getClass()
				.getGenericSuperclass();
		// Index 1 is RES; the cast only holds when the concrete class directly extends
		// EndpointBase with explicit type arguments.
		@SuppressWarnings("unchecked")
		Class<RES> clazz = (Class<RES>)superclassType
				.getActualTypeArguments()[1];
		try
		{
			res = response.readEntity(clazz);
		}
		catch(Throwable t)
		{
			try
			{
				res = clazz.newInstance();
			}
			catch(InstantiationException e)
			{
				e.printStackTrace();
			}
			catch(IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}
		if(res != null)
			res.setOriginalResonse(response);
		return res;
	}
	
	private String getBaseUrl()
	{
		return isTest() ? TEST_URL : PROD_URL;
	}
	
	@Provider
	private static class MyObjectMapperProvider implements ContextResolver<ObjectMapper>
	{
		/**
		 * One static mapper serves every client: it ignores unknown JSON properties and supports
		 * Optional and java.time types.
		 */
		private static ObjectMapper om = new ObjectMapper();
		
		static {
			om.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
			om.registerModule(new Jdk8Module());
			om.registerModule(new JavaTimeModule());
		}
		
		@Override
		public ObjectMapper getContext(Class<?> type)
		{
			return om;
		}
	}
}
