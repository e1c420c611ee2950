/*
 * Base of the request objects sent as JSON. Lombok gives accessors for id, type and generated, and
 * the nested serializer fixes the text written for generated.
 */
package cylelor.logic.tools.cubeos;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.IOException;
import java.util.Calendar;
import java.util.UUID;

import javax.xml.bind.DatatypeConverter;

import lombok.Getter;
import lombok.Setter;

/**
 * Common part of every request to CubeOS: the id the response is matched by, the type that tells
 * actions from configs, and the time the request was generated.
 */
@Getter
@Setter
public abstract class CubeOSRequestDTOBase {

    protected UUID id;
    protected CubeOSRequestType type;
    /**
     * Written as xsd:dateTime in the calendar's own zone, the same text the ChangePassword salt is
     * made of, so CubeOS can rebuild that salt from the request.
     */
    @JsonSerialize(using = XsdDateTimeSerializer.class)
    protected Calendar generated;

    public static class XsdDateTimeSerializer extends JsonSerializer<Calendar> {
        @Override
        public void serialize(Calendar value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
            // printDateTime keeps the calendar's own offset in the text, so the same instant held
            // in two different zones gives two different strings, and with them two different
            // salts.
            gen.writeString(DatatypeConverter.printDateTime(value));
        }
    }
}
