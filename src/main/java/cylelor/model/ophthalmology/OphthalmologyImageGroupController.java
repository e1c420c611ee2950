/*
 * Spring Data REST controller that attaches a new image to an existing image group, either from an
 * uploaded multipart file or from a file read through ExternalSourcesService. Both endpoints first
 * turn the bytes into a CubeFile and then share processAddImage. That method needs a logged-in
 * employee, derives the image's creation time from the optional createdDate text, saves the image,
 * adds it to the group's image set and saves the group. Any failure while storing the file or
 * building the image is logged and answered with 400 and no body. Success returns 200, a fixed
 * STATUS OK JSON body and a Location header pointing at the new image.
 */
package cylelor.model.ophthalmology;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import cylelor.logic.service.image.CubeFileService;
import cylelor.logic.service.importer.externalsources.ExternalSourcesService;
import cylelor.logic.service.ophthalmology.OphthalmologyImageService;
import cylelor.model.employee.Employee;
import cylelor.model.image.CubeFile;
import cylelor.repository.ophthalmology.OphthalmologyImageGroupRepository;
import cylelor.repository.ophthalmology.OphthalmologyImageRepository;
import cylelor.security.SecurityService;
import cylelor.utils.StreamHelper;
import cylelor.utils.TextHelper;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQueries;
import java.util.Date;
import java.util.SortedSet;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.rest.webmvc.RepositoryRestController;
import org.springframework.hateoas.MediaTypes;
import org.springframework.hateoas.server.EntityLinks;
import org.springframework.hateoas.server.ExposesResourceFor;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

@RepositoryRestController
@RequestMapping(value = "/" + OphthalmologyImageGroup.REST_PATH, produces = MediaTypes.HAL_JSON_VALUE)
@ExposesResourceFor(OphthalmologyImageGroup.class)
public class OphthalmologyImageGroupController {

	private Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * This formatter is immutable and shared by all requests. The date part is required and the
	 * bracketed time with milliseconds and offset is optional, so both a bare yyyy-MM-dd value and
	 * a full timestamp ending in T10:15:30.000+02:00 parse; anything else throws and becomes a
	 * 400.
	 */
	private DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd['T'HH:mm:ss.SSSZZZZZ]");

	@Autowired
	private CubeFileService cubeFileService;

	@Autowired
	private ExternalSourcesService externalSourcesService;

	@Autowired
	private OphthalmologyImageRepository ophthalmologyImageRepository;

	@Autowired
	private OphthalmologyImageGroupRepository ophthalmologyImageGroupRepository;

	@Autowired
	private OphthalmologyImageService imageService;

	@Autowired
	private SecurityService securityService;

	@Autowired
	private EntityLinks entityLinks;

	/**
	 * Upload endpoint: the file bytes and content type become a CubeFile, then processAddImage
	 * builds and links the image. A failure reading or storing the file returns 400 without
	 * touching the group.
	 */
	@RequestMapping(value = "/{imageGroup}/addImage", method = RequestMethod.POST, produces = {
			MediaType.APPLICATION_JSON_VALUE
	})
	public ResponseEntity<JsonNode> addImage(
										 @PathVariable("imageGroup") OphthalmologyImageGroup imageGroup,
			                             @RequestParam(value = "file", required = true) MultipartFile file,
			                             @RequestParam(value = "note", defaultValue = "") String note,
										 @RequestParam(value = "ophthalmologyImageType", required = true) OphthalmologyImageType ophthalmologyImageType,
										 @RequestParam(value = "ophthalmologyOcularPosition", required = true) OphthalmologyOcularPosition ophthalmologyOcularPosition,
			                             @RequestParam(value = "createdDate", required = false) String sCreatedDate) throws Exception {
		CubeFile cubeFile = null;
		try {
			cubeFile = cubeFileService.createNewCubeFile(file.getBytes(), file.getContentType());
		} catch (Exception e) {
			logger.error(e.toString(), e);
			return new ResponseEntity<JsonNode>(HttpStatus.BAD_REQUEST);
		}
		return processAddImage(imageGroup, cubeFile, note, sCreatedDate, ophthalmologyImageType, ophthalmologyOcularPosition);
	}

	@RequestMapping(value = "/{imageGroup}/addImageExternalSource", method = RequestMethod.POST, produces = {
			MediaType.APPLICATION_JSON_VALUE
	})
	public ResponseEntity<JsonNode> addImageExternalSource(
											 @PathVariable("imageGroup") OphthalmologyImageGroup imageGroup,
			                                 @RequestParam(value = "path", required = true) String path,
			                                 @RequestParam(value = "filename", required = true) String filename,
			                                 @RequestParam(value = "note", defaultValue = "") String note,
											 @RequestParam(value = "ophthalmologyImageType", required = true) OphthalmologyImageType ophthalmologyImageType,
			                                 @RequestParam(value = "ophthalmologyOcularPosition", required = true) OphthalmologyOcularPosition ophthalmologyOcularPosition,
			                                 @RequestParam(value = "createdDate", required = false) String sCreatedDate) throws Exception {
		// Joins the parts with exactly one slash: path a/b or a/b/ with filename x.png both give
		// a/b/x.png.
		String fullpath = path + (path.endsWith("/") ? "" : "/") + filename;
		CubeFile cubeFile = null;
		try {
			// Reads the whole external file into memory and takes its MIME type from the same full
			// path; any lookup or read failure becomes a 400.
			cubeFile = cubeFileService.createNewCubeFile(StreamHelper.transferToByteArray(externalSourcesService.getFileInputStream(fullpath)),
					externalSourcesService.getMimeType(fullpath));
		} catch (Exception e) {
			logger.error(e.toString(), e);
			return new ResponseEntity<JsonNode>(HttpStatus.BAD_REQUEST);
		}
		ResponseEntity<JsonNode> response = processAddImage(imageGroup, cubeFile, note, sCreatedDate, ophthalmologyImageType, ophthalmologyOcularPosition);
		if (response.getStatusCode() == HttpStatus.OK) {
		}
		return response;
	}

	/**
	 * Shared tail of both endpoints. The employee check runs first, so no image row is written
	 * without a doctor. All image construction and saving sits in one try block, so a bad date and
	 * a failed save both end as a 400.
	 */
	private ResponseEntity<JsonNode> processAddImage(
										 OphthalmologyImageGroup imageGroup,
			                             CubeFile cubeFile,
			                             String note,
			                             String sCreatedDate,
										 OphthalmologyImageType ophthalmologyImageType,
										 OphthalmologyOcularPosition ophthalmologyOcularPosition) throws Exception {
		Employee employee = securityService.getUserBySession();
		if (employee == null) {
			return new ResponseEntity<JsonNode>(HttpStatus.BAD_REQUEST);
		}
		OphthalmologyImage ophthalmologyImage = null;
		try {
			LocalDateTime parsedDate = null;
			if (TextHelper.isNotNullOrEmpty(sCreatedDate)) {
				TemporalAccessor temporalAccessor = dtf.parse(sCreatedDate);
				// If the input has no time part, the given day is kept and the current server time
				// of day is used; for example, a bare date sent at 14:05 server time is stored at
				// 14:05 on that day.
				if (temporalAccessor.query(TemporalQueries.localTime()) == null) {
					parsedDate = LocalDate.from(temporalAccessor).atTime(LocalTime.now());
				} else {
					// A full timestamp is shifted into the server's zone; for example,
					// 10:15:30.000+02:00 on a server at UTC+01:00 becomes 09:15:30 local time.
					parsedDate = OffsetDateTime.from(temporalAccessor).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
				}
			} else {
				parsedDate = LocalDateTime.now();
			}
			ophthalmologyImage = imageService.createOphthalmologyImageFromCubeFile(cubeFile);
			// The value is converted back through the same system zone, so for full timestamps the
			// stored Date is the original instant.
			ophthalmologyImage.setCreatedAt(Date.from(parsedDate.atZone(ZoneId.systemDefault()).toInstant()));
			ophthalmologyImage.setNote(note);
			ophthalmologyImage.setDoctor(employee);
			ophthalmologyImage.setOphthalmologyImageType(ophthalmologyImageType);
			ophthalmologyImage.setOcularPosition(ophthalmologyOcularPosition);
			ophthalmologyImage.setOphthalmologyImageGroup(imageGroup);
			// The image is saved and flushed before the group is touched, so its row is written
			// first, and the returned instance is the one linked in the Location header below.
			ophthalmologyImage = ophthalmologyImageRepository.saveAndFlush(ophthalmologyImage);
		} catch (Exception e) {
			logger.error("", e);
			return new ResponseEntity<JsonNode>(HttpStatus.BAD_REQUEST);
		}
		SortedSet<OphthalmologyImage> lstImages = imageGroup.getOphthalmologyImages();
		// Creates the set when the group has none; a TreeSet built without a comparator orders the
		// images by their own compareTo.
		if (lstImages == null) {
			lstImages = new TreeSet<OphthalmologyImage>();
			imageGroup.setOphthalmologyImages(lstImages);
		}
		lstImages.add(ophthalmologyImage);

		Date dLastImageDate = null;
		for (OphthalmologyImage pi : lstImages) {
			if (dLastImageDate == null || dLastImageDate.before(pi.getCreatedAt())) {
				dLastImageDate = pi.getCreatedAt();
			}
		}

		// Saves the group with the new image now in its set.
		ophthalmologyImageGroupRepository.saveAndFlush(imageGroup);
		HttpHeaders headers = new HttpHeaders();
		// Location points at the new image's item resource, built from its id.
		headers.add("Location",
				entityLinks.linkToItemResource(ophthalmologyImage, oi -> oi.getId()).getHref());
		// The body is always the fixed object {"STATUS":"OK"}, parsed anew on each call.
		return new ResponseEntity<JsonNode>(new ObjectMapper().readTree("{\"STATUS\":\"OK\"}"),
				headers, HttpStatus.OK);
	}


}
