package cylelor.anonymizer;

import com.github.javafaker.Faker;

import cylelor.model.common.Address;

/**
 * Overwrites every address field in place with fake values; nothing is saved here, so the caller
 * must persist the owning entity.
 */
public class AddressAnonymizer {
  private final Faker faker;

  public AddressAnonymizer(Faker faker) {
    this.faker = faker;
  }

  /**
   * Replace the parts of the address with fake info.
   * 
   * @param address The address to be anonymized
   */
  public void fakeAddress(Address address) {
    String city = faker.address().city();
    String zipcode = faker.address().zipCode();

    address.setLine1(faker.address().streetAddress());
    address.setLine2("bei " + faker.name().lastName());
    address.setLine3(faker.chuckNorris().fact());
    address.setPostalCode(zipcode);
    address.setCity(city);
  }

}
