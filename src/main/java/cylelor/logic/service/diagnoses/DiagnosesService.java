/*
 * Reads the list of configured diagnosis catalogs from the configured file and imports a catalog's
 * data file into a root DiagnosisGroup. importCatalog(UUID) resolves the id to its configured
 * entry and its root group, then delegates to importCatalog(catalog, rootGroup), which the startup
 * check also calls directly. The importer for the catalog's format is obtained from rezLoader, and
 * the catalog file is read relative to the configured base path.
 */
package cylelor.logic.service.diagnoses;

import cylelor.context.RezourceLoader;
import cylelor.logic.tools.IntelliUnmarshaller;
import cylelor.logic.tools.diagnoses.DiagnosesCatalogsConfiguration;
import cylelor.logic.tools.diagnoses.catalogImport.DiagnosesCatalogImportBase;
import cylelor.logic.tools.diagnoses.catalogImport.DiagnosesCatalogImportClaML;
import cylelor.logiclayer.service.diagnoses.catalogs.generated.CubeCatalogType;
import cylelor.logiclayer.service.diagnoses.catalogs.generated.CubeCatalogs;
import cylelor.logiclayer.service.diagnoses.catalogs.generated.Format;
import cylelor.model.diagnoses.DiagnosisGroup;
import cylelor.repository.diagnoses.DiagnosisGroupRepository;
import cylelor.utils.TextHelper;

import java.io.InputStream;
import java.util.Objects;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class DiagnosesService {

    private final Logger logger = LoggerFactory.getLogger(DiagnosesService.class);

    private DiagnosesCatalogsConfiguration catalogsConfiguration;

    private DiagnosisGroupRepository diagnosisGroupRepository;

    private RezourceLoader rezLoader;

    private DiagnosesCatalogImportBase diagnosesCatalogImport;

    private IntelliUnmarshaller<CubeCatalogs> unmarshaller;

    public DiagnosesService(DiagnosesCatalogsConfiguration catalogsConfiguration, DiagnosisGroupRepository diagnosisGroupRepository,  DiagnosesCatalogImportBase diagnosesCatalogImport, RezourceLoader rezLoader, IntelliUnmarshaller<CubeCatalogs> unmarshaller) {
        this.catalogsConfiguration = catalogsConfiguration;
        this.diagnosisGroupRepository = diagnosisGroupRepository;
        this.diagnosesCatalogImport = diagnosesCatalogImport;
        this.rezLoader = rezLoader;
        this.unmarshaller = unmarshaller;
    }

    /**
     * The configuration file is opened and unmarshalled again on each call, since nothing is
     * cached. Failures are logged with their stack trace and then rethrown to the caller.
     */
    public CubeCatalogs getAvailableCatalogs() throws Exception {
        try {
            return unmarshaller.unmarshal(catalogsConfiguration.getConfigfile().getInputStream());
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }
    }

    public void importCatalog(UUID id) throws Exception {
        Objects.requireNonNull(id, "No id given for import");
        CubeCatalogType catalog = null;
        // find config for import
        for (CubeCatalogType cat : getAvailableCatalogs().getCatalog()) {
            if (id.equals(cat.getId())) {
                catalog = cat;
                break;
            }
        }

        if (catalog == null) {
            throw new Exception("No catalog found for ID '" + id.toString() + "'");
        }

        // The root node name is used only when a new group must be created, yet it is required
        // even when a root group already exists.
        String nameRootGroup = catalog.getRootnode();
        if (TextHelper.isNullOrEmpty(nameRootGroup)) {
            throw new Exception("Catalog with id '" + catalog.getId().toString() + "' has no root group associated");
        }

        // Reusing the group already stored under this import id makes a re-import update the
        // existing tree instead of adding a second root.
        DiagnosisGroup rootGroup = diagnosisGroupRepository.findOneByImportId(catalog.getId());
        if (rootGroup == null) {
            rootGroup = new DiagnosisGroup();
            rootGroup.setName(nameRootGroup);
        }

        importCatalog(catalog, rootGroup);
    }

    public void importCatalog(CubeCatalogType catalog, DiagnosisGroup rootGroup) throws Exception {
        Objects.requireNonNull(catalog, "No catalog given for import");
        Objects.requireNonNull(rootGroup, "No diagnosis root group given for import");

        // The import id and the read-only flag are saved before the file and format are checked
        // and before the import runs. The version is stored only after the import succeeds, so a
        // failed import is retried by the startup check.
        rootGroup.setImportId(catalog.getId());
        rootGroup.setEditable(false);

        // This first flush persists the group before the file and format checks. A catalog that
        // lacks a file or format therefore still leaves a saved root group that has an import id
        // but no version.
        diagnosisGroupRepository.saveAndFlush(rootGroup);

        String fileName = catalog.getFile();
        Format format = catalog.getFormat();
        if (TextHelper.isNullOrEmpty(fileName)) {
            throw new Exception("Catalog with id '" + catalog.getId().toString() + "' has no file associated");
        }
        if (format == null) {
            throw new Exception("Catalog with id '" + catalog.getId().toString() + "' has no format associated");
        }

        InputStream is = getCatalogFile(fileName);

        switch (format) {
            case CLAML:
                // This overwrites the field set by the constructor, so the field always holds the
                // importer used by the most recent import.
                diagnosesCatalogImport = rezLoader.getInstance(DiagnosesCatalogImportClaML.class);
                diagnosesCatalogImport.importCatalog(is, rootGroup);
                break;
            // CLAML is the only supported format. Any other format fails after the first save, so
            // the version stays unset and the startup check attempts it again on each start.
            default:
                throw new Exception("No import implementation for catalogformat '" + format + "' found");
        }

        rootGroup.setImportVersion(catalog.getVersion());
        diagnosisGroupRepository.saveAndFlush(rootGroup);
    }

    private InputStream getCatalogFile(String sFileName) throws Exception {
        try {
            // Base path and file name are joined by plain concatenation. For example, "catalogs/"
            // plus "x.xml" gives "catalogs/x.xml", so any separator must already be part of the
            // base path.
            return rezLoader.getResource(catalogsConfiguration.getBasepath() + sFileName).getInputStream();
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }
    }
}
