<#ftl output_format="XML">
<#-- Header of the patient report, drawn in the region before the body (headerHeight high).
     Model: showHeader, showLogo, logoWidth, widthSiteData, locale, headerHeight (unused here), headerMarginTop,
     headerContentHeight, headerMarginBottom, marginLeft, marginRight, site (OperatingSite) and logo (data URI),
     the last two only with a session user. -->
<#setting locale=locale>
<#function t key><#return translator.getTranslation(key, .locale_object)></#function>
<fo:block-container padding-top="${headerMarginTop}" margin-left="${marginLeft}" margin-right="${marginRight}">
<#if showHeader>
	<fo:block-container height="${headerContentHeight}" overflow="hidden" start-indent="0" end-indent="0">
		<fo:table table-layout="fixed" width="100%">
			<fo:table-column column-width="${widthSiteData}"/>
			<fo:table-column column-width="proportional-column-width(1)"/>
			<fo:table-column column-width="${logoWidth}"/>
			<fo:table-body>
				<fo:table-row>
					<fo:table-cell>
<#if site??>
						<fo:block font-size="11pt" font-weight="bold">${site.name!}</fo:block>
	<#if site.address??>
		<#list [site.address.line1!, site.address.line2!, site.address.line3!] as line>
			<#if line?has_content>
						<fo:block font-size="8pt">${line}</fo:block>
			</#if>
		</#list>
						<fo:block font-size="8pt">${site.address.postalCode!} ${site.address.city!}</fo:block>
	</#if>
	<#if site.phoneNumber?has_content>
						<fo:block font-size="8pt">${t("pdf.site.phone")}: ${site.phoneNumber}</fo:block>
	</#if>
	<#if site.faxNumber?has_content>
						<fo:block font-size="8pt">${t("pdf.site.fax")}: ${site.faxNumber}</fo:block>
	</#if>
	<#if site.email?has_content>
						<fo:block font-size="8pt">${t("pdf.site.email")}: ${site.email}</fo:block>
	</#if>
<#else>
						<fo:block/>
</#if>
					</fo:table-cell>
					<fo:table-cell><fo:block/></fo:table-cell>
					<fo:table-cell text-align="right">
<#if showLogo && logo?has_content>
						<fo:block><fo:external-graphic src="url('${logo}')" content-width="scale-down-to-fit" content-height="scale-down-to-fit" width="${logoWidth}" height="${headerContentHeight}"/></fo:block>
<#else>
						<fo:block/>
</#if>
					</fo:table-cell>
				</fo:table-row>
			</fo:table-body>
		</fo:table>
	</fo:block-container>
<#else>
	<fo:block/>
</#if>
</fo:block-container>
