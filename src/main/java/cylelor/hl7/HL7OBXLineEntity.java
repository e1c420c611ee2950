/*
 * Pairs an HL7OBXLine with the per-observation values that fillOBXLine writes next to it. The
 * entity supplies the result status (OBX-11), the observation time (OBX-14) and the producer
 * (OBX-15). These values take the place of the line's own defaults for time and producer.
 */
package cylelor.hl7;

import cylelor.hl7.tables.Observation_Result_0085;

import java.util.Calendar;
import java.util.Objects;

/**
 * Mutable holder; each setter replaces one value and only the result status is checked.
 */
public class HL7OBXLineEntity {

    private HL7OBXLine obxLine;
    private Calendar observationDateTime;
    private String producerTitle;
    private String producerGivenname;
    private String producerFamilyname;
    private Observation_Result_0085 observationResult;

    /**
     * Runs every argument through its setter, so a null observationResult throws
     * NullPointerException here at construction. The other arguments may be null.
     */
    public HL7OBXLineEntity(HL7OBXLine obxLine, Calendar observationDateTime,
                            String producerTitle, String producerGivenname, String producerFamilyname,
                            Observation_Result_0085 observationResult)
    {
        setOBXLine(obxLine);
        // This value, not HL7OBXLine.getObservationDateTime, is written to OBX-14. A null here
        // reaches the HAPI setter unchanged.
        setObservationDateTime(observationDateTime);
        setProducerTitle(producerTitle);
        setProducerGivenname(producerGivenname);
        setProducerFamilyname(producerFamilyname);
        setObservationResult(observationResult);
    }

    public HL7OBXLine getOBXLine() {
        return obxLine;
    }

    public void setOBXLine(HL7OBXLine obxLine) {
        this.obxLine = obxLine;
    }

    public Calendar getObservationDateTime() {
        return observationDateTime;
    }

    public void setObservationDateTime(Calendar observationDateTime) {
        this.observationDateTime = observationDateTime;
    }

    public String getProducerTitle() {
        return producerTitle;
    }

    public void setProducerTitle(String producerTitle) {
        this.producerTitle = producerTitle;
    }

    public String getProducerGivenname() {
        return producerGivenname;
    }

    public void setProducerGivenname(String producerGivenname) {
        this.producerGivenname = producerGivenname;
    }

    public String getProducerFamilyname() {
        return producerFamilyname;
    }

    public void setProducerFamilyname(String producerFamilyname) {
        this.producerFamilyname = producerFamilyname;
    }

    public Observation_Result_0085 getObservationResult() {
        return observationResult;
    }

    public void setObservationResult(Observation_Result_0085 observationResult) {
        // fillOBXLine calls getCode on this value with no null check, so null is rejected at this
        // point instead.
        Objects.requireNonNull(observationResult);
        this.observationResult = observationResult;
    }
}
