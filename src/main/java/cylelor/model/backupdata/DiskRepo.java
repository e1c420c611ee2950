/*
 * JPA entity stored in table disk_backup_repo with a required name and a required UUID reference
 * held in column backup_medium. Field access and the Jackson setting make both persistence and
 * JSON go through the fields rather than the getters.
 */
package cylelor.model.backupdata;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import cylelor.model.common.BaseEntity;

import java.util.UUID;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

@Entity
@Access(AccessType.FIELD)
@Table(name = "disk_backup_repo")
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE)
public class DiskRepo  extends BaseEntity
{  
   public static final String REST_COLLECTION_RESOURCE_REL = "diskrepo";
   public static final String REST_PATH = "diskrepo";
   
   @Column(name="name", nullable=false)
   @NotNull
   private String name;
   
   @Column(name="backup_medium", nullable=false)
   @NotNull
   private UUID backupmedium;
   
   public String getName() {
	return name;
}
public void setName(String name) {
	this.name = name;
}
public UUID getBackupmedium() {
	return backupmedium;
}
public void setBackupmedium(UUID backupmedium) {
	this.backupmedium = backupmedium;
}
}
