package cylelor.hl7.importer;

import ca.uhn.hl7v2.model.Message;

/**
 * Natural order is by priority, descending.
 */
public interface HL7Importer extends Comparable<HL7Importer> {
	
	int getPriority();
	
	boolean canHandle(Message message);

	void importMessage(Message message) throws Exception;
	
	@Override
	default int compareTo(HL7Importer o){
    	// The 'compareTo(HL7Importer)' used in 'java.util.Collections.sort(List<HL7Importer>)' method, 
    	// when we are relying on the natural ordering of the elements.
    	// You must return exactly zero when these objects are equal and not only when the equals function returns true !!!.
		if(o == null){
			return 1;
		}
		// For priorities 10 and 5 this returns -1, so 10 sorts first; equal priorities give 0 and
		// keep their list order, since the sort is stable.
		return getPriority() < o.getPriority() ? 1 : (getPriority() == o.getPriority() ? 0 : -1);  // descending // note: the 1 and the -1 are switched!
	}
}
