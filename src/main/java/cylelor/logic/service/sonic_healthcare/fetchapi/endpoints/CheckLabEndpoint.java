/*
 * Fetches results for one lab. getResults sends the client version and the lab code, and
 * readResponse walks the multipart reply part by part. A JSON part becomes the returned
 * CheckLabResponse. Octet-stream and HL7 parts are written as files into a fresh temp directory
 * from the base class, and any other part is only printed by its entity's type name. The returned
 * object holds no reference to the saved files.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi.endpoints;

import cylelor.logic.service.sonic_healthcare.fetchapi.Labcode;
import cylelor.logic.service.sonic_healthcare.fetchapi.SonicWebserviceRequestException;
import cylelor.logic.service.sonic_healthcare.fetchapi.entities.CheckLabRequest;
import cylelor.logic.service.sonic_healthcare.fetchapi.entities.CheckLabResponse;
import cylelor.utils.StreamHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;

import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.media.multipart.BodyPart;
import org.glassfish.jersey.media.multipart.MultiPart;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope(scopeName=ConfigurableListableBeanFactory.SCOPE_PROTOTYPE)
public class CheckLabEndpoint extends EndpointBase<CheckLabRequest, 
		CheckLabResponse>
{
	/**
	 * Custom type application/fetch.result.HL7; compatible parts are saved to disk like
	 * octet-stream parts.
	 */
	private final static MediaType MT_FETCH_RESULT_HL7 = new MediaType("application", 
			"fetch.result.HL7");
	private Labcode labCode;
	
	public CheckLabEndpoint(Labcode labCode, String authToken, boolean bTest)
	{
		super(authToken, bTest);
		this.labCode = labCode;
	}
	
	public CheckLabResponse getResults() throws SonicWebserviceRequestException
	{
		return doRequest(new CheckLabRequest(getClientVersion(), labCode));
	}

	@Override
	protected Response executeRequest(Invocation.Builder invocationBuilder, CheckLabRequest request)
	{
		// Accepts any reply type because the results come back multipart, while the request body
		// stays JSON.
		return invocationBuilder.header("Content-Disposition", 
				"form-data; name=GetResultsRequest")
		.accept(MediaType.WILDCARD_TYPE)
		.post(Entity.json(request));
	}
	
	@Override
	protected CheckLabResponse readResponse(Response response)
	{
		Path tmp = getTmpDir();
		// Stays null if no JSON part arrives; with several JSON parts, the last one wins.
		CheckLabResponse clr = null;
		MultiPart mp = response.readEntity(MultiPart.class);
		for(BodyPart bp : mp.getBodyParts())
		{
			MediaType mt = bp.getMediaType();
			if(MediaType.APPLICATION_JSON_TYPE.isCompatible(mt))
			{
				clr = bp.getEntityAs(CheckLabResponse.class);
			}
			else if(MediaType.APPLICATION_OCTET_STREAM_TYPE.isCompatible(mt) ||
					MT_FETCH_RESULT_HL7.isCompatible(mt))
			{
				String sFilename = bp.getContentDisposition().getFileName();
				File file;
				try
				{
					// A name that resolves outside the temp directory is logged and its part
					// skipped, while the remaining parts are still processed.
					file = resolveInDir(tmp, sFilename);
				}
				catch(IOException e)
				{
					e.printStackTrace();
					continue;
				}
				try (FileOutputStream fos = new FileOutputStream(file))
				{
					InputStream is = bp.getEntityAs(InputStream.class);
					StreamHelper.transfer(is, fos);
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				Object o = bp.getEntity();
				if(o != null)
					System.out.println(o.getClass().getName());
				else
					System.out.println("null");
			}
		}
		return clr;
	}
	
	/**
	 * Normalizes both paths and requires the target to lie strictly inside dir. For base /tmp/x,
	 * "a.hl7" gives /tmp/x/a.hl7, while "../a.hl7" or "." throws IOException.
	 */
	private static File resolveInDir(Path dir, String sFilename) throws IOException
	{
		Path base = dir.toAbsolutePath().normalize();
		Path target = base.resolve(sFilename).normalize();
		if(!target.startsWith(base) || target.equals(base))
			throw new IOException("Invalid file name: " + sFilename);
		return target.toFile();
	}
}
