package cylelor.model.patient.pdf;

import cylelor.model.settings.ServerSettings;
import cylelor.repository.settings.SettingsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service to get the PDF settings for the patient-pdf in consistent way
 */
@Service
public class PatientPDFSettingsService 
{
	@Autowired
	private SettingsService settingsService;
	
	/**
	 * get 'showLogo' value; 
	 * @return true if the logo is to show
	 */
	public boolean showLogo() {
		// Read on every call, so setting changes apply to the next rendering. The cast requires
		// the setting's default to be a Boolean.
		return this.settingsService.getSettingsValueAsBoolean(ServerSettings.PATIENT_PDF_SHOW_LOGO, 
				(Boolean)ServerSettings.PATIENT_PDF_SHOW_LOGO.getDefaultValue());
	}
	
	/**
	 * get 'showHeader' value; 
	 * @return true if the header is to show
	 */
	public boolean showHeader() {
		return this.settingsService.getSettingsValueAsBoolean(ServerSettings.PATIENT_PDF_SHOW_HEADER, 
				(Boolean)ServerSettings.PATIENT_PDF_SHOW_HEADER.getDefaultValue());
	}
	
	/**
	 * get the width of the logo
	 * @return width in cm to use for the logo in the header of patient-pdf
	 */
	public Double getLogoWidth() {
		// The default must be a Double, or the cast throws ClassCastException. The value is a
		// plain number; callers append "cm".
		return this.settingsService.getSettingsValueAsDouble(ServerSettings.PATIENT_PDF_LOGO_WIDTH, 
				(Double)ServerSettings.PATIENT_PDF_LOGO_WIDTH.getDefaultValue());
	}
	
	/**
	 * get the height of the defined content block in header
	 * @return height in cm to use for the header-content block in patient-pdf
	 */
	public Double getHeaderContentHeight() {
		// The body's top margin adds this height, the top margin and the header gap.
		return this.settingsService.getSettingsValueAsDouble(ServerSettings.PATIENT_PDF_HEADER_CONTENT_HEIGHT, 
				(Double)ServerSettings.PATIENT_PDF_HEADER_CONTENT_HEIGHT.getDefaultValue());
	}
	
	/**
	 * get the space below the header content block
	 * @return height in cm to use for the header-content margin bottom in patient-pdf
	 */
	public Double getHeaderMarginBottom() {
		return this.settingsService.getSettingsValueAsDouble(ServerSettings.PATIENT_PDF_HEADER_MARGIN_BOTTOM, 
				(Double)ServerSettings.PATIENT_PDF_HEADER_MARGIN_BOTTOM.getDefaultValue());
	}
	
	// Margins
	//////////
	/**
	 * get the value of the top-margin for patient-pdf
	 * @return top margin value in cm
	 */
	public Double getMarginTop()
	{
		// The top margin is where the header starts, not the body.
		return this.settingsService.getSettingsValueAsDouble(ServerSettings.PATIENT_PDF_MARGIN_TOP,
				(Double)ServerSettings.PATIENT_PDF_MARGIN_TOP.getDefaultValue());
	}
	
	/**
	 * get the value of the bottom-margin for patient-pdf
	 * @return bottom margin value in cm
	 */
	public Double getMarginBottom()
	{
		return this.settingsService.getSettingsValueAsDouble(ServerSettings.PATIENT_PDF_MARGIN_BOTTOM,
				(Double)ServerSettings.PATIENT_PDF_MARGIN_BOTTOM.getDefaultValue());
	}
	
	/**
	 * get the value of the left-margin for patient-pdf
	 * @return left margin value in cm
	 */
	public Double getMarginLeft()
	{
		// Left and right margins are both subtracted from the 21cm page width for content and
		// site-data widths.
		return this.settingsService.getSettingsValueAsDouble(ServerSettings.PATIENT_PDF_MARGIN_LEFT,
				(Double)ServerSettings.PATIENT_PDF_MARGIN_LEFT.getDefaultValue());
	}
	
	/**
	 * get the value of the right-margin for patient-pdf
	 * @return right margin value in cm
	 */
	public Double getMarginRight()
	{
		return this.settingsService.getSettingsValueAsDouble(ServerSettings.PATIENT_PDF_MARGIN_RIGHT,
				(Double)ServerSettings.PATIENT_PDF_MARGIN_RIGHT.getDefaultValue());
	}
}
