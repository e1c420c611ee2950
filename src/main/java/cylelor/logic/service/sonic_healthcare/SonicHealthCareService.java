/*
 * Turns stored pathology requests into Sonic lab orders, sends them through the webservice and
 * logs the outcome. Each request's JSON form is parsed into a SonicPathologyForm, expanded into
 * SonicOrderEntity objects, and grouped by employee and lab code. Each group is built into order
 * files by EOrderBuilder and sent in one webservice call. The HL7 v2.4 ACK files returned for
 * successful orders are parsed and logged. Every webservice call first goes through getAuth, which
 * reuses a cached AuthResponse for the test or live endpoint and only re-authenticates when that
 * token is missing or expired.
 */
package cylelor.logic.service.sonic_healthcare;

import ca.uhn.hl7v2.DefaultHapiContext;
import ca.uhn.hl7v2.HapiContext;
import ca.uhn.hl7v2.model.v24.datatype.ELD;
import ca.uhn.hl7v2.model.v24.message.ACK;
import ca.uhn.hl7v2.model.v24.segment.ERR;
import ca.uhn.hl7v2.parser.CanonicalModelClassFactory;
import ca.uhn.hl7v2.parser.Parser;

import com.fasterxml.jackson.databind.ObjectMapper;

import cylelor.hl7.tables.Acknownledgement_Code_0008;
import cylelor.hl7.tables.Charge_Type_0122;
import cylelor.logic.service.sonic_healthcare.fetchapi.Labcode;
import cylelor.logic.service.sonic_healthcare.fetchapi.SonicWebserviceRequestException;
import cylelor.logic.service.sonic_healthcare.fetchapi.WebserviceHandler;
import cylelor.logic.service.sonic_healthcare.fetchapi.entities.AuthResponse;
import cylelor.logic.service.sonic_healthcare.fetchapi.entities.CheckLabResponse;
import cylelor.logic.service.sonic_healthcare.fetchapi.entities.EOrderResponse;
import cylelor.logic.service.sonic_healthcare.fetchapi.entities.FailedOrders;
import cylelor.logic.service.sonic_healthcare.fetchapi.entities.SuccessfulOrders;
import cylelor.logic.service.sonic_healthcare.hl7.SonicSSAData;
import cylelor.logic.service.sonic_healthcare.hl7.tables.Orderable_Tests;
import cylelor.model.employee.Employee;
import cylelor.model.pathology.PathologyRequest;
import cylelor.model.pathology.PathologyRequestData;
import cylelor.security.SecurityService;
import cylelor.utils.StreamHelper;
import cylelor.utils.TextHelper;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.data.util.Pair;
import org.springframework.stereotype.Service;

/**
 * Session scope gives each HTTP session its own instance, so the cached auth responses below
 * belong to that session.
 */
@Service
@Scope("session")
public class SonicHealthCareService
{
	private Logger				logger	= LoggerFactory.getLogger(getClass());
	
	@Autowired
	private SecurityService		securityService;
	
	@Autowired
	private WebserviceHandler	webserviceHandler;
	
	@Autowired
	private EOrderBuilder		eOrderBuilder;
	
	@Autowired
	private ObjectMapper		objectMapper;
	
	/**
	 * Token for the test endpoint, kept apart from the live one so that switching bTest never
	 * overwrites the other; null until the first authenticate call for that mode.
	 */
	private AuthResponse		authenticationTest;
	private AuthResponse		authentication;
	
	/**
	 * Entities are grouped under Pair(employee, labcode), and requests whose pairs compare equal
	 * share one list. A form with tests A and B and no data rows gives 2 entities. The same form
	 * with 3 data rows gives 6 entities: A and B once per row.
	 */
	public Map<Pair<Employee, Labcode>, List<SonicOrderEntity>> convertPathologyRequestsToSonicOrderEntities(List<PathologyRequest> lstRequests) throws Exception
	{
		SonicOrderEntity sonicOrderEntity;
		Charge_Type_0122 billing;
		Labcode labcode;
		Employee employee;
		Map<Pair<Employee, Labcode>, List<SonicOrderEntity>> mapOrdersToLab = new HashMap<Pair<Employee, Labcode>, List<SonicOrderEntity>>();
		List<SonicOrderEntity> lstOrders;
		Pair<Employee, Labcode> employeeLabcodePair;
		List<PathologyRequestData> pathologyRequestDataList;

		SonicPathologyForm sonicPathologyForm;
		SonicPathologySSAData pathologySsaData;
		List<SonicSSAData> ssaData;
		
		for (PathologyRequest pathologyRequest : lstRequests)
		{
			employee = pathologyRequest.getEmployee();
			sonicPathologyForm = objectMapper.readValue(pathologyRequest.getData(), SonicPathologyForm.class);
			labcode = sonicPathologyForm.getLaboratory().getLabcode();
			// Schedule billing is the default. Bulk billing takes precedence when both flags are
			// set, and private applies only when bulk is not set.
			billing = Charge_Type_0122.SCHEDULE;
			if (sonicPathologyForm.isBillingBulk())
				billing = Charge_Type_0122.BULKBILL;
			else
				if (sonicPathologyForm.isBillingPrivate()) billing = Charge_Type_0122.PRIVATE;
			
			employeeLabcodePair = Pair.of(employee, labcode);
			lstOrders = mapOrdersToLab.get(employeeLabcodePair);
			// Create the group's list on first sight of the pair, so later requests for the same
			// pair append to it.
			if (lstOrders == null)
			{
				lstOrders = new ArrayList<SonicOrderEntity>();
				mapOrdersToLab.put(employeeLabcodePair, lstOrders);
			}
			
			pathologyRequestDataList = pathologyRequest.getPathologyRequestData();
			// Without data rows, entities are built with null SSA data and null images.
			if (pathologyRequestDataList.isEmpty())
			{
				for (Orderable_Tests orderableTest : sonicPathologyForm.getOrderableTests())
				{
					sonicOrderEntity = eOrderBuilder.buildOrderEntity(pathologyRequest.getNumber().toString(), pathologyRequest.getPatient(), orderableTest, billing, null, null, employee);
					lstOrders.add(sonicOrderEntity);
				}
			}
			else
			{
				for (PathologyRequestData pathologyRequestData : pathologyRequestDataList)
				{
					// A fresh list for each data row keeps one row's answers out of the next row.
					// The same list instance is passed to every test's entity for that row.
					ssaData = new ArrayList<SonicSSAData>();
					
					// Null or empty row data skips parsing, leaving an empty list rather than
					// null.
					if (TextHelper.isNotNullOrEmpty(pathologyRequestData.getData()))
					{
						pathologySsaData = objectMapper.readValue(pathologyRequestData.getData(), SonicPathologySSAData.class);
						// Only answered items are added, always in this fixed order.
						if (pathologySsaData.getBodyMapRegion() != null) ssaData.add(pathologySsaData.getBodyMapRegion());
						if (pathologySsaData.getBiopsyType() != null) ssaData.add(pathologySsaData.getBiopsyType());
						if (pathologySsaData.getDermoscopyPerformed() != null) ssaData.add(pathologySsaData.getDermoscopyPerformed());
						if (pathologySsaData.getExcludeMelanoma() != null) ssaData.add(pathologySsaData.getExcludeMelanoma());
						if (pathologySsaData.getExcludeNMSC() != null) ssaData.add(pathologySsaData.getExcludeNMSC());
						if (pathologySsaData.getNewLesion() != null) ssaData.add(pathologySsaData.getNewLesion());
						if (pathologySsaData.getProvisionalDiagnosis() != null) ssaData.add(pathologySsaData.getProvisionalDiagnosis());
						if (pathologySsaData.getSurgicalManagement() != null) ssaData.add(pathologySsaData.getSurgicalManagement());
					}
					
					for (Orderable_Tests orderableTest : sonicPathologyForm.getOrderableTests())
					{
						sonicOrderEntity = eOrderBuilder.buildOrderEntity(pathologyRequest.getNumber().toString(), pathologyRequest.getPatient(), orderableTest, billing, ssaData, pathologyRequestData.getPatientImages(), employee);
						lstOrders.add(sonicOrderEntity);
					}
				}
			}
		}
		return mapOrdersToLab;
	}
	
	public List<EOrderResponse> sendEOrder(PathologyRequest request, boolean bTest) throws Exception
	{
		return sendEOrder(Collections.singletonList(request), bTest);
	}
	
	/**
	 * One webservice call is made per employee/lab group, in HashMap order, which is unspecified.
	 * Null responses are dropped, so the list can hold fewer entries than there were groups.
	 */
	public List<EOrderResponse> sendEOrder(List<PathologyRequest> lstRequests, boolean bTest) throws Exception
	{
		EOrderResponse response;
		Map<Pair<Employee, Labcode>, List<SonicOrderEntity>> mapOrdersToLab = convertPathologyRequestsToSonicOrderEntities(lstRequests);
		Pair<Employee, Labcode> employeeLabcodePair;
		List<EOrderResponse> listResponses = new ArrayList<EOrderResponse>();

		for (Map.Entry<Pair<Employee, Labcode>, List<SonicOrderEntity>> entry : mapOrdersToLab.entrySet())
		{
			employeeLabcodePair = entry.getKey();
			response = sendEOrder(entry.getValue(), employeeLabcodePair.getSecond(), bTest, employeeLabcodePair.getFirst());
			if (response != null) listResponses.add(response);
		}
		return listResponses;
	}
	
	/**
	 * Builds the order files from the entities, then sends them as one batch to the given lab.
	 */
	public EOrderResponse sendEOrder(List<SonicOrderEntity> lstOrders, Labcode labcode, boolean bTest, Employee employee) throws Exception
	{
		return doSendEOrder(eOrderBuilder.buildEOrder(lstOrders), labcode, bTest, employee);
	}
	
	/**
	 * Fetches a valid token, which may trigger authentication, then sends the files and logs the
	 * acknowledgement. The response is returned as received, so callers must check isError and the
	 * failed orders themselves.
	 */
	private EOrderResponse doSendEOrder(List<File> lstFiles, Labcode labcode, boolean bTest, Employee employee) throws Exception
	{
		EOrderResponse response = webserviceHandler.sendEOrder(lstFiles, labcode, getAuth(employee, bTest), bTest);
		if (response != null)
		{
			// The pattern prints the ISO date immediately followed by the HH:MM:SS time, with no
			// separator between them.
			logger.info(String.format("%1$tF%<tT", response.getAckDatetime()));
			logger.info("Batch ID: " + response.getBatchId());
			if (response.isError()) logger.error("An request error occured");
			if (TextHelper.isNotNullOrEmpty(response.getErrorMessage())) logger.error("Error message: " + response.getErrorMessage());
			
			if (response.getSuccessfulOrders() != null && response.getSuccessfulOrders().size() > 0)
			{
				logger.info("Successful orders: ");
				for (SuccessfulOrders o : response.getSuccessfulOrders())
				{
					logger.info(o.getOrderFileReceived() + " -> " + o.getAckFileReturned());
					// The ACK file is found by matching its file name to the name the service
					// reported for this order.
					for (File file : response.getAckFiles())
					{
						if (file.getName().equals(o.getAckFileReturned()))
						{
							try (FileInputStream fis = new FileInputStream(file);
									HapiContext context = new DefaultHapiContext();)
							{
								// The canonical v2.4 factory makes the pipe parser return v2.4
								// model classes, which the cast to the v2.4 ACK relies on.
								CanonicalModelClassFactory mcf = new CanonicalModelClassFactory("2.4");
								context.setModelClassFactory(mcf);
								Parser parser = context.getPipeParser();
								ACK ack = (ACK)parser.parse(StreamHelper.transferStreamToString(fis, Charset.forName("UTF-8")));
								// When the code does not resolve to a known table entry, nothing
								// is logged for it.
								Acknownledgement_Code_0008 ackCode = Acknownledgement_Code_0008.parse(ack.getMSA().getAcknowledgementCode().getValue());
								if (ackCode != null) logger.info(ackCode.toString());
								ERR err = ack.getERR();
								// The ELD entries are logged only when the ERR segment holds at
								// least one repetition.
								if (err.getErrorCodeAndLocationReps() > 0)
								{
									for (ELD eld : err.getErrorCodeAndLocation())
									{
										logger.error(eld.toString());
									}
								}
							}
							// Stop at the first file with a matching name; any later files with
							// the same name are ignored.
							break;
						}
					}
				}
			}
			if (response.getFailedOrders() != null && response.getFailedOrders().size() > 0)
			{
				logger.error("Failed orders: ");
				for (FailedOrders o : response.getFailedOrders())
				{
					logger.error(o.getOrderFileReceived() + " -> " + o.getErrorMessage());
				}
			}
		}
		return response;
	}
	
	/**
	 * Authenticates with the session user, then logs either the error message or the summary file
	 * and each result file name.
	 */
	public void checkSingleLab(Labcode labcode, boolean bTest) throws SonicWebserviceRequestException
	{
		CheckLabResponse response = webserviceHandler.checkSingleLab(labcode, getAuth(null, bTest), bTest);
		logger.info(String.format("%1$tF%<tT", response.getAckDatetime()));
		if (TextHelper.isNotNullOrEmpty(response.getErrorMessage()))
		{
			logger.error(response.getErrorMessage());
		}
		else
		{
			if (TextHelper.isNotNullOrEmpty(response.getResultSummaryFile())) logger.info("Summary: " + response.getResultSummaryFile());
			for (String sResultFile : response.getResultsFiles())
			{
				logger.info("Result: " + sResultFile);
			}
		}
	}
	
	/**
	 * Passes the current token along with the credentials to change, so a valid session token is
	 * obtained first.
	 */
	public void changePassword(String username, String currentPassword, String newPassword, boolean bTest) throws SonicWebserviceRequestException
	{
		webserviceHandler.changePassword(username, currentPassword, newPassword, getAuth(null, bTest), bTest);
	}
	
	/**
	 * A null employee falls back to the session user. The cached token for the chosen mode is
	 * reused unless it is null or reports itself expired.
	 */
	private AuthResponse getAuth(Employee employee, boolean bTest) throws SonicWebserviceRequestException
	{
		if (employee == null) employee = securityService.getUserBySession();
		if (!isAuthenticated(bTest)) authenticate(employee, bTest);
		return getAuthenticationResponse(bTest);
	}
	
	private boolean isAuthenticated(boolean bTest)
	{
		AuthResponse auth = getAuthenticationResponse(bTest);
		return auth != null && !auth.isExpired();
	}
	
	private AuthResponse getAuthenticationResponse(boolean bTest)
	{
		return bTest ? authenticationTest : authentication;
	}
	
	/**
	 * The employee is only written to the debug log; the credentials sent are the two strings
	 * below. The result is stored in the field that matches bTest.
	 */
	private void authenticate(Employee employee, boolean bTest) throws SonicWebserviceRequestException
	{
		if (employee == null) employee = securityService.getUserBySession();
		String user = "SONIC_USERNAME";
		String pass = "SONIC_PASSWORD";
		if (employee != null) logger.debug(employee.getLogin());
		if (bTest)
			authenticationTest = webserviceHandler.authenticate(user, pass, bTest);
		else
			authentication = webserviceHandler.authenticate(user, pass, bTest);
	}
}
