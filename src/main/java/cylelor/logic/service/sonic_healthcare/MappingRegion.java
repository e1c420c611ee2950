/*
 * Immutable rectangle used for point hit tests. The corners are stored exactly as given.
 */
package cylelor.logic.service.sonic_healthcare;

/**
 * Rectangle on a figurine image, given as fractions of its width (x) and height (y).
 */
class MappingRegion {

    private final double x1;
    private final double y1;
    private final double x2;
    private final double y2;

    MappingRegion(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    /**
     * True if the point lies inside the rectangle or on its edge.
     */
    boolean isContained(double x, double y) {
        // Expects x1 <= x2 and y1 <= y2. For example, region (0.2, 0.1, 0.4, 0.3) contains (0.4,
        // 0.3) but not (0.41, 0.3).
        return x >= x1 && x <= x2 && y >= y1 && y <= y2;
    }
}
