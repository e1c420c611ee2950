/*
 * Data holder without JPA mapping that describes an image analyser: its id, name, version,
 * description and type, plus four flags. The flags say whether it is a test analyser, whether it
 * is switched on and which kinds of data it supplies. Jackson is told to read fields directly and
 * to ignore getters, so the JSON shape follows the field names. The full constructor fills every
 * field at once, while the private no-argument constructor and the setters let Jackson or callers
 * build an instance step by step.
 */
package cylelor.model.analysis;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.logic.service.analyse.ImageAnalyserType;

import java.util.UUID;

/**
 * Entity holding image analysis version metadata.
 *
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE)
public class ImageAnalyserEntity {
    /**
     * Getters are hidden from Jackson, so these field names become the JSON keys on output, and
     * the flags appear as isTest, isActivated and so on rather than test or activated.
     */
    private UUID id;
    private String name;
    private String version;
    private String description;
    private ImageAnalyserType analyserType;
    private boolean isTest;
    private boolean isActivated;
    private boolean isImageAnalyseDataProvider;
    private boolean isImageAlignmentDataProvider;

    /**
     * Arguments are stored as given, with no null checks. The four booleans follow the order of
     * the fields, so swapping two of them at a call site still compiles but mixes up the flags.
     */
    public ImageAnalyserEntity(UUID id, String name, String version, String description, ImageAnalyserType analyserType, boolean isTest, boolean isActivated, boolean isImageAnalyseDataProvider, boolean isImageAlignmentDataProvider) {
        this.id = id;
        this.name = name;
        this.version = version;
        this.description = description;
        this.analyserType = analyserType;
        this.isTest = isTest;
        this.isActivated = isActivated;
        this.isImageAnalyseDataProvider = isImageAnalyseDataProvider;
        this.isImageAlignmentDataProvider = isImageAlignmentDataProvider;
    }

    private ImageAnalyserEntity(){
        // for jackson
    }

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ImageAnalyserType getAnalyserType() {
        return analyserType;
    }

    public void setAnalyserType(ImageAnalyserType analyserType) {
        this.analyserType = analyserType;
    }

    public boolean isTest() {
        return isTest;
    }

    public void setTest(boolean test) {
        isTest = test;
    }

    public boolean isActivated() {
        return isActivated;
    }

    public void setActivated(boolean activated) {
        isActivated = activated;
    }

    public boolean isImageAnalyseDataProvider() {
        return isImageAnalyseDataProvider;
    }

    public void setImageAnalyseDataProvider(boolean imageAnalyseDataProvider) {
        isImageAnalyseDataProvider = imageAnalyseDataProvider;
    }

    public boolean isImageAlignmentDataProvider() {
        return isImageAlignmentDataProvider;
    }

    public void setImageAlignmentDataProvider(boolean imageAlignmentDataProvider) {
        isImageAlignmentDataProvider = imageAlignmentDataProvider;
    }
}
