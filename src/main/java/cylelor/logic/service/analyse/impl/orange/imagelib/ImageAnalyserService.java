/*
 * Finds stored lesion analyses for a patient image or an image group, runs the active analysers
 * for any that are missing, and saves their results. getActiveAnalyser narrows the active
 * analysers to the requested ids, or keeps all of them when none are given.
 * getOrCreateImageAnalyses reuses stored rows whose implementation id and version match. For the
 * remaining analysers it reads the image file once through getAnalyses and hands each result to
 * convertToAnalysis. That method updates the stored row for the same implementation or creates
 * one, writes the edge, ABCD and colour masks as PNG files, and saves the row before its mask
 * rows.
 */
package cylelor.logic.service.analyse.impl.orange.imagelib;

import cylelor.logic.service.analyse.ImageAnalyserManagement;
import cylelor.logic.service.analyse.impl.ImageAnalyserBase;
import cylelor.logic.service.image.CubeFileService;
import cylelor.logic.tools.patientimage.ImageEncoder;
import cylelor.model.analysis.Analysis;
import cylelor.model.analysis.AnalysisImage;
import cylelor.model.analysis.AnalysisImageKey;
import cylelor.model.analysis.Analysis_;
import cylelor.model.image.ImageType;
import cylelor.model.patientimage.ImageGroup;
import cylelor.model.patientimage.PatientImage;
import cylelor.model.patientimage.PatientImage_;
import cylelor.repository.analysis.AnalysisImageRepository;
import cylelor.repository.analysis.AnalysisRepository;
import cylelor.repository.image.Imageable;
import cylelor.utils.StreamHelper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ImageAnalyserService {
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private ImageAnalyserManagement imageAnalyserManagement;
    @Autowired
    private CubeFileService cubeFileService;
    @Autowired
    private ImageEncoder imageEncoder;
    @Autowired
    private AnalysisRepository analysisRepository;
    @Autowired
    private AnalysisImageRepository analysisImageRepository;
    /**
     * Used only to build the criteria query for image groups; the Hibernate Session is unwrapped
     * to get its criteria builder.
     */
    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Returns stored rows only; nothing is computed. A row counts when both its implementation id
     * and its version equal those of an active analyser, so rows from an older version are left
     * out. Any Imageable that is not a PatientImage gives an empty list.
     */
    public List<Analysis> getImageAnalyses(Imageable image, UUID... analyser) {
        List<Analysis> lst = new ArrayList<>();
        if (image instanceof PatientImage) {
            List<ImageAnalyserDataProvider> lstAnalyser = getActiveAnalyser(analyser);

            List<Analysis> lstAnalysis = analysisRepository.findAllByPatientImage((PatientImage) image);
            for (ImageAnalyserDataProvider imageAnalyser : lstAnalyser) {
                for (Analysis ana : lstAnalysis) {
                    // Every matching row is added, so two stored rows for the same analyser and
                    // version both appear. Results are grouped by analyser in the order of the
                    // active list.
                    if (ana.getImplementation().equals(imageAnalyser.getId()) && ana.getVersion().equals(imageAnalyser.getVersion())) {
                        lst.add(ana);
                    }
                }
            }
        }
        return lst;
    }

    /**
     * Unlike the single-image variant, only the implementation id is compared, not the version, so
     * rows made by an older version of an active analyser are included. Analyses of images flagged
     * as deleted are excluded.
     */
    public List<Analysis> getImageAnalyses(ImageGroup imageGroup, UUID... analyser) {
        List<ImageAnalyserDataProvider> lstAnalyser = getActiveAnalyser(analyser);

        Session session = entityManager.unwrap(Session.class);
        CriteriaBuilder criteriaBuilder = session.getCriteriaBuilder();
        CriteriaQuery<Analysis> criteriaQuery = criteriaBuilder.createQuery(Analysis.class);
        Root<Analysis> analysisRoot = criteriaQuery.from(Analysis.class);
        Join<Analysis, PatientImage> joinPI = analysisRoot.join(Analysis_.patientImage);
        List<Predicate> predicates = new ArrayList<>();
        predicates.add(criteriaBuilder.equal(joinPI.get(PatientImage_.imageGroup), imageGroup));
        predicates.add(criteriaBuilder.equal(joinPI.get(PatientImage_.deleted), false));
        List<Predicate> analyserPredicates = new ArrayList<>();
        // One equality per active analyser, later joined with OR. With analysers A and B the
        // filter reads: group = g and deleted = false and (implementation = A or implementation =
        // B).
        lstAnalyser.forEach(analyserImpl -> analyserPredicates.add(criteriaBuilder.equal(analysisRoot.get(Analysis_.implementation), analyserImpl.getId())));
        // When no requested id is active the list is empty, and no analysis is returned.
        if (analyserPredicates.isEmpty()) {
            return new ArrayList<>();
        }
        predicates.add(criteriaBuilder.or(analyserPredicates.toArray(new Predicate[analyserPredicates.size()])));
        criteriaQuery.select(analysisRoot).where(predicates.toArray(new Predicate[predicates.size()]));
        // The query sets no ordering, so the row order is whatever the database returns.
        return entityManager.createQuery(criteriaQuery).getResultList();
    }

    /**
     * Stored rows come first in the result, followed by fresh results. An analyser that fails or
     * returns nothing adds no entry, so the list can be shorter than the set of active analysers.
     */
    public List<Analysis> getOrCreateImageAnalyses(Imageable image, UUID... analyser) {
        List<Analysis> lst = new ArrayList<>();
        if (image instanceof PatientImage) {
            List<ImageAnalyserDataProvider> lstAnalyser = getActiveAnalyser(analyser);

            List<Analysis> lstAnalysis = analysisRepository.findAllByPatientImage((PatientImage) image);
            // An explicit iterator is needed because the analyser is removed from the list while
            // looping; removing inside a for-each loop would throw
            // ConcurrentModificationException.
            for (Iterator<ImageAnalyserDataProvider> iterator = lstAnalyser.iterator(); iterator.hasNext(); ) {
                ImageAnalyserDataProvider imageAnalyser = iterator.next();
                for (Analysis ana : lstAnalysis) {
                    if (ana.getImplementation().equals(imageAnalyser.getId()) && ana.getVersion().equals(imageAnalyser.getVersion())) {
                        lst.add(ana);
                        // Removing the analyser here keeps it out of the run below; one stored row per analyser.
                        iterator.remove();
                        break;
                    }
                }
            }
            // Each new result is converted and saved right away, one analyser at a time.
            for (ImageAnalyserData data : getAnalyses(image, lstAnalyser)) {
                lst.add(convertToAnalysis((PatientImage) image, data));
            }
        }
        return lst;
    }

    /**
     * A null or empty id list means every active analyser. Otherwise ids that match no active
     * analyser are dropped. The result follows the order of the active list, not the order of the
     * ids, and a repeated id still yields one entry.
     */
    private List<ImageAnalyserDataProvider> getActiveAnalyser(UUID... analyser) {
        if (analyser == null || analyser.length == 0) {
            return imageAnalyserManagement.getActiveImageAnalyseDataProviders();
        }
        List<ImageAnalyserDataProvider> lstAnalyser = new ArrayList<>();
        List<UUID> analyserIDs = Arrays.asList(analyser);
        for (ImageAnalyserDataProvider imageAnalyser : imageAnalyserManagement.getActiveImageAnalyseDataProviders()) {
            if (analyserIDs.contains(imageAnalyser.getId())) {
                lstAnalyser.add(imageAnalyser);
            }
        }
        return lstAnalyser;
    }

    /**
     * The file is read once and each analyser in turn gets its own stream over it. An analyser that
     * fails or returns nothing is logged and skipped, so the others still run. Throwable is
     * caught, so Errors from the library are included. If the file cannot be opened the list is
     * empty.
     */
    private List<ImageAnalyserData> getAnalyses(Imageable image, List<ImageAnalyserDataProvider> lstAnalyser) {
        List<ImageAnalyserData> list = new ArrayList<>();
        try (InputStream is = cubeFileService.getInputStream(image.getFile())) {
            // Reading the file into memory once lets each analyser get a fresh stream from
            // position zero. A single shared stream would already be at its end for every analyser
            // after the first.
            byte[] content = StreamHelper.transferToByteArray(is);
            for (ImageAnalyserDataProvider imageAnalyserImpl : lstAnalyser) {
                try {
                    imageAnalyserImpl.init(image, new ByteArrayInputStream(content));
                    ImageAnalyserData results = imageAnalyserImpl.getAnalyseResults();
                    if (results != null) {
                        list.add(results);
                    } else {
                        logger.warn("ImageAnalyser '" + imageAnalyserImpl.getName() + "' with no result!");
                    }
                } catch (Throwable t) {
                    logger.error("ImageAnalyser '" + imageAnalyserImpl.getName() + "' failed", t);
                }
            }
        } catch (Throwable t) {
            logger.error("", t);
        }
        return list;
    }

    /**
     * Reuses the stored analysis of the same implementation id whatever its version. Rerunning
     * after a version change therefore overwrites that row and its mask files instead of adding a
     * second row.
     */
    private Analysis convertToAnalysis(PatientImage patientImage, ImageAnalyserData data) {
        ImageAnalyserBase analyser = data.getAnalyser();

        Analysis analysis = null;
        AnalysisImage analysisEdgeImage = null;
        AnalysisImage analysisABCDImage = null;
        AnalysisImage analysisColorImage = null;

        for (Analysis ana : analysisRepository.findAllByPatientImage(patientImage)) {
            if (ana.getImplementation().equals(analyser.getId())) {
                analysis = ana;
                break;
            }
        }
        if (analysis == null) {
            analysis = new Analysis();
            analysis.setPatientImage(patientImage);
            analysis.setImplementation(analyser.getId());
        } else {
            // Existing mask rows are picked up by key so their files can be updated in place; keys
            // other than these three are ignored.
            for (AnalysisImage aim : analysisImageRepository.findAllByAnalysis(analysis)) {
                switch (aim.getAnalysisImageKey()) {
                    case ABCD_MASK:
                        analysisABCDImage = aim;
                        break;
                    case EDGE:
                        analysisEdgeImage = aim;
                        break;
                    case COLOR_MASK:
                        analysisColorImage = aim;
                        break;
                }
            }
        }
        analysis.setVersion(analyser.getVersion());
        // createdAt is reset on every conversion, so for a reused row it shows the latest run.
        analysis.setCreatedAt(new Date());

        // A failure while encoding or storing this PNG is logged and skips only this mask; the
        // analysis itself is still saved. Width and height are taken from the patient image, not
        // from the mask.
        BufferedImage edgeImage = data.getEdgeImage();
        if (edgeImage != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                imageEncoder.streamImage(edgeImage, baos, "png", 100);
                if (analysisEdgeImage == null) {
                    analysisEdgeImage = new AnalysisImage();
                    analysisEdgeImage.setAnalysis(analysis);
                    analysisEdgeImage.setAnalysisImageKey(AnalysisImageKey.EDGE);
                    analysisEdgeImage.setImageType(ImageType.PNG);
                    // A new file is created only for a new mask row. A reused row keeps its file
                    // reference, and only the file content is replaced.
                    analysisEdgeImage.setFile(cubeFileService.createNewCubeFile(baos.toByteArray(), "image/png"));
                } else {
                    cubeFileService.updateCubeFile(analysisEdgeImage.getFile(), baos.toByteArray(), "image/png");
                }
                analysisEdgeImage.setHeight(patientImage.getHeight());
                analysisEdgeImage.setWidth(patientImage.getWidth());
            } catch (Exception e) {
                logger.error("Error creating analysis image", e);
            }
        }

        // A null dimensions object leaves area, diameter, scale and their units untouched, so a
        // reused row keeps its earlier values.
        ImageAnalyserDimensions dimensions = data.getDimensions();
        if (dimensions != null) {
            analysis.setArea(dimensions.getArea());
            analysis.setAreaUnit(dimensions.getAreaUnit());
            analysis.setMaxDiameter(dimensions.getMaxDiameter());
            analysis.setMaxDiameterUnit(dimensions.getMaxDiameterUnit());
            analysis.setScale(dimensions.getScale());
            analysis.setScaleUnit(dimensions.getScaleUnit());
        }

        ImageAnalyserABCDScore abcdScore = data.getABCDScore();
        if (abcdScore != null) {
            analysis.setA_Score(abcdScore.getScoreA());
            analysis.setB_Score(abcdScore.getScoreB());
            analysis.setC_Score(abcdScore.getScoreC());
            analysis.setD_Score(abcdScore.getScoreD());
            analysis.setTotalScore(abcdScore.getScoreTotal());
            // Only colours flagged as present are listed, in the fixed order red, black, white,
            // light brown, dark brown, blue-gray. For example, flags for black and blue-gray give
            // two entries with black first, and no flags give an empty array.
            List<String> colorList = new ArrayList<>();
            if (abcdScore.hasRed()) {
                colorList.add(ABCD_Colors.RED.toString());
            }
            if (abcdScore.hasBlack()) {
                colorList.add(ABCD_Colors.BLACK.toString());
            }
            if (abcdScore.hasWhite()) {
                colorList.add(ABCD_Colors.WHITE.toString());
            }
            if (abcdScore.hasLightBrown()) {
                colorList.add(ABCD_Colors.LIGHT_BROWN.toString());
            }
            if (abcdScore.hasDarkBrown()) {
                colorList.add(ABCD_Colors.DARK_BROWN.toString());
            }
            if (abcdScore.hasBlueGray()) {
                colorList.add(ABCD_Colors.BLUE_GRAY.toString());
            }
            analysis.setColors(colorList.toArray(new String[0]));
            analysis.setPigNet(abcdScore.hasPigNet());
            analysis.setDots(abcdScore.hasDots());
            analysis.setGlobules(abcdScore.hasGlobules());
            analysis.setStreaks(abcdScore.hasStreaks());
            analysis.setHomogeneousArea(abcdScore.hasHomogeneousArea());

            BufferedImage abcdMask = abcdScore.getABCDScoreImage();
            if (abcdMask != null) {
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    imageEncoder.streamImage(abcdMask, baos, "png", 100);
                    if (analysisABCDImage == null) {
                        analysisABCDImage = new AnalysisImage();
                        analysisABCDImage.setAnalysis(analysis);
                        analysisABCDImage.setAnalysisImageKey(AnalysisImageKey.ABCD_MASK);
                        analysisABCDImage.setImageType(ImageType.PNG);
                        analysisABCDImage.setFile(cubeFileService.createNewCubeFile(baos.toByteArray(), "image/png"));
                    } else {
                        cubeFileService.updateCubeFile(analysisABCDImage.getFile(), baos.toByteArray(), "image/png");
                    }
                    analysisABCDImage.setHeight(patientImage.getHeight());
                    analysisABCDImage.setWidth(patientImage.getWidth());
                } catch (Exception e) {
                    logger.error("Error creating analysis image", e);
                }
            }
            BufferedImage colorMask = abcdScore.getColorImage();
            if (colorMask != null) {
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    imageEncoder.streamImage(colorMask, baos, "png", 100);
                    if (analysisColorImage == null) {
                        analysisColorImage = new AnalysisImage();
                        analysisColorImage.setAnalysis(analysis);
                        analysisColorImage.setAnalysisImageKey(AnalysisImageKey.COLOR_MASK);
                        analysisColorImage.setImageType(ImageType.PNG);
                        analysisColorImage.setFile(cubeFileService.createNewCubeFile(baos.toByteArray(), "image/png"));
                    } else {
                        cubeFileService.updateCubeFile(analysisColorImage.getFile(), baos.toByteArray(), "image/png");
                    }
                    analysisColorImage.setHeight(patientImage.getHeight());
                    analysisColorImage.setWidth(patientImage.getWidth());
                } catch (Exception e) {
                    logger.error("Error creating analysis image", e);
                }
            }
        }

        // The analysis is saved before its mask rows because each mask row refers to it. Only mask
        // rows that exist, new or reused, are saved and attached.
        analysisRepository.save(analysis);
        if (analysisEdgeImage != null) {
            analysisImageRepository.save(analysisEdgeImage);
            analysis.addAnalysisImage(analysisEdgeImage);
        }
        if (analysisABCDImage != null) {
            analysisImageRepository.save(analysisABCDImage);
            analysis.addAnalysisImage(analysisABCDImage);
        }
        if (analysisColorImage != null) {
            analysisImageRepository.save(analysisColorImage);
            analysis.addAnalysisImage(analysisColorImage);
        }
        // Both repositories are flushed so the rows and their links are written out before the
        // analysis is returned.
        analysisRepository.flush();
        analysisImageRepository.flush();
        return analysis;
    }

}
