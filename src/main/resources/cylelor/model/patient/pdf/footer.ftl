<#ftl output_format="XML">
<#-- Footer of the first page. Model: locale, patient, marginLeft, marginRight. -->
<#setting locale=locale>
<#function t key><#return translator.getTranslation(key, .locale_object)></#function>
<fo:block-container margin-left="${marginLeft}" margin-right="${marginRight}" padding-top="3mm">
	<fo:block start-indent="0" end-indent="0" font-size="8pt" color="#3E4A61" border-top="0.5pt solid #BFBFBF" padding-top="1mm" text-align="right">
		${t("pdf.page")} <fo:page-number/> ${t("pdf.of")} <fo:page-number-citation-last ref-id="last-page-sequence"/>
	</fo:block>
</fo:block-container>
