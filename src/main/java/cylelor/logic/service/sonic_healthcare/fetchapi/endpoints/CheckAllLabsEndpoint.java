/*
 * Asks for pending results across all labs. getResults sends the client version taken from
 * configuration, and the reply is read directly as one JSON CheckAllLabsResponse, with no
 * multipart handling.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi.endpoints;

import cylelor.logic.service.sonic_healthcare.fetchapi.SonicWebserviceRequestException;
import cylelor.logic.service.sonic_healthcare.fetchapi.entities.CheckAllLabsRequest;
import cylelor.logic.service.sonic_healthcare.fetchapi.entities.CheckAllLabsResponse;

import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope(scopeName=ConfigurableListableBeanFactory.SCOPE_PROTOTYPE)
public class CheckAllLabsEndpoint extends EndpointBase<CheckAllLabsRequest, CheckAllLabsResponse>
{
	public CheckAllLabsEndpoint(String authToken, boolean bTest)
	{
		super(authToken, bTest);
	}
	
	public CheckAllLabsResponse getResults() throws SonicWebserviceRequestException
	{
		return doRequest(new CheckAllLabsRequest(getClientVersion()));
	}

	@Override
	protected Response executeRequest(Invocation.Builder invocationBuilder, CheckAllLabsRequest request)
	{
		// Adds a form-data Content-Disposition header that names the part GetResultsRequest, while
		// the body itself goes out as plain JSON.
		return invocationBuilder.header("Content-Disposition", 
				"form-data; name=GetResultsRequest")
		.post(Entity.json(request));
	}
	
	/**
	 * Replaces the reflective default, so a body that cannot be read throws instead of yielding an
	 * empty response object.
	 */
	@Override
	protected CheckAllLabsResponse readResponse(Response response)
	{
		return response.readEntity(CheckAllLabsResponse.class);
	}
			
}
