/*
 * Renders an image group's figurine as a PNG: it fills a template data map with the patient, the
 * group and an image count, renders the FreeMarker template to a string and hands that to the PDF
 * helper, which writes PNG bytes to the caller's stream. The caller owns the output stream.
 */
package cylelor.utils.png;

import cylelor.model.patient.pdf.PatientPDF;
import cylelor.model.patientimage.ImageGroup;
import cylelor.utils.FreeMarkerTemplateHelper;
import cylelor.utils.pdf.PDFCreationHelper;

import java.io.OutputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class Figurine {
	
	@Autowired
	private FreeMarkerTemplateHelper freeMarkerTemplateHelper;
	@Autowired 
	private PDFCreationHelper pdfCreationHelper;
	
	

	/**
	 * If the group has children, count sums the image lists of the children (a null list counts as
	 * 0); otherwise the group's own image list is read directly and must not be null.
	 */
	public void renderFigurinePNG(ImageGroup imageGroup, OutputStream os) throws Exception {
		Map<String, Object> mapData = new HashMap<String, Object>();
		int count = 0;
		mapData.put("patient", imageGroup.getPatient());
        mapData.put("imageGroup", imageGroup);
        if(imageGroup.getChildImageGroups() != null && !imageGroup.getChildImageGroups().isEmpty()) {
        	for(ImageGroup ig2 : imageGroup.getChildImageGroups()) {
        		// For example, children holding 3 images, a null list and 2 images give
        		// imageGroupsImageCount 5.
        		count += ig2.getPatientImages() != null ? ig2.getPatientImages().size() : 0;
        	}
        }else {
        	count = imageGroup.getPatientImages().size();
        }
        mapData.put("imageGroupsImageCount", count);
        // The template is loaded relative to PatientPDF, with an empty resource path.
        StreamSource template = new StreamSource(new StringReader(freeMarkerTemplateHelper.renderToString(mapData, PatientPDF.class, "figurine.ftl", "")));
        pdfCreationHelper.renderPNG(template, os);
        
	}
	
	
	
}
