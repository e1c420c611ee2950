/*
 * Template for diagnosis catalog imports: the public importCatalog wraps a subclass's
 * doImportCatalog with log lines for the start, the implementing class and the elapsed time.
 * Before the work begins, a second-resolution timestamp is put into the logging MDC under a fixed
 * key. Both the success and the failure message carry logback's finalize-session marker, and a
 * failure is logged and then rethrown unchanged to the caller. The two repositories are shared
 * with subclasses through protected fields.
 */
package cylelor.logic.tools.diagnoses.catalogImport;

import ch.qos.logback.classic.ClassicConstants;

import cylelor.model.diagnoses.DiagnosisGroup;
import cylelor.repository.diagnoses.DiagnosisGroupRepository;
import cylelor.repository.diagnoses.DiagnosisRepository;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.time.DurationFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class DiagnosesCatalogImportBase {
	
	/**
	 * Second resolution, so two imports started within the same second put the same value into the
	 * MDC.
	 */
	private SimpleDateFormat sdfLoggerName = new SimpleDateFormat("yyyyMMdd_HHmmss");

	protected Logger logger = LoggerFactory.getLogger(getClass());
	
	protected DiagnosisGroupRepository diagnosisGroupRepository;
	protected DiagnosisRepository diagnosisRepository;

	@Autowired
	public DiagnosesCatalogImportBase(DiagnosisGroupRepository diagnosisGroupRepository, DiagnosisRepository diagnosisRepository) {
		this.diagnosisGroupRepository = diagnosisGroupRepository;
		this.diagnosisRepository = diagnosisRepository;
	}

	/**
	 * Final so that every subclass runs inside the same logging and timing wrapper.
	 */
	public final void importCatalog(InputStream catalog, DiagnosisGroup rootGroup) throws Exception {
		MDC.put("diagnosisCatalogImportDate", sdfLoggerName.format(new Date()));
		try{
			long start = System.currentTimeMillis();
			logger.info("Import catalog started");
			logger.info("Implementation used: "+this.getClass().getName());
			doImportCatalog(catalog, rootGroup);
			long end = System.currentTimeMillis();
			// Formats the elapsed milliseconds as hours, minutes and seconds, so 3725000 ms is
			// logged as 01:02:05.
			logger.info("Import duration: "+ DurationFormatUtils.formatPeriod(start, end, "HH:mm:ss"));
			logger.info(ClassicConstants.FINALIZE_SESSION_MARKER, "Import catalog finished");
		}
		catch(Exception e){
			// The exception is rethrown after logging, so callers still see the failure and the
			// success lines above are skipped.
			logger.error(ClassicConstants.FINALIZE_SESSION_MARKER, "Import catalog failed", e);
			throw e;
		}
	}

	/**
	 * Does nothing here; subclasses override it to do the parsing and saving, and any exception
	 * they throw reaches importCatalog.
	 */
	protected void doImportCatalog(InputStream catalog, DiagnosisGroup rootGroup) throws Exception {

	}

	public DiagnosisGroupRepository getDiagnosisGroupRepository() {
        return diagnosisGroupRepository;
    }

    public void setDiagnosisGroupRepository(DiagnosisGroupRepository diagnosisGroupRepository) {
        this.diagnosisGroupRepository = diagnosisGroupRepository;
    }

    public DiagnosisRepository getDiagnosisRepository() {
        return diagnosisRepository;
    }

    public void setDiagnosisRepository(DiagnosisRepository diagnosisRepository) {
        this.diagnosisRepository = diagnosisRepository;
    }
}
