package cylelor.model.settings;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

@JsonAutoDetect(fieldVisibility=Visibility.ANY, getterVisibility=Visibility.NONE, isGetterVisibility=Visibility.NONE)
public class SettingsView {
	private ServerSettings name;
	private Object value;
	private Object defaultValue;
	private ServerSettingsType type;

	/**
	 * name must not be null, because the type is taken from it immediately.
	 */
	public SettingsView(ServerSettings name, Object value, Object defaultValue) {
		super();
		this.name = name;
		this.type = name.getSettingsType();
		this.value = value;
		this.defaultValue = defaultValue;
	}

	/**
	 * @return the name
	 */
	public ServerSettings getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(ServerSettings name) {
		this.name = name;
		// Keeps type in step with name. A later setType call can still override it.
		this.type = name.getSettingsType();
	}

	/**
	 * @return the value
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * @return the defaultValue
	 */
	public Object getDefaultValue() {
		return defaultValue;
	}

	/**
	 * @param defaultValue the defaultValue to set
	 */
	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * @return the type
	 */
	public ServerSettingsType getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(ServerSettingsType type) {
		this.type = type;
	}
	
    /**
     * Only the name is compared. Value, default and type are ignored, so a Set holds at most one
     * view per setting.
     */
    @Override
    public boolean equals(Object obj) {
        // Views are equal when they refer to the same setting.
        if (obj instanceof SettingsView){
        	return getName().equals(((SettingsView)obj).getName());
        }else {
			return false;
		}
    }
    
    @Override
    public int hashCode() {
        // Consistent with equals. A view with a null name throws a NullPointerException here.
        return getName().hashCode();
    }
}
