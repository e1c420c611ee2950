/*
 * Renders a patient report PDF into the given stream. Layout settings in cm are read from
 * PatientPDFSettingsService, turned into "cm" strings and set as page margins. Three FreeMarker
 * models are built: header, footer and content. The content model holds the patient, age, avatar
 * data URI, root image groups and per-group image counts. Unless everything is printed, the image
 * groups are first cut down to tagged images. Images are exported to a temporary directory by an
 * ImageGroupTempExporter whose files the templates reference. The exporter is cleaned up after
 * rendering, whether or not rendering succeeds.
 */
package cylelor.model.patient.pdf;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapperBuilder;

import cylelor.logic.service.image.CubeFileService;
import cylelor.model.common.Gender;
import cylelor.model.employee.Employee;
import cylelor.model.image.Avatar;
import cylelor.model.image.Image;
import cylelor.model.patient.Patient;
import cylelor.model.patientimage.ImageGroup;
import cylelor.model.patientimage.ImageGroupTempExporter;
import cylelor.model.settings.OperatingSite;
import cylelor.repository.patientimage.ImageGroupRepository;
import cylelor.repository.patientimage.PatientImageRepository;
import cylelor.security.SecurityService;
import cylelor.utils.StreamHelper;
import cylelor.utils.TextHelper;
import cylelor.utils.pdf.PDFCreationHelper;
import cylelor.utils.pdf.interfaces.PDFContentPage;
import cylelor.utils.pdf.interfaces.PDFFile;

import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;

@Component
public class PatientPDF 
{
	@Autowired
	private PDFCreationHelper pdfCreationHelper;
	
	@Autowired
	private ImageGroupRepository imageGroupRepository;
	
	@Autowired
	private SecurityService securityService;
	
	@Autowired
	private ApplicationContext applicationContext;

	@Autowired
	private CubeFileService cubeFileService;
	
	@Autowired
	private PatientPDFSettingsService patientPDFSettingsService;
	
	@Autowired
	private PatientImageRepository patientImageRepository;
	
	public PatientPDF()
	{
	}
	
	/**
	 * patient must be non-null and printAll must be non-null, since it is compared with equals;
	 * only the exact string "printAll" keeps every group. A null or empty sLocale falls back to
	 * "en".
	 */
	public void renderPatientPDF(Patient patient, OutputStream os, String sLocale, String printAll) throws Exception
	{
		// Taken from the context on each call rather than injected, because it holds this render's
		// temp directory and options.
		ImageGroupTempExporter imageGroupTempExporter = applicationContext.getBean(ImageGroupTempExporter.class);
		try
		{
			// Settings
			double dSpaceSiteDataLogo = 1.0;
			// Handed to the template as maxImageCount; at Integer.MAX_VALUE it sets no practical
			// limit.
			int nMaxImageCount = Integer.MAX_VALUE; 
			
			Double dMarginTop = patientPDFSettingsService.getMarginTop();
			Double dMarginLeft = patientPDFSettingsService.getMarginLeft();
			Double dMarginRight = patientPDFSettingsService.getMarginRight();
			
			Double dHeaderContentHeight = patientPDFSettingsService.getHeaderContentHeight();
			Double dHeaderMarginBottom = patientPDFSettingsService.getHeaderMarginBottom();
			Double dLogoWidth = patientPDFSettingsService.getLogoWidth();
			boolean bShowHeader = patientPDFSettingsService.showHeader();
			boolean bShowLogo = patientPDFSettingsService.showLogo();
			
			// Calculated Sizes
			String marginWithHeaderTop = Double.valueOf(dMarginTop.doubleValue() + dHeaderContentHeight.doubleValue() + dHeaderMarginBottom.doubleValue()).toString()+"cm";
			System.out.println(marginWithHeaderTop);
			String headerContentHeight = dHeaderContentHeight.toString()+"cm";
			String headerMarginBottom = dHeaderMarginBottom.toString()+"cm";
			String logoWidth = dLogoWidth.toString()+"cm";
			// Site data gets the 21.0 cm page width minus both margins, the logo and the 1 cm gap,
			// e.g. 21 − 2 − 2 − 4 − 1 = "12.0cm". The value is not clamped, so the settings must
			// leave room.
			String siteDataWidth = Double.valueOf(21.0 - dMarginLeft.doubleValue() - dMarginRight.doubleValue() - dLogoWidth.doubleValue() - dSpaceSiteDataLogo).toString()+"cm";
			
			String marginTop = dMarginTop.toString()+"cm";
			String marginLeft = dMarginLeft.toString()+"cm";
			String marginRight = dMarginRight.toString()+"cm";
			String marginBottom = patientPDFSettingsService.getMarginBottom().toString()+"cm";
			
			// For example, 21 − 2 − 2 gives "17.0cm" of usable content width.
			String contentWidth = Double.valueOf(21.0 - dMarginLeft.doubleValue() - dMarginRight.doubleValue()).toString()+"cm";
			
			// Create the PDF Document			
			PDFFile pdfFile = pdfCreationHelper.createNewPDFFile();
			// Body text starts below the header: marginWithHeaderTop adds the top margin, header
			// content height and header bottom spacing, e.g. 1.0 + 2.5 + 0.5 gives "4.0cm". The
			// same value is used on first and following pages.
			pdfFile.setFirstMarginTopPortrait(marginWithHeaderTop);
			pdfFile.setFollowMarginTopPortrait(marginWithHeaderTop);
			pdfFile.setFirstMarginLeftPortrait(marginLeft);
			pdfFile.setFollowMarginLeftPortrait(marginLeft);
			pdfFile.setFirstMarginRightPortrait(marginRight);
			pdfFile.setFollowMarginRightPortrait(marginRight);
			pdfFile.setFirstMarginBottomPortrait(marginBottom);
			pdfFile.setFollowMarginBottomPortrait(marginBottom);
			
			// Create Page with patientdata
			PDFContentPage pagePatientData = pdfCreationHelper.createNewPDFContentPage(pdfFile);
			
			// Locale
			sLocale = TextHelper.isNotNullOrEmpty(sLocale) ? sLocale : "en";
			
			// Header Data
			Map<String, Object> mapHeaderData = new HashMap<>();
			mapHeaderData.put("showLogo", Boolean.valueOf(bShowLogo));
			mapHeaderData.put("showHeader", Boolean.valueOf(bShowHeader));
			
			mapHeaderData.put("logoWidth", logoWidth);
			mapHeaderData.put("widthSiteData", siteDataWidth);
			
			mapHeaderData.put("locale", sLocale);
			
			mapHeaderData.put("headerHeight", marginWithHeaderTop);
			mapHeaderData.put("headerMarginTop", marginTop);
			mapHeaderData.put("headerMarginBottom", headerMarginBottom);
			mapHeaderData.put("headerContentHeight", headerContentHeight);
			mapHeaderData.put("marginLeft", marginLeft);
			mapHeaderData.put("marginRight", marginRight);
			
			// Put Operating Site and Logo into mapHeaderData
			Employee employee = securityService.getUserBySession();
			// Without a session user, "site" and "logo" are absent from the header model. When a
			// user exists, their operating site must be non-null because its logo is read
			// unguarded.
			if(employee != null)
			{
				// Operating Site
				OperatingSite site = employee.getOperatingSite();
				mapHeaderData.put("site", site);
				
				// Logo as base64
				String sLogo = "";
				Image logo = site.getLogo();
				// The logo is embedded as a base64 data URI declared as PNG. When it is hidden or
				// missing, "logo" is the empty string.
				if(bShowLogo && logo != null && logo.getFile() != null)
				{
					try(InputStream is = cubeFileService.getInputStream(logo.getFile()))
					{
						sLogo = "data:image/png;base64," + Base64.encodeBase64String(StreamHelper.transferToByteArray(is));
					}
				}
				mapHeaderData.put("logo", sLogo);
			}
			
			// First and following pages share the same header map and template.
			pagePatientData.setHeaderFirst(mapHeaderData, PatientPDF.class, "header.ftl", "");
			pagePatientData.setHeaderFollow(mapHeaderData, PatientPDF.class, "header.ftl", "");
			
			// Footer Data
			Map<String, Object> mapFooterData = new HashMap<>();
			mapFooterData.put("locale", sLocale);
			mapFooterData.put("patient", patient);
			mapFooterData.put("marginLeft", marginLeft);
			mapFooterData.put("marginRight", marginRight);
			
			// Footers differ by page: the first page uses footer.ftl and later pages use
			// footer_follow.ftl.
			pagePatientData.setFooterFirst(mapFooterData, PatientPDF.class, "footer.ftl", "");
			pagePatientData.setFooterFollow(mapFooterData, PatientPDF.class, "footer_follow.ftl", "");
			
			//Content Data
			Map<String, Object> mapData = new HashMap<>();
			mapData.put("locale", sLocale);
			mapData.put("currentdate", new Date());
			mapData.put("contentWidth", contentWidth);
			mapData.put("maxImageCount", Integer.valueOf(nMaxImageCount));
			// Put Patient
			mapData.put("patient", patient);
			Integer age = null;
			if(patient.getBirthday() != null)
			{
				// Whole years between the birthday (read in the system default zone) and today.
				// One day short of a 30th birthday gives 29. Age stays null when there is no
				// birthday.
				age = Integer.valueOf(Period.between(
						patient.getBirthday().toInstant().atZone(ZoneId.systemDefault()).toLocalDate(),
						LocalDate.now()
						).getYears());
			}
			mapData.put("patientAge", age);
			// Put Patient Avatar
			String sAvatar = "";
			Avatar avatar = patient.getAvatar();
			if(avatar != null)
			{
				Image image = avatar.getImage();
				if(image != null)
				{
					String sType = "";
					// Image types other than GIF, JPEG and PNG leave sType empty, which skips
					// embedding and leads to the placeholder below.
					switch (image.getImageType())
					{
						case GIF: sType = "gif"; break;
						case JPEG: sType = "jpeg"; break;
						case PNG: sType = "png"; break;
						default: break;
					}
					if(TextHelper.isNotNullOrEmpty(sType))
					{
						sAvatar = "data:image/"+sType+";base64,"+
								Base64.encodeBase64String(cubeFileService.getContent(image.getFile()));
					}
				}
			}
			// The placeholder is chosen by gender. For any gender other than MALE or FEMALE,
			// patientAvatar stays the empty string.
			if(sAvatar.isEmpty())
			{
				// Get a placeholder avatar
				String sReplacementFile = null;
				if(patient.getGender() == Gender.MALE)
				{
					sReplacementFile = "placeholder_m.png";
				}
				else if(patient.getGender() == Gender.FEMALE)
				{
					sReplacementFile = "placeholder_w.png";
				}
				if(TextHelper.isNotNullOrEmpty(sReplacementFile))
				{
					// The resource name is resolved relative to PatientPDF's package.
					try(InputStream is = PatientPDF.class.getResourceAsStream(sReplacementFile))
					{
						sAvatar = "data:image/png;base64," + Base64.encodeBase64String(StreamHelper.transferToByteArray(is));
					}
				}
			}
			mapData.put("patientAvatar", sAvatar);
			// Put some static values
			mapData.put("cellpadding", "2mm 2mm 0 2mm");
			mapData.put("blockspace", "2mm");
			mapData.put("cellborder", "1pt solid #BFBFBF");
			mapData.put("cellbackgroundstripe", "#FFFFFF");
			mapData.put("colorLabel", "#000");
			mapData.put("colorText", "#3E4A61");

			// Exposes FreeMarker static and enum models, so templates can call static methods and
			// read enum constants by class name.
			mapData.put("statics", new DefaultObjectWrapperBuilder(Configuration.VERSION_2_3_22).build().getStaticModels());
			mapData.put("enums", new DefaultObjectWrapperBuilder(Configuration.VERSION_2_3_22).build().getEnumModels());
			
			// Get top-level ImageGroups, most recently modified first
			List<Sort.Order> lstOrder = new ArrayList<>();
			// Groups without lastImageModification sort after all dated groups.
			lstOrder.add(new Sort.Order(Sort.Direction.DESC, "lastImageModification", Sort.NullHandling.NULLS_LAST));
			Sort sort = Sort.by(lstOrder);
			// Only root groups (no parent) are loaded; child groups are reached through them.
			List<ImageGroup> lstImageGroups = imageGroupRepository.findAllByPatientAndParentImageGroupIsNull(patient, sort);
			
			// Unless everything is printed, keep only groups with tagged images
			if (!printAll.equals("printAll")) {
			    List<ImageGroup> modifiedImageGroups = new ArrayList<>();
			    for (ImageGroup ig : lstImageGroups) {
			    	boolean hasImages = false;
			    	if(ig.isSurveyImageGroup()) {
				        Set<ImageGroup> modifiedChildGroups = new HashSet<>();
				        for(ImageGroup child : ig.getChildImageGroups()) {
				        	child.setPatientImages(patientImageRepository.findTaggedByImageGroup(child));
				        	if (!(child.getPatientImages().isEmpty())) {
			            		hasImages = true;
			            		modifiedChildGroups.add(child);
			        		}
				        }
				        ig.setChildImageGroups(modifiedChildGroups);
			    	} else {
			    		ig.setPatientImages(patientImageRepository.findTaggedByImageGroup(ig));
			    		hasImages = !(ig.getPatientImages().isEmpty());
			    	}
			    	if (hasImages) {
	                    modifiedImageGroups.add(ig);
	                }
			    }
			    lstImageGroups = modifiedImageGroups;
			}
			
			mapData.put("imageGroups", lstImageGroups);
			
			Map<String, Integer> mapImageCounter = new HashMap<>();
			// A group with children counts the images of all its children, with null sets counting
			// as 0; e.g. children with 3 and 2 images give 5. A childless group counts its own
			// images, which must then be non-null. Counts are keyed by the group id's string form.
			for(ImageGroup ig: lstImageGroups) {
				Integer count = 0;
				
				if (ig.getChildImageGroups() != null && !ig.getChildImageGroups().isEmpty()) {
					for(ImageGroup ig2: ig.getChildImageGroups()) {
						count += ig2.getPatientImages() != null ? ig2.getPatientImages().size() : 0;
					}
				} else {
					count = ig.getPatientImages().size();
				}
				
				mapImageCounter.put(ig.getId().toString(), count);
			}
			mapData.put("imageGroupsImageCount", mapImageCounter);
			
			//Preparation to Direct encode ImageGroups for template
			imageGroupTempExporter.setHumanReadable(false);
			imageGroupTempExporter.setWithMetadata(false);
			imageGroupTempExporter.setWithBodyMap(false);
			imageGroupTempExporter.setWithAllSurveyImages(true);
			imageGroupTempExporter.setRescale(500, 500);
			
			// Create Temporary file structure from given list from imagegroups
			imageGroupTempExporter.exportImageGroupToTemp(lstImageGroups, new Locale(sLocale));
			// Templates reference the exported image files through this directory URI, so the
			// export must finish before the content page is rendered.
			mapData.put("imageGroupTempDir", imageGroupTempExporter.getTempDir().toUri());
			
			// Create Patientcontent page
			pagePatientData.setContentPage(mapData, PatientPDF.class, "patient_master.ftl", "");
			
			// Put page into the pdf document 
			pdfFile.addContentPage(pagePatientData);
			
			// Render the document
			pdfCreationHelper.renderPDF(pdfFile, os);
		}
		finally
		{
			// Runs even when rendering throws, so the temporary files are removed on every path.
			if(imageGroupTempExporter != null) {
				imageGroupTempExporter.cleanUp();
			}
		}
	}	
}
