/*
 * Declares a lookup from body map regions to the coordinate areas that form them. Implementations
 * supply the table, and the default method finds every region with an area containing a given
 * point.
 */
package cylelor.logic.service.sonic_healthcare;

import cylelor.logic.service.sonic_healthcare.hl7.tables.BodyMapRegion;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

interface BodyRegionMapper
{
    Map<BodyMapRegion, List<MappingRegion>> getRegions();

    /**
     * Each region is added at most once, because the inner loop stops at its first containing
     * area. An empty set means no area contains the point.
     */
    default Set<BodyMapRegion> getMappedRegions(double x, double y)
    {
        Set<BodyMapRegion> setRegions = new HashSet<>();
        for (Map.Entry<BodyMapRegion, List<MappingRegion>> entry : getRegions().entrySet())
        {
            for (MappingRegion region : entry.getValue())
            {
                if (region.isContained(x, y))
                {
                    setRegions.add(entry.getKey());

                    // we are done with this one --> break
                    break;
                }
            }
        }
        return setRegions;
    }
}
