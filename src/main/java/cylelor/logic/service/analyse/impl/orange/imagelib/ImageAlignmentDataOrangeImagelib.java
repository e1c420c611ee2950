/*
 * Holds the four alignment numbers together with the analyser that computed them.
 * ImageAlignmentService reads all five when it builds or updates a persisted ImageAlignment
 * entity.
 */
package cylelor.logic.service.analyse.impl.orange.imagelib;

import cylelor.logic.service.analyse.impl.ImageAnalyserBase;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * The prototype scope gives each injection its own instance, and the constructor is protected, so
 * the analyser and the numbers are passed in directly.
 */
@Component
@Scope("prototype")
public class ImageAlignmentDataOrangeImagelib implements ImageAlignmentData {

	/**
	 * getAnalyser returns this as ImageAnalyserBase, so ImageAnalyserOrangeImagelib must be
	 * assignable to it; the service reads its id and version from it.
	 */
	private ImageAnalyserOrangeImagelib impl;
    
	private final double angle;
	private final double scale;
	private final double tx;
	private final double ty;
    
	protected ImageAlignmentDataOrangeImagelib(ImageAnalyserOrangeImagelib impl, double angle, double scale, double tx, double ty) {
		this.impl = impl;
		this.angle = angle;
		this.scale = scale;
		this.tx = tx;
		this.ty = ty;
	}

	@Override
	public double getAngle() {
		return this.angle;
	}
	
	@Override
	public double getScale() {
		return this.scale;
	}
	
	@Override
	public double getTx() {
		return this.tx;
	}
	
	@Override
	public double getTy() {
		return this.ty;
	}
	
	@Override
	public ImageAnalyserBase getAnalyser() {
		return impl;
	}
	
}
