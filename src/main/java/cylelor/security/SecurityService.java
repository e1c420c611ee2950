/*
 * Offers password operations and a lookup of the current user's Employee record. The current user
 * is found through the principal in the security context. Password changes are stored encoded.
 * Password checks reuse the AuthenticationManager without touching the security context.
 */
package cylelor.security;

import cylelor.model.employee.Employee;
import cylelor.repository.employee.EmployeeRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

/**
 * The Class SecurityService.
 */
@Service
public class SecurityService {
    private final Logger logger = LoggerFactory.getLogger(SecurityService.class);
    
    private AuthenticationManager authenticationManager;
    
    private EmployeeRepository employeeRepository;
    
    private PasswordEncoder passwordEncoder;

    /**
     * Gets the employee by session.
     *
     * @return the user by session
     */
    public Employee getUserBySession(){
        // With no authentication, or with a principal that is not a User such as a plain String,
        // the result is null.
        final Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        Object principal = (auth != null ? auth.getPrincipal() : null);
        if (principal instanceof User) {
            User userDetails = (User) principal;
            // The lookup goes by username, so LoginUser principals qualify because they extend
            // User; the result is whatever the repository finds for that login.
            return this.employeeRepository.findByLogin(userDetails.getUsername());
        }
        return null;
    }
    
    /**
     * Update password.
     *
     * @param employee the employee
     * @param password the new password
     */
    public void updatePassword(Employee employee, final String password) {
        // Only the encoder's output is passed to the repository, never the plain password.
        this.employeeRepository.setPassword(employee,  passwordEncoder.encode(password));
    }
    
    /**
     * Check password.
     *
     * @param employee the employee
     * @param password the password
     * @return true, if the password matches
     */
    public boolean checkPassword(Employee employee, final String password) {
        try {
            UsernamePasswordAuthenticationToken authenticationToken = new UsernamePasswordAuthenticationToken(employee.getLogin(), password);
            Authentication authentication = authenticationManager.authenticate(authenticationToken);
            // The authentication result is discarded after this check, and the security context
            // stays unchanged.
            return authentication.isAuthenticated();
        }catch (BadCredentialsException bce) {
            // A mismatch is logged with the login name and falls through to return false.
            logger.error("Password Check failed for user '" + employee.getLogin() + "'");
        } catch (Exception e) {
            // Any other exception also ends in false after its stack trace is printed.
            e.printStackTrace();
        }
        return false;
    }
    
    
    
    public SecurityService(final AuthenticationManager authenticationManager, final EmployeeRepository employeeRepository, final PasswordEncoder passwordEncoder) {
        this.authenticationManager = authenticationManager;
        this.employeeRepository = employeeRepository;
        this.passwordEncoder = passwordEncoder;
    }
}
