/*
 * Prototype-scoped Spring bean that returns the container-injected EntityManager, so each bean
 * lookup yields a new holder around Spring's shared, transaction-bound EntityManager proxy.
 */
package cylelor.repository.persistencecontainerimpl;

import cylelor.repository.PersistenceContainer;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class PersistenceContainerImpl implements PersistenceContainer {

    @PersistenceContext
    private EntityManager em;

    @Override
    public EntityManager getEntityManager() {
        return em;
    }
}
