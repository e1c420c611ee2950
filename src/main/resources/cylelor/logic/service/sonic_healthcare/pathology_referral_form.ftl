<#ftl output_format="XML">
<#--
  Content of the pathology referral form (XSL-FO, first page with zero margins). Only the values
  are printed, each at the position of its field on the pre-printed form; the plain variant puts
  pathology_referral_form_background.png (the same form) behind them. Positions are in cm from
  the top left of the A4 page.
  Model: locale, patient, doctor, sonicPathologyForm, listSSAData (statics, enums unused).
-->
<#macro at left top width height size="9pt">
<fo:block-container absolute-position="absolute" left="${left}cm" top="${top}cm" width="${width}cm" height="${height}cm" overflow="hidden">
<fo:block font-family="Helvetica" font-size="${size}" linefeed-treatment="preserve"><#nested></fo:block>
</fo:block-container>
</#macro>
<#macro mark flag left top><#if flag><@at left top "0.45" "0.45" "10pt"><fo:inline font-weight="bold">X</fo:inline></@at></#if></#macro>
<#-- Form keys are HTML snippets; &nbsp; is no XML entity, so it is written as a number.
  ZapfDingbats holds the check mark (U+2714) that Helvetica lacks. -->
<#function key value=""><#if !value?is_hash><#return ""></#if><#return value.formKey?replace("&nbsp;", "&#160;")?no_esc></#function>
<#assign form = sonicPathologyForm>
<fo:block/>
<@at "1.6" "2.9" "8.5" "0.8" "10pt">${(form.laboratory.labName)!}</@at>
<#if doctor??>
<@at "10.9" "2.9" "8.5" "0.8" "10pt">${doctor.title!} ${doctor.givenname!} ${doctor.surname!}</@at>
</#if>
<#if patient??>
<@at "1.6" "4.5" "8.5" "3.1">
<fo:inline font-weight="bold" font-size="10pt">${patient.title!} ${patient.givenname!} ${patient.surname!}</fo:inline>
Born: ${(patient.birthday?date?string("dd/MM/yyyy"))!}   Sex: ${patient.gender!}
<#if patient.address??>${patient.address.line1!}
<#if patient.address.line2?has_content>${patient.address.line2}
</#if>${patient.address.postalCode!} ${patient.address.city!}
</#if>Phone: ${patient.phoneNumber!(patient.cellPhoneNumber!"")}
</@at>
</#if>
<@at "10.9" "4.5" "8.5" "1.7"><#list form.orderableTests![] as test>${test.text}<#sep>, </#list></@at>
<@mark form.emergency "11.1" "6.3"/>
<@mark form.phone "11.1" "7.0"/>
<@at "14.2" "7.0" "5.2" "0.5">${form.phoneNumber!}</@at>
<@mark form.billingPrivate "1.8" "8.55"/>
<@mark form.billingBulk "5.3" "8.55"/>
<@at "11.2" "8.55" "8.2" "0.5">${form.vetaffairsNumber!}</@at>
<@mark form.privatePatientPrivateHospital "1.8" "9.3"/>
<@mark form.privatePatientRecognisedHospital "6.3" "9.3"/>
<@mark form.hospitalPatientRecognisedHospital "10.8" "9.3"/>
<@mark form.outpatientRecognisedHospital "15.3" "9.3"/>
<@at "1.6" "10.7" "17.8" "2.5">${form.clinicalNotes!}</@at>
<fo:block-container absolute-position="absolute" left="1.5cm" top="14.35cm" width="18cm">
<fo:table table-layout="fixed" width="18cm" font-family="Helvetica, ZapfDingbats" font-size="8pt">
<#list ["0.8", "2.6", "3.8", "1.2", "1.9", "1.6", "1.5", "1.5", "1.6", "1.5"] as width>
<fo:table-column column-width="${width}cm"/>
</#list>
<fo:table-body>
<#list listSSAData as ssa>
<fo:table-row height="0.96cm">
<#list [ssa?counter?c, key(ssa.bodyMapRegion), (ssa.specimanSiteFreeText)!"", key(ssa.newLesion), key(ssa.provisionalDiagnosis), key(ssa.biopsyType), key(ssa.excludeMelanoma), key(ssa.excludeNMSC), key(ssa.surgicalManagement), key(ssa.dermoscopyPerformed)] as cell>
<fo:table-cell padding="0.1cm" overflow="hidden"><fo:block>${cell}</fo:block></fo:table-cell>
</#list>
</fo:table-row>
<#else>
<fo:table-row><fo:table-cell><fo:block/></fo:table-cell></fo:table-row>
</#list>
</fo:table-body>
</fo:table>
</fo:block-container>
<@at "13.1" "24.9" "6.3" "0.6" "10pt">${.now?string("dd/MM/yyyy")}</@at>
