/*
 * A thin view that passes every getter straight to the wrapped analyser. Values are read from the
 * analyser at each call, because this class stores no copy of them.
 */
package cylelor.logic.service.analyse.impl.orange.imagelib;

import cylelor.logic.service.analyse.impl.ImageAnalyserBase;

import java.awt.image.BufferedImage;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class ImageAnalyserDataOrangeImagelib implements ImageAnalyserData {

	/**
	 * The only state of this view; getAnalyser returns it as ImageAnalyserBase.
	 */
	private ImageAnalyserOrangeImagelib impl;
	
	protected ImageAnalyserDataOrangeImagelib(ImageAnalyserOrangeImagelib impl) {
		this.impl = impl;
	}

	@Override
	public BufferedImage getEdgeImage() {
		return impl.getEdgeImage();
	}
	
	@Override
	public ImageAnalyserDimensions getDimensions() {
		return impl.getDimensions();
	}
	
	@Override
	public ImageAnalyserABCDScore getABCDScore(){
	    return impl.getABCDScore();
	}
	
	@Override
	public ImageAnalyserBase getAnalyser() {
		return impl;
	}
	
}
