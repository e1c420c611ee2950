package cylelor.hl7.coding;

/*
RCPA Codes

RCPA Code		Term
============================================================================================================
FBC				Full Blood Count
GHB				HbA1c
HDL				Lipids & HDL Fasting
ESR				Erythrocyte Sedimentation Rate
LFT				Liver Function from Serum or Plasma
*/

public enum SCT_RCPA implements CodingSystemUniversalServiceIdentifier {
	/**
	 * The constructor argument is only the display text returned by getText, not the full term.
	 */
	FBC("FBC"),
	GHB("HbA1c"),
	HDL("Lipids & HDL Fasting"),
	ESR("ESR"),
	LFT("LFT");
	
	private String text;
	
	private SCT_RCPA(String text) {
		this.text = text;
	}

	@Override
	public String getIdentifier() {
		// The constant name itself is the identifier, so renaming a constant changes the emitted
		// code.
		return this.toString();
	}
	
	@Override
	public String getText() {
		return this.text;
	}
	
	@Override
	public String getNameOfCodingSystem() {
		return "SCT-RCPA";
	}
}
