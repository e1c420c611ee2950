package cylelor.logic.service.analyse.impl.lesionclassification;

import cylelor.logic.service.analyse.impl.ImageAnalyserBase;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.boot.configurationprocessor.json.JSONArray;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Container of analyse data.
 * It's create in {@link LesionClassifier} and use in {@link LesionClassificationService}.
 * Save  data from call server with json format, and the analyse which compute these data.
 *
 */
@Component
@Scope(value = ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class LesionClassificationData {
    /**
     * Holds the classifier itself rather than a copy of its results; getData reads the
     * classifier's array on every call.
     */
    private LesionClassifier impl;

    /**
     * Protected Constructor.<br/><br/>
     *
     * Called by {@link LesionClassifier} with itself as the analyser.
     */
    protected LesionClassificationData(LesionClassifier impl){ this.impl = impl; }

    /**
     * Get data of analyse
     *
     * @return contain data of analyse by server which is sent with json format.
     */
    public JSONArray getData() {
        // Returns whatever array the classifier holds at the time of the call, so its value
        // depends on what the server last sent.
        return impl.getDataArray();
    }

    /**
     * Get analyse used to compute data.
     *
     * @return {@link LesionClassifier} which has compute the data by calling server.
     */
    public ImageAnalyserBase getAnalyser() {
        // Typed as the base class so callers can read the id and version without depending on the
        // classifier type.
        return impl;
    }
}
