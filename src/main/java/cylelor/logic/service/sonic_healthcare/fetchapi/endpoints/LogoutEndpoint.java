/*
 * Ends a session. logout posts a LogoutRequest built with no arguments as JSON, with the session
 * token in the header, and a 2xx reply is wrapped whole in a LogoutResponse.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi.endpoints;

import cylelor.logic.service.sonic_healthcare.fetchapi.SonicWebserviceRequestException;
import cylelor.logic.service.sonic_healthcare.fetchapi.entities.LogoutRequest;
import cylelor.logic.service.sonic_healthcare.fetchapi.entities.LogoutResponse;

import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope(scopeName=ConfigurableListableBeanFactory.SCOPE_PROTOTYPE)
public class LogoutEndpoint extends EndpointBase<LogoutRequest, LogoutResponse> 
{
	public LogoutEndpoint(String authToken, boolean bTest)
	{
		super(authToken, bTest);
	}
	
	public LogoutResponse logout() throws SonicWebserviceRequestException
	{
		return doRequest(new LogoutRequest());
	}
	
	@Override
	protected Response executeRequest(Invocation.Builder invocationBuilder, LogoutRequest request)
	{
		return invocationBuilder.post(Entity.json(request));
	}

	@Override
	protected LogoutResponse readResponse(Response response)
	{
		return new LogoutResponse(response);
	}
}
