/*
 * Exposes login, logout and login-check endpoints under the security path, returning the user's
 * profile as a LoginEntity. Login authenticates the credentials through the AuthenticationManager
 * and stores the result in the security context. It then reloads the user through UserService to
 * obtain a LoginUser, applies its session timeout and converts it. The check endpoint reads the
 * authentication already in the context and repeats the reload, timeout and convert steps, so
 * preference changes show up without a new login.
 */
package cylelor.security;

import java.util.HashSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The Class SecurityController.
 */
@Controller
@RequestMapping(SecurityController.BASEPATH)
public class SecurityController {
    private Logger logger = LoggerFactory.getLogger(this.getClass());
    
    /**
     * the base security path
     */
    public static final String BASEPATH = "security";
    
    @Autowired
    private AuthenticationManager authenticationManager;

    @Autowired
    private UserService userService;
    
    /**
     * Login.
     *
     * @param user the user
     * @param password the password
     * @return the response entity
     */
    @RequestMapping(value = "/login", method = RequestMethod.POST)
    public ResponseEntity<LoginEntity> login(@RequestParam(value="user") String user, @RequestParam(value="password") String password, HttpServletResponse response, HttpServletRequest request) {
        try {  
            UsernamePasswordAuthenticationToken authenticationToken = new UsernamePasswordAuthenticationToken(user, password);
            // Wrong credentials raise BadCredentialsException and end in 403; other authentication
            // exceptions are not caught in this method.
            Authentication authentication = authenticationManager.authenticate(authenticationToken);
            // A session that existed before login gets a new id once the credentials are accepted.
            if (request.getSession(false) != null) {
                request.changeSessionId();
            }
            // From here on the request counts as authenticated; the branch below clears it again
            // when no LoginUser can be produced.
            SecurityContextHolder.getContext().setAuthentication(authentication);
            
            // The authenticated principal is not used directly. A fresh load by the submitted name
            // yields the LoginUser whose preferences and timeout are returned.
            UserDetails userDetails = this.userService.loadUserByUsername(user);
            if(userDetails instanceof LoginUser){
                // getSession() creates a session if none exists, and that session's inactivity
                // timeout is replaced by the user's resolved value.
                userService.updateSessionTimeOut(request.getSession(), (LoginUser)userDetails);
                return ResponseEntity.ok(convertLoginUser((LoginUser)userDetails)); 
            }
            // A user service returning some other UserDetails type leaves no usable profile, so
            // the authentication is removed and 500 is returned.
            SecurityContextHolder.getContext().setAuthentication(null);
            return new ResponseEntity<LoginEntity>(HttpStatus.INTERNAL_SERVER_ERROR);
        } catch (BadCredentialsException e) {
            return new ResponseEntity<LoginEntity>(HttpStatus.FORBIDDEN);
        } 
    }
    
    /**
     * Logout.
     *
     * @param response the response
     */
    @RequestMapping(value = "/logout", method = RequestMethod.GET)
    public void logout(HttpServletResponse response) {
        // Only the authentication in the current security context is cleared, and the method sends
        // no body.
        SecurityContextHolder.getContext().setAuthentication(null);
    }

    /**
     * Check login.
     *
     * @return the response entity
     */
    @RequestMapping(value = "/checklogin", method = RequestMethod.GET)
    public ResponseEntity<?> checkLogin(HttpServletRequest request) {
        final Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        if (auth != null && auth.isAuthenticated()) {
            if(auth.getPrincipal() instanceof LoginUser){
                // Reloading by the principal's username picks up settings saved since login. If
                // the result is not a LoginUser, the principal stored at login is used instead.
                UserDetails userDetails = this.userService.loadUserByUsername(((LoginUser)auth.getPrincipal()).getUsername());
                if(userDetails instanceof LoginUser){
                    userService.updateSessionTimeOut(request.getSession(), (LoginUser)userDetails);
                    return ResponseEntity.ok(convertLoginUser((LoginUser)userDetails));
                }
                userService.updateSessionTimeOut(request.getSession(), (LoginUser)auth.getPrincipal());
                return ResponseEntity.ok(convertLoginUser((LoginUser)auth.getPrincipal()));
            }
        } 
        // Reached when there is no authentication, when it is not marked authenticated, or when
        // its principal is not a LoginUser, such as a plain String.
        return new ResponseEntity<LoginEntity>(HttpStatus.UNAUTHORIZED);
    }
    
    /**
     * Convert login user.
     *
     * @param user the user
     * @return the login entity
     */
    private LoginEntity convertLoginUser(LoginUser user) {
        LoginEntity loginEntity = new LoginEntity();
        loginEntity.setLogin(user.getUsername());
        // Copies the authorities into a new HashSet so the entity gets its own mutable set.
        loginEntity.setAuthorities(new HashSet<>(user.getAuthorities()));
        loginEntity.setLanguage(user.getLanguage());
        loginEntity.setDateformat(user.getDateformat());
        loginEntity.setTimeformat(user.getTimeformat());
        loginEntity.setDefaultModuleAlias(user.getDefaultModuleAlias());
        loginEntity.setToggleImgDetails(user.getToggleImgdetails());
        loginEntity.setToggleGalleryView(user.getToggleGalleryView());
        loginEntity.setToggleSparseGalleryMode(user.getToggleSparseGalleryMode());
        loginEntity.setDermaView(user.getDermaView());
        loginEntity.setToggleLabMode(user.getToggleLabMode());
        loginEntity.setUseDefaultImagePosition(user.getUseDefaultImagePosition());
        loginEntity.setSessionTimeout(user.getSessionTimeout());
        return loginEntity;
    }

}
