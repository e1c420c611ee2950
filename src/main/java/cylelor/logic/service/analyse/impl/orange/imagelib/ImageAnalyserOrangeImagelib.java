/*
 * Wraps a native image library as a prototype-scoped analyser that scores a skin lesion image and
 * aligns it with a second image. afterInit decodes the input stream once into an ARGB image and
 * keeps its size and a flat buffer of four byte samples per pixel, which the segmentation,
 * analysis and alignment calls all reuse. getAnalyseResults runs the full analysis in one native
 * call and fills the edge image, dimensions and score fields. The lazy getters fill those same
 * fields one by one with narrower calls. Each native call is followed by an output flush, and a
 * non-zero return code leaves the matching field null.
 */
package cylelor.logic.service.analyse.impl.orange.imagelib;

import cylelor.logic.service.analyse.ImageAnalyserType;
import cylelor.logic.service.analyse.impl.ImageAnalyserBase;
import cylelor.repository.image.Imageable;
import cylelor.utils.nativeaccess.NativeHelper;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope(value = "prototype")
public class ImageAnalyserOrangeImagelib extends ImageAnalyserBase implements ImageAnalyserDataProvider, ImageAlignmentDataProvider {
    @Autowired
    private BeanFactory beanFactory;

    /**
     * Created lazily by getImagelib on first use and then reused for every call made by this
     * instance.
     */
    private Imagelib imagelib;
    private String version;
    /**
     * Samples of the input in red, green, blue, alpha order, one byte each, so the length is width
     * * height * 4, e.g. 24 for a 2x3 image. It is set only by afterInit, so every native call
     * here assumes afterInit has already run.
     */
    private byte[] in_image;
    private int width;
    private int height;

    /**
     * Cached results; null means either not computed yet or the native call returned an error, so
     * the next request tries again.
     */
    private ImageAnalyserData analyseData;
    private BufferedImage edgeImage;
    private ImageAnalyserDimensions analyseDimensions;
    private ImageAnalyserABCDScore abcdScore;

    public ImageAnalyserOrangeImagelib() {
        super();
    }

    @Override
    public void afterInit() throws Exception {
        // ImageIO.read returns null when no reader handles the format, and checkAlpha would then
        // throw a NullPointerException. Converting to TYPE_INT_ARGB first fixes the raster at four
        // bands, which convertImageToRGBA8 relies on.
        BufferedImage bi = checkAlpha(ImageIO.read(getInputStream()));
        this.height = bi.getHeight();
        this.width = bi.getWidth();
        this.in_image = convertImageToRGBA8(bi);
    }

    @Override
    public UUID getId() {
        return UUID.fromString("0ea4543d-76c3-44a8-a14e-486d553fb5f2");
    }

    @Override
    public String getName() {
        return "Acme ABCD-Scoring";
    }

    @Override
    public String getVersion() {
        // The build number is fetched once and cached. An Error from creating or calling the
        // library becomes a fixed text, which is cached as well, so the library is not asked
        // again.
        if (version == null) {
            try {
                this.version = getImagelib().build_number();
            } catch (Error e) {
                version = "Analyser version unknown or not running";
            }
            NativeHelper.flushOutputStream();
        }
        return version;
    }

    @Override
    public String getDescription() {
        return "Acme ABCD-Scoring algorithm - test version";
    }

    @Override
    public boolean isTestImplementation() {
        return true;
    }

    @Override
    public ImageAnalyserType getType() {
        return ImageAnalyserType.DERMA_ABCD_SCORER;
    }

    @Override
    public ImageAnalyserData getAnalyseResults() throws Exception {
        // analyseData is set before the native call, so it is cached and returned even when the
        // call fails. In that case the three result fields stay null, and getEdgeImage,
        // getDimensions and getABCDScore make their own calls when asked.
        if (analyseData == null) {
            analyseData = beanFactory.getBean(ImageAnalyserDataOrangeImagelib.class, this);
            // Each mask gets the size of the input buffer, four bytes per pixel, because
            // convertResultToImage rebuilds a width by height ARGB image from it.
            byte[] edge_mask = new byte[getInputImage().length];
            byte[] abcd_mask = new byte[getInputImage().length];
            byte[] color_mask = new byte[getInputImage().length];
            Imagelib.Analysis_basic out_analysis = new Imagelib.Analysis_basic();
            Imagelib.Abcd_score out_score = new Imagelib.Abcd_score();

            int errorCode = getImagelib().dermaGetFullAnalysis(getInputImage(), edge_mask, abcd_mask, color_mask, width, height, out_analysis, out_score);

            NativeHelper.flushOutputStream();
            if (errorCode == 0) {
                setEdgeImage(edge_mask);
                setAnalyseDimensions(out_analysis);
                setABCDScoreResult(abcd_mask, color_mask, out_score);
            }
        }
        return analyseData;
    }

    @Override
    public ImageAlignmentData getAlignment(Imageable image, InputStream inputStream) throws Exception {
        // The second image is decoded from the given stream and may differ in size, so it is
        // passed with its own width and height; the stored buffer from afterInit goes in as the
        // first image. The image parameter is not used.
        BufferedImage bi = checkAlpha(ImageIO.read(inputStream));
        byte[] in_image2 = convertImageToRGBA8(bi);
        Imagelib.Affine_transform out_transform = new Imagelib.Affine_transform();
        int errorCode = getImagelib().dermaAlignNaevi(in_image, width, height, in_image2, bi.getWidth(), bi.getHeight(), out_transform);

        NativeHelper.flushOutputStream();
        if (errorCode == 0) {
            // Each transform value is rounded to 8 decimal places with half-even rounding, e.g.
            // 0.123456789123 becomes 0.12345679. A non-zero error code gives null instead of
            // alignment data.
            double angle = roundDouble(out_transform.angle, 8);
            double scale = roundDouble(out_transform.scale, 8);
            double tx = roundDouble(out_transform.tx, 8);
            double ty = roundDouble(out_transform.ty, 8);

            return beanFactory.getBean(ImageAlignmentDataOrangeImagelib.class, this, angle, scale, tx, ty);
        }
        return null;
    }

    protected BufferedImage getEdgeImage() {
        if (edgeImage == null) {
            byte[] out = new byte[getInputImage().length];
            int errorCode = getImagelib().dermaSegmentNaevus(getInputImage(), out, getWidth(), getHeight());

            NativeHelper.flushOutputStream();
            if (errorCode == 0) {
                setEdgeImage(out);
            }
        }
        return edgeImage;
    }

    protected ImageAnalyserDimensions getDimensions() {
        if (analyseDimensions == null) {
            byte[] out = new byte[getInputImage().length];
            Imagelib.Analysis_basic out_analysis = new Imagelib.Analysis_basic();
            // The basic analysis also writes a mask into out, which is not kept; only the measured
            // values reach analyseDimensions.
            int errorCode = getImagelib().dermaGetBasicAnalysis(getInputImage(), out, getWidth(), getHeight(), out_analysis);

            NativeHelper.flushOutputStream();
            if (errorCode == 0) {
                setAnalyseDimensions(out_analysis);
            }
        }
        return analyseDimensions;
    }

    protected ImageAnalyserABCDScore getABCDScore() {
        if (abcdScore == null) {
            byte[] abcd_mask = new byte[getInputImage().length];
            byte[] color_mask = new byte[getInputImage().length];
            Imagelib.Abcd_score out_score = new Imagelib.Abcd_score();

            int errorCode = getImagelib().dermaGetAbcdScore(getInputImage(), abcd_mask, color_mask, getWidth(), getHeight(), out_score);

            NativeHelper.flushOutputStream();
            if (errorCode == 0) {
                setABCDScoreResult(abcd_mask, color_mask, out_score);
            }
        }
        return abcdScore;
    }

    private Imagelib getImagelib() {
        if (imagelib == null) {
            imagelib = new Imagelib();
        }
        return imagelib;
    }

    private byte[] getInputImage() {
        return in_image;
    }

    private int getWidth() {
        return width;
    }

    private int getHeight() {
        return height;
    }

    /**
     * Images already of TYPE_INT_ARGB are returned as they are. Others are copied pixel by pixel
     * through getRGB and setRGB, which convert each pixel to default ARGB, so grey or indexed
     * input comes out as four-band colour.
     */
    private BufferedImage checkAlpha(BufferedImage bufferedImage) {
        if (bufferedImage.getType() == BufferedImage.TYPE_INT_ARGB) {
            return bufferedImage;
        }
        BufferedImage bi = new BufferedImage(bufferedImage.getWidth(), bufferedImage.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < bufferedImage.getHeight(); y++) {
            for (int x = 0; x < bufferedImage.getWidth(); x++) {
                int argb = bufferedImage.getRGB(x, y);
                bi.setRGB(x, y, argb);
            }
        }
        return bi;
    }

    private byte[] convertImageToRGBA8(BufferedImage bi) {
        // getPixels on an ARGB raster yields the four samples of each pixel in red, green, blue,
        // alpha order, each 0 to 255. The byte cast keeps the low eight bits, so 200 is stored as
        // -56.
        int[] tmp = bi.getRaster().getPixels(0, 0, bi.getWidth(), bi.getHeight(), (int[]) null);
        byte[] out = new byte[tmp.length];
        for (int i = 0; i < tmp.length; i++) {
            out[i] = (byte) tmp[i];
        }
        return out;
    }

    private BufferedImage convertResultToImage(byte[] result) {
        int[] output = new int[result.length];
        for (int i = 0; i < result.length; i++) {
            // Bytes are read back as unsigned, so -56 becomes 200 again. The buffer must hold at
            // least width * height * 4 samples, or setPixels throws.
            output[i] = Byte.toUnsignedInt(result[i]);
        }
        BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        WritableRaster raster = bi.getRaster();
        raster.setPixels(0, 0, width, height, output);
        return bi;
    }

    private double roundDouble(double in, int scale) {
        // new BigDecimal(double) takes the exact binary value, so rounding works on that value
        // rather than on the decimal text the double prints as.
        return new BigDecimal(in).setScale(scale, RoundingMode.HALF_EVEN).doubleValue();
    }

    private void setEdgeImage(byte[] edge_mask) {
        edgeImage = convertResultToImage(edge_mask);
    }

    private void setAnalyseDimensions(Imagelib.Analysis_basic out_analysis) {
        // Area is labelled in square millimetres, using HTML markup for the exponent, and diameter
        // and scale in millimetres.
        analyseDimensions = new ImageAnalyserDimensions(out_analysis.area, "mm<sup>2</sup>",
                out_analysis.max_diameter, "mm", out_analysis.scale, "mm");
    }

    private void setABCDScoreResult(byte[] abcd_mask, byte[] color_mask, Imagelib.Abcd_score out_score) {
        // The integer total is widened to double. Both masks are turned into ARGB images before
        // the score object is built.
        abcdScore = new ImageAnalyserABCDScore(convertResultToImage(abcd_mask), convertResultToImage(color_mask),
                out_score.a, out_score.b, out_score.c, out_score.d, (double) out_score.total, out_score.red, out_score.black, out_score.white,
                out_score.light_brown, out_score.dark_brown, out_score.blue_gray, out_score.pig_net, out_score.dots, out_score.globules,
                out_score.streaks, out_score.homogeneous_area);
    }
}
