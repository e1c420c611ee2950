/*
 * Result of a RAID status query: a status plus a list of arrays. Each array has a name, a type
 * text, member device paths wrapped in a RAIDDisks holder, and a state. generateMockResponse fills
 * this with random sample data.
 */
package cylelor.logic.tools.cubeos.actions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GetRAIDStatusStatus {

	@Getter
	@Setter
	public static class RAIDMedia {
		public enum RAIDState {
			OKAY,
			FAILURE;
			
			/**
			 * Returns the constant's name, so OKAY gives "OKAY".
			 */
			public String value() {
		        return name();
		    }
		};

		@Getter
		@Setter
		public static class RAIDDisks {
			/**
			 * Member device paths, such as the two partitions in each sample array.
			 */
			protected List<String> disk;
		}
		
		protected String name;
		protected String type;
		protected RAIDDisks disks;
		protected RAIDState state;
	}
	
	protected CubeOSActionStatus status;
	protected List<RAIDMedia> raidmedia;

	public void generateMockResponse() {
		boolean isOk = ThreadLocalRandom.current().nextBoolean();

		// The random negative case reports NORAID, not FAILED, and leaves raidmedia unchanged.
		status = isOk ? CubeOSActionStatus.GET_RAIDSTATUS_OK : CubeOSActionStatus.GET_RAIDSTATUS_NORAID;
		if (isOk) {
			// Each OK call replaces the list with three mirrored sample arrays, and the first two
			// are always OKAY.
			setRaidmedia(new ArrayList<RAIDMedia>());
			
			RAIDMedia raidMedium1 = new RAIDMedia();
			raidMedium1.setName("md0");
			raidMedium1.setType("RAID 1");
			RAIDMedia.RAIDDisks disks1 = new RAIDMedia.RAIDDisks();
			disks1.setDisk(new ArrayList<String>());
			disks1.getDisk().add("/dev/sda3");
			disks1.getDisk().add("/dev/sdb3");
			raidMedium1.setDisks(disks1);
			raidMedium1.setState(RAIDMedia.RAIDState.OKAY);
			getRaidmedia().add(raidMedium1);

			RAIDMedia raidMedium2 = new RAIDMedia();
			raidMedium2.setName("md1");
			raidMedium2.setType("RAID 1");
			RAIDMedia.RAIDDisks disks2 = new RAIDMedia.RAIDDisks();
			disks2.setDisk(new ArrayList<String>());
			disks2.getDisk().add("/dev/sda4");
			disks2.getDisk().add("/dev/sdb4");
			raidMedium2.setDisks(disks2);
			raidMedium2.setState(RAIDMedia.RAIDState.OKAY);
			getRaidmedia().add(raidMedium2);

			RAIDMedia raidMedium3 = new RAIDMedia();
			raidMedium3.setName("md2");
			raidMedium3.setType("RAID 1");
			RAIDMedia.RAIDDisks disks3 = new RAIDMedia.RAIDDisks();
			disks3.setDisk(new ArrayList<String>());
			disks3.getDisk().add("/dev/sda5");
			disks3.getDisk().add("/dev/sdb5");
			raidMedium3.setDisks(disks3);
			// Only this third array can come out FAILURE, with even chance, so an OK result may
			// still contain a failed array.
			raidMedium3.setState(ThreadLocalRandom.current().nextBoolean() ? RAIDMedia.RAIDState.OKAY : RAIDMedia.RAIDState.FAILURE);
			getRaidmedia().add(raidMedium3);
		}
	}
}
