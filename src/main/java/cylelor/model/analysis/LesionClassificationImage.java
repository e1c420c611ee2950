/*
 * Persists the image of one LesionClassification in lesion_classification_image, keeping type and
 * pixel size here and the pixel data in a linked CubeFile. Unlike AnalysisImage, the link to the
 * owner is one-to-one, and there is no key and no compression flag.
 */
package cylelor.model.analysis;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;

import cylelor.model.common.BaseEntity;
import cylelor.model.image.CubeFile;
import cylelor.model.image.ImageType;
import cylelor.repository.image.Imageable;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * The attention mask of a lesion classification, stored as a CubeFile.
 */
@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@Table(name = "lesion_classification_image")
@NoArgsConstructor
@SuperBuilder
@Getter
@Setter
public class LesionClassificationImage extends BaseEntity implements Imageable {

	/**
	 * Singular names, unlike the plural names the other entities use.
	 */
	public static final String REST_COLLECTION_RESOURCE_REL = "lesionClassificationImage";
	public static final String REST_PATH = "lesionClassificationImage";

	/**
	 * One-to-one through lesion_classification_identifier; the owner is kept out of JSON.
	 */
	@JsonIgnore
	@OneToOne
	@JoinColumn(name = "lesion_classification_identifier")
	private LesionClassification lesionClassification;

	/**
	 * Deleting this row deletes its CubeFile, and so does replacing the file with another one.
	 */
	@OneToOne(orphanRemoval = true, cascade = CascadeType.REMOVE)
	private CubeFile file;

	@Enumerated(EnumType.STRING)
	private ImageType imageType;

	/**
	 * Primitive ints, so they default to 0 when unset.
	 */
	private int width;

	private int height;
}
