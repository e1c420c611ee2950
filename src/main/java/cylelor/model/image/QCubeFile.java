/*
 * QueryDSL path type for CubeFile; its paths build type-safe predicates on contentType,
 * isCompressed and the inherited identifier. The static cubeFile instance is a ready default root
 * variable.
 */
package cylelor.model.image;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

import cylelor.model.common.QBaseEntity;

import java.util.UUID;

/**
 * QueryDSL query type for CubeFile.class.
 */
public class QCubeFile extends EntityPathBase<CubeFile> {

  private static final long serialVersionUID = -1838590773L;

  public static final QCubeFile cubeFile = new QCubeFile("cubeFile");

  /**
   * Inherited BaseEntity paths come through _super, so identifier is taken from it rather than
   * created here.
   */
  public final QBaseEntity _super = new QBaseEntity(this);

  public final StringPath contentType = createString("contentType");

  public final ComparablePath<UUID> identifier = _super.identifier;

  public final BooleanPath isCompressed = createBoolean("isCompressed");

  public QCubeFile(String variable) {
    super(CubeFile.class, PathMetadataFactory.forVariable(variable));
  }

  /**
   * Wraps an existing path, such as an alias, keeping that path's type and metadata.
   */
  public QCubeFile(Path<? extends CubeFile> path) {
    super(path.getType(), path.getMetadata());
  }

  public QCubeFile(PathMetadata metadata) {
    super(CubeFile.class, metadata);
  }

}
