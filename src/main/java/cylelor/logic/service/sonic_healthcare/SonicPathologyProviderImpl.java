/*
 * Provides the Sonic pathology integration behind the pathology-provider interfaces. It supplies
 * the option lists a request form needs, forwards requests to SonicHealthCareService as eOrders,
 * and renders a referral PDF. Form options go out as {code, name} pairs where code is an enum
 * constant name. Rendering later reads the request's stored JSON back into SonicPathologyForm and
 * SonicPathologySSAData objects for the template. Both public render methods funnel into
 * doRenderReferralForm and differ only in whether the form background image is drawn. queueRequest
 * is empty, so sendRequest is the only method that hands a request to the service.
 */
package cylelor.logic.service.sonic_healthcare;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapperBuilder;

import cylelor.logic.service.pathology.PathologyProviderImplementation;
import cylelor.logic.service.pathology.PathologyProviderImplementationReferralForm;
import cylelor.logic.service.pathology.PathologyProviderImplementationReferralFormPlain;
import cylelor.logic.service.sonic_healthcare.hl7.tables.BiopsyType;
import cylelor.logic.service.sonic_healthcare.hl7.tables.BodyMapRegion;
import cylelor.logic.service.sonic_healthcare.hl7.tables.Orderable_Tests;
import cylelor.logic.service.sonic_healthcare.hl7.tables.ProvisionalDiagnosis;
import cylelor.logic.service.sonic_healthcare.hl7.tables.SurgicalManagement;
import cylelor.model.pathology.PathologyRequest;
import cylelor.model.pathology.PathologyRequestData;
import cylelor.model.patient.Patient;
import cylelor.model.patientimage.ImageGroup;
import cylelor.utils.TextHelper;
import cylelor.utils.pdf.PDFCreationHelper;
import cylelor.utils.pdf.interfaces.PDFContentPage;
import cylelor.utils.pdf.interfaces.PDFFile;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring-managed component whose collaborators are field-injected, so it must come from the
 * container rather than be built with new.
 */
@Component
public final class SonicPathologyProviderImpl 
	implements PathologyProviderImplementation, PathologyProviderImplementationReferralForm, PathologyProviderImplementationReferralFormPlain
{
	/**
	 * Fixed id that getImplementationId returns on every call.
	 */
	private static final UUID implementationId = UUID.fromString("15205d99-74fc-45c5-b3fd-1a883ac3db96");

	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Used in sendRequest to look up SonicHealthCareService at call time rather than injecting it
	 * as a field.
	 */
	@Autowired
	private BeanFactory beanFactory;
	
	@Autowired 
	private ObjectMapper objectMapper;
	
	@Autowired
	private BodyMapRegionMapper bodyMapRegionMapper;
	
	@Autowired
	private PDFCreationHelper pdfCreationHelper;
	
	@Override
	public UUID getImplementationId() 
	{
		return implementationId;
	}

	/**
	 * Does nothing for this provider
	 * @param request the pathology request
	 * @throws Exception
	 */
	@Override
	public void queueRequest(PathologyRequest request) throws Exception 
	{
	}

	/**
	 * Sends the request as an eOrder through the Sonic HealthCare service
	 */
	@Override
	public void sendRequest(PathologyRequest request) throws Exception 
	{
		SonicHealthCareService sonicHealthCareService = null;
		try
		{
			// The service bean is fetched on each send. If the lookup or sendEOrder fails, the
			// exception is logged once and rethrown unchanged, so callers still see the original
			// failure.
			sonicHealthCareService = beanFactory.getBean(SonicHealthCareService.class);
			sonicHealthCareService.sendEOrder(request, true);
		}
		catch (Exception err)
		{
			logger.error("Error sending eOrder", err);
			throw err;
		}
	}

	
	/**
	 * @return JsonNode object that includes the base-data used to render the pathology request form
	 */
	@Override
	public JsonNode getRequestFormBaseData(Patient patient, ImageGroup imageGroup) 
	{
		ObjectNode root = objectMapper.createObjectNode();

		// Each list below is an array of {code, name} objects in enum declaration order, with code
		// taken from the constant's name().
		ArrayNode labs = root.putArray("labs");
		for (LabToLabcodeMapping lab : LabToLabcodeMapping.values())
		{
			ObjectNode labNode = labs.addObject();
			labNode.put("code", lab.name());
			labNode.put("name", lab.getLabName());
		}
				
		ArrayNode orderableTests = root.putArray("orderableTests");
		for (Orderable_Tests test : Orderable_Tests.values())
		{
			ObjectNode testNode = orderableTests.addObject();
			testNode.put("code", test.name());
			testNode.put("name", test.getText());
		}
		
		ArrayNode provisionalDiagnosis = root.putArray("provisionalDiagnosis");
		for (ProvisionalDiagnosis pd : ProvisionalDiagnosis.values())
		{
			ObjectNode provisionalDiagnosisNode = provisionalDiagnosis.addObject();
			provisionalDiagnosisNode.put("code", pd.name());
			provisionalDiagnosisNode.put("name", pd.getText());
		}

		ArrayNode biopsyType = root.putArray("biopsyType");
		for (BiopsyType bt : BiopsyType.values())
		{
			ObjectNode biopsyTypeNode = biopsyType.addObject();
			biopsyTypeNode.put("code", bt.name());
			biopsyTypeNode.put("name", bt.getText());
		}
		
		ArrayNode surgicalManagement = root.putArray("surgicalManagement");
		for (SurgicalManagement sm : SurgicalManagement.values())
		{
			ObjectNode surgicalManagementNode = surgicalManagement.addObject();
			surgicalManagementNode.put("code", sm.name());
			surgicalManagementNode.put("name", sm.getText());
		}
		
		ArrayNode bodyMapRegions = root.putArray("bodyMapRegions");
		for (BodyMapRegion bodyMapRegion: BodyMapRegion.values())
		{
			ObjectNode bodyMapRegionNode = bodyMapRegions.addObject();
			bodyMapRegionNode.put("code", bodyMapRegion.name());
			bodyMapRegionNode.put("name", bodyMapRegion.getText());
		}
		
		/* Try to find the bodyMapRegion and use it as a default value */
		BodyMapRegion bodyMapRegion = bodyMapRegionMapper.getBodyMapRegion(imageGroup);
		// Writes JSON null when the mapper finds no region for the image group, so the form gets
		// no preselected region.
		root.put("bodyMapRegion", bodyMapRegion != null ? bodyMapRegion.name() : null);
		
		return root;
	}

	/**
	 * Renders the referral form for the provided pathology request
	 */
	@Override
	public void renderReferralForm(PathologyRequest pathologyRequest, 
			OutputStream os, String sLocale
	) throws Exception 
	{
		// Passes isPlain false, so the PDF carries only the template content with no background
		// image.
		this.doRenderReferralForm(pathologyRequest, os, sLocale, false);	
	}

	/**
	 * Same as renderReferralForm, but with the form background image included
	 */
	@Override
	public void renderReferralFormPlain(PathologyRequest pathologyRequest, 
			OutputStream os, String sLocale) 
	throws Exception 
	{
		this.doRenderReferralForm(pathologyRequest, os, sLocale, true);	
	}

	/**
	 * Renders the referral form for the provided pathology request as a PDF
	 * into the provided output stream
	 * @param pathologyRequest the request 
	 * @param os the stream the PDF is written to
	 * @param sLocale the requested locale
	 * @param isPlain if true, the form background image is rendered as well
	 * @throws Exception
	 */
	private void doRenderReferralForm(
		PathologyRequest pathologyRequest, 
		OutputStream os, String sLocale, boolean isPlain
	) throws Exception
	{
		// Both checks fail fast with NullPointerException before any parsing or PDF work starts.
		Objects.requireNonNull(pathologyRequest);
		Objects.requireNonNull(os);
		
		// Load the sonicPathologyForm object from the data of the pathology request
		SonicPathologyForm sonicPathologyForm = objectMapper.readValue(pathologyRequest.getData(), SonicPathologyForm.class);

		// Create the list of all SSA Data Objects
		List<SonicPathologySSAData> ssaData = new ArrayList<>();
		// Entries with null or empty data are skipped, so listSSAData can be shorter than the
		// request-data list while keeping its order. For example, three entries with the second
		// one empty yield two SSA objects.
		for (PathologyRequestData pathologyRequestData : pathologyRequest.getPathologyRequestData())
		{
			if (TextHelper.isNullOrEmpty(pathologyRequestData.getData()))
				continue;
			
			ssaData.add(objectMapper.readValue(
				pathologyRequestData.getData(), SonicPathologySSAData.class
            ));
		}
		
		// Create the form data
		Map<String, Object> mapData = new HashMap<>();
        // The static and enum models let the FreeMarker template call static methods and read enum
        // constants directly. Each of these two lines builds its own wrapper with 2.3.26
        // compatibility.
        mapData.put("statics", new DefaultObjectWrapperBuilder(Configuration.VERSION_2_3_26).build().getStaticModels());
        mapData.put("enums", new DefaultObjectWrapperBuilder(Configuration.VERSION_2_3_26).build().getEnumModels());
		mapData.put("locale", "en_AU");
		mapData.put("patient", pathologyRequest.getPatient());
		mapData.put("doctor", pathologyRequest.getEmployee());
		mapData.put("sonicPathologyForm", sonicPathologyForm);
		mapData.put("listSSAData", ssaData);

		// Render the pdf file
		PDFFile pdfFile = pdfCreationHelper.createNewPDFFile();
		// getResource resolves the image relative to SonicPathologyForm's class. If the image is
		// absent, toURI throws NullPointerException before anything is rendered.
		if (isPlain)
		{
			pdfFile.setFirstBackgroundImagePortrait(SonicPathologyForm.class
				.getResource("pathology_referral_form_background.png").toURI()
			);
		}
		// Zero margins on the first page let the template place content right up to the page
		// edges.
		pdfFile.setFirstMarginTopPortrait("0cm");
		pdfFile.setFirstMarginRightPortrait("0cm");
		pdfFile.setFirstMarginLeftPortrait("0cm");
		pdfFile.setFirstMarginBottomPortrait("0cm");

		PDFContentPage pageFormData = pdfCreationHelper.createNewPDFContentPage(pdfFile);	
		pageFormData.setContentPage(
			mapData, SonicPathologyForm.class, 
			"pathology_referral_form.ftl", ""
		);
		pdfFile.addContentPage(pageFormData);

        // Writes the finished PDF to os, after the page has been added above.
        pdfCreationHelper.renderPDF(pdfFile, os);
	}

}
