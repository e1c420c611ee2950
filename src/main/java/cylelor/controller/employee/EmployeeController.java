/*
 * Adds two endpoints to the employee REST resource: one changes an employee's password, the other
 * returns a PNG QR code holding the caller's app connection settings. Both read the current
 * Authentication from the Spring Security context. The password change works out roles from the
 * granted authorities and asks for the old password only from plain authorized users. It then
 * checks that the two new passwords match before passing the new one to the security service. The
 * QR endpoint finds the caller's Employee by login, writes the request's scheme, host, port,
 * context path and login as JSON, and streams that as a QR image.
 */
package cylelor.controller.employee;

import com.fasterxml.jackson.databind.ObjectMapper;

import cylelor.model.employee.CubeAppConfigData;
import cylelor.model.employee.Employee;
import cylelor.repository.employee.EmployeeRepository;
import cylelor.security.EnumGrantedAuthority;
import cylelor.security.SecurityService;
import cylelor.utils.barcode.BarcodeHelper;
import cylelor.utils.barcode.CodeOutputFormat;
import cylelor.utils.barcode.QRCodeErrorCorrectionLevelEnum;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.rest.webmvc.RepositoryRestController;
import org.springframework.hateoas.MediaTypes;
import org.springframework.hateoas.server.ExposesResourceFor;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.User;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@RepositoryRestController
@RequestMapping(produces = MediaTypes.HAL_JSON_VALUE, value = "/employees")
@ExposesResourceFor(Employee.class)
public class EmployeeController
{
    @Autowired
    private EmployeeRepository  employeeRepository;

    @Autowired
    private SecurityService securityService;

    @Autowired
    private BarcodeHelper      barcodeHelper;

    @RequestMapping(method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE, value = "/{employeeId}/changePassword")
    public ResponseEntity<?> changePassword(@PathVariable(value = "employeeId", required = false) Employee employee,
                                            @RequestParam(value = "oldPassword", required = false) String oldPassword,
                                            @RequestParam("password") String password,
                                            @RequestParam("password2") String password2)
    {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();

        // With no Authentication at all the answer is 403, while an Authentication holding none of
        // the three recognised roles gets 401 further down.
        if(auth == null) {
            return new ResponseEntity<>(HttpStatus.FORBIDDEN);
        }

        boolean bIsAuthenticatedUser = false;
        boolean bIsDoctor = false;
        boolean bIsAdmin = false;
        for (GrantedAuthority grantedAuthority : auth.getAuthorities())
        {
            // Only EnumGrantedAuthority instances count, so a caller whose authorities are all of
            // another type ends in the 401 branch.
            if(grantedAuthority instanceof EnumGrantedAuthority)
            {
                if(((EnumGrantedAuthority)grantedAuthority).getAuthorityEnum() == EnumGrantedAuthority.Authorities.AUTHORIZED_USER) {
                    bIsAuthenticatedUser = true;
                }
                if(((EnumGrantedAuthority)grantedAuthority).getAuthorityEnum() == EnumGrantedAuthority.Authorities.DOCTOR) {
                    bIsDoctor = true;
                }
                if(((EnumGrantedAuthority)grantedAuthority).getAuthorityEnum() == EnumGrantedAuthority.Authorities.ADMIN) {
                    bIsAdmin = true;
                }
            }
        }

        if(!(bIsAuthenticatedUser || bIsDoctor || bIsAdmin)) {
            return new ResponseEntity<>(HttpStatus.UNAUTHORIZED);
        }

        // Doctors and admins may set a password without the old one; a plain authorized user must
        // send a non-empty old password that matches the target employee's current password, as
        // checked by the security service.
        if(!bIsDoctor && !bIsAdmin && (oldPassword == null || oldPassword.isEmpty() || !this.securityService.checkPassword(employee, oldPassword))) {
            return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
        }

        // A null new password, or one that differs from password2, is rejected; two matching empty
        // strings pass this check.
        if(!(password != null && password.equals(password2))) {
            return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
        }

        if(employee == null) {
            //employee user is not in database
            return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
        }

        this.securityService.updatePassword(employee, password);
        return new ResponseEntity<>(HttpStatus.OK);
    }

    @RequestMapping(method = RequestMethod.GET, produces = MediaType.IMAGE_PNG_VALUE, value = "/getQRConfigCode")
    public void getQRConfigCode(
    		@RequestParam(value = "width",  required = false, defaultValue = "200") String strWidth,
    		@RequestParam(value = "height", required = false, defaultValue = "200") String strHeight,
            HttpServletRequest request,
            HttpServletResponse response )
    {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();

        if(auth == null) {
            response.setStatus(HttpStatus.FORBIDDEN.value());
            return;
        }

        // The Employee is looked up by username only when the principal is a Spring Security User;
        // any other principal type leaves it null, which gives 400.
        Object principal = auth.getPrincipal();
        Employee employee = null;
        if(principal instanceof User) {
            employee = employeeRepository.findByLogin(((User)principal).getUsername());
        }

        if(employee == null) {
            response.setStatus(HttpStatus.BAD_REQUEST.value());
            return;
        }

        int width = 0;
        int height = 0;

        // Width and height default to 200 when absent; a non-numeric value gives 400 before
        // anything is written to the response.
        try {
        	width = Integer.parseInt(strWidth);
        	height = Integer.parseInt(strHeight);
        } catch (NumberFormatException nfe) {
        	response.setStatus(HttpStatus.BAD_REQUEST.value());
        	return;
        }

        try {
            // The settings are taken from the incoming request, so the code holds the scheme,
            // host, port and context path the client used to reach the server.
            CubeAppConfigData configData = new CubeAppConfigData(request.getScheme(), request.getServerName(), request.getServerPort(), request.getContextPath(), employee.getLogin());
            ObjectMapper mapper = new ObjectMapper();
            String sContent = mapper.writeValueAsString(configData);

            // Headers are set before the output stream is fetched, because the helper writes the
            // image bytes straight into the response.
            response.setHeader("Content-Type", MediaType.IMAGE_PNG.toString());
            response.setHeader("Content-Disposition", "inline;");
            barcodeHelper.generateQRCode(response.getOutputStream(), sContent, width, height, CodeOutputFormat.PNG, QRCodeErrorCorrectionLevelEnum.L, "UTF8", 0);
            response.flushBuffer();
       	} catch (Exception e) {
            // Any failure while serialising or drawing the code is printed as a stack trace and
            // reported as status 500.
            e.printStackTrace();
            response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
       	}
    }
}
