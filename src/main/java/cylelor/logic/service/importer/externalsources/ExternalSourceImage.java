/*
 * Data holder for one image of an external source, filled through the Lombok setters. Width and
 * height are primitives, so they stay 0 until set.
 */
package cylelor.logic.service.importer.externalsources;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * One image file of an external source. The path is relative to the external sources base and
 * ends with "/"; the file size is formatted text.
 */
@Getter
@Setter
public class ExternalSourceImage {

    private String name;
    private String path;
    private Date createdDate;
    private Date lastModifiedDate;
    private String fileSize;
    private long width;
    private long height;
    private String fileType;
}
