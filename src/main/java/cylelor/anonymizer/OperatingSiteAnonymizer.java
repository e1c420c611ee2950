package cylelor.anonymizer;

import com.github.javafaker.Faker;

import cylelor.model.image.Image;
import cylelor.model.settings.OperatingSite;
import cylelor.repository.operatingsite.OperatingSiteRepository;
import cylelor.repository.patientimage.ImageRepository;

import org.slf4j.Logger;

/**
 * Overwrites an operating site's identifying fields in place, including its address, and removes
 * its logo file.
 */
public class OperatingSiteAnonymizer {
  private final AddressAnonymizer addressAnon;
  private final Faker faker;
  private final Logger log;
  private final ImageRepository imageRepository;
  private final OperatingSiteRepository operatingSiteRepository;
  
  public OperatingSiteAnonymizer(Faker faker, Logger log, AddressAnonymizer adressAnon, ImageRepository imageRepository,
      OperatingSiteRepository operatingSiteRepository)
  {
      this.addressAnon = adressAnon;
      this.faker = faker;
      this.log = log;
      this.imageRepository = imageRepository;
      this.operatingSiteRepository = operatingSiteRepository;
  }
  

  /**
   * Anonymize the operating site with fake values.
   * 
   * @param operatingSite Operating site to be anonymized
   */
  public void fakeOperatingSite(OperatingSite operatingSite) {
    // overwrite with some random values
    operatingSite.setBsnr(faker.number().digits(9));
    operatingSite.setName(faker.company().name());
    addressAnon.fakeAddress(operatingSite.getAddress());
    operatingSite.setFaxNumber(faker.phoneNumber().phoneNumber());
    operatingSite.setPhoneNumber(faker.phoneNumber().phoneNumber());
    operatingSite.setEmail(faker.internet().emailAddress());
    // The logo is read before it is cleared, because it is unreachable from the site afterwards.
    Image logo = operatingSite.getLogo();
    // The site is stored without the logo before the logo's image (with its file and thumbnails) is deleted.
    operatingSite.setLogo(null);
    operatingSiteRepository.saveAndFlush(operatingSite);
    if(logo != null)
    {
        imageRepository.delete(logo);
    }
  }

  /**
   * Assumes the site has a non-null address.
   */
  public void logEntry(OperatingSite operatingSite) {
    log.debug(">>> Operating Site:");
    log.debug("> bsnr, name:");
    log.debug("   > " + operatingSite.getBsnr() + ", " + operatingSite.getName());
    log.debug("> Address (3 lines, zipcode, city):");
    log.debug("   > " + operatingSite.getAddress().getLine1());
    log.debug("   > " + operatingSite.getAddress().getLine2());
    log.debug("   > " + operatingSite.getAddress().getLine3());
    log.debug("   > " + operatingSite.getAddress().getPostalCode());
    log.debug("   > " + operatingSite.getAddress().getCity());
    log.debug("> Fax Number, Phone Number, email:");
    log.debug("   > " + operatingSite.getFaxNumber() + ", " + "   > " + operatingSite.getPhoneNumber() + ", " + "   > " + operatingSite.getEmail());
  }
}
