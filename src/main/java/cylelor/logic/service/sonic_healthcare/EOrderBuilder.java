/*
 * Builds HL7 v2.3.1 ORM^O01 order messages and writes them to files. buildOrderEntity assembles
 * one order entity from coded order data, SSA lines and patient images, adding a body map region
 * and a body map line taken from the first image's group. buildEOrder then groups such entities by
 * placer group number and builds one message per group, holding a patient, a visit and one order
 * section per entity. It encodes each message as pipe-delimited text into a fresh temporary
 * directory. createNewOrder fills the message header used by every message.
 */
package cylelor.logic.service.sonic_healthcare;

import ca.uhn.hl7v2.DefaultHapiContext;
import ca.uhn.hl7v2.HapiContext;
import ca.uhn.hl7v2.Version;
import ca.uhn.hl7v2.model.SuperStructure;
import ca.uhn.hl7v2.model.primitive.CommonTS;
import ca.uhn.hl7v2.model.v231.group.ORM_O01_OBRRQDRQ1ODSODTRXONTEDG1RXRRXCNTEOBXNTE;
import ca.uhn.hl7v2.model.v231.group.ORM_O01_OBXNTE;
import ca.uhn.hl7v2.model.v231.group.ORM_O01_ORCOBRRQDRQ1ODSODTRXONTEDG1RXRRXCNTEOBXNTECTIBLG;
import ca.uhn.hl7v2.model.v231.group.ORM_O01_PIDPD1NTEPV1PV2IN1IN2IN3GT1AL1;
import ca.uhn.hl7v2.model.v231.group.ORM_O01_PV1PV2;
import ca.uhn.hl7v2.model.v231.message.ORM_O01;
import ca.uhn.hl7v2.model.v231.segment.BLG;
import ca.uhn.hl7v2.model.v231.segment.MSH;
import ca.uhn.hl7v2.model.v231.segment.OBR;
import ca.uhn.hl7v2.model.v231.segment.OBX;
import ca.uhn.hl7v2.model.v231.segment.ORC;
import ca.uhn.hl7v2.model.v231.segment.PID;
import ca.uhn.hl7v2.model.v231.segment.PV1;
import ca.uhn.hl7v2.parser.DefaultModelClassFactory;
import ca.uhn.hl7v2.parser.Parser;
import ca.uhn.hl7v2.util.StringUtil;
import ca.uhn.hl7v2.util.Terser;

import cylelor.hl7.HL7OBXLine;
import cylelor.hl7.HL7OBXLineEntity;
import cylelor.hl7.coding.CodingSystemUniversalServiceIdentifier;
import cylelor.hl7.tables.Charge_Type_0122;
import cylelor.hl7.tables.Order_Control_0119;
import cylelor.hl7.tables.Patient_Class_0004;
import cylelor.logic.service.patientimage.ImageService;
import cylelor.logic.service.sonic_healthcare.hl7.SonicOBXBodyMap;
import cylelor.logic.service.sonic_healthcare.hl7.SonicOBXPatientImage;
import cylelor.logic.service.sonic_healthcare.hl7.SonicSSAData;
import cylelor.logic.service.sonic_healthcare.hl7.Sonic_HL7_Converter;
import cylelor.logic.service.sonic_healthcare.hl7.tables.BodyMapRegion;
import cylelor.model.employee.Employee;
import cylelor.model.image.ImageType;
import cylelor.model.patient.Patient;
import cylelor.model.patientimage.ImageGroup;
import cylelor.model.patientimage.PatientImage;
import cylelor.model.settings.OperatingSite;
import cylelor.repository.operatingsite.OperatingSiteRepository;
import cylelor.security.SecurityService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
public class EOrderBuilder
{
    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Written to the universal ID of MSH-3 in every message header.
     */
    private static final String SENDING_APPLICATION = "CYLELOR";
    private static final ImageType IMAGE_TYPE = ImageType.JPEG;
    private static final int IMAGE_WIDTH = 50;
    private static final int IMAGE_HEIGHT = 50;

    @Autowired private OperatingSiteRepository operatingSiteRepository;
    @Autowired private Sonic_HL7_Converter hl7Converter;
    @Autowired private SecurityService securityService;
    @Autowired private ImageService imageService;
    @Autowired private BodyMapRegionMapper bodyMapRegionMapper;
    @Autowired private Environment env;

    /**
     * Collects OBX lines in a fixed order: SSA data first, then a computed body map region unless
     * the SSA data already has one, then the body map line, then one image line per patient image
     * in list order. All lines are attributed to one producer.
     */
    public SonicOrderEntity buildOrderEntity(String placerGroupNumber, Patient patient, CodingSystemUniversalServiceIdentifier universalServiceIdentifier, Charge_Type_0122 billing,
                                             List<SonicSSAData> ssaData, List<PatientImage> patientImages, Employee employee) throws Exception
    {
        SonicOrderEntity entity = new SonicOrderEntity(placerGroupNumber, patient, universalServiceIdentifier, billing);
        String producerTitle;
        String producerGivenname;
        String producerFamilyname;
        if (employee != null)
        {
            producerTitle = employee.getTitle();
            producerGivenname = employee.getGivenname();
            producerFamilyname = employee.getSurname();
        }
        else
        {
            // Without an employee, a fixed placeholder producer is used only when a dev, test or
            // devtovm profile is active; in any other environment the call throws instead of
            // building an order with no producer.
            if (env.acceptsProfiles("dev", "test", "devtovm"))
            {
                producerTitle = "Dr";
                producerGivenname = "Alex";
                producerFamilyname = "Beispiel";
            }
            else
            {
                throw new Exception("No employee given and not in dev/test environment - can't determine producer!");
            }
        }

        List<HL7OBXLine> obxLines = new ArrayList<>();
        if (ssaData != null)
        {
            obxLines.addAll(ssaData);
        }
        if (patientImages != null && !patientImages.isEmpty())
        {
            // extract the image group to determine the body location
            ImageGroup ig = patientImages.get(0).getImageGroup();
            // Only the first image decides the body location. A child group is replaced by its
            // parent, so both the region and the body map use the parent's coordinates.
            if (ig.isChildImageGroup())
            {
                ig = ig.getParentImageGroup();
            }
            // if a body map region was included in the SSA data - use that (instead of calculating from image group coordinates)
            boolean bodyMapRegionIncluded = false;
            if (ssaData != null)
            {
                for (SonicSSAData data : ssaData)
                {
                    // A BodyMapRegion already in the SSA list counts as an explicit location and
                    // suppresses the coordinate lookup below, so this method adds no second region
                    // line.
                    if (data instanceof BodyMapRegion)
                    {
                        bodyMapRegionIncluded = true;
                        break;
                    }
                }
            }
            if (!bodyMapRegionIncluded)
            {
                BodyMapRegion bodyMapRegion = bodyMapRegionMapper.getBodyMapRegion(ig);
                // The mapper returns null when the group has no coordinates or no region matches;
                // the order then goes out without a computed region line.
                if (bodyMapRegion != null)
                {
                    obxLines.add(bodyMapRegion);
                }
            }

            // add the body map (gender + coordinates)
            obxLines.add(new SonicOBXBodyMap(patient.getGender(), ig.getX(), ig.getY()));

            // Each image is embedded as base64 data of IMAGE_TYPE, together with its creation time
            // and doctor.
            for (PatientImage pi : patientImages)
            {
                obxLines.add(new SonicOBXPatientImage(
                        imageService.getImageBase64Encoded(pi),
                        IMAGE_TYPE,
                        pi.getCreatedAt(),
                        pi.getDoctor()));
            }

        }
        // With neither SSA data nor images, the entity still receives an empty OBX list along with
        // the producer name.
        entity.addOBXLines(obxLines, producerTitle, producerGivenname, producerFamilyname);
        return entity;
    }


    /**
     * Each distinct placer group number becomes one message and one file named after it: orders
     * for G1, G1 and G2 yield G1.ORM with two order sections and G2.ORM with one. Null entries are
     * dropped. The session user serves as the consulting and ordering doctor in every message, and
     * the sending facility is "unknown" when there is no main operating site.
     */
    public List<File> buildEOrder(List<SonicOrderEntity> lstOrders) throws Exception
    {
        Employee employee = securityService.getUserBySession();
        OperatingSite opSite = operatingSiteRepository.getMainOperatingSite();
        String sendingFacility = "unknown";
        if (opSite != null)
        {
            sendingFacility = opSite.getName();
        }
        List<File> lstFiles = new ArrayList<>();
        // Each call writes into its own randomly named temporary directory, so equal file names
        // from different calls do not collide; the returned File objects point into it.
        Path tmpDir = Files.createTempDirectory(UUID.randomUUID().toString());
        if (env.acceptsProfiles("dev", "test", "devtovm"))
        {
            logger.info("Writing to tmp dir: " + tmpDir.toAbsolutePath().toString());
        }
        // iterate for all patients
        Map<String, List<SonicOrderEntity>> mapPatients = lstOrders.stream().filter(Objects::nonNull).collect(Collectors.groupingBy(SonicOrderEntity::getPlacerGroupNumber));
        for (Map.Entry<String, List<SonicOrderEntity>> entry : mapPatients.entrySet())
        {
            // patient-specific values
            List<SonicOrderEntity> sonicOrderEntities = entry.getValue();
            // The patient comes from the first entity of the group, so all entities sharing a
            // placer group number must belong to the same patient.
            Patient patient = sonicOrderEntities.get(0).getPatient();
            String placerGroupNumber = entry.getKey();

            // create new message
            ORM_O01 orm = createNewOrder(placerGroupNumber, sendingFacility);

            ORM_O01_PIDPD1NTEPV1PV2IN1IN2IN3GT1AL1 patientGroup = orm.getPIDPD1NTEPV1PV2IN1IN2IN3GT1AL1();
            // patient group
            PID pid = patientGroup.getPID();
            hl7Converter.fillPatient(pid, patient);

            // visit - refGroup
            ORM_O01_PV1PV2 pv = patientGroup.getPV1PV2();
            PV1 pv1 = pv.getPV1();
            // patient class set to unknown
            pv1.getPatientClass().setValue(Patient_Class_0004.UNKNOWN.getCode());
            // financial class
            pv1.getFinancialClass(0).getFinancialClass().setValue("12");
            // consulting doctor
            hl7Converter.fillConsultingDoctor(pv1.getConsultingDoctor(0), employee);


            // one order-details section per sonic order entity
            int orderCounter = 1;
            // orderCounter starts at 1 and serves as both the placer order number suffix and the
            // OBR set ID, while orderCounter - 1 is the zero-based repetition index. For example,
            // the second entity of group G1 gets placer order number G1-2, OBR-1 value 2 and
            // repetition 1.
            for (SonicOrderEntity sonicOrderEntity : sonicOrderEntities)
            {
                // placer order number: group number plus running counter
                String placerOrderNumber = placerGroupNumber + "-" + orderCounter;

                // Order Group (Request)
                ORM_O01_ORCOBRRQDRQ1ODSODTRXONTEDG1RXRRXCNTEOBXNTECTIBLG order = orm.getORCOBRRQDRQ1ODSODTRXONTEDG1RXRRXCNTEOBXNTECTIBLG(orderCounter - 1);
                // common order
                ORC orc = order.getORC();
                // Every order section is sent as a new order, and its ORC placer order and group
                // numbers match the OBR values filled below.
                orc.getOrderControl().setValue(Order_Control_0119.NEW_ORDER_SERVICE.getCode());
                orc.getPlacerOrderNumber().getEntityIdentifier().setValue(placerOrderNumber);
                orc.getPlacerGroupNumber().getEntityIdentifier().setValue(placerGroupNumber);
                // fill ordering provider
                hl7Converter.fillOrderingProvider(orc.getOrderingProvider(0), employee);

                // order detail
                ORM_O01_OBRRQDRQ1ODSODTRXONTEDG1RXRRXCNTEOBXNTE orderDetail = order.getOBRRQDRQ1ODSODTRXONTEDG1RXRRXCNTEOBXNTE();
                OBR obr = orderDetail.getOBR();
                obr.getSetIDOBR().setValue(String.valueOf(orderCounter));
                obr.getPlacerOrderNumber().getEntityIdentifier().setValue(placerOrderNumber);
                obr.getDiagnosticServSectID().setValue(sonicOrderEntity.getDiagnosticServiceSection().getCode());
                obr.getSpecimenActionCode().setValue(sonicOrderEntity.getSpecimenActionCode().getCode());
                hl7Converter.fillUniversalServiceIdentifier(obr, sonicOrderEntity.getUniversalServiceIdentifier());
                // The observation time is the build time, read separately for each order section.
                Calendar calObservationDateTime = Calendar.getInstance();
                obr.getObservationDateTime().getTimeOfAnEvent().setValue(calObservationDateTime);
                // fill ordering provider
                hl7Converter.fillOrderingProvider(obr.getOrderingProvider(0), employee);

                // one OBX line per OBX entity, numbered from 1
                int obxCounter = 0;
                // getOBXNTE with the running index creates the next repetition, and OBX-1 is that
                // index plus one, so lines are numbered 1, 2, 3 in entity order.
                for (HL7OBXLineEntity obxEntity : sonicOrderEntity.getOBXEntities())
                {
                    ORM_O01_OBXNTE obxnte = orderDetail.getOBXNTE(obxCounter);
                    OBX obx = obxnte.getOBX();
                    obx.getSetIDOBX().setValue(String.valueOf(obxCounter + 1));
                    hl7Converter.fillOBXLine(obx, obxEntity);
                    obxCounter++;
                }

                // Billing Segment
                BLG blg = order.getBLG();
                // charge type
                blg.getChargeType().setValue(sonicOrderEntity.getBilling().getCode());

                // increment counter here so the next order will have a different "subID"
                orderCounter++;
            }

            // The placer group number becomes the file name, so it must be a valid name inside the
            // temporary directory.
            String filename = placerGroupNumber + ".ORM";
            File file = new File(tmpDir.toFile(), filename);
            // create HAPI context, parser and write out
            try (FileOutputStream fos = new FileOutputStream(file);
                    OutputStreamWriter osw = new OutputStreamWriter(fos, Charset.forName("UTF-8").newEncoder());
                    HapiContext context = new DefaultHapiContext())
            {
                Parser parser = context.getPipeParser();
                // The resources close in reverse order at the end of the try block, so the writer
                // is flushed to the file before the file joins the result list. An encoding or
                // write failure propagates and stops the remaining groups.
                osw.write(parser.encode(orm));
            }
            // add target filename to list of files
            lstFiles.add(file);
        }

        return lstFiles;
    }

    /**
     * The placer group number doubles as the MSH-10 message control ID, so messages for the same
     * group built in different calls share a control ID.
     */
    private ORM_O01 createNewOrder(String placerGroupNumber, String sendingFacility) throws Exception
    {
        // create "blank" ORM_O01 message
        ORM_O01 orm = new ORM_O01();
        String messageCode = "ORM";
        String messageTriggerEvent = "O01";

        // fill MSH segment
        MSH msh = orm.getMSH();
        // The v231 model reports version 2.3.1, and Version.versionOf turns that string into the
        // enum used by the comparisons below.
        Version version = Version.versionOf(orm.getVersion());
        // MSH-1 and MSH-2 - encoding characters depend on HL7 version
        Terser.set(msh, 1, 0, 1, 1, "|");
        // V27 is greater than 2.3.1, so this message gets the four encoding characters without the
        // extra truncation character.
        Terser.set(msh, 2, 0, 1, 1, Version.V27.isGreaterThan(version) ? "^~\\&" : "^~\\&#");
        // creation time - always "now"
        GregorianCalendar now = new GregorianCalendar();
        Terser.set(msh, 7, 0, 1, 1, CommonTS.toHl7TSFormat(now));
        // Components 1 and 2 of MSH-9 carry the message code and trigger event, which encode as
        // ORM^O01 in the header.
        Terser.set(msh, 9, 0, 1, 1, messageCode);
        Terser.set(msh, 9, 0, 2, 1, messageTriggerEvent);
        // message control ID
        Terser.set(msh, 10, 0, 1, 1, placerGroupNumber);
        // "P" for Production
        Terser.set(msh, 11, 0, 1, 1, "P"); // could also be "D" for DEBUG
        // version needed in MSH-12 field
        Terser.set(msh, 12, 0, 1, 1, orm.getVersion());
        // message structure (MSH-9-3), only set for versions >= 2.4
        if (!Version.V24.isGreaterThan(version))
        {
            // MSH-9-3, the message structure, is filled only for versions 2.4 and later. It comes
            // either from the model class factory's event map or from a class simple name shaped
            // like ORM_O01.
            if (this instanceof SuperStructure)
            {
                // structure looked up from the event map of the version
                Map<String, String> eventMap = new DefaultModelClassFactory()
                        .getEventMapForVersion(version);
                if (StringUtil.isNotBlank(messageCode) && StringUtil.isNotBlank(messageTriggerEvent))
                {
                    // The event map key joins the code and the event with an underscore, giving
                    // ORM_O01 here.
                    String structure = eventMap.get(messageCode + "_" + messageTriggerEvent);
                    Terser.set(msh, 9, 0, 3, 1, structure);
                }
            }
            else
            {
                // structure will be derived from class
                String className = getClass().getName();
                int lastIndexOf = className.lastIndexOf('.');
                className = className.substring(lastIndexOf + 1);
                // A name is accepted as a structure only if it has three capitals, an underscore,
                // then three capitals or digits.
                if (className.matches("[A-Z]{3}_[A-Z0-9]{3}"))
                {
                    Terser.set(msh, 9, 0, 3, 1, className);
                }
            }

        }

        // Both values go into the universal ID component, of MSH-3 and MSH-4 respectively.
        msh.getSendingApplication().getUniversalID().setValue(SENDING_APPLICATION);
        msh.getSendingFacility().getUniversalID().setValue(sendingFacility);

        return orm;
    }
}
