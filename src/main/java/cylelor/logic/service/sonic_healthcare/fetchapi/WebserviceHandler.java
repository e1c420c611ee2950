/*
 * Wraps each Sonic Healthcare web service operation in one method. Each method looks up an
 * endpoint bean from the Spring BeanFactory, passes its arguments to getBean, and delegates a
 * single call to it. Callers start with authenticate, whose AuthResponse supplies the access token
 * that every other method reads. The bTest flag is forwarded to every endpoint unchanged. Failures
 * surface as SonicWebserviceRequestException from the endpoint calls.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi;

import cylelor.logic.service.sonic_healthcare.fetchapi.endpoints.AuthEndpoint;
import cylelor.logic.service.sonic_healthcare.fetchapi.endpoints.ChangePasswordEndpoint;
import cylelor.logic.service.sonic_healthcare.fetchapi.endpoints.CheckAllLabsEndpoint;
import cylelor.logic.service.sonic_healthcare.fetchapi.endpoints.CheckLabEndpoint;
import cylelor.logic.service.sonic_healthcare.fetchapi.endpoints.EOrderEndpoint;
import cylelor.logic.service.sonic_healthcare.fetchapi.endpoints.LogoutEndpoint;
import cylelor.logic.service.sonic_healthcare.fetchapi.entities.AuthResponse;
import cylelor.logic.service.sonic_healthcare.fetchapi.entities.ChangePasswordResponse;
import cylelor.logic.service.sonic_healthcare.fetchapi.entities.CheckAllLabsResponse;
import cylelor.logic.service.sonic_healthcare.fetchapi.entities.CheckLabResponse;
import cylelor.logic.service.sonic_healthcare.fetchapi.entities.EOrderResponse;
import cylelor.logic.service.sonic_healthcare.fetchapi.entities.LogoutResponse;

import java.io.File;
import java.util.List;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Wraps the SonicHealthcare WebService endpoints
 */
@Component
public class WebserviceHandler 
{
	/**
	 * These client credentials are sent with every authenticate call alongside the user's own
	 * username and password.
	 */
	private static String CLIENT_ID = "YOUR_CLIENT_ID";
	private static String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
	
	@Autowired
	private BeanFactory beanFactory;
	
    public EOrderResponse sendEOrder(List<File> lstFiles, Labcode labcode, AuthResponse auth, boolean bTest) 
    throws SonicWebserviceRequestException
    {
    	// getBean with arguments passes labcode, access token and test flag to the endpoint's
    	// creation. A null auth throws NullPointerException here, before any request is made.
    	EOrderEndpoint endpoint = beanFactory.getBean(EOrderEndpoint.class, labcode, auth.getAccessToken(), bTest);
    	return endpoint.sendOrder(lstFiles);
    }
 
    public CheckLabResponse checkSingleLab(Labcode labcode, AuthResponse auth, boolean bTest) 
    throws SonicWebserviceRequestException
    {
    	CheckLabEndpoint endpoint = beanFactory.getBean(CheckLabEndpoint.class, labcode, auth.getAccessToken(), bTest);
    	return endpoint.getResults();
    }
 
    public CheckAllLabsResponse checkAllLabs(AuthResponse auth, boolean bTest) 
    throws SonicWebserviceRequestException
    {
    	CheckAllLabsEndpoint endpoint = beanFactory.getBean(CheckAllLabsEndpoint.class, auth.getAccessToken(), bTest);
    	return endpoint.getResults();
    }
 
    public ChangePasswordResponse changePassword(String username, String currentPassword, String newPassword, AuthResponse auth, boolean bTest)
    throws SonicWebserviceRequestException
    {
    	ChangePasswordEndpoint endpoint = beanFactory.getBean(ChangePasswordEndpoint.class, auth.getAccessToken(), bTest);
    	return endpoint.changePassword(username, currentPassword, newPassword);
    }
 
    public AuthResponse authenticate(String user, String password, boolean bTest) 
    throws SonicWebserviceRequestException
    {
		// authenticate is the only method here that needs no existing AuthResponse. It uses the
		// static client id and secret rather than an access token.
		AuthEndpoint authEndpoint = beanFactory.getBean(AuthEndpoint.class, bTest);
		return authEndpoint.authenticate(user, password, CLIENT_ID, CLIENT_SECRET);
    }
    
    public LogoutResponse logout(AuthResponse auth, boolean bTest)
    throws SonicWebserviceRequestException
    {
    	LogoutEndpoint logoutEndpoint = beanFactory.getBean(LogoutEndpoint.class, auth.getAccessToken(), bTest);
    	return logoutEndpoint.logout();
    }
}
