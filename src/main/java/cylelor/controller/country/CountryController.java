package cylelor.controller.country;

import cylelor.controller.BaseController;
import cylelor.model.common.Country;
import cylelor.repository.country.CountryRepository;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.rest.webmvc.RepositoryRestController;
import org.springframework.hateoas.MediaTypes;
import org.springframework.hateoas.server.ExposesResourceFor;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <p>
 * Handles country listing
 * </p>
 */
@RepositoryRestController
@RequestMapping(value = "/countries", produces = MediaTypes.HAL_JSON_VALUE)
@ExposesResourceFor(Country.class)
public class CountryController extends BaseController {

	@Autowired
	private CountryRepository countryRepository;

	/**
	 * @param lang language code used for sorting by the country names
	 * @return a sorted list of all countries
	 */
	@RequestMapping(value = "/findAllSortedByLang", method = RequestMethod.GET)
	public ResponseEntity<?> findAllSortedByLang(@RequestParam(value = "lang", required = true) String lang) {

		// get the collator for the language
		final Collator collator = Collator.getInstance(new Locale(lang, ""));
		final Comparator<Object> byName = Comparator.nullsLast(collator);
		// Null countries sort after all others: compare(null, c) returns 1 and compare(c, null)
		// returns -1.
		Comparator<Country> comparator = new Comparator<Country>() {

			@Override
			public int compare(Country c1, Country c2) {

				if (c1 == null) {

					return 1;

				} else if (c2 == null) {

					return -1;

				} else {
					// lang is both the collator's locale and the key into each country's name map,
					// so both must use the same code form.
					// Countries without a name in lang sort after those that have one, by id.
					String name1 = c1.getNames().get(lang);
					int order = byName.compare(name1, c2.getNames().get(lang));
					return order == 0 && name1 == null ? c1.getId().compareTo(c2.getId()) : order;
				}
			}
		};

		// The TreeSet treats a comparator result of 0 as a duplicate. Two countries whose names in
		// lang collate as equal keep only the one added first.
		SortedSet<Country> countries = new TreeSet<Country>(comparator);
		countries.addAll(countryRepository.findAll());

		return ResponseEntity.ok(countries);
	}
}
