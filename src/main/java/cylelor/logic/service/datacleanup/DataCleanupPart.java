/*
 * Lists the cleanup parts that can be requested. Each part is tied to the class of the Spring bean
 * that does the work and to the parts that must be cleaned before it. The service reads these
 * dependencies to build its run order.
 */
package cylelor.logic.service.datacleanup;

import cylelor.logic.service.datacleanup.impl.CleanImageData;
import cylelor.logic.service.datacleanup.impl.CleanPatientData;
import cylelor.logic.service.datacleanup.impl.CleanSettings;
import cylelor.logic.service.datacleanup.impl.CleanUsers;
import cylelor.logic.service.datacleanup.impl.DataCleanupBaseImpl;

public enum DataCleanupPart {

//	@formatter:off
	IMAGE_DATA(CleanImageData.class),
	/**
	 * Whenever patient data is requested, image data is cleaned first.
	 */
	PATIENT_DATA(CleanPatientData.class, IMAGE_DATA),
	USERS(CleanUsers.class),
	SETTINGS(CleanSettings.class);
	
//	@formatter:on

	private final Class<? extends DataCleanupBaseImpl> impl;
	private final DataCleanupPart[] dependencies;

	DataCleanupPart(Class<? extends DataCleanupBaseImpl> impl, DataCleanupPart... dependencies) {
		this.impl = impl;
		this.dependencies = dependencies;
	}

	public Class<? extends DataCleanupBaseImpl> getImpl() {
		return impl;
	}

	public boolean hasDependencies() {
		return this.dependencies != null && this.dependencies.length > 0;
	}

	public DataCleanupPart[] getDependencies() {
		// Returns a copy, so callers cannot change the array held by the constant.
		return this.dependencies != null ? this.dependencies.clone() : new DataCleanupPart[] {};
	}

}
