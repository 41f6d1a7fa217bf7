package esa.isoc.util;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.net.SMTPAppender;

/**
 * Utility class to support log4j
 */
public abstract class ISOCLog4JUtilities {

	/**
	 * adapt the given appender configuration for the special needs of the application.
	 * @param appender
	 *            an instance of any appender.
	 */
	public static void adaptAppender(Appender appender, Map<?, String> replacementMap) {
		// A null appender or map is ignored, which covers appender names that are not found.
		if (appender == null || replacementMap == null) {
			// nothing to do here
			return;
		}
		
		// An appender may match both checks, so the checks are not exclusive.
		if (appender instanceof SMTPAppender) {
			adaptSMTPAppender((SMTPAppender) appender, replacementMap);
		}
		
		if (appender instanceof FileAppender) {
			adaptFileAppender((FileAppender) appender, replacementMap);
		}
	}

	/**
	 * Common functionality to enhance the settings of a <code>FileAppender</code>
	 */
	private static void adaptFileAppender(FileAppender fileAppender, Map<?, String> replacementMap) {
		String file = fileAppender.getFile();
		if (file != null) {
			file = replacePlaceholders(file, replacementMap);
			// Reopens the file only when a placeholder was really replaced, so unchanged appenders
			// are not restarted.
			if (!file.equals(fileAppender.getFile())) {
				fileAppender.setFile(file);
				fileAppender.activateOptions();
			}
		}
	}

	private static String replacePlaceholders(String template, Map<?, String> replacementMap) {
		String result = template;
		for (Iterator<?> i = replacementMap.keySet().iterator(); i.hasNext();) {
			Object keyObject = i.next();
			if (keyObject instanceof String) {
				String key = (String) keyObject;
				String replacement = replacementMap.get(key);
				if (replacement != null) {
					// Placeholders use the form {key}; the key and the replacement are taken
					// literally.
					result = result.replace("{" + key + "}", replacement);
				}
			}
		}
		return result;
	}

	/**
	 * Common functionality to enhance the settings of a <code>SMTPAppender</code>
	 */
	public static void adaptSMTPAppender(SMTPAppender emailAppender, Map<?, String> replacementMap) {
		String subject = emailAppender.getSubject();
		if (subject != null) {
			subject = replacePlaceholders(subject, replacementMap);
			if (!subject.equals(emailAppender.getSubject())) {
				emailAppender.setSubject(subject);
				emailAppender.activateOptions();
			}
		}
	}

	/**
	 * adjust given appenders in the configuration for the special needs of the
	 * application.
	 * @param commaSeparatedNames
	 *            the names of the appenders separated by comma
	 */
	public static void adaptAppenders(String commaSeparatedNames, Map<?, String> replacementMap) {
		if (commaSeparatedNames != null) {
			String[] appenderNames = commaSeparatedNames.split(",");
			for (int nameIndex = 0; nameIndex < appenderNames.length; nameIndex++) {
				// Each name is trimmed, so "a, b" works; unknown names give null, which
				// adaptAppender skips.
				Appender appender = Logger.getRootLogger().getAppender(appenderNames[nameIndex].trim());
				adaptAppender(appender, replacementMap);
			}
		}
	}

	/**
	 * adjust given set of appenders in the configuration for the special needs of the
	 * application.
	 */
	public static void adaptAppenders(List<Appender> appenderList,
			Map<?, String> replacementMap) {
		if (appenderList != null) {
			for (Iterator<Appender> i = appenderList.iterator(); i.hasNext();) {
				Appender appender = i.next();
				if (appender != null) {
					adaptAppender(appender, replacementMap);
				}
			}
		}
	}

	/**
	 * adjust the configuration of all log4j appenders with special information
	 */
	public static void adaptAllAppenders( Map<?, String> replacementMap) {
		// Only appenders attached to the root logger are visited; appenders on other loggers are
		// left alone.
		List<Appender> appenderList = Collections.list(Logger.getRootLogger().getAllAppenders());
		adaptAppenders(appenderList, replacementMap);
	}
}
