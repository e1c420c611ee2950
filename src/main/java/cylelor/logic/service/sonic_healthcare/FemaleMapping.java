/*
 * Holds a fixed table of rectangular areas for each BodyMapRegion, built once in the constructor
 * and handed out read-only through getRegions, the BodyRegionMapper method. Each area is a
 * MappingRegion given four fractions between 0 and 1. One region may own several areas, so a
 * lookup yields a list rather than a single box. A BodyMapRegion with no entry here makes get on
 * the returned map yield null.
 */
package cylelor.logic.service.sonic_healthcare;

import cylelor.logic.service.sonic_healthcare.hl7.tables.BodyMapRegion;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mappings for female bodymap images
 */
class FemaleMapping implements BodyRegionMapper {

    /**
     * Created at class initialisation; the constructor is still public, so each new FemaleMapping
     * builds its own separate table.
     */
    static final FemaleMapping INSTANCE = new FemaleMapping();

    private final Map<BodyMapRegion, List<MappingRegion>> regions;

    public FemaleMapping() {
        // Filled as a plain HashMap and wrapped only when complete, because the unmodifiable view
        // would reject these puts.
        Map<BodyMapRegion, List<MappingRegion>> map = new HashMap<>();

        // The first box ends at fourth value 0.438269605, where the second box begins. It also
        // starts at 0.318373299, where the Chest box ends, so these areas meet edge to edge with
        // no gap.
        map.put(BodyMapRegion.Abdomen, Arrays.asList(
                new MappingRegion(0.16068892, 0.318373299, 0.331143466, 0.438269605),
                new MappingRegion(0.144264915, 0.438269605, 0.347567472, 0.488496436)
        ));

        // Four boxes share second and fourth values 0.178833117 and 0.363501296 and differ only in
        // their first and third values, each spanning 0.0775712 there (0.160688832 minus
        // 0.083117631).
        map.put(BodyMapRegion.Arm, Arrays.asList(
                new MappingRegion(0.083117631, 0.178833117, 0.160688832, 0.363501296),
                new MappingRegion(0.330359464, 0.178833117, 0.407930664, 0.363501296),
                new MappingRegion(0.582947177, 0.178833117, 0.660518377, 0.363501296),
                new MappingRegion(0.830965998, 0.178833117, 0.908537198, 0.363501296)
        ));

        map.put(BodyMapRegion.Back, Arrays.asList(
                new MappingRegion(0.660511364, 0.172553467, 0.830965909, 0.438269605)
        ));

        map.put(BodyMapRegion.Buttock, Arrays.asList(
                new MappingRegion(0.644087358, 0.438405703, 0.847389915, 0.533726507)
        ));

        map.put(BodyMapRegion.Chest, Arrays.asList(
                new MappingRegion(0.16068892, 0.172553467, 0.331143466, 0.318373299)
        ));

        map.put(BodyMapRegion.Face, Arrays.asList(
                new MappingRegion(0.193980824, 0.022898493, 0.297851563, 0.155506562)
        ));

        // The third and fourth entries equal the FootPlantarAfterFoot boxes, so a Foot lookup
        // returns those areas too.
        map.put(BodyMapRegion.Foot, Arrays.asList(
                new MappingRegion(0.16068892, 0.881544151, 0.219403054, 0.9797099),

                new MappingRegion(0.271645241, 0.881544151, 0.330359375, 0.9797099),

                new MappingRegion(0.77202255, 0.878977722, 0.830736683, 0.977143471),

                new MappingRegion(0.661066229, 0.878977722, 0.719780362, 0.977143471),

                new MappingRegion(0.271645241, 0.881544151, 0.330359375, 0.9797099),
                new MappingRegion(0.16068892, 0.881544151, 0.219403054, 0.9797099)
        ));

        map.put(BodyMapRegion.FootPlantarAfterFoot, Arrays.asList(
                new MappingRegion(0.661066229, 0.878977722, 0.719780362, 0.977143471),
                new MappingRegion(0.77202255, 0.878977722, 0.830736683, 0.977143471)
        ));

        map.put(BodyMapRegion.ForearmElbowAndBelow, Arrays.asList(
                new MappingRegion(0.057503551, 0.363501458, 0.137388139, 0.478190052),
                new MappingRegion(0.354444247, 0.363501458, 0.434328835, 0.478190052),
                new MappingRegion(0.556987926, 0.363501458, 0.636872514, 0.478190052),
                new MappingRegion(0.854821555, 0.363501458, 0.934706143, 0.478190052)
        ));

        map.put(BodyMapRegion.Genitalia, Arrays.asList(
                new MappingRegion(0.216619318, 0.488415424, 0.275213068, 0.51514906)
        ));

        // Hand and HandPalmarAfterHand hold different boxes: these two start at first values
        // 0.394919123 and 0.018093839, while the palmar pair starts at 0.517578214 and
        // 0.895296431.
        map.put(BodyMapRegion.Hand, Arrays.asList(
                new MappingRegion(0.394919123, 0.478189971, 0.473738548, 0.566443859),
                new MappingRegion(0.018093839, 0.478189971, 0.096913263, 0.566443859)
        ));

        map.put(BodyMapRegion.HandPalmarAfterHand, Arrays.asList(
                new MappingRegion(0.517578214, 0.478146225, 0.596397639, 0.566400113),
                new MappingRegion(0.895296431, 0.478146225, 0.974115856, 0.566400113)
        ));

        // Eight boxes in four pairs; within each pair one box ends about where the other begins,
        // for example 0.742557113 against 0.742557194 for the first two.
        map.put(BodyMapRegion.LegKneeAndBelow, Arrays.asList(
                new MappingRegion(0.16068892, 0.742557194, 0.219403054, 0.881544232),
                new MappingRegion(0.16068892, 0.644391364, 0.227924006, 0.742557113),
                new MappingRegion(0.26312429, 0.644391364, 0.330359375, 0.742557113),
                new MappingRegion(0.271645241, 0.742557194, 0.330359375, 0.881544232),
                new MappingRegion(0.661066229, 0.739990765, 0.719780362, 0.878977803),
                new MappingRegion(0.661065696, 0.641824935, 0.728300781, 0.739990684),
                new MappingRegion(0.763501598, 0.641824935, 0.830736683, 0.739990684),
                new MappingRegion(0.77202255, 0.739990765, 0.830736683, 0.878977803)
        ));

        map.put(BodyMapRegion.Neck, Arrays.asList(
                new MappingRegion(0.214399858, 0.134124109, 0.277432528, 0.190496436),
                new MappingRegion(0.714222301, 0.12732048, 0.777254972, 0.183692806)
        ));

        map.put(BodyMapRegion.Scalp, Arrays.asList(
                new MappingRegion(0.693803267, 0.022898574, 0.797674006, 0.134124109)
        ));

        map.put(BodyMapRegion.Thigh, Arrays.asList(
                new MappingRegion(0.134277344, 0.488496436, 0.270396839, 0.644391445),
                new MappingRegion(0.220503374, 0.488496436, 0.356445313, 0.644391445),
                new MappingRegion(0.643532493, 0.533590489, 0.745183771, 0.641824935),
                new MappingRegion(0.746293501, 0.533590489, 0.84794478, 0.641824935)
        ));

        // After wrapping, put, remove and clear on the exposed map throw
        // UnsupportedOperationException. The Arrays.asList lists are fixed-size, so add and remove
        // on them throw too.
        regions = Collections.unmodifiableMap(map);
    }

    /**
     * Returns the same wrapper on each call; no copy is made.
     */
    @Override
    public Map<BodyMapRegion, List<MappingRegion>> getRegions() {
        return regions;
    }
}
