/*
 * JPA static metamodel for BaseEntity; the provider fills the identifier attribute at startup for
 * type-safe criteria queries, and IDENTIFIER gives the same attribute name as text.
 */
package cylelor.model.common;

import java.util.UUID;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(BaseEntity.class)
public abstract class BaseEntity_ {

    public static volatile SingularAttribute<BaseEntity, UUID> identifier;
    public static final String IDENTIFIER = "identifier";

}
