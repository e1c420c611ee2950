/*
 * Lists the Spring beans of type ImageAnalyserBase and decides which are active. Bean names are
 * collected once after injection, and the beans themselves are looked up on every call. A bean
 * that fails to load is logged and skipped. Activation comes from a JSON array in the server
 * settings with one {id, version, active} object per analyser. An analyser without a matching
 * entry is active unless it is a test implementation. The selection view, the saved settings and
 * the filtered lists of active alignment and analyse data providers all use this rule.
 */
package cylelor.logic.service.analyse;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import cylelor.logic.service.analyse.impl.ImageAnalyserBase;
import cylelor.logic.service.analyse.impl.orange.imagelib.ImageAlignmentDataProvider;
import cylelor.logic.service.analyse.impl.orange.imagelib.ImageAnalyserDataProvider;
import cylelor.model.analysis.ImageAnalyserEntity;
import cylelor.model.settings.ServerSettings;
import cylelor.repository.settings.SettingsService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.data.util.Pair;
import org.springframework.stereotype.Service;

@Service
public class ImageAnalyserManagement implements InitializingBean {

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private ApplicationContext applicationContext;

	@Autowired
	private SettingsService settingsService;

	private ObjectMapper jsonObjectMapper = new ObjectMapper();

	/**
	 * Filled in afterPropertiesSet; before that getImageAnalysers has nothing to iterate.
	 */
	private String[] arrImageAnalyser;

	@Override
	public void afterPropertiesSet() throws Exception {
		arrImageAnalyser = applicationContext.getBeanNamesForType(ImageAnalyserBase.class);
	}

	public List<ImageAnalyserEntity> getImageAnalyserSelection() {
		List<ImageAnalyserEntity> list = new ArrayList<>();

		List<Pair<Pair<UUID, String>, Boolean>> configList = getAnalyserConfiguration();

		for (ImageAnalyserBase impl : getImageAnalysers()) {
			// Default with no config entry: a test implementation is inactive and any other is
			// active.
			boolean bActive = !impl.isTestImplementation();
			for (Pair<Pair<UUID, String>, Boolean> config : configList) {
				Pair<UUID, String> pairImpl = config.getFirst();
				// Entries match on id only; the stored version is read but not compared, and the
				// first matching entry wins.
				if (impl.getId().equals(pairImpl.getFirst()) && config.getSecond() != null) {
					bActive = config.getSecond();
					break;
				}
			}

			// The last two flags record whether the analyser also implements the analyse or
			// alignment data provider interface.
			list.add(new ImageAnalyserEntity(impl.getId(), impl.getName(), impl.getVersion(), impl.getDescription(), impl.getType(), impl.isTestImplementation(), bActive, impl instanceof ImageAnalyserDataProvider, impl instanceof ImageAlignmentDataProvider));
		}

		return list;
	}

	/**
	 * Replaces the whole stored setting, so any analyser left out of lstSettings loses its entry
	 * and falls back to the default rule.
	 */
	public void updateImageAnalyserImplementationSettings(List<ImageAnalyserEntity> lstSettings) throws Exception {
		ArrayNode root = jsonObjectMapper.createArrayNode();
		for (ImageAnalyserEntity iae : lstSettings) {
			root.add(convertImageAnalyserEntityToJson(iae));
		}

		settingsService.setSettingsValue(ServerSettings.IMAGE_ANALYSE_IMPLEMENTATIONS, jsonObjectMapper.writeValueAsString(root));
	}

	public List<ImageAlignmentDataProvider> getActiveImageAlignmentDataProviders() {
		List<ImageAlignmentDataProvider> lst = new ArrayList<>();
		for (ImageAnalyserBase analyser : getActiveImageAnalysers()) {
			if (analyser instanceof ImageAlignmentDataProvider) {
				lst.add((ImageAlignmentDataProvider) analyser);
			}
		}

		return lst;
	}

	public List<ImageAnalyserDataProvider> getActiveImageAnalyseDataProviders() {
		List<ImageAnalyserDataProvider> lst = new ArrayList<>();
		for (ImageAnalyserBase analyser : getActiveImageAnalysers()) {
			if (analyser instanceof ImageAnalyserDataProvider) {
				lst.add((ImageAnalyserDataProvider) analyser);
			}
		}

		return lst;
	}

	/**
	 * Uses the same activation rule as getImageAnalyserSelection, removing each inactive analyser
	 * through the iterator so iteration over the ArrayList can continue.
	 */
	private List<ImageAnalyserBase> getActiveImageAnalysers() {
		List<ImageAnalyserBase> lstAnalyser = getImageAnalysers();
		for (Iterator<ImageAnalyserBase> iterator = lstAnalyser.iterator(); iterator.hasNext(); ) {
			ImageAnalyserBase imageAnalyser = iterator.next();
			// The settings are read and parsed again for every analyser.
			List<Pair<Pair<UUID, String>, Boolean>> configList = getAnalyserConfiguration();
			boolean bActive = !imageAnalyser.isTestImplementation();
			for (Pair<Pair<UUID, String>, Boolean> config : configList) {
				Pair<UUID, String> pairImpl = config.getFirst();
				if (imageAnalyser.getId().equals(pairImpl.getFirst()) && config.getSecond() != null) {
					bActive = config.getSecond();
					break;
				}
			}

			if (!bActive) {
				iterator.remove();
			}
		}

		return lstAnalyser;
	}

	private List<ImageAnalyserBase> getImageAnalysers() {
		List<ImageAnalyserBase> list = new ArrayList<>();

		for (String sImageAnalyseImpl : arrImageAnalyser) {
			try {
				ImageAnalyserBase imageAnalyserImpl = (ImageAnalyserBase) applicationContext.getBean(sImageAnalyseImpl);
				list.add(imageAnalyserImpl);
			} catch (Throwable t) {
				logger.error("Can't load ImageAnalyser Implementation '" + sImageAnalyseImpl + "' - will be ignored", t);
			}
		}

		return list;
	}

	/**
	 * An unparsable value, or a top-level value that is not an array, yields an empty list,
	 * leaving every analyser on its default.
	 */
	private List<Pair<Pair<UUID, String>, Boolean>> getAnalyserConfiguration() {
		List<Pair<Pair<UUID, String>, Boolean>> listConfig = new ArrayList<>();

		// Read settings and create Pair, so we can compare them easier
		String imageAnalyseSettings = settingsService.getSettingsValueAsString(ServerSettings.IMAGE_ANALYSE_IMPLEMENTATIONS, (String) ServerSettings.IMAGE_ANALYSE_IMPLEMENTATIONS.getDefaultValue());

		ArrayNode config = null;

		try {
			JsonNode node = jsonObjectMapper.readTree(imageAnalyseSettings);
			if (node.isArray()) {
				config = (ArrayNode) node;
			} else {
				config = jsonObjectMapper.createArrayNode();
			}

		} catch (IOException e) {
			config = jsonObjectMapper.createArrayNode();
		}

		for (JsonNode n : config) {
			// Non-object elements are skipped, as are objects lacking any of the three keys;
			// findValue also searches nested objects.
			if (!n.isObject()) {
				continue;
			}

			ObjectNode implConfig = (ObjectNode) n;
			JsonNode implID = implConfig.findValue("id");
			JsonNode implVersion = implConfig.findValue("version");
			JsonNode implActive = implConfig.findValue("active");
			if (implID != null && implVersion != null && implActive != null) {
				try {
					// An id that is not a UUID throws IllegalArgumentException and only that entry
					// is dropped; a value that cannot be read as a boolean counts as false.
					listConfig.add(Pair.of(Pair.of(UUID.fromString(implID.asText()), implVersion.asText()), implActive.asBoolean(false)));
				} catch (IllegalArgumentException iae) {
					// Ignore...
				}
			}
		}

		return listConfig;
	}

	/**
	 * Writes the three keys that getAnalyserConfiguration reads back.
	 */
	private ObjectNode convertImageAnalyserEntityToJson(ImageAnalyserEntity entity) {
		ObjectNode node = jsonObjectMapper.createObjectNode();
		node.put("id", entity.getId().toString());
		node.put("version", entity.getVersion());
		node.put("active", entity.isActivated());

		return node;
	}
}
