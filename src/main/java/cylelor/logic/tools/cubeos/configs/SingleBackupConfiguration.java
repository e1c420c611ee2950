/*
 * One backup schedule entry with Lombok accessors. Every flag is a Boolean object, so an unset day
 * or active flag is null rather than false.
 */
package cylelor.logic.tools.cubeos.configs;

import java.util.UUID;

import lombok.Data;

/**
 * One scheduled backup: the storage it goes to, the time of day as "HH:mm" and the weekdays it
 * runs on.
 */
@Data
public class SingleBackupConfiguration {

    private UUID target;
    private Boolean active;
    private String time;
    private Boolean monday;
    private Boolean tuesday;
    private Boolean wednesday;
    private Boolean thursday;
    private Boolean friday;
    private Boolean saturday;
    private Boolean sunday;
}
