/*
 * Common base for entity repositories keyed by UUID, combining Spring Data CRUD and paging, JPA
 * Specification queries and Querydsl predicate queries.
 */
package cylelor.repository;

import cylelor.model.common.BaseEntity;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.querydsl.QuerydslPredicateExecutor;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * NoRepositoryBean stops Spring Data from creating a repository instance for this generic
 * interface itself.
 */
@NoRepositoryBean
public interface BaseRepository<E extends BaseEntity> extends JpaRepository<E, UUID>,
                                                             JpaSpecificationExecutor<E>,
                                                             QuerydslPredicateExecutor<E>
{
    /**
     * Parameter name bound to the :id placeholder in AnalysisRepository.findById.
     */
    String FIELD_ID = "id";
}
