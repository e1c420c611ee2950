/*
 * Target for an encoded HL7 message: either a regular file checked by the base class or a non-null
 * output stream, in which case hasPath is false.
 */
package cylelor.hl7.importer;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.Objects;

public class HL7OutputLocation extends HL7LocationBase {

	private OutputStream os;
	
	public HL7OutputLocation(Path path) throws Exception{
		super(path);
	}
	
	public HL7OutputLocation(File file) throws Exception{
		super(file);
	}
	
	public HL7OutputLocation(OutputStream os){
		Objects.requireNonNull(os);
		this.os = os;
	}
	
	public boolean hasOutputStream(){
		return this.os != null;
	}
	
	public OutputStream getOutputStream(){
		return this.os;
	}
}
