/*
 * Collects document-wide layout settings for a PDF, such as default headers and footers, margins
 * and background images for first and following pages in both orientations, together with an
 * ordered list of content pages. Pages are created as prototype beans from the Spring context with
 * this object as their parent, so each page can read the defaults from here. getRenderedPDFContent
 * renders main.ftl with this object as the data model. getRenderedPageContent concatenates the
 * rendered pages in the order they were added and can tag the final page with a last-page sequence
 * id.
 */
package cylelor.utils.pdf.impl;

import cylelor.utils.FreeMarkerTemplateHelper;
import cylelor.utils.pdf.interfaces.PDFContentPage;
import cylelor.utils.pdf.interfaces.PDFFile;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope yields a fresh document with its own page list and settings for each bean
 * request.
 */
@Component
@Scope("prototype")
public class PDFFileImpl implements PDFFile {

    /**
     * Used only to create content pages as beans, so their own injected fields are filled in.
     */
    @Autowired
    private ApplicationContext context;

    @Autowired
    private FreeMarkerTemplateHelper freeMarkerTemplateHelper;

    // collection of the content pages   //
    protected List<PDFContentPage> listContent = new ArrayList<PDFContentPage>();

    /**
     * Empty by default so a template inserting the value adds nothing; a setter replaces it with a
     * full attribute string.
     */
    protected String firstBackgroundImagePortrait = "";
    protected String firstBackgroundImageLandscape = "";
    protected String followBackgroundImagePortrait = "";
    protected String followBackgroundImageLandscape = "";

    // default header texts //
    protected String headerFirstPortrait = "";
    /**
     * Empty strings rather than null mean a page with no override still gets a non-null default
     * from these getters.
     */
    protected String headerFollowPortrait = "";

    // default footer texts //
    protected String footerFirstPortrait = "";
    protected String footerFollowPortrait = "";

    // default header texts //
    protected String headerFirstLandscape = "";
    protected String headerFollowLandscape = "";

    // default footer texts //
    protected String footerFirstLandscape = "";
    protected String footerFollowLandscape = "";

    // page margins for first and following pages - portrait format //
    protected String firstMarginTopPortrait = "2.5cm";
    /**
     * Margins are kept as length strings with units and passed through unchanged; the setters do
     * not check their format.
     */
    protected String firstMarginBottomPortrait = "2cm";
    protected String firstMarginLeftPortrait = "2.5cm";
    protected String firstMarginRightPortrait = "2.5cm";
    protected String followMarginTopPortrait = "2.5cm";
    protected String followMarginBottomPortrait = "2cm";
    protected String followMarginLeftPortrait = "2.5cm";
    protected String followMarginRightPortrait = "2.5cm";

    // page margins for first and following pages - landscape format //
    protected String firstMarginTopLandscape = "2.5cm";
    protected String firstMarginBottomLandscape = "2cm";
    protected String firstMarginLeftLandscape = "2.5cm";
    protected String firstMarginRightLandscape = "2.5cm";
    protected String followMarginTopLandscape = "2.5cm";
    protected String followMarginBottomLandscape = "2cm";
    protected String followMarginLeftLandscape = "2.5cm";
    protected String followMarginRightLandscape = "2.5cm";

    /**
     * True by default, so unless it is turned off the final page in listContent is rendered with
     * the id "last-page-sequence".
     */
    protected boolean addLastPageRef = true;

    @Override
    public void setHeaderFirstPortrait (String sHeaderFirst)
    {
        this.headerFirstPortrait = sHeaderFirst;
    }

    @Override
    public void setHeaderFollowPortrait (String sHeaderFollow)
    {
        this.headerFollowPortrait = sHeaderFollow;
    }

    @Override
    public void setFooterFirstPortrait (String sFooterFirst)
    {
        this.footerFirstPortrait = sFooterFirst;
    }

    @Override
    public void setFooterFollowPortrait (String sFooterFollow)
    {
        this.footerFollowPortrait = sFooterFollow;
    }

    @Override
    public void setHeaderFirstLandscape (String sHeaderFirst)
    {
        this.headerFirstLandscape = sHeaderFirst;
    }

    @Override
    public void setHeaderFollowLandscape (String sHeaderFollow)
    {
        this.headerFollowLandscape = sHeaderFollow;
    }

    @Override
    public void setFooterFirstLandscape (String sFooterFirst)
    {
        this.footerFirstLandscape = sFooterFirst;
    }

    @Override
    public void setFooterFollowLandscape (String sFooterFollow)
    {
        this.footerFollowLandscape = sFooterFollow;
    }


    @Override
    public void addContentPage (PDFContentPage contentPage)
    {
        // Pages are kept in insertion order, which is the order they are rendered; the same page
        // added twice is rendered twice.
        this.listContent.add(contentPage);
    }

    @Override
    public void addContentPortrait (String sContent) {
        // The extra arguments make Spring call the three-argument page constructor with this
        // document as parent, the content, and true for portrait. The result is a new prototype
        // page whose template helper has been injected, unlike a page built with new.
        this.addContentPage(this.context.getBean(PDFContentPage.class, new Object[]{this, sContent, Boolean.valueOf(true)}));
    }

    @Override
    public void addContentLandscape (String sContent) {
        this.addContentPage(this.context.getBean(PDFContentPage.class, new Object[]{this, sContent, Boolean.valueOf(false)}));
    }

    @Override
    public void addLastPageRef(boolean addLastPageRef) {
        this.addLastPageRef = addLastPageRef;
    }

    @Override
    public void setFirstMarginTopPortrait (String sFirstMarginTop)
    {
        this.firstMarginTopPortrait = sFirstMarginTop;
    }

    @Override
    public void setFirstMarginBottomPortrait (String sFirstMarginBottom)
    {
        this.firstMarginBottomPortrait = sFirstMarginBottom;
    }

    @Override
    public void setFirstMarginLeftPortrait (String sFirstMarginLeft)
    {
        this.firstMarginLeftPortrait = sFirstMarginLeft;
    }

    @Override
    public void setFirstMarginRightPortrait (String sFirstMarginRight)
    {
        this.firstMarginRightPortrait = sFirstMarginRight;
    }

    @Override
    public void setFollowMarginTopPortrait (String sFollowMarginTop)
    {
        this.followMarginTopPortrait = sFollowMarginTop;
    }

    @Override
    public void setFollowMarginBottomPortrait (String sFollowMarginBottom)
    {
        this.followMarginBottomPortrait = sFollowMarginBottom;
    }

    @Override
    public void setFollowMarginLeftPortrait (String sFollowMarginLeft)
    {
        this.followMarginLeftPortrait = sFollowMarginLeft;
    }

    @Override
    public void setFollowMarginRightPortrait (String sFollowMarginRight)
    {
        this.followMarginRightPortrait = sFollowMarginRight;
    }

    @Override
    public void setFirstMarginTopLandscape (String sFirstMarginTop)
    {
        this.firstMarginTopLandscape = sFirstMarginTop;
    }

    @Override
    public void setFirstMarginBottomLandscape (String sFirstMarginBottom)
    {
        this.firstMarginBottomLandscape = sFirstMarginBottom;
    }

    @Override
    public void setFirstMarginLeftLandscape (String sFirstMarginLeft)
    {
        this.firstMarginLeftLandscape = sFirstMarginLeft;
    }

    @Override
    public void setFirstMarginRightLandscape (String sFirstMarginRight)
    {
        this.firstMarginRightLandscape = sFirstMarginRight;
    }

    @Override
    public void setFollowMarginTopLandscape (String sFollowMarginTop)
    {
        this.followMarginTopLandscape = sFollowMarginTop;
    }

    @Override
    public void setFollowMarginBottomLandscape (String sFollowMarginBottom)
    {
        this.followMarginBottomLandscape = sFollowMarginBottom;
    }

    @Override
    public void setFollowMarginLeftLandscape (String sFollowMarginLeft)
    {
        this.followMarginLeftLandscape = sFollowMarginLeft;
    }

    @Override
    public void setFollowMarginRightLandscape (String sFollowMarginRight)
    {
        this.followMarginRightLandscape = sFollowMarginRight;
    }

    @Override
    public void setFirstBackgroundImagePortrait(URI backgroundImage)
    {
        // Builds a ready-to-insert attribute pair from the URI's string form with repeating
        // switched off, so templates can drop the value into an element unchanged. A null URI
        // throws when toString is called.
        this.firstBackgroundImagePortrait = "background-image=\"" + backgroundImage.toString() + "\" background-repeat=\"no-repeat\"";
    }

    @Override
    public void setFirstBackgroundImageLandscape(URI backgroundImage)
    {
        this.firstBackgroundImageLandscape = "background-image=\"" + backgroundImage.toString() + "\" background-repeat=\"no-repeat\"";
    }

    @Override
    public void setFollowBackgroundImagePortrait(URI backgroundImage)
    {
        this.followBackgroundImagePortrait = "background-image=\"" + backgroundImage.toString() + "\" background-repeat=\"no-repeat\"";
    }

    @Override
    public void setFollowBackgroundImageLandscape(URI backgroundImage)
    {
        this.followBackgroundImageLandscape = "background-image=\"" + backgroundImage.toString() + "\" background-repeat=\"no-repeat\"";
    }

    @Override
    public String getRenderedPDFContent() throws Exception
    {
        // The document passes itself as the data model with its own class as the template anchor
        // and an empty resource path, so main.ftl reads the settings through the getters here.
        return this.freeMarkerTemplateHelper.renderToString(this
                , this.getClass()
                , "main.ftl"
                , "");
    }

    @Override
    public String getHeaderFirstPortrait()
    {
        // These getters return the stored default as is, with no fallback; pages apply their own
        // override logic on top of them.
        return this.headerFirstPortrait;
    }

    @Override
    public String getHeaderFollowPortrait()
    {
        return this.headerFollowPortrait;
    }

    @Override
    public String getHeaderFirstLandscape()
    {
        return this.headerFirstLandscape;
    }

    @Override
    public String getHeaderFollowLandscape()
    {
        return this.headerFollowLandscape;
    }

    @Override
    public String getFooterFirstPortrait()
    {
        return this.footerFirstPortrait;
    }

    @Override
    public String getFooterFollowPortrait()
    {
        return this.footerFollowPortrait;
    }

    @Override
    public String getFooterFirstLandscape()
    {
        return this.footerFirstLandscape;
    }

    @Override
    public String getFooterFollowLandscape()
    {
        return this.footerFollowLandscape;
    }

    /**
     * Renders every page in list order and joins the results with no separator; it produces an
     * empty string when no pages were added.
     */
    public String getRenderedPageContent () throws Exception
    {
        StringBuilder sb = new StringBuilder();

        // Counts pages only when the last-page tag is on, so the counter matches the 1-based
        // position. With three pages, positions 1 and 2 are rendered with a null id and position 3
        // gets "last-page-sequence". With a single page, that page gets the tag.
        int nCounter = 0;
        for (PDFContentPage page:this.listContent) {
            if (this.addLastPageRef) {
                nCounter++;
                if (nCounter == this.listContent.size()) {
                    sb.append(page.getRenderedPageContent("last-page-sequence"));
                    continue;
                }
            }
                // Reached by every page when the tag is off, and by every page but the last when
                // it is on.
                sb.append(page.getRenderedPageContent(null));
        }

        return sb.toString();
    }

    public String getFirstBackgroundImagePortrait() {
        return this.firstBackgroundImagePortrait;
    }

    public String getFirstBackgroundImageLandscape() {
        return this.firstBackgroundImageLandscape;
    }

    public String getFollowBackgroundImagePortrait() {
        return this.followBackgroundImagePortrait;
    }

    public String getFollowBackgroundImageLandscape() {
        return this.followBackgroundImageLandscape;
    }

    /**
     * Margin getters expose the values to the templates, returning the defaults unless a setter
     * has replaced them.
     */
    public String getFirstMarginTopPortrait ()
    {
        return this.firstMarginTopPortrait;
    }

    public String getFirstMarginBottomPortrait ()
    {
        return this.firstMarginBottomPortrait;
    }

    public String getFirstMarginLeftPortrait ()
    {
        return this.firstMarginLeftPortrait;
    }

    public String getFirstMarginRightPortrait ()
    {
        return this.firstMarginRightPortrait;
    }

    public String getFollowMarginTopPortrait ()
    {
        return this.followMarginTopPortrait;
    }

    public String getFollowMarginBottomPortrait ()
    {
        return this.followMarginBottomPortrait;
    }

    public String getFollowMarginLeftPortrait ()
    {
        return this.followMarginLeftPortrait;
    }

    public String getFollowMarginRightPortrait ()
    {
        return this.followMarginRightPortrait;
    }

    public String getFirstMarginTopLandscape ()
    {
        return this.firstMarginTopLandscape;
    }

    public String getFirstMarginBottomLandscape ()
    {
        return this.firstMarginBottomLandscape;
    }

    public String getFirstMarginLeftLandscape ()
    {
        return this.firstMarginLeftLandscape;
    }

    public String getFirstMarginRightLandscape ()
    {
        return this.firstMarginRightLandscape;
    }

    public String getFollowMarginTopLandscape ()
    {
        return this.followMarginTopLandscape;
    }

    public String getFollowMarginBottomLandscape ()
    {
        return this.followMarginBottomLandscape;
    }

    public String getFollowMarginLeftLandscape ()
    {
        return this.followMarginLeftLandscape;
    }

    public String getFollowMarginRightLandscape ()
    {
        return this.followMarginRightLandscape;
    }

}
