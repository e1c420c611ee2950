/*
 * At application startup, re-imports each configured diagnosis catalog whose installed version
 * differs from the configured one. The catalog list comes from
 * DiagnosesService.getAvailableCatalogs, and each entry is matched to its root DiagnosisGroup by
 * import id. Catalogs with no stored root group are never installed here. A single try wraps the
 * whole loop, so the first failure ends the check for all remaining catalogs.
 */
package cylelor.logic.service.diagnoses;

import cylelor.logiclayer.service.diagnoses.catalogs.generated.CubeCatalogType;
import cylelor.model.diagnoses.DiagnosisGroup;
import cylelor.repository.diagnoses.DiagnosisGroupRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

@Component
public class DiagnosesCatalogStartupUpdateCheck implements ApplicationListener<ApplicationReadyEvent> {

    private Logger logger = LoggerFactory.getLogger(DiagnosesCatalogStartupUpdateCheck.class);

    @Autowired
    private DiagnosesService diagnosesService;

    @Autowired
    private DiagnosisGroupRepository diagnosisGroupRepository;

    @Override
    public void onApplicationEvent(ApplicationReadyEvent event) {
        checkCatalogVersions();
    }

    private void checkCatalogVersions() {
        logger.info("Checking Versions of installed diagnosis catalogs...");
        try {
            for (CubeCatalogType catalog : diagnosesService.getAvailableCatalogs().getCatalog()) {
                DiagnosisGroup rootGroup = diagnosisGroupRepository.findOneByImportId(catalog.getId());
                if (rootGroup != null) {
                    // This is an exact string comparison, so any difference triggers a re-import,
                    // not just a higher version. A root group left with a null import version by a
                    // failed import differs as well, so that import is retried.
                    if (!catalog.getVersion().equals(rootGroup.getImportVersion())) {
                        logger.info("Catalog '" + catalog.getName() +  "' Version '" + rootGroup.getImportVersion()  + "' installed, newer version '" + catalog.getVersion() + "' available - UPDATING...");
                        diagnosesService.importCatalog(catalog, rootGroup);
                        logger.info("Catalog '" + catalog.getName() + "' successfully updated to version '" + catalog.getVersion() + "'");
                    } else {
                        logger.info("Catalog '" + catalog.getName() + "' version '" + rootGroup.getImportVersion() +  "' installed, no newer version available");
                    }
                } else {
                    // No root group means the catalog was never imported through
                    // DiagnosesService.importCatalog(UUID).
                    logger.info("Catalog '" + catalog.getName() + "' not installed - no update ");
                }
            }
        } catch (Throwable t) {
            // The error goes to standard error, not to the logger. It is swallowed, so application
            // startup continues.
            t.printStackTrace();
         } finally {
            logger.info("Checking done");
        }
    }
}
