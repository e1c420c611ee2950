/*
 * Builds the server-side principal for an employee. The Spring Security user fields come from the
 * employee's login, stored password and deleted flag, and the employee's display preferences are
 * copied into final fields at construction. Missing user settings are replaced by fixed defaults,
 * so every preference except the language, the two formats and the module alias is non-null
 * afterwards. The object cannot change once built. A fresh view of the settings needs a new
 * instance, which the controller obtains by reloading the user on login and login checks.
 */
package cylelor.security;

import cylelor.model.employee.Employee;
import cylelor.model.modules.CubeModuleAliasEnum;

import java.util.Locale;
import java.util.Set;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;

/**
 * The Class LoginUser.
 * 
 * Copies all employee properties needed during login-process to securitycontext on the server
 * This is the Principal not a bean
 */
public class LoginUser extends User{
    private static final long serialVersionUID = 1306415818255494978L;
    
    private final Locale language;
    
    private final String dateformat;
    
    private final String timeformat;
    
    private final CubeModuleAliasEnum defaultModuleAlias;
    
    private final Boolean toggleImgdetails;
    
    private final Boolean toggleGalleryView;
    
    private final Boolean toggleSparseGalleryMode;

    private final Integer dermaView;
    
    private final Boolean toggleLabMode;
    
    private final Boolean useDefaultImagePosition;

    private final int sessionTimeout;
    
    public LoginUser(Employee employee, Set<GrantedAuthority> authorities,final int sessionTimeout) {
        // Only the enabled flag varies: a deleted employee is disabled, while the account-expiry,
        // credential-expiry and lock flags are always true.
        super(employee.getLogin(), employee.getPassword(), !employee.isDeleted(), true, true, true, authorities);
    
        this.language = employee.getDefaultLanguage();
        this.dateformat = employee.getDefaultDateformat();
        this.timeformat = employee.getDefaultTimeformat();
        // Each preference below repeats the same guard, where a null settings object or a null
        // value falls back to a default. For example, no settings at all gives module alias null
        // and image details true. Gallery, sparse gallery, lab mode and default image position
        // become false, and derma view becomes 0.
        if (employee.getUserSettings() != null && employee.getUserSettings().getDefaultModule() != null) {
            this.defaultModuleAlias = employee.getUserSettings().getDefaultModule().getAlias();
        } else {
            this.defaultModuleAlias = null;
        }
        if (employee.getUserSettings() != null && employee.getUserSettings().getToggleImgDetails() != null) {
            this.toggleImgdetails = employee.getUserSettings().getToggleImgDetails();
        } else {
            this.toggleImgdetails = true;
        }
        if (employee.getUserSettings() != null && employee.getUserSettings().getToggleGalleryView() != null) {
            this.toggleGalleryView = employee.getUserSettings().getToggleGalleryView();
        } else {
            this.toggleGalleryView = false;
        }
        if (employee.getUserSettings() != null && employee.getUserSettings().getToggleSparseGalleryMode() != null) {
            this.toggleSparseGalleryMode = employee.getUserSettings().getToggleSparseGalleryMode();
        } else {
            this.toggleSparseGalleryMode = false;
        }
        if (employee.getUserSettings() != null && employee.getUserSettings().getDermaView() != null) {
            this.dermaView = employee.getUserSettings().getDermaView();
        } else {
            this.dermaView = 0;
        }
        if (employee.getUserSettings() != null && employee.getUserSettings().getToggleLabMode() != null) {
            this.toggleLabMode = employee.getUserSettings().getToggleLabMode();
        } else {
            this.toggleLabMode = false;
        }
        if (employee.getUserSettings() != null && employee.getUserSettings().getUseDefaultImagePosition() != null) {
            this.useDefaultImagePosition = employee.getUserSettings().getUseDefaultImagePosition();
        } else {
            this.useDefaultImagePosition = false;
        }
        // The timeout is supplied by the caller rather than read from the employee, so it reflects
        // the server settings at load time.
        this.sessionTimeout = sessionTimeout;
    }

    public Locale getLanguage() {
        return language;
    }

    public String getDateformat() {
        return dateformat;
    }

    public String getTimeformat() {
        return timeformat;
    }

    public CubeModuleAliasEnum getDefaultModuleAlias() {
        return defaultModuleAlias;
    }

    public Boolean getToggleImgdetails() {
        return toggleImgdetails;
    }

    public Boolean getToggleGalleryView() {
        return toggleGalleryView;
    }
    
    public Boolean getToggleSparseGalleryMode() {
        return toggleSparseGalleryMode;
    }    
    
    public Boolean getToggleLabMode() {
        return toggleLabMode;
    }
    
    public Boolean getUseDefaultImagePosition() {
        return useDefaultImagePosition;
    }  
    
    public Integer getDermaView() {
        return dermaView;
    }

    public int getSessionTimeout(){
        return this.sessionTimeout;
    }

    /**
     * Equality and hashing come from User, which compares the username. Two principals for the
     * same login are therefore equal even if their preferences differ.
     */
    @Override
    public boolean equals(Object rhs) {
        return super.equals(rhs);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
