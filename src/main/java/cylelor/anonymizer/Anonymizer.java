/*
 * Builds random permutations and picks random array entries, all drawn from the random source of
 * the given Faker.
 */
package cylelor.anonymizer;

import com.github.javafaker.Faker;

/**
 * Random choices for the anonymizers, drawn from the Faker's random so that a fixed seed repeats them.
 */
public class Anonymizer {

	private final Faker faker;

	public Anonymizer(Faker faker) {
		this.faker = faker;
	}

	/**
	 * @return a random permutation of 0..n-1
	 */
	public int[] getPermutationArray(int n) {
		int[] result = new int[n];
		for (int i = 0; i < n; i++) {
			result[i] = i;
		}
		// Fisher–Yates shuffle: each position i swaps with a j drawn from 0..i, so every order is
		// equally likely; n of 0 or 1 returns the identity.
		for (int i = n - 1; i > 0; i--) {
			int j = faker.random().nextInt(i + 1);
			int swap = result[i];
			result[i] = result[j];
			result[j] = swap;
		}
		return result;
	}

	public String getRandomEntry(String[] entries) {
		// Needs at least one entry, and each entry is equally likely.
		return entries[faker.random().nextInt(entries.length)];
	}
}
