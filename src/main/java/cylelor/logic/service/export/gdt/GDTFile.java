/*
 * Holds the GDT records of one file in a private list that only the constructors fill. Readers get
 * an unmodifiable view, so the order given at creation cannot change from outside.
 */
package cylelor.logic.service.export.gdt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * The records of one GDT file, in the order they were given. Prototype scope, so each file built
 * through the RezourceLoader has its own list.
 */
@Component
@Scope("prototype")
public class GDTFile {

	private final List<GDTDatensatz> listDatensaetze = new ArrayList<>();

	/**
	 * An empty file. The creating service is passed as one array argument and is not kept.
	 */
	public GDTFile(GDTBase... owner) {
	}

	/**
	 * A file with the given records; the output service is not kept, the worker writes the file.
	 */
	public GDTFile(GDTOutput gdtOutput, List<GDTDatensatz> listDatensaetze) {
		// A null list gives an empty file. addAll copies the element references, so later adds or
		// removes on the caller's list are not seen here.
		if (listDatensaetze != null) {
			this.listDatensaetze.addAll(listDatensaetze);
		}
	}

	public List<GDTDatensatz> getGDTDatensaetze() {
		return Collections.unmodifiableList(listDatensaetze);
	}
}
