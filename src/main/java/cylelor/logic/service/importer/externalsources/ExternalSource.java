/*
 * Groups the images found for one external share under its name and comment. addImage appends in
 * call order, and the Lombok getter hands out the live list rather than a copy.
 */
package cylelor.logic.service.importer.externalsources;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * An active external share with the image files found below its path.
 */
@Getter
public class ExternalSource {

    private final String name;
    private final String comment;
    private final List<ExternalSourceImage> images = new ArrayList<>();

    public ExternalSource(String name, String comment) {
        this.name = name;
        this.comment = comment;
    }

    public void addImage(ExternalSourceImage image) {
        images.add(image);
    }
}
