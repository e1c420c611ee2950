/*
 * Picks one HL7Importer bean for a parsed message and runs its import. Importer bean names are
 * collected once at startup; on each call the beans are fetched, sorted by their compareTo (higher
 * priority first), and the message goes to the first whose canHandle accepts it.
 */
package cylelor.hl7.importer;

import ca.uhn.hl7v2.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

@Service
public class HL7ImportHandler implements InitializingBean{

	private Logger logger = LoggerFactory.getLogger(HL7ImportHandler.class);
	
	@Autowired
	private ApplicationContext applicationContext;
	
	private String arrImporter[];
	
	public HL7ImportHandler(){

	}
	
	@Override
	public void afterPropertiesSet() throws Exception {
		// Names are looked up once, so HL7Importer beans registered after initialisation are never
		// consulted.
		this.arrImporter = this.applicationContext.getBeanNamesForType(HL7Importer.class);
	}
	
	public void importHL7(Message message) throws Exception{
		HL7Importer importer = getImporter(message);
		if(importer != null) {
			logger.info("Using " + importer.getClass().getName() + " for import of message");
			importer.importMessage(message);
			logger.info("Import done");
		}else {
			// With no accepting importer the message is dropped without an exception, so the
			// caller cannot tell it from a success.
			logger.warn("No importer for message found - message will be ignored");
		}
	}
	
	private HL7Importer getImporter(Message message) throws Exception{
		List<HL7Importer> list = getImporterOrdered();
		for(HL7Importer importer : list){
			if(importer.canHandle(message)){
				return importer;
			}
		}
		return null;
	}
	
	private List<HL7Importer> getImporterOrdered() {
		List<HL7Importer> list = new ArrayList<>();
		for(String importerImpl : this.arrImporter) {
			try {
				HL7Importer importer = (HL7Importer) this.applicationContext.getBean(importerImpl);
				list.add(importer);
			}catch(Throwable t) {
				logger.error("Can't load HL7Importer Implementation '" + importerImpl + "' - will be ignored", t);
			}
		}
		// Priorities 1, 5, 3 sort to 5, 3, 1; the sort is stable, so equal priorities keep their
		// bean-name order.
		Collections.sort(list);
		return list;		
	}
}
