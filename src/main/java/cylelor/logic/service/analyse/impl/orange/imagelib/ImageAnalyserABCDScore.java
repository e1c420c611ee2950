/*
 * An immutable result of one ABCD scoring run: two images, four component scores A to D, a total,
 * six colour-presence flags and five structure flags. The constructor stores the values exactly as
 * passed and checks or derives nothing, so the boxed scores may be null.
 */
package cylelor.logic.service.analyse.impl.orange.imagelib;

import java.awt.image.BufferedImage;

public class ImageAnalyserABCDScore {
	
	private final BufferedImage abcdScoreImage;
	private final BufferedImage colorImage;
	private final Integer scoreA;
	private final Integer scoreB;
	private final Integer scoreC;
	private final Integer scoreD;
	/**
	 * A Double rather than an Integer, so the total can be fractional; nothing here derives it
	 * from scores A to D.
	 */
	private final Double scoreTotal;
	/**
	 * There is one colour flag per ABCD_Colors value, in the same order as the enum.
	 */
	private final boolean red;
	private final boolean black;
	private final boolean white;
	private final boolean lightBrown;
	private final boolean darkBrown;
	private final boolean blueGray;
	
	/**
	 * These are structure flags; their getters use camel case (hasPigNet, hasHomogeneousArea)
	 * where the fields use underscores.
	 */
	private final boolean pig_net;
	private final boolean dots;
	private final boolean globules;
	private final boolean streaks;
	private final boolean homogeneous_area;
	

	/**
	 * Argument order is all that tells the eighteen parameters apart, and many share a type, so
	 * swapping two booleans or two scores compiles without any error.
	 */
	public ImageAnalyserABCDScore(
			BufferedImage abcdScoreImage,
			BufferedImage colorImage,
			Integer scoreA,
			Integer scoreB,
			Integer scoreC,
			Integer scoreD,
			Double scoreTotal,
			boolean red,
			boolean black,
			boolean white,
			boolean lightBrown,
			boolean darkBrown,
			boolean blueGray,
			boolean pig_net,
			boolean dots,
			boolean globules,
			boolean streaks,
			boolean homogeneous_area
			) {
		this.abcdScoreImage = abcdScoreImage;
		this.colorImage = colorImage;
		this.scoreA = scoreA;
		this.scoreB = scoreB;
		this.scoreC = scoreC;
		this.scoreD = scoreD;
		this.scoreTotal = scoreTotal;
		this.red = red;
		this.black = black;
		this.white = white;
		this.lightBrown = lightBrown;
		this.darkBrown = darkBrown;
		this.blueGray = blueGray;
		
		this.pig_net = pig_net;
		this.dots = dots;
		this.globules = globules;
		this.streaks = streaks;
		this.homogeneous_area = homogeneous_area;
		
	}

	public BufferedImage getABCDScoreImage() {
		return this.abcdScoreImage;
	}
	
	public BufferedImage getColorImage() {
		return this.colorImage;
	}
	
	public Integer getScoreA() {
		return this.scoreA;
	}		
	
	public Integer getScoreB() {
		return this.scoreB;
	}

	public Integer getScoreC() {
		return this.scoreC;
	}	
	
	public Integer getScoreD() {
		return this.scoreD;
	}
	
	public Double getScoreTotal() {
		return this.scoreTotal;
	}
	
	/**
	 * The boolean getters use a has prefix instead of is, so standard JavaBeans introspection does
	 * not treat them as properties.
	 */
	public boolean hasRed() {
		return this.red;
	}

	public boolean hasBlack() {
		return this.black;
	}
	
	public boolean hasWhite() {
		return this.white;
	}

	public boolean hasLightBrown() {
		return this.lightBrown;
	}
	
	public boolean hasDarkBrown() {
		return this.darkBrown;
	}
	
	public boolean hasBlueGray() {
		return this.blueGray;
	}
	public boolean hasPigNet() {
		return this.pig_net;
	}
	
	public boolean hasDots() {
		return this.dots;
	}
	
	public boolean hasGlobules() {
		return this.globules;
	}
	
	public boolean hasStreaks() {
		return this.streaks;
	}
	
	public boolean hasHomogeneousArea() {
		return this.homogeneous_area;
	}
	
	
}
