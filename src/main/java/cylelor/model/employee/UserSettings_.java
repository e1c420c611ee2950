/*
 * JPA static metamodel for UserSettings, filled by the persistence provider at startup, giving
 * type-checked attribute references for criteria queries plus matching name constants.
 */
package cylelor.model.employee;

import cylelor.model.modules.Modules;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(UserSettings.class)
public abstract class UserSettings_ extends cylelor.model.common.BaseEntity_ {

	/**
	 * Named toggleImgdetails after the field, not the getter, because the entity uses field
	 * access.
	 */
	public static volatile SingularAttribute<UserSettings, Boolean> toggleImgdetails;
	public static volatile SingularAttribute<UserSettings, Integer> dermaView;
	public static volatile SingularAttribute<UserSettings, Boolean> toggleGalleryView;
	public static volatile SingularAttribute<UserSettings, Boolean> toggleSparseGalleryMode;
	public static volatile SingularAttribute<UserSettings, Boolean> toggleLabMode;
	public static volatile SingularAttribute<UserSettings, Employee> employee;
	public static volatile SingularAttribute<UserSettings, Modules> defaultModule;
	public static volatile SingularAttribute<UserSettings, Boolean> useDefaultImagePosition;

	/**
	 * Constants must match the field names exactly, so renaming a UserSettings field means
	 * updating both its attribute and its constant here.
	 */
	public static final String TOGGLE_IMGDETAILS = "toggleImgdetails";
	public static final String DERMA_VIEW = "dermaView";
	public static final String TOGGLE_GALLERY_VIEW = "toggleGalleryView";
	public static final String TOGGLE_SPARSE_GALLERY_MODE = "toggleSparseGalleryMode";
	public static final String TOGGLE_LAB_MODE = "toggleLabMode";
	public static final String EMPLOYEE = "employee";
	public static final String DEFAULT_MODULE = "defaultModule";
	public static final String USE_DEFAULT_IMAGE_POSITION = "useDefaultImagePosition";

}
