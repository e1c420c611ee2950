/*
 * Fills a Patient from a version 2.4 PID segment through the base converter, then uses the
 * enclosing message's MSH control ID when no external patient number resulted.
 */
package cylelor.logic.service.genie;

import ca.uhn.hl7v2.model.Structure;
import ca.uhn.hl7v2.model.v24.segment.MSH;
import ca.uhn.hl7v2.model.v24.segment.PID;

import cylelor.hl7.Converter_HL7_2_4_Cube;
import cylelor.model.patient.Patient;
import cylelor.utils.TextHelper;

import org.springframework.stereotype.Service;

@Service
public class Genie_Converter_HL7_2_4_Cube extends Converter_HL7_2_4_Cube {

    @Override
    public void fillPatient(Patient patient, PID pid) throws Exception {
        super.fillPatient(patient, pid);
        Structure mshStucture = pid.getMessage().get("MSH");
        MSH msh = (MSH)mshStucture;
        // Runs after the base fill, so a number it set is kept; the importer's patient lookup uses
        // this same fallback.
        if (TextHelper.isNullOrEmpty(patient.getExternalPatientNumber())) {
            patient.setExternalPatientNumber(msh.getMessageControlID().getValue());
        }
    }

}
