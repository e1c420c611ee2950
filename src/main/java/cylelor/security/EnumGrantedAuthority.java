/*
 * Represents a Spring Security granted authority as one of four fixed roles, each enum constant
 * carrying its role string. The wrapper holds one non-null constant. It reports that constant's
 * string as its authority and as its JSON value. It compares and hashes by the constant alone, so
 * two wrappers around the same role collapse to one entry in a set.
 */
package cylelor.security;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.fasterxml.jackson.annotation.JsonValue;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.util.Assert;

/**
 * The Class EnumGrantedAuthority.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class EnumGrantedAuthority implements GrantedAuthority {
    private static final long serialVersionUID = 550L;
    
    @JsonFormat(shape=JsonFormat.Shape.STRING)
    public enum Authorities {
        //enumerate all authorities
        AUTHORIZED_USER(EnumGrantedAuthority.AUTHORIZED_USER_VALUE),
        DOCTOR(EnumGrantedAuthority.DOCTOR_VALUE),
        ADMIN(EnumGrantedAuthority.ADMIN_VALUE),
        ACTUATOR(EnumGrantedAuthority.ACTUATOR_VALUE);
        private String sValue;
        
        private Authorities(String sAlias){
            this.sValue = sAlias;
        }
        
        public final String getValue(){
            return sValue;
        }
        
        /**
         * Gets the Authorities enum representation  by value
         *
         * @param sValue value string representation of authority enum
         * @return AuthorityEnum
         */
        public static Authorities getByValue(String sValue) {
            // Linear scan over the constants where the first whose string equals the argument
            // wins. An unknown string or null matches nothing and yields null; e.g. "ROLE_ADMIN"
            // gives ADMIN, while "ROLE_USER" gives null.
            for (Authorities authority : Authorities.values()) {
                if (authority.getValue().equals(sValue)) {
                    return authority;
                }
            }
            return null;
        }
    }
    
    @JsonUnwrapped
    private Authorities authority;
    
    public EnumGrantedAuthority(Authorities authority) {
        // Rejecting null here with an IllegalArgumentException lets getAuthority, hashCode and
        // toString dereference the field without further checks.
        Assert.notNull(authority, "A granted authority enum representation is required");
        this.authority = authority;
    }

    public Authorities getAuthorityEnum() {
        return authority;
    }

    @JsonValue
    @Override
    public String getAuthority() {
        return authority.getValue();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof EnumGrantedAuthority) {
            // Enum constants are singletons, so identity comparison is enough, and it agrees with
            // hashCode below.
            return authority == ((EnumGrantedAuthority)obj).getAuthorityEnum();
        }
        return false;
    }

    @Override
    public int hashCode() {
        return authority.hashCode();
    }

    @Override
    public String toString() {
        return authority.getValue();
    }

    
    // fixed authority string values
    
    public static final String ADMIN_VALUE = "ROLE_ADMIN";
    
    /**
     * These are compile-time constants, so the enum above can use them although they are declared
     * after it.
     */
    public static final String ACTUATOR_VALUE = "ROLE_ACTUATOR";
    
    public static final String AUTHORIZED_USER_VALUE = "ROLE_AUTHORIZED_USER";
    
    public static final String DOCTOR_VALUE = "ROLE_DOCTOR";

}
