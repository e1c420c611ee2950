package cylelor.utils;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Locale;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Component;

@Component
public class FreeMarkerTemplateHelper implements InitializingBean {

	@Autowired
	private MessageSource messageSource;

	@Autowired
	private Configuration cfg;

	/**
	 * the {@link Translator} instance
	 */
	private Translator translator;

	@Override
	public void afterPropertiesSet() throws Exception {
		// Created only after injection, because the inner class reads messageSource.
		translator = new Translator();
	}

	public String renderToString(Object data, Class<?> templateAnchorClass, String sTemplateName,
			String sTemplateBasePath) throws Exception {
		StringWriter sw = new StringWriter();
		render(data, sw, templateAnchorClass, sTemplateName, sTemplateBasePath);
		return sw.toString();
	}

	void render(Object data, OutputStream os, Class<?> templateAnchorClass, String sTemplateName,
			String sTemplateBasePath) throws Exception {
		// The strict UTF-8 encoder reports malformed characters such as a lone surrogate instead
		// of replacing them.
		render(data, new OutputStreamWriter(os, Charset.forName("UTF-8").newEncoder()), templateAnchorClass,
				sTemplateName, sTemplateBasePath);
	}

	void render(Object data, Writer writer, Class<?> templateAnchorClass, String sTemplateName, String sTemplateBasePath)
			throws Exception {
		// This is set on the shared Configuration, so every template rendered through it can use
		// "translator".
		cfg.setSharedVariable("translator", translator);

		// The template name is the anchor class's package with dots turned into slashes, then the
		// base path, then the name. For example, anchor cylelor.utils.FreeMarkerTemplateHelper
		// with base "mail/" and name "a.ftl" gives "cylelor/utils/mail/a.ftl". The base path
		// therefore needs its own trailing slash, and null means none.
		Template template = cfg
				.getTemplate(
						templateAnchorClass.getName().replace(templateAnchorClass.getSimpleName(), "").replace(".", "/")
								+ (sTemplateBasePath != null ? sTemplateBasePath : "") + sTemplateName);
		template.process(data, writer);
	}

	/**
	 * translation class to make the messageSource available inside the template if "translator" is given.
	 * 
	 * Usage: ${translator.getTranslation("translation_key", locale)}
	 *
	 */
	public class Translator {
		public String getTranslation(String code, Locale locale) {
			return getTranslation(code, null, locale);
		}

		/**
		 * args may be null for messages without placeholders.
		 */
		public String getTranslation(String code, Object[] args, Locale locale) {
			return messageSource.getMessage(code, args, locale);
		}
	}
}
