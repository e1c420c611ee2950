<?xml version="1.0" encoding="UTF-8"?>
<#-- The XSL-FO document. Model: the PDFFileImpl (margins, background attributes, rendered page sequences).
     The page margins are those of the body; header and footer are drawn in the regions before and after it. -->
<fo:root xmlns:fo="http://www.w3.org/1999/XSL/Format" xmlns:svg="http://www.w3.org/2000/svg" font-family="Helvetica" font-size="10pt">
	<fo:layout-master-set>
		<fo:simple-page-master master-name="first-portrait" page-height="29.7cm" page-width="21cm">
			<fo:region-body margin-top="${firstMarginTopPortrait}" margin-bottom="${firstMarginBottomPortrait}" margin-left="${firstMarginLeftPortrait}" margin-right="${firstMarginRightPortrait}" ${firstBackgroundImagePortrait}/>
			<fo:region-before region-name="header-first" extent="${firstMarginTopPortrait}"/>
			<fo:region-after region-name="footer-first" extent="${firstMarginBottomPortrait}"/>
		</fo:simple-page-master>
		<fo:simple-page-master master-name="follow-portrait" page-height="29.7cm" page-width="21cm">
			<fo:region-body margin-top="${followMarginTopPortrait}" margin-bottom="${followMarginBottomPortrait}" margin-left="${followMarginLeftPortrait}" margin-right="${followMarginRightPortrait}" ${followBackgroundImagePortrait}/>
			<fo:region-before region-name="header-follow" extent="${followMarginTopPortrait}"/>
			<fo:region-after region-name="footer-follow" extent="${followMarginBottomPortrait}"/>
		</fo:simple-page-master>
		<fo:simple-page-master master-name="first-landscape" page-height="21cm" page-width="29.7cm">
			<fo:region-body margin-top="${firstMarginTopLandscape}" margin-bottom="${firstMarginBottomLandscape}" margin-left="${firstMarginLeftLandscape}" margin-right="${firstMarginRightLandscape}" ${firstBackgroundImageLandscape}/>
			<fo:region-before region-name="header-first" extent="${firstMarginTopLandscape}"/>
			<fo:region-after region-name="footer-first" extent="${firstMarginBottomLandscape}"/>
		</fo:simple-page-master>
		<fo:simple-page-master master-name="follow-landscape" page-height="21cm" page-width="29.7cm">
			<fo:region-body margin-top="${followMarginTopLandscape}" margin-bottom="${followMarginBottomLandscape}" margin-left="${followMarginLeftLandscape}" margin-right="${followMarginRightLandscape}" ${followBackgroundImageLandscape}/>
			<fo:region-before region-name="header-follow" extent="${followMarginTopLandscape}"/>
			<fo:region-after region-name="footer-follow" extent="${followMarginBottomLandscape}"/>
		</fo:simple-page-master>
		<fo:page-sequence-master master-name="portrait">
			<fo:repeatable-page-master-alternatives>
				<fo:conditional-page-master-reference master-reference="first-portrait" page-position="first"/>
				<fo:conditional-page-master-reference master-reference="follow-portrait" page-position="rest"/>
			</fo:repeatable-page-master-alternatives>
		</fo:page-sequence-master>
		<fo:page-sequence-master master-name="landscape">
			<fo:repeatable-page-master-alternatives>
				<fo:conditional-page-master-reference master-reference="first-landscape" page-position="first"/>
				<fo:conditional-page-master-reference master-reference="follow-landscape" page-position="rest"/>
			</fo:repeatable-page-master-alternatives>
		</fo:page-sequence-master>
	</fo:layout-master-set>
${renderedPageContent}
</fo:root>
