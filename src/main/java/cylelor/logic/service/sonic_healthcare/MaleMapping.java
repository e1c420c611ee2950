/*
 * Builds the same kind of read-only region table as FemaleMapping, but with its own box values,
 * keyed by BodyMapRegion and returned by getRegions. Each MappingRegion takes four fractions
 * between 0 and 1, and a region can list several of them. Regions absent from the table make get
 * on the returned map yield null.
 */
package cylelor.logic.service.sonic_healthcare;

import cylelor.logic.service.sonic_healthcare.hl7.tables.BodyMapRegion;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mappings for male bodymap images
 *
 */
class MaleMapping implements BodyRegionMapper {

    /**
     * Shared instance built at class initialisation; calling the public constructor instead builds
     * a second, independent table.
     */
    static final MaleMapping INSTANCE = new MaleMapping();

    private final Map<BodyMapRegion, List<MappingRegion>> regions;

    public MaleMapping() {
        Map<BodyMapRegion, List<MappingRegion>> map = new HashMap<>();

        // A single box spanning second values 0.291477641 to 0.485255995. Its start equals the
        // Chest box's end and its end equals the first two Thigh boxes' start, so the three areas
        // stack without gaps.
        map.put(BodyMapRegion.Abdomen, Arrays.asList(
                new MappingRegion(0.154385653, 0.291477641, 0.337979403, 0.485255995)
        ));

        // The first two boxes span second values 0.188755671 to 0.362443292 and the last two span
        // 0.190213869 to 0.363901491, so the pairs are offset by 0.001458198.
        map.put(BodyMapRegion.Arm, Arrays.asList(
                new MappingRegion(0.077237216, 0.188755671, 0.154119318, 0.362443292),
                new MappingRegion(0.338068182, 0.188755671, 0.414950284, 0.362443292),
                new MappingRegion(0.574307528, 0.190213869, 0.657404119, 0.363901491),
                new MappingRegion(0.836381392, 0.190213869, 0.919477983, 0.363901491)
        ));

        map.put(BodyMapRegion.Back, Arrays.asList(
                new MappingRegion(0.657404119, 0.168988983, 0.836381392, 0.430816591)
        ));

        // Uses the same first and third values as Back (0.657404119 and 0.836381392) and begins at
        // 0.430816591, exactly where Back ends.
        map.put(BodyMapRegion.Buttock, Arrays.asList(
                new MappingRegion(0.657404119, 0.430816591, 0.836381392, 0.529974076)
        ));

        map.put(BodyMapRegion.Chest, Arrays.asList(
                new MappingRegion(0.154385653, 0.170609203, 0.337979403, 0.291477641)
        ));

        map.put(BodyMapRegion.Face, Arrays.asList(
                new MappingRegion(0.198153409, 0.02705768, 0.294211648, 0.154406999)
        ));

        // The last two entries equal the FootPlantarAfterFoot boxes, so a Foot lookup also returns
        // those areas.
        map.put(BodyMapRegion.Foot, Arrays.asList(
                new MappingRegion(0.14790483, 0.87896954, 0.21821733, 0.976182761),
                new MappingRegion(0.274680398, 0.87896954, 0.344992898, 0.976182761),
                new MappingRegion(0.14790483, 0.87896954, 0.21821733, 0.976182761),
                new MappingRegion(0.274680398, 0.87896954, 0.344992898, 0.976182761),
                new MappingRegion(0.649325284, 0.888690862, 0.711825284, 0.985904083),
                new MappingRegion(0.78125, 0.888690862, 0.84375, 0.985904083)
        ));

        map.put(BodyMapRegion.FootPlantarAfterFoot, Arrays.asList(
                new MappingRegion(0.649325284, 0.888690862, 0.711825284, 0.985904083),
                new MappingRegion(0.78125, 0.888690862, 0.84375, 0.985904083)
        ));

        map.put(BodyMapRegion.ForearmElbowAndBelow, Arrays.asList(
                new MappingRegion(0.052024148, 0.362443292, 0.132990057, 0.464841218),
                new MappingRegion(0.35990767, 0.362443292, 0.44087358, 0.464841218),
                new MappingRegion(0.554066051, 0.363901491, 0.63503196, 0.466299417),
                new MappingRegion(0.857333097, 0.363901491, 0.938299006, 0.466299417)
        ));

        map.put(BodyMapRegion.Genitalia, Arrays.asList(
                new MappingRegion(0.219371449, 0.477154893, 0.272993608, 0.528353856)
        ));

        map.put(BodyMapRegion.Hand, Arrays.asList(
                new MappingRegion(0.010830966, 0.464841218, 0.092507102, 0.560434219),
                new MappingRegion(0.400390625, 0.464841218, 0.482066761, 0.560434219)
        ));

        map.put(BodyMapRegion.HandPalmarAfterHand, Arrays.asList(
                new MappingRegion(0.510564631, 0.466299417, 0.592240767, 0.561892417),
                new MappingRegion(0.900834517, 0.466299417, 0.982510653, 0.561892417)
        ));

        map.put(BodyMapRegion.LegKneeAndBelow, Arrays.asList(
                new MappingRegion(0.15181108, 0.733797797, 0.21821733, 0.87896954),
                new MappingRegion(0.155362216, 0.627835386, 0.221768466, 0.733797797),
                new MappingRegion(0.272549716, 0.627835386, 0.338955966, 0.733797797),
                new MappingRegion(0.274680398, 0.733797797, 0.341086648, 0.87896954),
                new MappingRegion(0.651988636, 0.743519119, 0.718394886, 0.888690862),
                new MappingRegion(0.657404119, 0.637556708, 0.723810369, 0.743519119),
                new MappingRegion(0.769975142, 0.637556708, 0.836381392, 0.743519119),
                new MappingRegion(0.77397017, 0.743519119, 0.84037642, 0.888690862)
        ));

        map.put(BodyMapRegion.Neck, Arrays.asList(
                new MappingRegion(0.211381392, 0.137880752, 0.280983665, 0.190051847),
                new MappingRegion(0.71315696, 0.132047959, 0.780628551, 0.178710305)
        ));

        map.put(BodyMapRegion.Scalp, Arrays.asList(
                new MappingRegion(0.698863636, 0.02705768, 0.794921875, 0.137880752)
        ));

        // The first two boxes overlap slightly: the first ends at 0.246182528 and the second
        // starts at 0.246004972, leaving a 0.000177556 strip that lies in both areas.
        map.put(BodyMapRegion.Thigh, Arrays.asList(
                new MappingRegion(0.146484375, 0.485255995, 0.246182528, 0.627835386),
                new MappingRegion(0.246004972, 0.485255995, 0.347833807, 0.627835386),
                new MappingRegion(0.649325284, 0.529974076, 0.746892756, 0.637556708),
                new MappingRegion(0.746138139, 0.529974076, 0.843705611, 0.637556708)
        ));

        // Wrapping blocks put and remove on the exposed map; the lists stay fixed-size
        // Arrays.asList views, so add and remove on them throw.
        regions = Collections.unmodifiableMap(map);
    }

    @Override
    public Map<BodyMapRegion, List<MappingRegion>> getRegions() {
        return regions;
    }
}
