/*
 * Maps an image group's stored body map coordinates to one HL7 body map region. The patient's
 * gender selects the female or the male coordinate table, and the lookup itself is delegated to
 * that table's BodyRegionMapper.
 */
package cylelor.logic.service.sonic_healthcare;

import cylelor.logic.service.sonic_healthcare.hl7.tables.BodyMapRegion;
import cylelor.model.common.Gender;
import cylelor.model.patientimage.ImageGroup;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class BodyMapRegionMapper
{
    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Returns null for a null group, for unset coordinates, and when no region contains the point.
     * A child group is located by its parent's coordinates rather than its own.
     */
    public BodyMapRegion getBodyMapRegion(ImageGroup ig)
    {
        if (ig == null)
        {
            return null;
        }
        ImageGroup parent = ig.getParentImageGroup();
        Double x;
        Double y;
        if (parent == null)
        {
            x = ig.getX();
            y = ig.getY();
        }
        else
        {
            x = parent.getX();
            y = parent.getY();
        }
        if (x == null || y == null)
        {
            return null; // no location info
        }
        BodyRegionMapper mapper = getMapper(ig.getPatient().getGender());
        Set<BodyMapRegion> set = mapper.getMappedRegions(x, y);
        if (!set.isEmpty())
        {
            logger.debug(String.format("Patient %1$s (%2$s): x=%3$f y=%4$f survey=%5$b --> %6$s", ig.getPatient(), ig.getPatient().getGender(), x, y, ig.isSurveyImageGroup(), Stream.of(set.toArray(new BodyMapRegion[0])).map(Enum::name).collect(Collectors.joining(", "))));
            // When several regions contain the point, the one returned is the first the set
            // yields, and a HashSet keeps no defined order; the debug line above lists every
            // match.
            return set.toArray(new BodyMapRegion[0])[0];
        }
        else
        {
            logger.warn(String.format("NO MAPPING FOUND: Patient %1$s (%2$s): x=%3$f y=%4$f survey=%5$b --> ", ig.getPatient(), ig.getPatient().getGender(), x, y, ig.isSurveyImageGroup()));
            return null;
        }
    }

    /**
     * FEMALE selects the female table; every other gender value selects the male table.
     */
    private BodyRegionMapper getMapper(Gender gender)
    {
        switch (gender)
        {
            case FEMALE:
                return FemaleMapping.INSTANCE;
            default:
                return MaleMapping.INSTANCE;
        }

    }
}
