/*
 * Manages a patient's image groups: it pages them for display, attaches new images to a group and
 * keeps each group's sorting fields, last date and severity order, in step with its images.
 * processAddImage takes a cube file through date parsing, image creation, per-group external ID
 * numbering, saving and attribute extraction, then updates and saves the group and queues the
 * image for analysis unless it is an import. The same last-date and severity-order derivation
 * appears in processAddImage and updateGroupingCriteria, so the two must change together. Native
 * and criteria queries run on the entity manager taken from the persistence container.
 */
package cylelor.logic.service.patientimage;

import cylelor.logic.service.analyse.impl.orange.imagelib.ImageAnalyserWorker;
import cylelor.model.employee.Employee;
import cylelor.model.image.CubeFile;
import cylelor.model.patient.Patient;
import cylelor.model.patientimage.ImageGroup;
import cylelor.model.patientimage.ImageGroup_;
import cylelor.model.patientimage.PatientImage;
import cylelor.model.patientimage.PatientImageSeverity;
import cylelor.model.patientimage.PatientImage_;
import cylelor.repository.PersistenceContainer;
import cylelor.repository.patientimage.ImageGroupRepository;
import cylelor.repository.patientimage.PatientImageRepository;
import cylelor.security.SecurityService;
import cylelor.utils.TextHelper;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQueries;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Fetch;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ImageGroupService {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Counts only the groups the repository returns per page; parents inserted afterwards can make
     * a returned list longer than ten.
     */
    private final int STANDARD_PAGE_SIZE = 10;
    // Service fields
    private ImageGroupRepository imageGroupRepository;
    private PatientImageRepository patientImageRepository;
    private SecurityService securityService;

    private PatientImageService patientImageService;
    private PatientImageAttributeService patientImageAttributeService;
    private ImageAnalyserWorker imageAnalyserWorker;
    private PersistenceContainer persistenceContainer;

    /**
     * Accepts yyyy-MM-dd alone, or followed by T, a time with milliseconds and an offset such as
     * +01:00; the bracketed part is optional, so a parse may carry no time.
     */
    private final DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd['T'HH:mm:ss.SSSZZZZZ]");

    /**
     * Picks one of three repository page queries: a selectionMode containing "removed" wins over a
     * sort containing "severity", and anything else pages by date. Both strings must be non-null,
     * since contains is called on them.
     */
    public List<ImageGroup> patientsImageGroupsProcessedForPaging(
            Patient patient,
            String selectionMode,
            String sort,
            int pageNumber) {
        // pageNumber is zero-based as in PageRequest.of, and a negative value makes it throw.
        Pageable pageable = PageRequest.of(pageNumber, STANDARD_PAGE_SIZE);
        List<ImageGroup> igListUnprocessed;

        if (selectionMode.contains("removed")) {
            igListUnprocessed = imageGroupRepository.findPageByPatientDateRemoved(patient, pageable).getContent();
        } else if (sort.contains("severity")) {
            igListUnprocessed = imageGroupRepository.findPageByPatientSeverity(patient, pageable).getContent();
        } else {
            igListUnprocessed = imageGroupRepository.findPageByPatientDate(patient, pageable).getContent();
        }

        // insert each parent group once, directly before its first child group
        List<ImageGroup> igList = new LinkedList<>();
        // Remembers emitted parents so a parent shared by several children on this page appears
        // once; identity follows ImageGroup's equals and hashCode.
        HashSet<ImageGroup> parentAlreadyInserted = new HashSet<>();
        for (ImageGroup ig : igListUnprocessed) {
            // For children A1 and A2 of parent A the result is A, A1, A2, even when A itself is
            // not on the page; a group without parent is added as is.
            if (ig.getParentImageGroup() != null && !parentAlreadyInserted.contains(ig.getParentImageGroup())) {
                igList.add(ig.getParentImageGroup());
                parentAlreadyInserted.add(ig.getParentImageGroup());
            }
            igList.add(ig);
        }
        return igList;
    }

    /**
     * Returns null when no employee is in the session, or when any step from date parsing to
     * attribute extraction throws; the exception is logged and the group is left unchanged. A null
     * isImport counts as false.
     */
    public PatientImage processAddImage(ImageGroup imageGroup, CubeFile cubeFile, String imageDescription, PatientImageSeverity severity, String sCreatedDate, Boolean isImport) throws Exception {
        EntityManager entityManager = persistenceContainer.getEntityManager();
        final Employee employee = securityService.getUserBySession();
        if (employee == null) {
            return null;
        }
        PatientImage patientImage = null;
        try {
            // a date without time gets the current time of day
            LocalDateTime parsedDate = null;
            if (TextHelper.isNotNullOrEmpty(sCreatedDate)) {
                TemporalAccessor temporalAccessor = dtf.parse(sCreatedDate);
                // Input without the bracketed part yields no local time; input with a time must
                // also carry the offset, which OffsetDateTime.from needs.
                if (temporalAccessor.query(TemporalQueries.localTime()) == null) {
                    parsedDate = LocalDate.from(temporalAccessor).atTime(LocalTime.now());
                } else {
                    // For input 10:15 at +01:00 on a server whose zone is UTC, the stored local
                    // time is 09:15.
                    parsedDate = OffsetDateTime.from(temporalAccessor).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
                }
            } else {
                // Null or empty input takes the current server time.
                parsedDate = LocalDateTime.now();
            }

            patientImage = patientImageService.createPatientImageFromCubeFile(cubeFile);
            patientImage.setDescription(imageDescription);
            // A parsed offset was applied above; the local time is taken in the server's zone.
            patientImage.setCreatedAt(Date.from(parsedDate.atZone(ZoneId.systemDefault()).toInstant()));
            patientImage.setDoctor(employee); //Insert Uploader
            patientImage.setSeverity(severity);
            patientImage.setImageGroup(imageGroup);

            // External IDs are numbered per image group as the group's current maximum plus one,
            // so a group's first image gets 1 and a group holding 1 and 3 gives 4.
            String queryStr = "SELECT MAX(external_id) FROM patient_image WHERE image_group_identifier = ?1";

            Query query = entityManager.createNativeQuery(queryStr);
            query.setParameter(1, imageGroup);

            Object result = query.getSingleResult();

            int newExternalId;
            // MAX over no rows returns null, which is the case for a group without images.
            if (result == null) {
                newExternalId = 1;
            } else {
                // The cast expects the native query to return the maximum as an Integer.
                newExternalId = ((Integer) query.getSingleResult()).intValue() + 1;
            }
            patientImage.setExternalId(newExternalId);


            // Flushing here assigns the image's identity before attributes are attached; the
            // returned instance replaces the local one unless it is null.
            PatientImage pi = patientImageRepository.saveAndFlush(patientImage);

            patientImage = pi == null ? patientImage : pi;
            // assign image attributes
            patientImageAttributeService.addAttributesFromMetaData(patientImage);
        } catch (Exception e) {
            logger.error("", e);
            return null;
        }

        // The new image is added to the group's set so the scan below includes its date.
        SortedSet<PatientImage> lstImages = imageGroup.getPatientImages();

        if (lstImages == null) {
            // TreeSet orders by PatientImage's natural ordering, so an image that compares equal
            // to one already present is not added.
            lstImages = new TreeSet<>();
            imageGroup.setPatientImages(lstImages);
        }

        lstImages.add(patientImage);
        Date dLastImageDate = null;

        // Keeps the latest createdAt; with images from Monday and Friday plus a new one from
        // Wednesday, the last modification stays Friday.
        for (PatientImage pi : lstImages) {
            if (dLastImageDate == null || dLastImageDate.before(pi.getCreatedAt())) {
                dLastImageDate = pi.getCreatedAt();
            }
        }

        imageGroup.setLastImageModification(dLastImageDate);
        // lastDate is a copy of getLastImageDate, which must not return null here.
        imageGroup.setLastDate(new Date(imageGroup.getLastImageDate().getTime()));
        // A group without severity gets order 0; otherwise the order of its severity's name is
        // stored.
        int severityOrder = imageGroup.getSeverity() != null ? imageGroup.getSeverity().getName().getOrder() : 0;
        imageGroup.setGroupSeverity(severityOrder);

        imageGroupRepository.saveAndFlush(imageGroup);

        // Imported images skip the analysis queue; null or false queues the image.
        if (isImport == null || !isImport) {
            imageAnalyserWorker.addImageToQueue(patientImage);
        }
        return patientImage;
    }

    /**
     * Loads the patient's top-level groups together with their images, the images' diagnoses, tags
     * and attributes, and the child groups in one query.
     */
    public List<ImageGroup> findByPatientAndParentImageGroupIsNull(
            Patient patient) {
        EntityManager entityManager = persistenceContainer.getEntityManager();
        Session session = entityManager.unwrap(Session.class);
        CriteriaBuilder criteriaBuilder = session.getCriteriaBuilder();
        CriteriaQuery<ImageGroup> criteriaQuery = criteriaBuilder.createQuery(ImageGroup.class);

        Root<ImageGroup> imageGroupRoot = criteriaQuery.from(ImageGroup.class);
        // Left joins keep groups that have no images or no child groups.
        Fetch<ImageGroup, PatientImage> fetchPI = imageGroupRoot.fetch(ImageGroup_.patientImages, JoinType.LEFT);
        fetchPI.fetch(cylelor.model.patientimage.PatientImage_.diagnoses, JoinType.LEFT);
        fetchPI.fetch(cylelor.model.patientimage.PatientImage_.tags, JoinType.LEFT);
        fetchPI.fetch(PatientImage_.imageAttributes, JoinType.LEFT);
        imageGroupRoot.fetch(ImageGroup_.childImageGroups, JoinType.LEFT);

        List<Predicate> predicates = new ArrayList<>();
        predicates.add(criteriaBuilder.equal(imageGroupRoot.get(ImageGroup_.patient), patient));
        predicates.add(criteriaBuilder.isNull(imageGroupRoot.get(ImageGroup_.parentImageGroup)));
        // distinct(true) removes the repeated root rows that the collection fetch joins produce,
        // so each group appears once.
        criteriaQuery.select(imageGroupRoot).distinct(true).where(predicates.toArray(new Predicate[]{}));

        return entityManager.createQuery(criteriaQuery).getResultList();
    }


    public long getNumberOfImageGroupsByPatient(Patient patient) {
        return imageGroupRepository.countIGs(patient);
    }

    /**
     * Recomputes the same derived sorting fields as processAddImage without touching the image
     * set; getLastImageDate must not return null.
     */
    @Transactional
    public void updateGroupingCriteria(ImageGroup imageGroup) {
        imageGroup.setLastDate(new Date(imageGroup.getLastImageDate().getTime()));
        int severityOrder = imageGroup.getSeverity() != null ? imageGroup.getSeverity().getName().getOrder() : 0;
        imageGroup.setGroupSeverity(severityOrder);
        imageGroupRepository.save(imageGroup);
    }

    /**
     * The persistence container supplies the entity manager used by the native query in
     * processAddImage and the criteria query in findByPatientAndParentImageGroupIsNull.
     */
    public ImageGroupService(final ImageGroupRepository imageGroupRepository,
                             final PatientImageRepository patientImageRepository,
                             final SecurityService securityService,
                             final PatientImageService patientImageService,
                             final PatientImageAttributeService patientImageAttributeService,
                             final ImageAnalyserWorker imageAnalyserWorker,
                             final PersistenceContainer persistenceContainer) {
        this.imageGroupRepository = imageGroupRepository;
        this.patientImageRepository = patientImageRepository;
        this.securityService = securityService;
        this.patientImageService = patientImageService;
        this.patientImageAttributeService = patientImageAttributeService;
        this.imageAnalyserWorker = imageAnalyserWorker;
        this.persistenceContainer = persistenceContainer;
    }
}
