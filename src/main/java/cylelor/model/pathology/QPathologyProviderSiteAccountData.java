/*
 * Querydsl path type for site account data, used to build typed query predicates and joins against
 * this entity. All four shorter constructors feed into the last one, which builds a
 * QPathologyAccountDataBase on the same metadata. It then copies that object's identifier,
 * password, pathologyProvider and username paths, so they share one query alias. operatingSite is
 * the one path owned here, and it is created only when the PathInits passed in cover it.
 */
package cylelor.model.pathology;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.settings.QOperatingSite;

import java.util.UUID;

/**
 * QPathologyProviderSiteAccountData is a Querydsl query type for PathologyProviderSiteAccountData
 */
public class QPathologyProviderSiteAccountData extends EntityPathBase<PathologyProviderSiteAccountData> {

	private static final long serialVersionUID = -1817326826L;

	/**
	 * DIRECT2 initializes reference paths two levels deep by default, for example operatingSite
	 * and that site's own direct references.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	/**
	 * Default instance whose alias is the variable name "pathologyProviderSiteAccountData"; a
	 * second instance with another variable name is needed to join this entity to itself.
	 */
	public static final QPathologyProviderSiteAccountData pathologyProviderSiteAccountData = new QPathologyProviderSiteAccountData(
			"pathologyProviderSiteAccountData");

	public final QPathologyAccountDataBase _super;

	// inherited
	public final ComparablePath<UUID> identifier;

	public final QOperatingSite operatingSite;

	// inherited
	public final StringPath password;

	// inherited
	public final QPathologyProvider pathologyProvider;

	// inherited
	public final StringPath username;

	public QPathologyProviderSiteAccountData(final String variable) {
		this(PathologyProviderSiteAccountData.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QPathologyProviderSiteAccountData(final Path<? extends PathologyProviderSiteAccountData> path) {
		// Reuses the given path's type and metadata, so the result addresses the same node in the
		// query; getFor picks the init depth that applies at that metadata.
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QPathologyProviderSiteAccountData(final PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QPathologyProviderSiteAccountData(final PathMetadata metadata, final PathInits inits) {
		this(PathologyProviderSiteAccountData.class, metadata, inits);
	}

	public QPathologyProviderSiteAccountData(final Class<? extends PathologyProviderSiteAccountData> type,
			final PathMetadata metadata,
			final PathInits inits) {
		super(type, metadata, inits);
		// Built on the same metadata as this object, so the inherited paths below resolve to this
		// alias rather than to a separate root.
		this._super = new QPathologyAccountDataBase(type, metadata, inits);
		this.identifier = _super.identifier;
		// Null when the inits leave operatingSite out, as on a path nested past the init depth;
		// dereferencing it then throws NullPointerException.
		this.operatingSite = inits.isInitialized("operatingSite")
				? new QOperatingSite(forProperty("operatingSite"), inits.get("operatingSite")) : null;
		this.password = _super.password;
		this.pathologyProvider = _super.pathologyProvider;
		this.username = _super.username;
	}

}
