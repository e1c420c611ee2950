/*
 * Loads reference and sample data into the database at startup: base data, then muster patients,
 * then demo data only when auto-import is enabled. Each step compares its configured dataset
 * version with the version stored as a setting, runs only when no setting is stored or the two
 * differ, and then records the new version. Datasets are flat XML merged into the tables through
 * DbUnit, and the muster-patient and demo steps also load binary cube file contents from a mapping
 * resource. reInit clears the muster-patient and demo markers so that those two imports run again.
 */
package db;

import cylelor.CylelorConfiguration;
import cylelor.logic.service.image.CubeFileService;
import cylelor.logic.service.patientimage.PatientImageAttributeService;
import cylelor.model.image.CubeFile;
import cylelor.model.patientimage.PatientImage;
import cylelor.model.settings.ServerSettings;
import cylelor.model.settings.Settings;
import cylelor.repository.image.CubeFileRepository;
import cylelor.repository.patientimage.PatientImageRepository;
import cylelor.repository.settings.SettingsService;

import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.Scanner;
import java.util.UUID;

import javax.annotation.PostConstruct;
import javax.sql.DataSource;

import org.dbunit.DatabaseUnitException;
import org.dbunit.database.DatabaseConfig;
import org.dbunit.database.DatabaseConnection;
import org.dbunit.database.IDatabaseConnection;
import org.dbunit.dataset.IDataSet;
import org.dbunit.dataset.xml.FlatXmlDataSetBuilder;
import org.dbunit.operation.DatabaseOperation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.xml.sax.InputSource;

@Component
@Transactional
public class DatabaseInitializer {
    private Logger logger = LoggerFactory.getLogger(DatabaseInitializer.class);

    @Autowired
    private CylelorConfiguration cylelorConfiguration;
    @Autowired
    private SettingsService settingsService;
    @Autowired
    private DataSource dataSource;
    @Autowired
    private CubeFileRepository cubeFileRepository;
    @Autowired
    private CubeFileService cubeFileService;
    @Autowired
    private PatientImageRepository patientImageRepository;
    @Autowired
    private PatientImageAttributeService patientImageAttributeService;

    public void reInit(){
        // With the stored versions deleted, the next checks find no setting and import again; base
        // data is not cleared, so it is reloaded only when its configured version changes.
        settingsService.deleteSettingsValue(ServerSettings.MUSTERPATIENT_IMPORTED);
        settingsService.deleteSettingsValue(ServerSettings.DEMODATA_IMPORTED);
        init();
    }

    @PostConstruct
    private void init(){
        checkAndImportBaseData();
        checkAndImportMusterPatientData();
        checkAndImportDemoData();
    }

    private void checkAndImportBaseData(){
        CylelorConfiguration.Basedata basedata = cylelorConfiguration.getServer().getBasedata();

        boolean bProcess = false;
        Settings settingBaseDataImported = settingsService.getSetting(ServerSettings.BASEDATA_IMPORTED);
        // No stored setting means a first import; otherwise the stored value is the last imported
        // version, compared by exact string equality, so stored 3 and configured 4 triggers an
        // update.
        if(settingBaseDataImported == null) {
            bProcess = true;
            logger.info("Importing basedata...");
        }
        else {
            logger.info("Checking for update of basedata..");
            if(basedata.getVersion().equals(settingBaseDataImported.getValue())) {
                bProcess = false;
                logger.info("Basedata up2date");
            }
            else {
                bProcess = true;
                logger.info("Basedata outdated, updating..");
            }
        }

        if(bProcess) {
            Resource basedataResource = basedata.getFile();
            // When the resource is missing or unreadable, no version is stored, so the import is
            // attempted again at the next start.
            if(basedataResource != null && basedataResource.exists() && basedataResource.isReadable()) {
                insertDataSet(basedataResource);

                // Stored only after insertDataSet returns; a failed import throws an Error before
                // this line is reached.
                settingsService.setSettingsValue(ServerSettings.BASEDATA_IMPORTED, basedata.getVersion());
                logger.info("Finished importing basedata");
            }
            else
                logger.error("Basedata not found or not accessible!");
        }
    }

    private void checkAndImportMusterPatientData(){
        CylelorConfiguration.Musterpatient musterpatient = cylelorConfiguration.getServer().getMusterpatient();

        Settings settingMusterPatientDataImported;
        boolean bProcess = false;
        settingMusterPatientDataImported = settingsService.getSetting(ServerSettings.MUSTERPATIENT_IMPORTED);
        if(settingMusterPatientDataImported == null) {
            bProcess = true;
            logger.info("Importing musterpatients...");
        }
        else {
            logger.info("Check for update of musterpatients...");
            if(musterpatient.getVersion().equals(settingMusterPatientDataImported.getValue())) {
                bProcess = false;
                logger.info("Musterpatients up2date");
            }
            else {
                bProcess = true;
                logger.info("Musterpatients outdated, updating...");
            }
        }
        if(bProcess) {
            Resource musterpatientResource = musterpatient.getFile();
            if(musterpatientResource != null && musterpatientResource.exists() && musterpatientResource.isReadable()) {
                insertDataSet(musterpatientResource);

                // Each mapping line has the form id;url, where id is a cube file UUID and url
                // supplies its content; lines with any other field count are skipped, and ids not
                // found in the repository are ignored.
                Resource musterpatientDataBinaryMapping = musterpatient.getBinaryMapping();
                try (Scanner scanner = new Scanner(musterpatientDataBinaryMapping.getInputStream(), "UTF-8" )) {
                    while (scanner.hasNextLine()) {
                        String sLine = scanner.nextLine();
                        String[] arrLine = sLine.split(";");
                        if(arrLine.length == 2) {
                            // An id that is not a valid UUID throws, which leaves the loop through
                            // the catch below and skips all remaining lines.
                            CubeFile cubeFile = cubeFileRepository.findById(UUID.fromString(arrLine[0])).orElse(null);
                            if(cubeFile != null) {
                                URL url = new URL(arrLine[1]);
                                // Replaces the stored binary with the stream from the URL and
                                // keeps the cube file's existing content type.
                                cubeFileService.updateCubeFile(cubeFile, url.openStream(), cubeFile.getContentType());
                            }
                        }
                    }
                }
                catch (Exception e) {
                    // Mapping failures are only logged; the version below is still stored, so a
                    // partly loaded mapping is not retried at the next start.
                    logger.error("Error reading BinaryMappingFile ", e);
                }

                settingsService.setSettingsValue(ServerSettings.MUSTERPATIENT_IMPORTED, musterpatient.getVersion());
                logger.info("Finished importing musterpatients");
            }
            else
                logger.error("Musterpatients data not found or not accessible!");
        }
    }

    private void checkAndImportDemoData(){
        CylelorConfiguration.Demodata demodata = cylelorConfiguration.getServer().getDemodata();
        // With auto-import off, the stored demo version is neither read nor changed.
        if(demodata.isAutoimport()) {
            boolean bProcess = false;
            Settings settingDemoDataImported = settingsService.getSetting(ServerSettings.DEMODATA_IMPORTED);
            if(settingDemoDataImported == null) {
                bProcess = true;
                logger.info("Importing demodata...");
            }
            else {
                logger.info("Check for update of demodata...");
                if(demodata.getVersion().equals(settingDemoDataImported.getValue())) {
                    bProcess = false;
                    logger.info("Demodata up2date");
                }
                else {
                    bProcess = true;
                    logger.info("Demodata outdated, updating...");
                }
            }
            if(bProcess) {
                Resource demodataResource = demodata.getFile();
                if(demodataResource != null && demodataResource.exists() && demodataResource.isReadable()) {
                    insertDataSet(demodataResource);

                    Resource demodataBinaryMapping = demodata.getBinaryMapping();
                    try (Scanner scanner = new Scanner(demodataBinaryMapping.getInputStream(), "UTF-8")) {
                        while (scanner.hasNextLine()) {
                            String sLine = scanner.nextLine();
                            String[] arrLine = sLine.split(";");
                            // Same id;url format and skip rules as in the muster-patient step.
                            if (arrLine.length == 2) {
                                CubeFile cubeFile = cubeFileRepository.findById(UUID.fromString(arrLine[0])).orElse(null);
                                if (cubeFile != null) {
                                    URL url = new URL(arrLine[1]);
                                    cubeFileService.updateCubeFile(cubeFile, url.openStream(), cubeFile.getContentType());
                                }
                            }
                        }
                    } catch (Exception e) {
                        logger.error("Error reading BinaryMappingFile ", e);
                    }

                    // Runs over every patient image in the repository, not only the demo ones, and
                    // derives attributes from each image's metadata after the demo binaries are in
                    // place.
                    for (PatientImage patientImage : patientImageRepository.findAll()) {
                        this.patientImageAttributeService.addAttributesFromMetaData(patientImage);
                    }
                    settingsService.setSettingsValue(ServerSettings.DEMODATA_IMPORTED, demodata.getVersion());
                    logger.info("Finished importing demodata");
                } else
                    logger.error("Demodata not found or not accessible!");
            }
        }
        else {
            logger.info("Autoimport Demodata disabled");
        }
    }

    /**
     * Merges one flat XML dataset into the database over its own connection from the data source,
     * which the finally block closes.
     */
    private void insertDataSet(Resource dataSetResource){
        IDatabaseConnection dbConnection = null;
        try {
            FlatXmlDataSetBuilder dataSetBuilder = new FlatXmlDataSetBuilder();
            // Column sensing lets a table's later rows carry columns that are absent from its
            // first row; without it, those extra columns would be dropped.
            dataSetBuilder.setColumnSensing(true);
            IDataSet dataSet = dataSetBuilder.build(new InputSource(dataSetResource.getInputStream()));

            dbConnection = new DatabaseConnection(dataSource.getConnection());
            DatabaseConfig config = dbConnection.getConfig();

            String dbmsName = dbConnection.getConnection().getMetaData().getDatabaseProductName().toLowerCase();
            if (dbmsName.contains("postgresql")) {
                // The custom factory maps DATE and TIMESTAMP columns to the custom types, so
                // dataset strings in the supported formats are parsed.
                config.setProperty(DatabaseConfig.PROPERTY_DATATYPE_FACTORY, new CustomDataTypeFactory());
            } else {
                // The assertion fires only when assertions are enabled; otherwise the import
                // continues with DbUnit's default data type factory.
                assert false : "unknown database connection";
            }

            // REFRESH updates rows whose primary key already exists and inserts the rest, so a
            // re-import after a version change overwrites instead of failing on duplicates; rows
            // absent from the dataset are kept.
            DatabaseOperation.REFRESH.execute(dbConnection, dataSet);
        } catch (DatabaseUnitException | SQLException | IOException e) {
            e.printStackTrace();
            // Wrapping the failure in Error lets it propagate out of the startup callback, so bean
            // creation fails and no version is stored.
            throw new Error(e);
        }
        finally {
            try {
                if(dbConnection != null)
                    dbConnection.close();
            } catch (SQLException e) {
                // A failed close also becomes an Error, which replaces any exception already
                // thrown from the try block.
                throw new Error(e);
            }
        }
    }
}
