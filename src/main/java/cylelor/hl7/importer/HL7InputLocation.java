package cylelor.hl7.importer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.Objects;

// All HL7 inputs will be worked off by the same Worker that will receive a location to work off
// we want to restrict the area from where HL7 input will be allowed
// this allows us to code validations
public class HL7InputLocation extends HL7LocationBase{

	private InputStream is;
	
	/**
	 * The path and file forms require an existing regular file.
	 */
	public HL7InputLocation(Path path) throws Exception{
		super(path);
	}
	
	public HL7InputLocation(File file) throws Exception{
		super(file);
	}
	
	/**
	 * The stream form has no path; the worker reads the stream instead, which takes precedence.
	 */
	public HL7InputLocation(InputStream is){
		Objects.requireNonNull(is);
		this.is = is;
	}
	
	public boolean hasInputStream(){
		return this.is != null;
	}
	
	public InputStream getInputStream(){
		return this.is;
	}
}
