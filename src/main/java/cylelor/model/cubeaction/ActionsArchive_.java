/*
 * JPA static metamodel for ActionsArchive, listing its singular attributes and the response list
 * so criteria queries can join from an archived action to its status rows.
 */
package cylelor.model.cubeaction;

import cylelor.model.common.BaseEntity_;

import java.sql.Timestamp;
import java.util.UUID;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ActionsArchive.class)
public abstract class ActionsArchive_ extends BaseEntity_ {

    public static volatile SingularAttribute<ActionsArchive, Timestamp> generated;
    public static volatile ListAttribute<ActionsArchive, ActionStatusArchive> response;
    public static volatile SingularAttribute<ActionsArchive, String> name;
    public static volatile SingularAttribute<ActionsArchive, UUID> actionID;

    public static final String GENERATED = "generated";
    public static final String RESPONSE = "response";
    public static final String NAME = "name";
    /**
     * The constant holds the Java attribute name "actionID", not the column name action_id, since
     * criteria queries use attribute names.
     */
    public static final String ACTION_ID = "actionID";

}
