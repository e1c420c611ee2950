package cylelor.logic.service.genie;

import ca.uhn.hl7v2.model.Message;
import ca.uhn.hl7v2.model.Structure;
import ca.uhn.hl7v2.model.v24.datatype.HD;
import ca.uhn.hl7v2.model.v24.datatype.MSG;
import ca.uhn.hl7v2.model.v24.message.ADT_A05;
import ca.uhn.hl7v2.model.v24.message.ADT_A30;
import ca.uhn.hl7v2.model.v24.segment.MSH;
import ca.uhn.hl7v2.model.v24.segment.PID;

import cylelor.hl7.importer.HL7ImporterBase;
import cylelor.model.patient.Patient;
import cylelor.utils.TextHelper;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each injection point its own importer instance.
 */
@Component
@Scope("prototype")
public class GenieHL7Importer extends HL7ImporterBase {

    @Autowired
    private Genie_Converter_HL7_2_4_Cube converter;

    @Override
    public int getPriority() {
        return 1;
    }

    /**
     * Decides if the given hl7 message can be handled from this importer
     * @param message the hl7 message to check
     * @return true if the message was sent by Genie and is an ADT^A28 or ADT^A30 message
     */
    @Override
    public boolean canHandle(Message message) {
        try {
            // check if it is MSH Segment
            Structure mshStucture = message.get("MSH");
            if (!(mshStucture instanceof MSH)) {
                return false;
            }

            // check if the sending application contains `Genie`
            MSH msh = (MSH)mshStucture;
            HD app = msh.getSendingApplication();
            String applicationNamespaceID = app.getNamespaceID().getValueOrEmpty();
            // The match is case-sensitive and allows the name anywhere in the namespace ID.
            if (!applicationNamespaceID.contains("Genie")) {
                return false;
            }

            // Genie Message type = ADT^A28 or ADT^A30
            MSG msg = msh.getMessageType();
            String messageType = msg.getMessageType().getValueOrEmpty().toUpperCase();
            String triggerEvent = msg.getTriggerEvent().getValueOrEmpty().toUpperCase();
            // Both parts are upper-cased, so "adt^a28" matches as well.
            return (messageType.equals("ADT")) && (triggerEvent.equals("A28") || triggerEvent.equals("A30"));
        } catch (Throwable throwable) {
            return false;
        }
    }

    @Override
    public void importMessage(Message message) throws Exception {
        // importMessage re-checks the message, so callers may pass any message without checking it
        // first.
        if (!canHandle(message)) {
            return;
        }

        PID pid = null;
        MSH msh = null;

        // HAPI v2.4 parses ADT^A28 into the ADT_A05 structure. Other structures leave pid null and
        // nothing is stored.
        if (message instanceof ADT_A05) {
            ADT_A05 adt = (ADT_A05)message;
            msh = adt.getMSH();
            pid = adt.getPID();
        } else if (message instanceof ADT_A30) {
            ADT_A30 adt = (ADT_A30)message;
            msh = adt.getMSH();
            pid = adt.getPID();
        }

        if (pid != null) {
            // The lookup key is the external number as the converter stores it: PID-3, else the
            // message control ID from MSH. A new Patient is created when none matches.
            String externalPatientNumber = pid.getPatientIdentifierList(0).getID().getValue();
            if (TextHelper.isNullOrEmpty(externalPatientNumber)) {
                externalPatientNumber = msh.getMessageControlID().getValue();
            }
            Patient patient = getPatientByExternalNumber(externalPatientNumber);
            if (patient == null) {
                patient = new Patient();
            }
            // The converter fills fields on the found or new patient, so stored values not set by
            // the converter are kept.
            converter.fillPatient(patient, pid);

            patient.setUpdatedAt(new Date());
            patient.setLastViewed(new Date());
            patientRepository.saveAndFlush(patient);
        }
    }



}
