/*
 * Exposes PublicKey entities over Spring Data REST at the publicKeys path.
 */
package cylelor.repository.backupdata;

import cylelor.model.backupdata.PublicKey;
import cylelor.repository.BaseRepository;

import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "publicKey", path = "publicKeys")
public interface PublicKeyRepository extends BaseRepository<PublicKey> {

	/**
	 * Sorts by date ascending and takes the first row, so it returns the earliest-dated key, or
	 * null when none exist.
	 */
	PublicKey findTopByOrderByDate();

}
