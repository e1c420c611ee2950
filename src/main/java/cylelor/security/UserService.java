/*
 * Turns a login name into a LoginUser for Spring Security. It loads the Employee, derives the
 * authority set from its flags and resolves the session timeout from server settings. The same
 * LoginUser is later handed to updateSessionTimeOut, which pushes the resolved timeout onto the
 * HTTP session.
 */
package cylelor.security;

import cylelor.CylelorConfiguration;
import cylelor.model.employee.Employee;
import cylelor.model.settings.ServerSettings;
import cylelor.repository.employee.EmployeeRepository;
import cylelor.repository.settings.SettingsService;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

/**
 * The Class UserService.
 * Providing login possibility of the employees of the structure cylelor.model.employee.Employee
 */
@Service
public class UserService implements UserDetailsService {

    private final Logger log = LoggerFactory.getLogger(SessionListener.class);

    private EmployeeRepository employeeRepository;
    
    private CylelorConfiguration cylelorConfiguration;

    private SettingsService settingsService;

    private String activeProfile;

    @Autowired
    public UserService(EmployeeRepository employeeRepository, CylelorConfiguration cylelorConfiguration,
                       SettingsService settingsService,@Value("${spring.profiles.active:Unknown}") String activeProfile){
        this.employeeRepository = employeeRepository;
        this.cylelorConfiguration = cylelorConfiguration;
        this.settingsService = settingsService;
        this.activeProfile = activeProfile;
    }

    
    /* (non-Javadoc)
     * @see org.springframework.security.core.userdetails.UserDetailsService#loadUserByUsername(java.lang.String)
     */
    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {

        Employee employee = employeeRepository.findByLogin(username);
        if (employee == null) {
            // A missing login raises the exception carrying the requested name as its message.
            throw new UsernameNotFoundException(username);
        }
        Set<GrantedAuthority> authorities = new HashSet<GrantedAuthority>();
        // every USER has this authority
        authorities.add(new EnumGrantedAuthority( EnumGrantedAuthority.Authorities.AUTHORIZED_USER));
        if (employee.isDoctor()) {
            authorities.add(new EnumGrantedAuthority( EnumGrantedAuthority.Authorities.DOCTOR));
        }
        if (employee.isAdmin()) { 
            // Roles accumulate: an admin who is also a doctor ends up with AUTHORIZED_USER, DOCTOR
            // and ADMIN, plus ACTUATOR when the profile value is non-null. A non-admin never
            // receives ACTUATOR.
            authorities.add(new EnumGrantedAuthority( EnumGrantedAuthority.Authorities.ADMIN));
            if(activeProfile!=null){
                authorities.add(new EnumGrantedAuthority( EnumGrantedAuthority.Authorities.ACTUATOR));
            }
        }
        // The configuration default, the same value SessionListener gives each new session, is
        // passed as the fallback for the global timeout setting.
        int timeout = settingsService.getSettingsValueAsInteger(ServerSettings.GLOBAL_SESSION_TIMEOUT,cylelorConfiguration.getSession().getDefaultSessionTimeout());
        return new LoginUser(employee, authorities,timeout);
    }

    /**
     * Update session timeout.
     *
     * @param session the http session
     * @param loginUser the login user
     */
    public void updateSessionTimeOut(HttpSession session, LoginUser loginUser) {
        // The value is in seconds; under the Servlet API, zero or a negative value means the
        // session never times out.
        session.setMaxInactiveInterval(loginUser.getSessionTimeout());
    }


}
