/*
 * Gives implementers' callers a JPA EntityManager for direct persistence work.
 */
package cylelor.repository;

import javax.persistence.EntityManager;

public interface PersistenceContainer
{
    EntityManager getEntityManager();
}
