/*
 * Exposes downloads of ophthalmology images, either singly (whole or cropped) or several bundled
 * into a ZIP, and attaches attributes to an image by name. Images are looked up by UUID in the
 * repository, and the entities are handed to the image service, which writes directly to the
 * servlet response. Attribute creation also goes through a service, and the image is returned as
 * the response body.
 */
package cylelor.controller.ophthalmology;

import cylelor.logic.service.ophthalmology.OphthalmologyImageAttributeService;
import cylelor.logic.service.ophthalmology.OphthalmologyImageService;
import cylelor.model.ophthalmology.OphthalmologyImage;
import cylelor.repository.ophthalmology.OphthalmologyImageRepository;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.hateoas.MediaTypes;
import org.springframework.hateoas.server.ExposesResourceFor;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = { "/ophthalmologyImages" }, produces = MediaTypes.HAL_JSON_VALUE)
@ExposesResourceFor(OphthalmologyImage.class)
public class OphthalmologyImageController {

	@Autowired
	private OphthalmologyImageRepository ophthalmologyImageRepository;

	@Autowired
	private OphthalmologyImageService imageService;
	
	@Autowired
	private OphthalmologyImageAttributeService ophthalmologyImageAttributeService;

	
	// Spring converts each images parameter to a UUID; a value that cannot be converted fails
	// binding before this method runs.
	@RequestMapping(value = "/downloadImages", method = RequestMethod.POST)
	public void downloadImages( @RequestParam( "images" ) UUID [] imageIDs , HttpServletResponse response )
	{
		// An absent or empty list gets 400 and no body, and the image service is never called.
		if( imageIDs == null || imageIDs.length == 0 )
		{
			response.setStatus( HttpStatus.BAD_REQUEST.value() );
			return;
		}
		
		// findAllById leaves out ids it cannot find, so the archive may hold fewer images than
		// were requested, and if every id is unknown the service receives an empty array.
		List <OphthalmologyImage> lstImages = ophthalmologyImageRepository.findAllById( Arrays.asList(imageIDs));
		
		// The fixed name "search" is passed to the ZIP service along with the images found.
		imageService.downloadImagesAsZIP(response, "search", lstImages.toArray( new OphthalmologyImage[0] ) );
		
	}

	// Because the path variable is not required, an id that resolves to no image reaches this
	// method as null instead of failing binding.
	@RequestMapping(value = "{imageIdentifier}/addAttribute", method = RequestMethod.PUT)
	@ResponseBody
	public ResponseEntity<?> addAttribute( 
			@PathVariable(value = "imageIdentifier", required = false) OphthalmologyImage image, @RequestParam( "attributeName" ) String attributeName )
	{
		// A null image gets 404 before the attribute service is called.
		if( image == null )
			return new ResponseEntity<>(HttpStatus.NOT_FOUND );
		
		ophthalmologyImageAttributeService.addAttributeToOphthalmologyImage(image, attributeName);
		
		// The image is returned after the service call, so the body reflects whatever the service
		// changed on that instance.
		return new ResponseEntity<>(image, HttpStatus.OK);
		
	}
	
	

	// Unlike downloadCropped, type has no default here and may reach the service as null; a
	// malformed id makes UUID.fromString throw before the lookup.
	@RequestMapping(value = "{imageIdentifier}/download", method = RequestMethod.GET)

	public void downloadFile(@PathVariable("imageIdentifier") String fileIdentifier,
			@RequestParam(value = "type", required = false) String type,
			@RequestParam(value = "width", defaultValue = "-1") String strWidth,
			@RequestParam(value = "height", defaultValue = "-1") String strHeight, HttpServletResponse response) {

		OphthalmologyImage image = ophthalmologyImageRepository
				.findById( UUID.fromString(fileIdentifier) ).orElse( null );
		
		imageService.doDownloadFile(image, type, strWidth, strHeight, response );
		
	}

	// type defaults to "raw" here; width and height default to "-1" and are passed on as strings.
	@RequestMapping(value = "{imageIdentifier}/downloadCropped", method = RequestMethod.GET)
	public void downloadFileCropped(@PathVariable("imageIdentifier") String fileIdentifier,
			@RequestParam(value = "type", defaultValue = "raw" ) String type,
			@RequestParam(value = "width", defaultValue = "-1") String strWidth,
			@RequestParam(value = "height", defaultValue = "-1") String strHeight, HttpServletResponse response) {
		
		OphthalmologyImage image = ophthalmologyImageRepository
				.findById( UUID.fromString(fileIdentifier) ).orElse( null );
		
		imageService.doDownloadCropped(image, type, strWidth, strHeight, response );
	}
}
