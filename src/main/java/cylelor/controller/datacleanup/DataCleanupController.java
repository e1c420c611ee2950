/*
 * Exposes a POST endpoint that runs a data cleanup on the parts named in the request, after
 * confirming the caller's password again. The request is turned away with 400 before any work
 * starts if no parts are listed, or if the session user is missing or their password does not
 * match. Otherwise the parts array goes unchanged to the cleanup service. The class carries a
 * RolesAllowed annotation for ROLE_ADMIN.
 */
package cylelor.controller.datacleanup;

import cylelor.controller.BaseController;
import cylelor.logic.service.datacleanup.DataCleanupService;
import cylelor.model.datacleanup.DataCleanupRequestEntity;
import cylelor.model.employee.Employee;
import cylelor.security.SecurityService;

import javax.annotation.security.RolesAllowed;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RolesAllowed("ROLE_ADMIN")
@RestController
@RequestMapping("/datacleanup")
public class DataCleanupController extends BaseController
{

    @Autowired
    private DataCleanupService dataCleanupService;

    @Autowired
    private SecurityService securityService;

    @RequestMapping(value = "cleanup", method = RequestMethod.POST)
    public void cleanup(@RequestBody DataCleanupRequestEntity cleanupRequest, HttpServletResponse response) throws Exception {

        // An empty parts array is checked first, so a request that would do nothing never reaches
        // the password check or the service.
        if (cleanupRequest.getParts().length == 0) {
            response.setStatus(HttpStatus.BAD_REQUEST.value());
            return;
        }

        //Check if password equals password from request
        Employee user = securityService.getUserBySession();
        // A missing session user and a wrong password both give the same 400, so the response does
        // not say which check failed.
        if (user == null || !securityService.checkPassword(user, cleanupRequest.getSessionPassword())) {
            response.setStatus(HttpStatus.BAD_REQUEST.value());
            return;
        }

        dataCleanupService.doCleanUp(cleanupRequest.getParts());
    }
}
