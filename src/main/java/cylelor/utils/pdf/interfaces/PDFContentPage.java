package cylelor.utils.pdf.interfaces;

/**
 * A page's body and its header and footer variants, each set either as a ready string or rendered
 * from a template with data, a loading class, a template name and its resource path.
 */
public interface PDFContentPage {

	public void setContent(String content);
	public void setContentPage(Object data, Class<?> clsUsedForTemplateLoading, String sTemplateName, String sTemplateResourcePath) throws Exception;

	public String getRenderedPageContent(String pageSequenceID) throws Exception;
	
	public void setHeaderFirst(String header);
	public void setHeaderFirst(Object data, Class<?> clsUsedForTemplateLoading, String sTemplateName, String sTemplateResourcePath) throws Exception;

	public void setHeaderFollow(String header);
	public void setHeaderFollow(Object data, Class<?> clsUsedForTemplateLoading, String sTemplateName, String sTemplateResourcePath) throws Exception;

	public void setFooterFirst(String footer);
	public void setFooterFirst(Object data, Class<?> clsUsedForTemplateLoading, String sTemplateName, String sTemplateResourcePath) throws Exception;

	public void setFooterFollow(String footer);
	public void setFooterFollow(Object data, Class<?> clsUsedForTemplateLoading, String sTemplateName, String sTemplateResourcePath) throws Exception;
}
