<#ftl output_format="XML">
<#-- Body of the patient report: master data, then each image group with its images.
     Model: locale, currentdate, contentWidth, maxImageCount, patient, patientAge, patientAvatar (data URI),
     cellpadding, blockspace, cellborder, cellbackgroundstripe, colorLabel, colorText, statics, enums,
     imageGroups, imageGroupsImageCount (group id -> count) and imageGroupTempDir (URI of the exported images,
     <group id>/<cube file id>.jpg|png|gif). -->
<#setting locale=locale>
<#function t key><#return translator.getTranslation(key, .locale_object)></#function>
<#function extension image>
	<#local contentType = (image.file.contentType)!"">
	<#if contentType?contains("jpg") || contentType?contains("jpeg")><#return ".jpg">
	<#elseif contentType?contains("png")><#return ".png">
	<#elseif contentType?contains("gif")><#return ".gif">
	</#if>
	<#return "">
</#function>
<#macro row label>
				<fo:table-row>
					<fo:table-cell padding="${cellpadding}"><fo:block color="${colorLabel}" font-weight="bold">${label}</fo:block></fo:table-cell>
					<fo:table-cell padding="${cellpadding}"><fo:block color="${colorText}"><#nested></fo:block></fo:table-cell>
				</fo:table-row>
</#macro>
<#-- The images of one group, two in a row, each with date, description, diagnoses and tags. -->
<#macro images group>
	<#local list = (group.patientImages![])?filter(image -> extension(image)?has_content)>
	<#if maxImageCount lt list?size><#local list = list[0..<maxImageCount]></#if>
	<#if list?has_content>
	<fo:table table-layout="fixed" width="${contentWidth}" space-after="${blockspace}">
		<fo:table-column column-width="proportional-column-width(1)"/>
		<fo:table-column column-width="proportional-column-width(1)"/>
		<fo:table-body>
		<#list list?chunk(2) as pair>
			<fo:table-row keep-together.within-page="always">
			<#list pair as image>
				<fo:table-cell padding="${cellpadding}" border="${cellborder}" background-color="${cellbackgroundstripe}">
					<fo:block text-align="center"><fo:external-graphic src="url('${imageGroupTempDir}${group.id}/${image.file.id}${extension(image)}')" content-width="scale-down-to-fit" content-height="scale-down-to-fit" width="100%" height="6cm"/></fo:block>
					<fo:block font-size="8pt" color="${colorLabel}" space-before="1mm">${t("pdf.image.created")}: ${image.createdAt?datetime?string("dd.MM.yyyy HH:mm")}</fo:block>
					<#if image.description?has_content>
					<fo:block font-size="8pt" color="${colorText}" linefeed-treatment="preserve">${image.description?trim}</fo:block>
					</#if>
					<#list image.diagnoses![] as diagnosis>
						<#if diagnosis??>
					<fo:block font-size="8pt" color="${colorText}">${t("pdf.image.diagnosis")}: <#if diagnosis.code?has_content>${diagnosis.code} - </#if>${diagnosis.shortText!}</fo:block>
						</#if>
					</#list>
					<#if (image.tags![])?has_content>
					<fo:block font-size="8pt" color="${colorText}">${t("pdf.image.tags")}: <#list image.tags as tag>${tag.name!}<#sep>, </#list></fo:block>
					</#if>
				</fo:table-cell>
			</#list>
			<#if pair?size < 2>
				<fo:table-cell><fo:block/></fo:table-cell>
			</#if>
			</fo:table-row>
		</#list>
		</fo:table-body>
	</fo:table>
	</#if>
</#macro>
	<fo:block font-size="16pt" font-weight="bold" color="${colorText}">${t("pdf.title")}</fo:block>
	<fo:block font-size="8pt" color="${colorLabel}" space-after="${blockspace}">${t("pdf.printdate")}: ${currentdate?datetime?string("dd.MM.yyyy HH:mm")}</fo:block>

	<fo:table table-layout="fixed" width="${contentWidth}" border="${cellborder}" space-after="${blockspace}">
		<fo:table-column column-width="4cm"/>
		<fo:table-column column-width="proportional-column-width(1)"/>
		<fo:table-body>
			<fo:table-row>
				<fo:table-cell padding="${cellpadding}">
<#if patientAvatar?has_content>
					<fo:block><fo:external-graphic src="url('${patientAvatar}')" content-width="scale-down-to-fit" content-height="scale-down-to-fit" width="3.5cm" height="3.5cm"/></fo:block>
<#else>
					<fo:block/>
</#if>
				</fo:table-cell>
				<fo:table-cell>
			<fo:table table-layout="fixed" width="100%">
				<fo:table-column column-width="4cm"/>
				<fo:table-column column-width="proportional-column-width(1)"/>
				<fo:table-body>
				<@row t("pdf.patient.name")><#if patient.title?has_content>${patient.title} </#if>${patient.givenname!} ${patient.surname!}</@row>
				<@row t("pdf.patient.birthday")><#if patient.birthday??>${patient.birthday?date?string("dd.MM.yyyy")}<#if patientAge??> (${patientAge} ${t("pdf.patient.years")})</#if><#else>-</#if></@row>
				<@row t("pdf.patient.gender")><#if patient.gender??>${t("pdf.gender." + patient.gender.name())}<#else>-</#if></@row>
				<@row t("pdf.patient.number")>${patient.externalPatientNumber!"-"}</@row>
<#if patient.address?? && (patient.address.line?has_content || patient.address.city?has_content)>
				<@row t("pdf.patient.address")><fo:block linefeed-treatment="preserve">${patient.address.line!}</fo:block><fo:block>${patient.address.postalCode!} ${patient.address.city!}</fo:block></@row>
</#if>
<#if patient.email?has_content>
				<@row t("pdf.patient.email")>${patient.email}</@row>
</#if>
				</fo:table-body>
			</fo:table>
				</fo:table-cell>
			</fo:table-row>
		</fo:table-body>
	</fo:table>

<#if !imageGroups?has_content>
	<fo:block color="${colorText}">${t("pdf.imagegroups.none")}</fo:block>
</#if>
<#list imageGroups as group>
	<fo:block font-size="12pt" font-weight="bold" color="${colorText}" space-before="5mm" padding-bottom="1mm" border-bottom="${cellborder}" keep-with-next.within-page="always">
		${t("pdf.imagegroup")} ${group?counter}<#if group.firstImageDate??>: ${group.firstImageDate?date?string("dd.MM.yyyy")}<#if group.lastImageDate?? && group.lastImageDate?date?string("yyyyMMdd") != group.firstImageDate?date?string("yyyyMMdd")> - ${group.lastImageDate?date?string("dd.MM.yyyy")}</#if></#if>
	</fo:block>
	<fo:block font-size="9pt" color="${colorLabel}" space-before="1mm" keep-with-next.within-page="always">
		${t("pdf.imagegroup.images")}: ${imageGroupsImageCount[group.id?string]!0}<#if group.severity??> | ${t("pdf.imagegroup.severity")}: ${t("pdf.severity." + group.severity.name.name())}</#if>
	</fo:block>
	<#if group.description?has_content>
	<fo:block font-size="9pt" color="${colorText}" space-before="1mm" linefeed-treatment="preserve" keep-with-next.within-page="always">${group.description?trim}</fo:block>
	</#if>
	<fo:block space-after="${blockspace}"/>
	<@images group/>
	<#list group.childImageGroups as child>
	<fo:block font-size="10pt" font-weight="bold" color="${colorText}" space-before="2mm" keep-with-next.within-page="always">
		${t("pdf.imagegroup.child")}<#if child.firstImageDate??> ${child.firstImageDate?date?string("dd.MM.yyyy")}</#if>
	</fo:block>
		<#if child.description?has_content>
	<fo:block font-size="9pt" color="${colorText}" linefeed-treatment="preserve" keep-with-next.within-page="always">${child.description?trim}</fo:block>
		</#if>
	<@images child/>
	</#list>
</#list>
