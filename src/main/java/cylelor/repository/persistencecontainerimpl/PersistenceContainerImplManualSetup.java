/*
 * PersistenceContainer built by hand rather than injected: the constructor takes an EntityManager,
 * and getEntityManager returns that same reference.
 */
package cylelor.repository.persistencecontainerimpl;

import cylelor.repository.PersistenceContainer;

import javax.persistence.EntityManager;

public class PersistenceContainerImplManualSetup implements PersistenceContainer {
    private EntityManager em;

    @Override
    public EntityManager getEntityManager() {
        return em;
    }

    public PersistenceContainerImplManualSetup(final EntityManager em) {
        this.em = em;
    }
}
