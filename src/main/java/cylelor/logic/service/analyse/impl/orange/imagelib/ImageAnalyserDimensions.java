/*
 * An immutable set of measured area, maximum diameter and scale, each paired with its own unit
 * string, with no conversion or validation.
 */
package cylelor.logic.service.analyse.impl.orange.imagelib;

public class ImageAnalyserDimensions {
    /**
     * Boxed Doubles let a missing measurement be null; nothing checks the matching unit string
     * against its value.
     */
    private final Double area;
    private final String areaUnit;
    private final Double maxDiameter;
    private final String maxDiameterUnit;
    private final Double scale;
    private final String scaleUnit;



    /**
     * The parameters alternate value then unit, so swapping two of the Doubles or two of the
     * Strings compiles without error.
     */
    public ImageAnalyserDimensions(
            Double area,
            String areaUnit,
            Double maxDiameter,
            String maxDiameterUnit,
            Double scale,
            String scaleUnit
            ) {
        this.area = area;
        this.areaUnit = areaUnit;
        this.maxDiameter = maxDiameter;
        this.maxDiameterUnit = maxDiameterUnit;
        this.scale = scale;
        this.scaleUnit = scaleUnit;
    }

    public Double getArea() {
        return this.area;
    }
    public String getAreaUnit() {
        return this.areaUnit;
    }

    public Double getMaxDiameter() {
        return this.maxDiameter;
    }
    public String getMaxDiameterUnit() {
        return this.maxDiameterUnit;
    }

    public Double getScale() {
        return this.scale;
    }
    public String getScaleUnit() {
        return this.scaleUnit;
    }
}
