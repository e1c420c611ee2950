/*
 * Holds the pieces of one PDF page sequence, its body content, orientation and optional per-page
 * headers and footers, and renders them through a FreeMarker template. Content and header or
 * footer text can be set directly or produced by rendering a template with a data object. The page
 * keeps a reference to its parent PDFFile and asks it for orientation-specific defaults when a
 * page-level value is not given. Rendering passes the page itself to the template as the data
 * model, so the template reads the getters below.
 */
package cylelor.utils.pdf.impl;

import cylelor.utils.FreeMarkerTemplateHelper;
import cylelor.utils.TextHelper;
import cylelor.utils.pdf.interfaces.PDFContentPage;
import cylelor.utils.pdf.interfaces.PDFFile;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each request for a page bean its own instance, so pages never share their
 * content, headers or sequence id.
 */
@Component
@Scope("prototype")
public class PDFContentPageImpl implements PDFContentPage {

    /**
     * Spring injects this field only after construction, so a page created with new instead of
     * through the application context has no helper, and every template-based setter or render
     * call on it would fail.
     */
    @Autowired
    private FreeMarkerTemplateHelper freeMarkerTemplateHelper;

    /**
     * A null value here means the page has no override, and the getter below falls back to the
     * parent document's default.
     */
    protected String headerFirst;
    protected String headerFollow;
    protected String footerFirst;
    protected String footerFollow;
    protected String content;
    protected boolean portrait;

    protected PDFFile pdfFile;

    /**
     * Set by getRenderedPageContent just before rendering so the page template can read it; null
     * for ordinary pages.
     */
    protected String pageSequenceID;
    /**
     * Constructor
     *
     * @param bPortrait true if orientation of this page is portrait
     */
    public PDFContentPageImpl(PDFFile parentPDFDocument, boolean bPortrait)
    {
        this (parentPDFDocument, null, bPortrait);
    }

    /**
     * Constructor
     *
     * @param content page content
     * @param bPortrait true if orientation of this page is portrait
     */
    public PDFContentPageImpl(PDFFile parentPDFDocument, String content, boolean bPortrait)
    {
        this.pdfFile = parentPDFDocument;
        this.portrait = bPortrait;
        this.content = content;

    }

    /**
     * Constructor
     * @param content page content
     * @param bPortrait true if orientation of this page is portrait
     * @param headerFirst first header - if this value is null, the parent-document header-first will be used
     * @param headerFollow following header - if this value is null, the parent-document header-follow will be used
     * @param footerFirst first footer - if this value is null, the parent-document footer-first will be used
     * @param footerFollow following footer - if this value is null, the parent-document footer-follow will be used
     */
    public PDFContentPageImpl(PDFFile parentPDFDocument, String content, boolean bPortrait, String headerFirst, String headerFollow, String footerFirst, String footerFollow)
    {
        // Base fields are set first; the header and footer setters then store their values as
        // given, null included.
        this (parentPDFDocument, content, bPortrait);
        this.setHeaderFirst(headerFirst);
        this.setHeaderFollow(headerFollow);
        this.setFooterFirst(footerFirst);
        this.setFooterFollow(footerFollow);
    }

    public void setPageSequenceID(String pageSequenceID) {
        this.pageSequenceID = pageSequenceID;
    }

    public String getPageSequenceID() {
        return pageSequenceID;
    }

    @Override
    public void setHeaderFirst(String sHeaderFirst)
    {
        this.headerFirst = sHeaderFirst;
    }

    @Override
    public void setHeaderFirst(Object dataObject, Class<?> anchorClassForTemplate, String sTemplateName, String sTemplateResourcePath) throws Exception
    {
        // The text is rendered immediately, so later changes to dataObject do not affect the
        // stored header.
        this.setHeaderFirst(this.freeMarkerTemplateHelper.renderToString(dataObject, anchorClassForTemplate, sTemplateName, sTemplateResourcePath));
    }

    @Override
    public void setHeaderFollow(String sHeaderFollow)
    {
        this.headerFollow = sHeaderFollow;
    }

    @Override
    public void setHeaderFollow(Object dataObject, Class<?> anchorClassForTemplate, String sTemplateName, String sTemplateResourcePath) throws Exception
    {
        this.setHeaderFollow(this.freeMarkerTemplateHelper.renderToString(dataObject, anchorClassForTemplate, sTemplateName, sTemplateResourcePath));
    }

    @Override
    public void setFooterFirst(String sFooterFirst)
    {
        this.footerFirst = sFooterFirst;
    }

    @Override
    public void setFooterFirst(Object dataObject, Class<?> anchorClassForTemplate, String sTemplateName, String sTemplateResourcePath) throws Exception
    {
        this.setFooterFirst(this.freeMarkerTemplateHelper.renderToString(dataObject, anchorClassForTemplate, sTemplateName, sTemplateResourcePath));
    }

    @Override
    public void setFooterFollow(String sFooterFollow)
    {
        this.footerFollow = sFooterFollow;
    }

    @Override
    public void setFooterFollow(Object dataObject, Class<?> anchorClassForTemplate, String sTemplateName, String sTemplateResourcePath) throws Exception
    {
        this.setFooterFollow(this.freeMarkerTemplateHelper.renderToString(dataObject, anchorClassForTemplate, sTemplateName, sTemplateResourcePath));
    }

    @Override
    public void setContent(String sContent)
    {
        this.content = sContent;
    }

    @Override
    public void setContentPage(Object dataObject, Class<?> anchorClassForTemplate, String sTemplateName, String sTemplateResourcePath) throws Exception
    {
        this.setContent(this.freeMarkerTemplateHelper.renderToString(dataObject, anchorClassForTemplate, sTemplateName, sTemplateResourcePath));
    }

    @Override
    public String getRenderedPageContent(String pageSequenceID) throws Exception
    {
        this.setPageSequenceID(pageSequenceID);
        // The page passes itself as the data model and its own class as the template anchor, and
        // chooses the template by orientation: portrait pages use seq_portrait.ftl, landscape
        // pages use seq_landscape.ftl. The sequence id is stored first because the template reads
        // it through getPageSequenceID.
        return this.freeMarkerTemplateHelper.renderToString(this, this.getClass(), this.portrait ? "seq_portrait.ftl" : "seq_landscape.ftl", "");
    }

    public String getContent()
    {
        return this.content;
    }

    public String getHeaderFirst()
    {
        // The page's own value and the parent's default for this page's orientation are both
        // passed to TextHelper.checkNullReplacementString, which decides what is returned. A
        // landscape page therefore draws on getHeaderFirstLandscape, never on the portrait
        // default.
        return TextHelper.checkNullReplacementString(this.headerFirst, this.portrait ? this.pdfFile.getHeaderFirstPortrait() : this.pdfFile.getHeaderFirstLandscape());
    }

    public String getHeaderFollow()
    {
        return TextHelper.checkNullReplacementString(this.headerFollow, this.portrait ? this.pdfFile.getHeaderFollowPortrait() : this.pdfFile.getHeaderFollowLandscape());
    }

    public String getFooterFirst()
    {
        return TextHelper.checkNullReplacementString(this.footerFirst, this.portrait ? this.pdfFile.getFooterFirstPortrait() : this.pdfFile.getFooterFirstLandscape());
    }

    public String getFooterFollow()
    {
        return TextHelper.checkNullReplacementString(this.footerFollow, this.portrait ? this.pdfFile.getFooterFollowPortrait() : this.pdfFile.getFooterFollowLandscape());
    }

}
