/*
 * Base that every response type extends. Lombok generates setters for id and type, and Jackson
 * fills the two fields through them.
 */
package cylelor.logic.tools.cubeos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

/**
 * Common part of every CubeOS response: the id of the request it answers and its type. Keys this
 * backend does not know are skipped, so a newer CubeOS does not turn its answers into null.
 */
@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class CubeOSResponseDTOBase {

    protected UUID id;
    protected CubeOSRequestType type;
}
