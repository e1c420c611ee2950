/*
 * JPA entity storing one employee's UI preferences in the user_settings table. It is tied to its
 * employee by a unique, non-updatable foreign key and optionally to a default module. The mapping
 * reads fields directly, and Jackson serializes fields of any visibility while ignoring getters,
 * so JSON names follow the field names. The accessors are plain reads and writes with no checks.
 */
package cylelor.model.employee;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.model.common.BaseEntity;
import cylelor.model.modules.Modules;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

@Entity
@Access(AccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@Table(name = "user_settings")
public class UserSettings extends BaseEntity {
	
	public static final String REST_COLLECTION_RESOURCE_REL = "userSettings";
	public static final String REST_PATH = "userSettings";
	
	/**
	 * Owning side of the link: unique allows one settings row per employee, nullable=false
	 * requires an employee before insert, and updatable=false keeps later setEmployee calls out of
	 * SQL updates.
	 */
	@OneToOne
	@JoinColumn(name = "employee_identifier", unique = true, nullable = false,
        updatable = false)
	private Employee employee;
	
	/**
	 * Loaded together with the settings; a null column leaves the default module null.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "default_module_identifier")
	private Modules defaultModule;

	/**
	 * Boxed Boolean, so a null column stays null instead of becoming false; the other flags and
	 * dermaView follow the same rule.
	 */
	@Column(name = "toggle_imgdetails")
	private Boolean toggleImgdetails;
	
	@Column(name = "toggle_galleryview")
	private Boolean toggleGalleryView;

	@Column(name = "toggle_sparse_gallery_mode")
	private Boolean toggleSparseGalleryMode;
	
	@Column(name = "derma_view")
	private Integer dermaView;
	
	@Column(name = "toggle_lab_mode")
	private Boolean toggleLabMode;
	
	@Column(name = "use_default_image_position")
	private Boolean useDefaultImagePosition;
	

	public Employee getEmployee() {
		return employee;
	}


	public void setEmployee(Employee employee) {
		this.employee = employee;
	}


	public Modules getDefaultModule() {
		return defaultModule;
	}
	

	public void setDefaultModule(Modules defaultModule) {
		this.defaultModule = defaultModule;
	}

	
	public Boolean getToggleImgDetails() {
		return toggleImgdetails;
	}


	public void setToggleImgDetails(Boolean toggleImgDetails) {
		this.toggleImgdetails = toggleImgDetails;
	}

	
	public Boolean getToggleGalleryView() {
		return toggleGalleryView;
	}


	public void setToggleGalleryView(Boolean toggleGalleryView) {
		this.toggleGalleryView = toggleGalleryView;
	}

	public Boolean getToggleSparseGalleryMode() {
		return toggleSparseGalleryMode;
	}


	public void setToggleSparseGalleryMode(Boolean toggleSparseGalleryMode) {
		this.toggleSparseGalleryMode = toggleSparseGalleryMode;
	}


	public Integer getDermaView() {
		return dermaView;
	}


	public void setDermaView(Integer dermaView) {
		this.dermaView = dermaView;
	}


	public Boolean getToggleLabMode() {
		return toggleLabMode;
	}


	public void setToggleLabMode(Boolean toggleLabMode) {
		this.toggleLabMode = toggleLabMode;
	}


	public Boolean getUseDefaultImagePosition() {
		return useDefaultImagePosition;
	}


	public void setUseDefaultImagePosition(Boolean useDefaultImagePosition) {
		this.useDefaultImagePosition = useDefaultImagePosition;
	}

}
