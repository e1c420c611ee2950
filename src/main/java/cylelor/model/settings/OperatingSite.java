/*
 * Persists one operating site as a JPA entity with contact details, an embedded address, a logo
 * image, a country and per-site defaults for language, date format and time format. JPA (through
 * field access) and Jackson (fields visible, getters hidden) both read and write the fields
 * directly. Because of that, the field names, not the accessor names, decide the mapped attribute
 * names and the JSON property names. The accessors are plain pass-throughs with no checks.
 */
package cylelor.model.settings;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

import cylelor.model.common.Address;
import cylelor.model.common.BaseEntity;
import cylelor.model.common.Country;
import cylelor.model.image.Image;

import java.util.Locale;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.Valid;

@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility=Visibility.ANY, getterVisibility=Visibility.NONE, isGetterVisibility=Visibility.NONE)
@Table(name = "operating_site")
public class OperatingSite extends BaseEntity {
    public static final String REST_COLLECTION_RESOURCE_REL = "operatingSites";
    public static final String REST_PATH = "operatingSites";

    @Valid
    private String bsnr;
    @Valid
    private String name;

    @Valid
    @Embedded
    private Address address;

    /**
     * Jackson serialises this under the snake_case field name, so JSON carries fax_number and
     * phone_number even though the accessors are getFaxNumber and getPhoneNumber; renaming either
     * field changes both the JSON key and the persistent attribute name.
     */
    @Valid
    private String fax_number;
    @Valid
    private String phone_number;

    @Valid
    private String email;

    /**
     * Loaded eagerly together with the site. CascadeType.REMOVE means removing a site also removes
     * the referenced Image, which matters if another site points at the same image.
     */
    @Valid
    @ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.REMOVE)
    @JoinColumn(name = "logo_identifier")
    private Image logo;

    /**
     * These three per-site defaults mirror the fields of DefaultSettingsEntity; each one is mapped
     * to an explicit snake_case column rather than to its camelCase field name.
     */
    @Column(name = "default_language")
    private Locale defaultLanguage;
    @Column(name = "default_dateformat")
    private String  defaultDateformat;
    @Column(name = "default_timeformat")
    private String  defaultTimeformat;
    
    @ManyToOne
    @JoinColumn
	private Country country;

    public String getBsnr() {
        return bsnr;
    }
    public void setBsnr(String bsnr) {
        this.bsnr = bsnr;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public Address getAddress() {
        return address;
    }
    public void setAddress(Address address) {
        this.address = address;
    }

    public String getFaxNumber() {
        return fax_number;
    }
    public void setFaxNumber(String faxNumber) {
        this.fax_number = faxNumber;
    }

    public String getPhoneNumber() {
        return phone_number;
    }
    public void setPhoneNumber(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }

    public Image getLogo() {
        return logo;
    }
    public void setLogo(Image logo) {
        this.logo = logo;
    }

    public Locale getDefaultLanguage() {
        return defaultLanguage;
    }
    public void setDefaultLanguage(Locale defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }
    public String getDefaultDateformat() {
        return defaultDateformat;
    }
    public void setDefaultDateformat(String defaultDateformat) {
        this.defaultDateformat = defaultDateformat;
    }
    public String getDefaultTimeformat() {
        return defaultTimeformat;
    }
    public void setDefaultTimeformat(String defaultTimeformat) {
        this.defaultTimeformat = defaultTimeformat;
    }
	public Country getCountry() {
		return country;
	}
	public void setCountry(Country country) {
		this.country = country;
	}
}
