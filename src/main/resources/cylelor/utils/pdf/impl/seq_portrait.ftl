<#-- One page sequence. Model: the PDFContentPageImpl (content, headers, footers, pageSequenceID).
     The strings are ready XSL-FO and are inserted as they are. -->
<fo:page-sequence master-reference="portrait"<#if pageSequenceID??> id="${pageSequenceID}"</#if>>
<#if headerFirst?has_content>	<fo:static-content flow-name="header-first">${headerFirst}</fo:static-content>
</#if>
<#if headerFollow?has_content>	<fo:static-content flow-name="header-follow">${headerFollow}</fo:static-content>
</#if>
<#if footerFirst?has_content>	<fo:static-content flow-name="footer-first">${footerFirst}</fo:static-content>
</#if>
<#if footerFollow?has_content>	<fo:static-content flow-name="footer-follow">${footerFollow}</fo:static-content>
</#if>
	<fo:flow flow-name="xsl-region-body"><#if content?has_content>${content}<#else><fo:block/></#if></fo:flow>
</fo:page-sequence>
