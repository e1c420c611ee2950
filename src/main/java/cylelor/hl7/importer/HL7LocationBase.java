/*
 * Holds an optional path to an existing regular file. The public constructors throw on null or on
 * any path that is not a regular file; the protected constructor leaves the path null for
 * stream-backed subclasses, so check hasPath first.
 */
package cylelor.hl7.importer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

public class HL7LocationBase {

	private Path path;
	
	protected HL7LocationBase(){
	}
	
	public HL7LocationBase(Path path) throws Exception{
		Objects.requireNonNull(path);
		setPath(path);
	}
	
	public HL7LocationBase(File file) throws Exception{
		Objects.requireNonNull(file);
		setPath(file.toPath());
	}
	
	public boolean hasPath(){
		return this.path != null;
	}
	
	public Path getPath(){
		return this.path;
	}
	
	private void setPath(Path path) throws Exception{
		if(!Files.isRegularFile(path)){
			throw new Exception("File/Path must be a regular file!");
		}
		this.path = path;
	}
}
