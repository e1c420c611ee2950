<#ftl output_format="HTML">
<#-- Body of the Imagelib feedback mail (ImageAnalyserFeedbackService).
     Model: employee and site (null without a session user), text, analysis (null when there is none). -->
<#macro row label value>
<tr><th style="text-align:left;padding-right:1em">${label}</th><td>${value}</td></tr>
</#macro>
<#macro flag value=""><#if value?is_boolean>${value?then("ja", "nein")}<#else>-</#if></#macro>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Feedback zur Imagelib</title>
</head>
<body style="font-family:sans-serif;font-size:14px">
<h2>Feedback zur Imagelib</h2>

<h3>Absender</h3>
<table>
<#if employee??>
	<@row "Benutzer", [employee.title!, employee.givenname!, employee.surname!]?filter(s -> s?has_content)?join(" ") + " (" + (employee.login!"") + ")"/>
	<@row "E-Mail", employee.email!"-"/>
<#else>
	<@row "Benutzer", "unbekannt"/>
</#if>
<#if site??>
	<@row "Standort", site.name!"-"/>
	<@row "BSNR", site.bsnr!"-"/>
	<@row "Telefon", site.phoneNumber!"-"/>
	<@row "E-Mail", site.email!"-"/>
</#if>
</table>

<h3>Rückmeldung</h3>
<p style="white-space:pre-wrap">${text!""}</p>

<h3>Analyse</h3>
<#if analysis??>
<table>
	<@row "Verfahren", (analysis.implementation!"-")?string/>
	<@row "Version", analysis.version!"-"/>
	<@row "Erstellt", (analysis.createdAt?string("dd.MM.yyyy HH:mm"))!"-"/>
	<@row "Fläche", ((analysis.area?string("0.00"))!"-") + " " + (analysis.areaUnit!"")?no_esc/>
	<@row "Max. Durchmesser", ((analysis.maxDiameter?string("0.00"))!"-") + " " + analysis.maxDiameterUnit!""/>
	<@row "Maßstab", ((analysis.scale?string("0.####"))!"-") + " " + analysis.scaleUnit!""/>
	<@row "A / B / C / D", [analysis.getA_Score()!"-", analysis.getB_Score()!"-", analysis.getC_Score()!"-", analysis.getD_Score()!"-"]?join(" / ")/>
	<@row "Gesamtwert (TDS)", (analysis.totalScore?string("0.00"))!"-"/>
	<@row "Farben", (analysis.colors?join(", "))!"-"/>
	<tr><th style="text-align:left;padding-right:1em">Pigmentnetz</th><td><@flag analysis.hasPigNet()/></td></tr>
	<tr><th style="text-align:left;padding-right:1em">Punkte</th><td><@flag analysis.hasDots()/></td></tr>
	<tr><th style="text-align:left;padding-right:1em">Schollen</th><td><@flag analysis.hasGlobules()/></td></tr>
	<tr><th style="text-align:left;padding-right:1em">Streifen</th><td><@flag analysis.hasStreaks()/></td></tr>
	<tr><th style="text-align:left;padding-right:1em">Homogene Fläche</th><td><@flag analysis.hasHomogeneousArea()/></td></tr>
</table>
<p>Bild und Analysebilder sind angehängt.</p>
<#else>
<p>Keine Analyse vorhanden; nur das Bild ist angehängt.</p>
</#if>
</body>
</html>
