/*
 * Enumerates Sonic Healthcare lab codes. Each three-letter constant name is the code itself and
 * carries a human-readable lab name that getName returns.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi;

/**
 * List of labcodes for the SonicHealthcare API
 */
public enum Labcode 
{
    BSP("Barratt and Smith Pathology"),
    CAP("Capital Pathology"),
    CAS("Castlereagh Imaging"),
    CLI("Clinipath Pathology"),
    CPL("Clinpath"),
    DHM("Douglass Hanly Moir"),
    DSP("Diagnostic Services"),
    EMI("Epworth Medical Imagin"),
    HIG("Hunter Imaging Group"),
    HOB("Hobart Pathology"),
    LAU("Launceston Pathology"),
    MPS("Melbourne Pathology"),
    NWP("North West Pathology"),
    QXR("Queensland X-Ray"),
    SNP("Sullivan Nicolaides Pathology"),
    SKG("SKG Radiology"),
    SOP("Southern.IML Pathology"),
    TLP("Tasmanian Laboratory Services"),
    WWG("Wagga Pathology");

    /**
     * Set once in the constructor. getName returns this value while name() still returns the code,
     * for example CAP versus Capital Pathology.
     */
    private String name;
    
    private Labcode(String name)
    {
    	this.name = name;
    }

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
}
