package cylelor.logic.service.analyse.impl;

import cylelor.logic.service.analyse.ImageAnalyser;
import cylelor.repository.image.Imageable;
import cylelor.utils.TextHelper;

import java.io.InputStream;
import java.util.Objects;

/**
 * Abstract implementation of {@link ImageAnalyser}
 */
public abstract class ImageAnalyserBase implements ImageAnalyser {

    private Imageable image;
    private InputStream inputStream;

    /**
     * Constructor.<br/><br/>
     *
     * Checks {@link ImageAnalyser} implementation
     */
    protected ImageAnalyserBase() {
        // Runs the subclass's getId, getName and getVersion before the subclass's own fields are
        // initialised, so implementations must return constants or static values, never instance
        // fields.
        checkImplemenationSpec();
    }

    @Override
    public final void init(Imageable image, InputStream inputStream) throws Exception {
        // Both arguments are checked before either is stored, so a rejected call changes no state.
        Objects.requireNonNull(image, "image must not be null");
        Objects.requireNonNull(inputStream, "inputStream must not be null");

        this.image = image;
        this.inputStream = inputStream;

        // Called only after both fields are set, so overrides can read getImage() and
        // getInputStream().
        afterInit();
    }

    /**
     * Method called after initialisation
     *
     * @throws Exception If implémentations has a problem
     */
    protected void afterInit() throws Exception {
        //code executed when initialisation is finished
        //can be empty depend of the implémentations
    }

    /**
     * Getters of the image and its input stream set in init
     */
    protected final Imageable getImage() { return image; }
    protected final InputStream getInputStream() { return inputStream; }

    /**
     * Check implementation like id, name and version
     *
     * @throws Error if these fields is null or empty
     */
    private void checkImplemenationSpec() {
        // An Error rather than an Exception, so a misdefined implementation fails at construction
        // and is not absorbed by handlers that catch Exception.
        if (getId() == null) throw new Error("implementation doesn't define a unique identifier");
        if (TextHelper.isNullOrEmpty(getName())) throw new Error("implementation doesn't define a name");
        if (TextHelper.isNullOrEmpty(getVersion())) throw new Error("implementation doesn't define a version");
    }

}
