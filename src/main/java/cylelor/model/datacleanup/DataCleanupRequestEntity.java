/*
 * Request body for a data cleanup, carrying the parts to clean up and a session password. Jackson
 * reads and writes the fields directly, since setters and getters are hidden from it, so the array
 * copies below apply only to Java callers.
 */
package cylelor.model.datacleanup;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

import cylelor.logic.service.datacleanup.DataCleanupPart;

@JsonAutoDetect(
		fieldVisibility = Visibility.ANY,
		setterVisibility = Visibility.NONE,
		isGetterVisibility = Visibility.NONE, 
		getterVisibility = Visibility.NONE)
public class DataCleanupRequestEntity 
{
	private DataCleanupPart[] parts;
	
	private String sessionPassword;

	/**
	 * @return The parts
	 */
	public DataCleanupPart[] getParts() {
		// Never returns null: an unset array gives a new empty array, and a set array gives a
		// shallow copy, so changing the result leaves this object unchanged.
		return this.parts != null ? this.parts.clone() : new DataCleanupPart[0];
	}

	/**
	 * @param parts The parts to set
	 */
	public void setParts(DataCleanupPart[] parts) 
	{
		// Stores a copy so later changes to the caller's array don't leak in; null stays null, and
		// getParts then returns an empty array.
		this.parts = parts != null ? parts.clone() : null;
	}

	/**
	 * @return The sessionPassword
	 */
	public String getSessionPassword() 
	{
		return sessionPassword;
	}

	/**
	 * @param sessionPassword The sessionPassword to set
	 */
	public void setSessionPassword(String sessionPassword) 
	{
		this.sessionPassword = sessionPassword;
	}
	
	
	
}
