package cylelor.model.pathology;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import cylelor.JacksonObjectToStringConverter;
import cylelor.model.common.BaseEntity;
import cylelor.model.employee.Employee;
import cylelor.model.patient.Patient;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Formattable;
import java.util.Formatter;
import java.util.List;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.format.annotation.DateTimeFormat.ISO;

@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, isGetterVisibility = Visibility.NONE, getterVisibility = Visibility.NONE)
@Table(name = "pathology_request")
public class PathologyRequest extends BaseEntity implements Formattable {

    public static final String REST_PATH = "pathologyRequest";
    public static final String REST_COLLECTION_RESOURCE_REL = REST_PATH;
    
    @ManyToOne
    @JoinColumn(name = "pathology_provider_identifier", nullable = false)
    private PathologyProvider pathologyProvider;

    @OneToMany(fetch = FetchType.EAGER, orphanRemoval = true, cascade = CascadeType.REMOVE, mappedBy = "pathologyRequest")
    private List<PathologyRequestData> pathologyRequestData;

    @ManyToOne
    @JoinColumn(nullable = false)
    private Employee employee;
    
    @ManyToOne
    @JoinColumn(nullable = false)
    private Patient patient;
    
    @Column(name = "number", nullable = false, insertable = false, updatable = false, unique = true)
    @Generated(GenerationTime.INSERT)
    private Long number;

    @Column(name = "request_date", nullable = false, insertable = false, updatable = false)
    @Generated(GenerationTime.INSERT)
    @DateTimeFormat(iso = ISO.DATE_TIME)
    private ZonedDateTime requestDate;

    @Column(name = "send_date")
    @DateTimeFormat(iso = ISO.DATE_TIME)
    private ZonedDateTime sendDate;

    @Column(name = "data")
    @JsonDeserialize(converter = JacksonObjectToStringConverter.class)
    private String data;

    public PathologyProvider getPathologyProvider() {
        return pathologyProvider;
    }

    public void setPathologyProvider(PathologyProvider pathologyProvider) {
        this.pathologyProvider = pathologyProvider;
    }

    public List<PathologyRequestData> getPathologyRequestData() {
        return pathologyRequestData != null ? pathologyRequestData : new ArrayList<>();
    }

    public void setPathologyRequestData(List<PathologyRequestData> pathologyRequestData) {
        this.pathologyRequestData = pathologyRequestData;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    public Long getNumber() {
        return number;
    }

    public void setNumber(Long number) {
        this.number = number;
    }

    public ZonedDateTime getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(ZonedDateTime requestDate) {
        this.requestDate = requestDate;
    }

    public ZonedDateTime getSendDate() {
        return sendDate;
    }

    public void setSendDate(ZonedDateTime sendDate) {
        this.sendDate = sendDate;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public void formatTo(Formatter formatter, int flags, int width, int precision) {
        formatter.format("%1$s_%2$d_%3$tY%<tm%<td%<tH%<tM%<tS", patient, getNumber(), getRequestDate());
    }
}
