// Stand-in for the MES host: texts from message packs, i.e. the properties resources <pack>.properties on the class path.
package com.talvaria.mes.commons.base.ifc.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class I18nMessageUtility {
	private static final Map<String, Properties> PACKS = new ConcurrentHashMap<>();

	private I18nMessageUtility() {
	}

	/** An unknown ID gives the ID itself. */
	public static String getLocalizedMessage(String messagePack, String messageId) {
		return PACKS.computeIfAbsent(messagePack, I18nMessageUtility::load).getProperty(messageId, messageId);
	}

	/** With arguments the text is a MessageFormat pattern. */
	public static String getLocalizedMessage(String messagePack, String messageId, Object[] args) {
		String text = getLocalizedMessage(messagePack, messageId);
		return args == null || args.length == 0 ? text : MessageFormat.format(text, args);
	}

	private static Properties load(String messagePack) {
		Properties texts = new Properties();
		try (InputStream in = I18nMessageUtility.class.getClassLoader().getResourceAsStream(messagePack + ".properties")) {
			if (in != null) {
				texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return texts;
	}
}
