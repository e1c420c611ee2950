/*
 * Embedded DICOM receiver built on dcm4che: one device with one application entity and one
 * connection that answers C-ECHO and accepts C-STORE for the listed ophthalmic and document SOP
 * classes. Each stored object is written to the configured directory as its instance UID plus
 * .dcm, then its header is read back and passed to the document handler, the image handler, or
 * both, depending on which tags are present. The constructor wires the device, launch adds
 * executors and binds it, and restart and stop rebind or unbind that same device. Objects that
 * arrive while a handler is unset are kept on disk only.
 */
package cylelor.dicom;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.BiConsumer;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.dcm4che3.data.Attributes;
import org.dcm4che3.data.Tag;
import org.dcm4che3.data.VR;
import org.dcm4che3.io.DicomInputStream;
import org.dcm4che3.io.DicomOutputStream;
import org.dcm4che3.net.ApplicationEntity;
import org.dcm4che3.net.Association;
import org.dcm4che3.net.Connection;
import org.dcm4che3.net.Device;
import org.dcm4che3.net.PDVInputStream;
import org.dcm4che3.net.TransferCapability;
import org.dcm4che3.net.pdu.PresentationContext;
import org.dcm4che3.net.service.BasicCEchoSCP;
import org.dcm4che3.net.service.BasicCStoreSCP;
import org.dcm4che3.net.service.DicomServiceRegistry;
import org.dcm4che3.util.SafeClose;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DicomServer {

    private static final Logger log = LoggerFactory.getLogger(DicomServer.class);

    /**
     * SOP class UIDs the C-STORE service registers for in the service registry.
     */
    private static final String OphthalmicPhotography8BitImageStorage = "1.2.840.10008.5.1.4.1.1.77.1.5.1";
    private static final String OphthalmicPhotography16BitImageStorage = "1.2.840.10008.5.1.4.1.1.77.1.5.2";
    private static final String OphthalmicTomographyImageStorage = "1.2.840.10008.5.1.4.1.1.77.1.5.4";
    private static final String EncapsulatedPDFStorage = "1.2.840.10008.5.1.4.1.1.104.1";
    private static final String VLPhotographicImageStorage = "1.2.840.10008.5.1.4.1.1.77.1.4";

    private static final String[] SupportedSOPClasses = new String[] {
            OphthalmicPhotography8BitImageStorage,
            OphthalmicPhotography16BitImageStorage,
            OphthalmicTomographyImageStorage,
            EncapsulatedPDFStorage,
            VLPhotographicImageStorage
    };

    private final DicomSettingsService dicomSettingsService;
    private final DicomConfiguation dicomConfiguation;
    /**
     * Device, entity and connection are created once and reused across launch, restart and stop.
     */
    private Device device = new Device("dicomserver");
    private ApplicationEntity ae = new ApplicationEntity();
    private Connection connection = new Connection();
    private BiConsumer<Attributes, byte[]> documentHandler;
    private BiConsumer<Attributes, ImageReader> ophthalmologyImageHandler;
    private BasicCStoreSCP ophthalmologyCstoreSCP = new BasicCStoreSCP(SupportedSOPClasses) {

        @Override
        protected void store(Association as, PresentationContext pc, Attributes rq,
                             PDVInputStream data, Attributes rsp) throws IOException {
            // Status starts as success (0). Only a rejected path or a failed write below changes it, to 0xC000.
            rsp.setInt(Tag.Status, VR.US, 0);
            String cuid = rq.getString(Tag.AffectedSOPClassUID);
            String iuid = rq.getString(Tag.AffectedSOPInstanceUID);
            String tsuid = pc.getTransferSyntax();
            // The configured Resource must resolve to a file-system directory, or getFile throws
            // and the store fails.
            File storageDir = dicomConfiguation.getFiles().getFile().getAbsoluteFile();
            File dicomFile = new File(storageDir.getPath(), iuid + ".dcm");

            // Canonical paths catch instance UIDs, such as ones containing ../, that would place
            // the file outside the storage directory.
            if (!isInsideDirectory(storageDir, dicomFile)) {
                log.warn("Rejected c-store with invalid SOP instance uid: {}", iuid);
                rsp.setInt(Tag.Status, VR.US, 0xC000);
                return;
            }

            try {
                // File meta information is built from the request's class and instance UIDs and
                // the negotiated transfer syntax, so the written file is a complete Part 10 file.
                Attributes fmi = as.createFileMetaInformation(iuid, cuid, tsuid);
                storeFile(fmi, data, dicomFile);
            } catch (IOException e) {
                log.error("C-store failed with: ", e);
                rsp.setInt(Tag.Status, VR.US, 0xC000);
                return;
            }

            // Headers are read back from the written file, since the network stream was consumed
            // by copyTo.
            Attributes headers = getHeaders(dicomFile);

            // The two checks are independent, so an object with both a MIME type and an ImageType
            // reaches both handlers.
            if (hasDocument(headers) && documentHandler != null) {
                log.info("Has document, calling documenthandler...");
                byte[] document = headers.getBytes(Tag.EncapsulatedDocument);
                documentHandler.accept(headers, document);
            }

            if (hasImages(headers) && ophthalmologyImageHandler != null) {
                log.info("Has images, calling imagehandler...");
                transferImages(dicomFile, headers);
            }
        }
    };

    /**
     * One reader is shared by all associations; next() throws if no DICOM ImageIO reader is
     * registered, which fails construction.
     */
    private final ImageReader imageReader = ImageIO.getImageReadersByFormatName("DICOM").next();

    public DicomServer(DicomSettingsService dicomSettingsService, DicomConfiguation dicomConfiguration) {
        this.dicomSettingsService = dicomSettingsService;
        this.dicomConfiguation = dicomConfiguration;

        ae.setAETitle(dicomSettingsService.getAET());

        connection.setHostname(dicomConfiguration.getServer());
        connection.setPort(dicomSettingsService.getPort());

        // The registry routes echo and store requests to the two services created in
        // createServiceRegistry.
        device.setDimseRQHandler(createServiceRegistry());
        device.addConnection(connection);
        device.addApplicationEntity(ae);
        ae.setAssociationAcceptor(true);
        ae.addConnection(connection);
    }

    public void launch() {
        log.info("Launching dicom server");
        // Accepts any SOP class and any transfer syntax in the SCP role.
        ae.addTransferCapability(new TransferCapability(null,
                "*", TransferCapability.Role.SCP, "*"));
        // The cached pool serves associations concurrently, which is why transferImages is
        // synchronized.
        ExecutorService executorService = Executors.newCachedThreadPool();
        device.setExecutor(executorService);
        ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        device.setScheduledExecutor(scheduledExecutorService);

        // A bind failure, such as a port already in use, is only logged, so callers of launch see
        // no exception.
        try {
            device.bindConnections();
        } catch (Exception e) {
            log.error("Launching dicom server failed with: ", e);
        }
    }

    /**
     * Re-reads the AET, hostname and port so that changed settings take effect, then rebinds;
     * unlike launch, bind errors reach the caller.
     */
    public void restart() throws IOException, GeneralSecurityException {
        log.info("Restarting connections for dicom server");
        ae.setAETitle(dicomSettingsService.getAET());
        connection.setHostname(dicomConfiguation.getServer());
        connection.setPort(dicomSettingsService.getPort());

        device.unbindConnections();
        device.bindConnections();
    }

    public void stop() {
        log.info("Stopping dicom server");
        // Only unbinds; the executors stay, so restart can rebind the same device.
        device.unbindConnections();
    }

    public void setDocumentHandler(BiConsumer<Attributes, byte[]> documentHandler) {
        this.documentHandler = documentHandler;
    }

    public void setOphthalmologyImageHandler(BiConsumer<Attributes, ImageReader> ophthalmologyImageHandler) {
        this.ophthalmologyImageHandler = ophthalmologyImageHandler;
    }

    /**
     * Any ImageType value counts as an image object.
     */
    private boolean hasImages(Attributes headers) {
        String imageType = headers.getString(Tag.ImageType);
        return imageType != null;
    }

    /**
     * Synchronized because the shared reader holds one input at a time; the handler runs while the
     * stream is open, and the stream closes when this returns.
     */
    private synchronized void transferImages(File dicomSource, Attributes headers) throws IOException {
        try (ImageInputStream iis = ImageIO.createImageInputStream(dicomSource)) {
            imageReader.setInput(iis);
            ophthalmologyImageHandler.accept(headers, imageReader);
        }
    }

    /**
     * Only the MIME type tag marks an object as an encapsulated document.
     */
    private boolean hasDocument(Attributes headers) {
        String mimeType = headers.getString(Tag.MIMETypeOfEncapsulatedDocument);
        return mimeType != null;
    }

    private DicomServiceRegistry createServiceRegistry() {
        DicomServiceRegistry registry = new DicomServiceRegistry();
        registry.addDicomService(new BasicCEchoSCP());
        registry.addDicomService(ophthalmologyCstoreSCP);
        return registry;
    }

    private void storeFile(Attributes fmi, PDVInputStream data, File file) throws IOException {
        // Creates the storage directory on first use.
        file.getParentFile().mkdirs();

        DicomOutputStream dos = new DicomOutputStream(file);

        try {
            dos.writeFileMetaInformation(fmi);
            data.copyTo(dos);
        } finally {
            SafeClose.close(dos);
        }
    }

    private boolean isInsideDirectory(File directory, File file) throws IOException {
        String directoryPath = directory.getCanonicalPath();
        // The trailing separator keeps a sibling such as /data/files2/x from matching the
        // directory /data/files.
        if (!directoryPath.endsWith(File.separator)) {
            directoryPath = directoryPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(directoryPath);
    }

    private Attributes getHeaders(File dicomSource) throws IOException {
        try (DicomInputStream dis = new DicomInputStream(dicomSource)) {
            // Length -1 means undefined; stopping at PixelData leaves pixel data unread, while the
            // EncapsulatedDocument element, which sorts earlier, is still loaded.
            return dis.readDataset(-1, Tag.PixelData);
        }
    }
}
