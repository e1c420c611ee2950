/*
 * JPA static metamodel for ActionStatusArchive: size, generated timestamp, count, status and the
 * action link back to an ActionsArchive. The string constants give the same attribute names as
 * text.
 */
package cylelor.model.cubeaction;

import cylelor.model.common.BaseEntity_;

import java.sql.Timestamp;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ActionStatusArchive.class)
public abstract class ActionStatusArchive_ extends BaseEntity_ {

    public static volatile SingularAttribute<ActionStatusArchive, Long> size;
    public static volatile SingularAttribute<ActionStatusArchive, Timestamp> generated;
    public static volatile SingularAttribute<ActionStatusArchive, Integer> count;
    /**
     * The attribute that ActionsArchive.response names in mappedBy, so the foreign key for the
     * link sits on this side.
     */
    public static volatile SingularAttribute<ActionStatusArchive, ActionsArchive> action;
    public static volatile SingularAttribute<ActionStatusArchive, String> status;

    public static final String SIZE = "size";
    public static final String GENERATED = "generated";
    public static final String COUNT = "count";
    public static final String ACTION = "action";
    public static final String STATUS = "status";

}
