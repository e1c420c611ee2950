/*
 * Stand-in for the dcm4che3 library (not served by any registry here): a color model that maps
 * palette indices to RGB through lookup tables.
 */
package org.dcm4che3.image;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;

public class PaletteColorModel extends ColorModel {

    private final int[] rgb;

    /** rgb holds 0xRRGGBB per palette index. */
    public PaletteColorModel(int bits, int[] rgb) {
        super(bits);
        this.rgb = rgb.clone();
    }

    private int lookup(int pixel) {
        return rgb[Math.max(0, Math.min(pixel, rgb.length - 1))];
    }

    @Override
    public int getRed(int pixel) {
        return (lookup(pixel) >> 16) & 0xFF;
    }

    @Override
    public int getGreen(int pixel) {
        return (lookup(pixel) >> 8) & 0xFF;
    }

    @Override
    public int getBlue(int pixel) {
        return lookup(pixel) & 0xFF;
    }

    @Override
    public int getAlpha(int pixel) {
        return 0xFF;
    }

    /** An RGB image of the palette colors of the raster's first band. */
    public BufferedImage convertToIntDiscrete(Raster raster) {
        int w = raster.getWidth();
        int h = raster.getHeight();
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] dst = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
        int[] indices = raster.getSamples(raster.getMinX(), raster.getMinY(), w, h, 0, (int[]) null);
        for (int i = 0; i < indices.length; i++) {
            dst[i] = lookup(indices[i]);
        }
        return image;
    }
}
