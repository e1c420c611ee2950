<#ftl output_format="XML">
<?xml version="1.0" encoding="UTF-8"?>
<#-- Body map of one image group, rendered to PNG. Model: patient, imageGroup and imageGroupsImageCount (int).
     x and y of the group are fractions of the picture: the front view fills the left half, the back view the
     right half (the same frame as the body-region maps of the pathology form). -->
<#assign width = 1400 height = 1000>
<#-- A plain figure around the centre cx: limbs are thick round-capped lines, drawn once wider in the outline
     colour and once in the fill colour. -->
<#macro figure cx>
	<#list [["#8A94A8", 8], ["#D9DEE7", 0]] as pass>
	<svg:g stroke="${pass[0]}" fill="none" stroke-linecap="round" stroke-linejoin="round">
		<svg:polyline points="${(cx - 125)?c},215 ${(cx - 190)?c},370 ${(cx - 250)?c},520" stroke-width="${(62 + pass[1])?c}"/>
		<svg:polyline points="${(cx + 125)?c},215 ${(cx + 190)?c},370 ${(cx + 250)?c},520" stroke-width="${(62 + pass[1])?c}"/>
		<svg:polyline points="${(cx - 65)?c},480 ${(cx - 72)?c},740 ${(cx - 78)?c},940" stroke-width="${(84 + pass[1])?c}"/>
		<svg:polyline points="${(cx + 65)?c},480 ${(cx + 72)?c},740 ${(cx + 78)?c},940" stroke-width="${(84 + pass[1])?c}"/>
		<svg:line x1="${cx?c}" y1="120" x2="${cx?c}" y2="190" stroke-width="${(46 + pass[1])?c}"/>
	</svg:g>
	<svg:rect x="${(cx - 125)?c}" y="175" width="250" height="330" rx="50" fill="#D9DEE7" stroke="${pass[0]}" stroke-width="${(pass[1] / 2)?c}"/>
	<svg:ellipse cx="${cx?c}" cy="89" rx="66" ry="70" fill="#D9DEE7" stroke="${pass[0]}" stroke-width="${(pass[1] / 2)?c}"/>
	</#list>
</#macro>
<fo:root xmlns:fo="http://www.w3.org/1999/XSL/Format" xmlns:svg="http://www.w3.org/2000/svg">
	<fo:layout-master-set>
		<fo:simple-page-master master-name="figurine" page-width="14cm" page-height="10cm" margin="0cm">
			<fo:region-body/>
		</fo:simple-page-master>
	</fo:layout-master-set>
	<fo:page-sequence master-reference="figurine">
		<fo:flow flow-name="xsl-region-body">
			<fo:block line-height="0" font-size="0">
				<fo:instream-foreign-object content-width="14cm" content-height="10cm">
					<svg:svg width="${width?c}" height="${height?c}" viewBox="0 0 ${width?c} ${height?c}">
						<svg:rect x="0" y="0" width="${width?c}" height="${height?c}" fill="#FFFFFF"/>
						<@figure cx=345/>
						<@figure cx=1045/>
<#if imageGroup.x?? && imageGroup.y??>
	<#assign mx = imageGroup.x * width my = imageGroup.y * height>
						<svg:circle cx="${mx?c}" cy="${my?c}" r="22" fill="#D0021B" fill-opacity="0.85" stroke="#FFFFFF" stroke-width="4"/>
						<svg:text x="${mx?c}" y="${(my + 9)?c}" text-anchor="middle" font-family="sans-serif" font-size="26" font-weight="bold" fill="#FFFFFF">${imageGroupsImageCount?c}</svg:text>
</#if>
					</svg:svg>
				</fo:instream-foreign-object>
			</fo:block>
		</fo:flow>
	</fo:page-sequence>
</fo:root>
