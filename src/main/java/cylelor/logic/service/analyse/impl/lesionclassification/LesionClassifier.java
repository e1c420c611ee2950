/*
 * Classifies a skin lesion image by posting it, Base64-encoded inside a JSON body, to a prediction
 * server and keeping the returned "data" array. The base init stores the stream and then calls
 * afterInit, which reads the whole stream, so getLesionClassificationResults only has an image to
 * send after init. The first call that gets a response body caches a LesionClassificationData
 * wrapping this object, and later calls return that cache without another request. The constant
 * getters pass the base constructor's check and supply the version that stored analyses are
 * matched against.
 */
package cylelor.logic.service.analyse.impl.lesionclassification;

import cylelor.logic.service.analyse.ImageAnalyserType;
import cylelor.logic.service.analyse.impl.ImageAnalyserBase;

import java.util.Base64;
import java.util.UUID;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.boot.configurationprocessor.json.JSONArray;
import org.springframework.boot.configurationprocessor.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * This class implements a lesion classifier, used to obtain information about a skin lesion
 * from an algorithm.
 *
 */
@Component
@Scope(value = ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class LesionClassifier extends ImageAnalyserBase implements LesionClassificationDataProvider {

    /**
     * Parsed by UUID.fromString on every getId call; the base constructor calls getId, so a
     * malformed value would make construction itself fail.
     */
    private static final String IMPLEMENTATION_ID = "fe591b40-8e8c-4b1d-ac4d-a44a7a7a525d";
    private static final String IMPLEMENTATION_NAME = "Lesion classifier";
    private static final String IMPLEMENTATION_DESCRIPTION = "Lesion classifier - test version";
    private static final boolean IMPLEMENTATION_IS_TEST = true;
    /**
     * LesionClassificationService returns an existing analysis whose version equals this value
     * instead of calling the server, so only a new value leads to a fresh classification of an
     * already analysed image.
     */
    private static final String IMPLEMENTATION_VERSION = "1.0.0";

    private static final String SERVER_URL = "http://localhost:43210/predict";
    private static final String DATA_KEY = "data";

    /**
     * Stays null until a response with an entity arrives, and doubles as the flag that skips
     * further requests.
     */
    private LesionClassificationData analyseData;
    private JSONArray data;
    private String inImageBase64;

    @Override
    public void afterInit() throws Exception {
        // Reads the stream to its end, so it cannot be read again by this object.
        byte[] imageBytes = IOUtils.toByteArray(this.getInputStream());
        this.inImageBase64 = Base64.getEncoder().encodeToString(imageBytes);
    }

    @Override
    public LesionClassificationData getLesionClassificationResults() throws Exception {
        //if data is not set in object
        if(analyseData == null){
            //Create new client
            HttpClient httpClient = HttpClients.createDefault();
            HttpPost httpPost = new HttpPost(SERVER_URL);

            //content of request
            StringEntity params =new StringEntity("{\"image\": \"" +inImageBase64 + "\"," +
                    "\"descriptor\": \"someFormatLikeJPGWhichDoesNotMatter\"," +
                    "\"imagename\": \"someNameWhichDoesNotMatter\"," +
                    "\"source_id\": \"someSourceIDWhichDoesNotMatter\"}", ContentType.APPLICATION_JSON);

            httpPost.setEntity(params);
            httpPost.addHeader("content-type", "application/json");

            //Execute call
            HttpResponse response = httpClient.execute(httpPost);

            //Get response of server's call
            HttpEntity entity = response.getEntity();
            // Without an entity, analyseData stays null, null is returned, and the next call sends
            // the request again.
            if (entity != null) {
                String source = EntityUtils.toString(entity);
                JSONObject responseRoot = new JSONObject(source);

                // Throws JSONException when the key is missing or not an array, leaving the cache
                // unset.
                JSONArray data = responseRoot.getJSONArray(DATA_KEY);

                //Set information in object
                analyseData = new LesionClassificationData(this);
                // The wrapper created above reads this array back through getDataArray, so the
                // array is set here before the wrapper is returned.
                setDataArray(data);
            }
        }

        return analyseData;
    }

    @Override
    public UUID getId() {
        return UUID.fromString(IMPLEMENTATION_ID);
    }

    @Override
    public String getName() {
        return IMPLEMENTATION_NAME;
    }

    @Override
    public String getDescription() {
        return IMPLEMENTATION_DESCRIPTION;
    }

    @Override
    public String getVersion() {
        return IMPLEMENTATION_VERSION;
    }

    @Override
    public boolean isTestImplementation() {
        return IMPLEMENTATION_IS_TEST;
    }

    @Override
    public ImageAnalyserType getType() {
        return ImageAnalyserType.DERMA_LESION_CLASSIFIER;
    }

    /**
     * Get json array which contains data result of analyse.
     */
    JSONArray getDataArray() {
        return data;
    }

    /**
     * Set array of data
     *
     * @param dataArray json array of analyse result. It's sent from server.
     */
    private void setDataArray(JSONArray dataArray) { data = dataArray; }
}
