/*
 * Accepts uploaded files as ophthalmology documents and streams stored documents and their
 * previews back to clients. An upload is first stored as a CubeFile. processAddDocument then works
 * out the creation timestamp, builds the document through the document service, attaches the
 * patient, the session employee and the DOCUMENT data type, and saves it. The reply carries a
 * Location header pointing at the new item. The download endpoints look a document up by UUID and
 * hand the entity, which is null when the id is unknown, to the document service together with the
 * raw servlet response, and the service writes the body.
 */
package cylelor.controller.ophthalmology;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import cylelor.logic.service.image.CubeFileService;
import cylelor.logic.service.ophthalmology.OphthalmologyDocumentService;
import cylelor.model.employee.Employee;
import cylelor.model.image.CubeFile;
import cylelor.model.ophthalmology.OphthalmologyDataType;
import cylelor.model.ophthalmology.OphthalmologyDocument;
import cylelor.model.patient.Patient;
import cylelor.repository.ophthalmology.OphthalmologyDocumentRepository;
import cylelor.security.SecurityService;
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
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.hateoas.MediaTypes;
import org.springframework.hateoas.server.EntityLinks;
import org.springframework.hateoas.server.ExposesResourceFor;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

@Controller
@RequestMapping(value = { "/ophthalmologyDocument" }, produces = MediaTypes.HAL_JSON_VALUE)
@ExposesResourceFor(OphthalmologyDocument.class)
public class OphthalmologyDocumentController {

	private Logger logger = LoggerFactory.getLogger(getClass());

	// The date part is required and the bracketed part is optional. When the bracketed part is
	// present it must hold T, hours, minutes, seconds, three-digit milliseconds and an offset such
	// as +02:00, or Z for a zero offset, so a parsed time always comes with an offset.
	private DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd['T'HH:mm:ss.SSSZZZZZ]");

	@Autowired
	private OphthalmologyDocumentRepository ophthalmologyDocumentRepository;

	@Autowired
	private OphthalmologyDocumentService documentService;

	@Autowired
	private SecurityService securityService;

	@Autowired
	private EntityLinks entityLinks;
	
	@Autowired
	private CubeFileService cubeFileService;


	// Any failure while reading or storing the upload returns 400 before any document is created;
	// otherwise the stored CubeFile goes on to processAddDocument.
	@RequestMapping(value = "/addDocument", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity<JsonNode> addDocument(@RequestParam(value = "file", required = true) MultipartFile file,
			@RequestParam(value = "note", defaultValue = "") String note,
			@RequestParam(value = "patient", required = true) Patient patient,
			@RequestParam(value = "createdDate", required = false) String sCreatedDate,
			@RequestParam(value = "isImport", required = false) Boolean isImport
			) throws Exception {

		CubeFile cubeFile = null;
		
		try
		{
			// The whole upload is read into memory and stored with the content type declared by
			// the client.
			cubeFile = cubeFileService.createNewCubeFile(file.getBytes(), file.getContentType());
			
		}
		catch(Exception e)
		{
			logger.error(e.toString(), e );
			return new ResponseEntity<JsonNode>(HttpStatus.BAD_REQUEST);
		}
		
		return processAddDocument(cubeFile, note, sCreatedDate, patient, isImport);
	}
	
	// UUID.fromString throws on a malformed identifier before the service is reached; a
	// well-formed but unknown id passes null to doDownloadFile.
	@RequestMapping(value = "{documentIdentifier}/download", method = RequestMethod.GET)

	public void downloadFile(@PathVariable("documentIdentifier") String documentIdentifier,
			HttpServletResponse response) {

		OphthalmologyDocument document = ophthalmologyDocumentRepository
				.findById( UUID.fromString(documentIdentifier) ).orElse( null );
		
		documentService.doDownloadFile(document, response);
	}
	
	
	
	
	// width and height stay strings defaulting to "-1" and are passed unparsed to the service;
	// type may be null because it is optional.
	@RequestMapping(value = "{documentIdentifier}/downloadPreview", method = RequestMethod.GET)
	public void downloadPreview(@PathVariable("documentIdentifier") String documentIdentifier,
			@RequestParam(value = "type", required = false) String type,
			@RequestParam(value = "width", defaultValue = "-1") String strWidth,
			@RequestParam(value = "height", defaultValue = "-1") String strHeight, HttpServletResponse response) {
		
		OphthalmologyDocument document = ophthalmologyDocumentRepository
				.findById( UUID.fromString(documentIdentifier) ).orElse( null );
		
		documentService.doDownloadPreview(document, type, strWidth, strHeight, response);
		}

	

	// Same lookup as downloadPreview but routed to the cropped preview.
	@RequestMapping(value = "{documentIdentifier}/downloadPreviewCropped", method = RequestMethod.GET)
	public void downloadPreviewCropped(@PathVariable("documentIdentifier") String documentIdentifier,
			@RequestParam(value = "type", required = false) String type,
			@RequestParam(value = "width", defaultValue = "-1") String strWidth,
			@RequestParam(value = "height", defaultValue = "-1") String strHeight, HttpServletResponse response) {

		OphthalmologyDocument document = ophthalmologyDocumentRepository
				.findById(UUID.fromString(documentIdentifier)).orElse(null);

		documentService.doDownloadPreviewCropped(document, type, strWidth, strHeight, response);
	}

	/*
	 * Private methods
	 * 
	 */

	private ResponseEntity<JsonNode> processAddDocument(CubeFile cubeFile, String note, String sCreatedDate,
			Patient patient, Boolean isImport) throws Exception {

		// A document must always have a doctor, so without a logged-in employee the request ends
		// with 400.
		Employee employee = securityService.getUserBySession();
		if (employee == null)
			return new ResponseEntity<JsonNode>(HttpStatus.BAD_REQUEST);

		OphthalmologyDocument ophthalmologyDocument = null;
		try {

			LocalDateTime parsedDate = null;
			// Null or empty input means now. A bare date gets the current time of day. A date-time
			// is moved from its own offset into the server zone.
			if (TextHelper.isNotNullOrEmpty(sCreatedDate)) {

				// see if it's just a date or if it's a date time
				TemporalAccessor temporalAccessor = dtf.parse(sCreatedDate);

				// The time-of-day query returns null only when the optional bracketed section was
				// absent from the input.
				if (temporalAccessor.query(TemporalQueries.localTime()) == null) {
					parsedDate = LocalDate.from(temporalAccessor).atTime(LocalTime.now());
				} else {

					// For example, 10:00 with a +02:00 offset on a server running at UTC becomes a
					// local 08:00.
					parsedDate = OffsetDateTime.from(temporalAccessor).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
				}
			} else {
				parsedDate = LocalDateTime.now();
			}

			// create an ophthalmology document from the uploaded file
			ophthalmologyDocument = documentService.createDocumentFromCubeFile(cubeFile);
			// The conversion back to Date uses the same system zone, so a given offset instant
			// survives unchanged: 10:00+02:00 is stored as 08:00Z.
			ophthalmologyDocument.setCreatedAt(Date.from(parsedDate.atZone(ZoneId.systemDefault()).toInstant()));
			ophthalmologyDocument.setOphthalmologyDataType(OphthalmologyDataType.DOCUMENT);
			// set the note
			ophthalmologyDocument.setNote(note);
			
			ophthalmologyDocument.setPatient(patient);
			ophthalmologyDocument.setDoctor(employee);
			
			// The returned entity is kept because its id is used to build the Location link below.
			ophthalmologyDocument = ophthalmologyDocumentRepository.saveAndFlush(ophthalmologyDocument);
			
		} catch (Exception e) {
			// Parse errors, service failures and save failures all end up here and produce 400
			// rather than 500.
			logger.error("", e);
			return new ResponseEntity<JsonNode>(HttpStatus.BAD_REQUEST);
		}

		

		final HttpHeaders headers = new HttpHeaders();
		headers.add("Location", entityLinks.linkToItemResource(ophthalmologyDocument, od -> od.getId() ).getHref());

		// return the OK result
		return new ResponseEntity<JsonNode>(new ObjectMapper().readTree("{\"STATUS\":\"OK\"}"), headers, HttpStatus.OK);

	}
}
