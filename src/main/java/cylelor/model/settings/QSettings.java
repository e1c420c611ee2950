/*
 * Querydsl path type for Settings, exposing the enum key name, the string value and the inherited
 * identifier as query paths. It has no entity-valued properties, so unlike QOperatingSite it needs
 * no PathInits and passes metadata straight to the superclass.
 */
package cylelor.model.settings;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.QBaseEntity;

import java.util.UUID;

/**
 * QSettings is a Querydsl query type for Settings
 */
@SuppressWarnings("serial")
public class QSettings extends EntityPathBase<Settings> {

    private static final long serialVersionUID = 177013287L;

    public static final QSettings settings = new QSettings("settings");

    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final ComparablePath<UUID> identifier = _super.identifier;

    /**
     * Values of every type are queried as strings here; the matching ServerSettings entry records
     * the class the value is meant to have.
     */
    public final EnumPath<ServerSettings> name = createEnum("name", ServerSettings.class);

    public final StringPath value = createString("value");

    public QSettings(String variable) {
        super(Settings.class, PathMetadataFactory.forVariable(variable));
    }

    public QSettings(Path<? extends Settings> path) {
        super(path.getType(), path.getMetadata());
    }

    public QSettings(PathMetadata metadata) {
        super(Settings.class, metadata);
    }

}
