/*
 * Declares a PDF document assembled from content pages plus header, footer, margin and
 * background-image settings, each kept separately for portrait and landscape and for the first
 * versus following pages, with getRenderedPDFContent producing the final content as a string.
 * Headers and footers are exchanged as strings, margins as strings rather than numbers, and
 * background images as URIs.
 */
package cylelor.utils.pdf.interfaces;

import java.net.URI;

public interface PDFFile {

	/* PDF generation methods */
	public String getRenderedPDFContent() throws Exception;
	
	/* Header Setters / Getters */
	public void setHeaderFirstPortrait(String header);
	/**
	 * Portrait header for the pages after the first, alongside the first-page variant above.
	 */
	public void setHeaderFollowPortrait(String header);
	/**
	 * Landscape pages get their own first and following headers, independent of the portrait ones.
	 */
	public void setHeaderFirstLandscape(String header);
	public void setHeaderFollowLandscape(String header);
	
	/**
	 * Getters return the header strings given to the matching setters.
	 */
	public String getHeaderFirstPortrait();
	public String getHeaderFollowPortrait();
	public String getHeaderFirstLandscape();
	public String getHeaderFollowLandscape();
	
	/* Footer Setters / Getters */
	public void setFooterFirstPortrait(String footer);
	public void setFooterFollowPortrait(String footer);
	public void setFooterFirstLandscape(String footer);
	public void setFooterFollowLandscape(String footer);
	
	/**
	 * Getters mirror the footer setters above, one per orientation and page position.
	 */
	public String getFooterFirstPortrait();
	public String getFooterFollowPortrait();
	public String getFooterFirstLandscape();
	public String getFooterFollowLandscape();
	
	/*Content Page Setters / Getters */
	public void addContentPage(PDFContentPage contentPage);
	/**
	 * Adds content as a ready string in portrait orientation, as an alternative to passing a
	 * PDFContentPage.
	 */
	public void addContentPortrait(String content);
	/**
	 * Same as the portrait variant, but the added content is laid out in landscape.
	 */
	public void addContentLandscape(String content);
	/**
	 * Takes a flag rather than content, so it adds no page of its own.
	 */
	public void addLastPageRef(boolean addLastPageRef);
	
	/*Margin Setters*/
	public void setFirstMarginTopPortrait(String sMargin);
	/**
	 * Margins are set per side, and the first page can differ from the pages that follow.
	 */
	public void setFirstMarginBottomPortrait(String sMargin);
	public void setFirstMarginLeftPortrait(String sMargin);
	public void setFirstMarginRightPortrait(String sMargin);
	
	public void setFollowMarginTopPortrait(String sMargin);
	public void setFollowMarginBottomPortrait(String sMargin);
	public void setFollowMarginLeftPortrait(String sMargin);
	public void setFollowMarginRightPortrait(String sMargin);

	public void setFirstMarginTopLandscape(String sMargin);
	public void setFirstMarginBottomLandscape(String sMargin);
	public void setFirstMarginLeftLandscape(String sMargin);
	public void setFirstMarginRightLandscape(String sMargin);
	
	/**
	 * Landscape margins for the pages after the first.
	 */
	public void setFollowMarginTopLandscape(String sMargin);
	public void setFollowMarginBottomLandscape(String sMargin);
	public void setFollowMarginLeftLandscape(String sMargin);
	public void setFollowMarginRightLandscape(String sMargin);
	
	/**
	 * Background images are referenced by URI, one per orientation for the first page.
	 */
	public void setFirstBackgroundImagePortrait(URI image);
	public void setFirstBackgroundImageLandscape(URI image);

	/**
	 * Background images for the pages after the first, set separately from the first-page ones.
	 */
	public void setFollowBackgroundImagePortrait(URI image);
	public void setFollowBackgroundImageLandscape(URI image);

}
