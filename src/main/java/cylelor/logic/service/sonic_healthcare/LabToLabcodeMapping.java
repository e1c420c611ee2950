/*
 * Pairs each lab constant with a display name and the Labcode used for it. Several constants share
 * one Labcode: HOB, LAU and NWP all use DSP, and SNP and SOP both use SNP. The link therefore only
 * runs from lab to Labcode, not back.
 */
package cylelor.logic.service.sonic_healthcare;

import cylelor.logic.service.sonic_healthcare.fetchapi.Labcode;

public enum LabToLabcodeMapping {
    CAP("Capital Pathology", Labcode.CAP),
    CLI("Clinipath Pathology", Labcode.CLI),
    CPL("Clinpath", Labcode.CPL),
    DHM("Douglass Hanly Moir", Labcode.DHM),
    HOB("Hobart Pathology", Labcode.DSP),
    LAU("Launceston Pathology", Labcode.DSP),
    NWP("North West Pathology", Labcode.DSP),
    MPS("Melbourne Pathology", Labcode.MPS),
    SNP("Sullivan Nicolaides Pathology", Labcode.SNP),
    SOP("Southern.IML Pathology", Labcode.SNP);

    private String labName;
    private Labcode labcode;

    LabToLabcodeMapping(String labName, Labcode labcode) {
        this.labName = labName;
        this.labcode = labcode;
    }

    public String getLabName() {
        return labName;
    }

    public Labcode getLabcode() {
        return labcode;
    }
}
