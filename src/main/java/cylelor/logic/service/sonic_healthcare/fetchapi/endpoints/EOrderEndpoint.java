/*
 * Sends lab order files and collects acknowledgements. sendOrder opens one stream per file and
 * attaches each to the request. executeRequest builds a multipart form with the request JSON first
 * and the order files after it. readResponse takes the JSON part as the EOrderResponse and saves
 * each octet-stream part as an acknowledgement file in a fresh temp directory. The result carries
 * the original Response and the list of saved files, and if no JSON part arrives, null is
 * returned.
 */
package cylelor.logic.service.sonic_healthcare.fetchapi.endpoints;

import cylelor.logic.service.sonic_healthcare.fetchapi.Labcode;
import cylelor.logic.service.sonic_healthcare.fetchapi.SonicWebserviceRequestException;
import cylelor.logic.service.sonic_healthcare.fetchapi.entities.EOrderRequest;
import cylelor.logic.service.sonic_healthcare.fetchapi.entities.EOrderResponse;
import cylelor.utils.StreamHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.media.multipart.BodyPart;
import org.glassfish.jersey.media.multipart.ContentDisposition;
import org.glassfish.jersey.media.multipart.MultiPart;
import org.glassfish.jersey.media.multipart.file.StreamDataBodyPart;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Primary
@Component
@Scope(scopeName=ConfigurableListableBeanFactory.SCOPE_PROTOTYPE)
public class EOrderEndpoint extends EndpointBase<EOrderRequest, 
		EOrderResponse>
{
	private Logger logger = LoggerFactory.getLogger(getClass());
	private Labcode labCode;
	
	public EOrderEndpoint(Labcode labCode, String authToken, boolean bTest)
	{
		super(authToken, bTest);
		this.labCode = labCode;
	}
	
	/**
	 * Any failure is wrapped in a new SonicWebserviceRequestException, whether it is a missing
	 * file or an exception thrown by doRequest. A SonicWebserviceRequestException from doRequest
	 * is therefore wrapped a second time.
	 */
	public EOrderResponse sendOrder(List<File> lstFiles) throws SonicWebserviceRequestException
	{
		try
		{
			EOrderRequest request = new EOrderRequest(getClientVersion(), labCode);
			for(File file : lstFiles)
				request.addOrderFile(file.getName(), 
				new StreamDataBodyPart(file.getName(), new FileInputStream(file)));
			return doRequest(request);
		}
		catch(Throwable t)
		{
			throw new SonicWebserviceRequestException(t);
		}
	}
	
	@Override
	protected Response executeRequest(Invocation.Builder invocationBuilder, 
			EOrderRequest request)
	{
		try
		{
			// The JSON part, named OrdersRequest through its content disposition, is added first
			// so it precedes the order file parts returned by request.getBodyParts().
			MultiPart multipartEntity = new MultiPart(MediaType.MULTIPART_FORM_DATA_TYPE);
			// Create multi part.
			BodyPart bpJsonData = new BodyPart(request, 
					MediaType.APPLICATION_JSON_TYPE.withCharset("utf-8"));
			bpJsonData.setContentDisposition(ContentDisposition.type("form-data; name=OrdersRequest").build());
			multipartEntity.bodyPart(bpJsonData);
			for(BodyPart bodyPart : request.getBodyParts())
			{
				multipartEntity.bodyPart(bodyPart);
			}
			
			// Posts with the entity's own multipart form-data type and accepts a reply of any
			// type.
			return invocationBuilder
					.accept(MediaType.WILDCARD_TYPE)
					.post(Entity.entity(multipartEntity, multipartEntity.getMediaType()));
		}
		catch(Throwable e)
		{
			// Failures are rethrown unchecked, and doRequest catches them and wraps them in a
			// SonicWebserviceRequestException.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	@Override
	protected EOrderResponse readResponse(Response response)
	{
		Path tmp = getTmpDir();
		EOrderResponse eor = null;
		List<File> lstAckFiles = new ArrayList<>();
		MultiPart mp = response.readEntity(MultiPart.class);
		for(BodyPart bp : mp.getBodyParts())
		{
			MediaType mt = bp.getMediaType();
			if(MediaType.APPLICATION_JSON_TYPE.isCompatible(mt))
			{
				// With several JSON parts, each later one replaces the earlier one and a warning
				// is logged.
				if(eor != null)
					logger.warn("EOrderResponse has already been instantiated, overriding it");
				eor = bp.getEntityAs(EOrderResponse.class);
			}
			else if(MediaType.APPLICATION_OCTET_STREAM_TYPE.isCompatible(mt))
			{
				String sFilename = bp.getContentDisposition().getFileName();
				File file;
				try
				{
					file = resolveInDir(tmp, sFilename);
				}
				catch(IOException e)
				{
					e.printStackTrace();
					continue;
				}
				// A part whose write fails is skipped and never added to the acknowledgement list.
				try (FileOutputStream fos = new FileOutputStream(file))
				{
					InputStream is = bp.getEntityAs(InputStream.class);
					StreamHelper.transfer(is, fos);
				}
				catch(IOException e)
				{
					e.printStackTrace();
					continue;
				}
				lstAckFiles.add(file);
			}
			else
			{
				logger.warn("Unknown / unhandled body part media type: " + 
						mt);
				Object o = bp.getEntity();
				if(o != null)
					logger.warn("Unknown / unhandled body part entity type: " + 
							o.getClass().getName());
				else
					logger.warn("body part entity is null");
			}
		}
		// The saved files are attached only when a JSON part was found, so files from a reply
		// without one are not reported.
		if(eor != null)
		{
			eor.setOriginalResonse(response);
			eor.setAckFiles(lstAckFiles);
		}
		return eor;
	}
	
	/**
	 * The normalized target must lie strictly inside the temp directory: "ack.txt" passes, while
	 * "../ack.txt" and "." throw IOException.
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
