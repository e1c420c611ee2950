/*
 * Changes a user's password. changePassword puts the username, the old password and the new
 * password in one request, and the base class posts it as JSON with the access token in the Token
 * header.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi.endpoints;

import cylelor.logic.service.sonic_healthcare.fetchapi.SonicWebserviceRequestException;
import cylelor.logic.service.sonic_healthcare.fetchapi.entities.ChangePasswordRequest;
import cylelor.logic.service.sonic_healthcare.fetchapi.entities.ChangePasswordResponse;

import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope(scopeName=ConfigurableListableBeanFactory.SCOPE_PROTOTYPE)
public class ChangePasswordEndpoint extends EndpointBase<ChangePasswordRequest, 
		ChangePasswordResponse> 
{
	public ChangePasswordEndpoint(String accessToken, boolean bTest)
	{
		super(accessToken, bTest);
	}
	
	/**
	 * No readResponse override, so a 2xx reply is read reflectively as ChangePasswordResponse. If
	 * the body cannot be read, the result is an empty instance that carries the original Response.
	 */
	public ChangePasswordResponse changePassword(String username, String oldPassword, 
			String newPassword) throws SonicWebserviceRequestException
	{
		return doRequest(new ChangePasswordRequest(username, oldPassword, 
				newPassword));
	}
	
	@Override
	protected Response executeRequest(Invocation.Builder invocationBuilder, 
			ChangePasswordRequest request)
	{
		return invocationBuilder.post(Entity.json(request));
	}
}
