/*
 * Carries the logged-in user's name, authorities and display preferences back to the client as the
 * JSON body of the login and login-check responses. It is filled through its setters, one per
 * field, by the security controller's conversion from the server-side principal. Jackson reads
 * fields of any visibility and ignores getters, so the JSON keys are exactly the field names.
 * Renaming a field therefore changes the wire format even if the accessor names stay.
 * Wrapper-typed preferences can be null, while the primitive session timeout reads 0 until set.
 */
package cylelor.security;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.model.modules.CubeModuleAliasEnum;

import java.util.HashSet;
import java.util.Locale;

import org.springframework.security.core.GrantedAuthority;

/**
 * The Class LoginEntity.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class LoginEntity {
    
    /**
     * login name of the user.
     */
    private String login;
    
    /**
     * The authorities list.
     */
    private HashSet<? extends GrantedAuthority> authorities;
    
    /**
     * Language for spoken language.
     */
    private Locale language;
    
    /**
     * Dateformat.
     */
    private String dateformat;
    
    /**
     * Timeformat.
     */    
    private String timeformat;
    
    /**
     * Default module alias.
     */    
    private CubeModuleAliasEnum defaultModuleAlias;
    
    /**
     * Default image details pane visibility
     */
    private Boolean toggleImgDetails;
    
    /**
     * Default view mode is galleryView or caseview
     */
    private Boolean toggleGalleryView;

    /**
     * Default sparse gallery mode
     */
    private Boolean toggleSparseGalleryMode;
    
    /**
     * Default labmode
     */
    private Boolean toggleLabMode;
    
    /**
     * 	Default image position
     */
    private Boolean useDefaultImagePosition;
    
    /**
     * Default dermatology view mode for single pics
     */
    private Integer dermaView;

    /**
     * sessionTimeout
     */
    private int sessionTimeout;

    // setter and getter
    public void setLogin(String login) {
        this.login = login;
    }

    public String getLogin() {
        return login;
    }

    /**
     * The given set is stored as is, not copied, so a caller that keeps a reference can still
     * change what is serialized.
     */
    public void setAuthorities(HashSet<? extends GrantedAuthority> authorities) {
        this.authorities = authorities;
    }

    /**
     * Each authority is serialized through its own Jackson mapping; an EnumGrantedAuthority
     * renders as its role string, e.g. "ROLE_DOCTOR".
     */
    public HashSet<? extends GrantedAuthority> getAuthorities() {
        return authorities;
    }

    public Locale getLanguage() {
        return language;
    }

    public void setLanguage(Locale language) {
        this.language = language;
    }
    public String getDateformat() {
        return dateformat;
    }

    public void setDateformat(String dateformat) {
        this.dateformat = dateformat;
    }
    public String getTimeformat() {
        return timeformat;
    }

    public void setTimeformat(String timeformat) {
        this.timeformat = timeformat;
    }

    public CubeModuleAliasEnum getDefaultModuleAlias() {
        return defaultModuleAlias;
    }

    public void setDefaultModuleAlias(CubeModuleAliasEnum defaultModuleAlias) {
        this.defaultModuleAlias = defaultModuleAlias;
    }

    /**
     * Null is possible when the setter was never called or was given null. The login path always
     * passes a non-null value taken from LoginUser's defaults.
     */
    public Boolean getToggleImgDetails() {
        return toggleImgDetails;
    }

    public void setToggleImgDetails(Boolean toggleImgDetails) {
        this.toggleImgDetails = toggleImgDetails;
    }
    
    public Boolean getToggleGalleryView() {
        return toggleGalleryView;
    }

    public void setToggleGalleryView(Boolean toggleGalleryView) {
        this.toggleGalleryView = toggleGalleryView;
    }
    
    public Boolean getToggleSparseGalleryMode() {
        return toggleSparseGalleryMode;
    }

    public void setToggleSparseGalleryMode(Boolean toggleSparseGalleryMode) {
        this.toggleSparseGalleryMode = toggleSparseGalleryMode;
    }    
    
    public Integer getDermaView() {
        return dermaView;
    }

    /**
     * Stored in the field dermaView, so the JSON key stays dermaView even though the parameter is
     * named view.
     */
    public void setDermaView(Integer view) {
        this.dermaView = view;
    }

    public Boolean getToggleLabMode() {
        return toggleLabMode;
    }

    public void setToggleLabMode(Boolean toggleLabMode) {
        this.toggleLabMode = toggleLabMode;
    }

    public Boolean getUseDefaultImagePosition() {
        return useDefaultImagePosition;
    }

    public void setUseDefaultImagePosition(Boolean useDefaultImagePosition) {
        this.useDefaultImagePosition = useDefaultImagePosition;
    }

    public int getSessionTimeout() {
        return sessionTimeout;
    }

    /**
     * This is the same value the controller applies to the HTTP session as its maximum inactive
     * interval, in seconds.
     */
    public void setSessionTimeout(int sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }
}
