/*
 * Maps a value class to one of four setting types; getByClass scans values() in declaration order,
 * matches by exact Class equality, throws NullPointerException on null, and throws Error naming
 * the class for any other class.
 */
package cylelor.model.settings;

import java.util.Objects;

public enum ServerSettingsType {
	BOOLEAN(Boolean.class),
	STRING(String.class),
	INTEGER(Integer.class),
	DOUBLE(Double.class),
	;
	
	private Class<?> cls;
	
	ServerSettingsType(Class<?> cls){
		this.cls = cls;
	}
	
	public Class<?> getClazz(){
		return this.cls;
	}

	public static ServerSettingsType getByClass(Class<?> cls) {
		Objects.requireNonNull(cls, "cls must not be null");
		
		for (ServerSettingsType t : values()){
			if (t.getClazz().equals(cls)){
				return t;
			}
		}
		
		throw new Error("no type found for class "+cls.getSimpleName());
	}
}
