/*
 * Embeddable postal address stored as columns of whichever entity embeds it: three free-text
 * lines, a postal code, a city and a country link that is read but never written through this
 * mapping. Jackson reads the fields directly and ignores getters, so the JSON mirrors the fields,
 * country included. getLine merges the three lines into one newline-separated text for display.
 */
package cylelor.model.common;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnore;

import cylelor.utils.TextHelper;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.Valid;

import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

import org.springframework.data.rest.core.annotation.RestResource;

@Embeddable
@Access(AccessType.FIELD)
@SuperBuilder

@NoArgsConstructor
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE)
public class Address {

    public static final long serialVersionUID = -4536345634567L;

    /**
     * Shared length limit for the three address-line columns; changing it changes the generated
     * column length of each of them.
     */
    public final static int ADDRESS_LINE_MAX_LENGTH = 255;

    @Column(nullable = true, length = ADDRESS_LINE_MAX_LENGTH)
    private String line1;

    @Column(nullable = true, length = ADDRESS_LINE_MAX_LENGTH)
    private String line2;

    @Column(nullable = true, length = ADDRESS_LINE_MAX_LENGTH)
    private String line3;

    @Valid
    @Column(name = "postal_code")
    private String postalCode;

    @Valid
    private String city;

    /**
     * insertable and updatable false make this join column read-only for JPA, so setting country
     * here is never written. The link is not exposed as its own REST resource.
     */
    @ManyToOne
    @JoinColumn(insertable = false, updatable = false)
    @RestResource(exported = false)
    private Country country;

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getLine3() {
        return line3;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    /**
     * Joins only the non-empty lines with a newline between them. For line1 "A", line2 null and
     * line3 "B" it returns "A\nB". It is kept out of JSON.
     */
    @JsonIgnore
    public String getLine() {
        final StringBuilder sb = new StringBuilder();
        if (TextHelper.isNotNullOrEmpty(getLine1())) {
            sb.append(getLine1());
        }
        if (TextHelper.isNotNullOrEmpty(getLine2())) {
            if (sb.length() > 0)
                sb.append("\n");
            sb.append(getLine2());
        }
        if (TextHelper.isNotNullOrEmpty(getLine3())) {
            if (sb.length() > 0)
                sb.append("\n");
            sb.append(getLine3());
        }
        // Returns null instead of "" when all three lines are null or empty.
        return sb.length() > 0 ? sb.toString() : null;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

}
