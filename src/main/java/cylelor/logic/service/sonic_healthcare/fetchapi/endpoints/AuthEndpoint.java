/*
 * Logs a user in to the web service. authenticate wraps the credentials and client identifiers in
 * one request. The base class posts it as JSON, and a 2xx reply is read by the default reflective
 * reader as an AuthResponse.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi.endpoints;

import cylelor.logic.service.sonic_healthcare.fetchapi.SonicWebserviceRequestException;
import cylelor.logic.service.sonic_healthcare.fetchapi.entities.AuthRequest;
import cylelor.logic.service.sonic_healthcare.fetchapi.entities.AuthResponse;

import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope(scopeName=ConfigurableListableBeanFactory.SCOPE_PROTOTYPE)
public class AuthEndpoint extends EndpointBase<AuthRequest, AuthResponse> 
{
	public AuthEndpoint(boolean bTest)
	{
		// A null token makes the base class send no Token header, since no token exists before
		// login.
		super(null, bTest);
	}
	
	public AuthResponse authenticate(String username, String password, String client_id, 
			String client_secret) throws SonicWebserviceRequestException
	{
		return doRequest(new AuthRequest(username, password, client_id, 
				client_secret));
	}
	
	@Override
	protected Response executeRequest(Invocation.Builder invocationBuilder, AuthRequest request)
	{
		return invocationBuilder.post(Entity.json(request));
	}
}
