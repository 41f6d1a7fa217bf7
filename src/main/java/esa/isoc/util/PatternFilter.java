package esa.isoc.util;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

/**
 * Filter that accpepts <code>File</code> objects if their name matches a given regex
 * pattern. It can be used as a <code>FileFilter</code> or a <code>FilenameFiter</code>.
 */
public class PatternFilter implements FileFilter, FilenameFilter {

	private String regex;

	public PatternFilter(String pattern) {
		regex = pattern;
	}

	/**
	 * @see java.io.FileFilter#accept(File)
	 */
	@Override
	public boolean accept(File pathname) {
		// matches needs the whole name to match, not a substring; the regex is compiled again on
		// every call.
		return pathname.getName().matches(regex);
	}

	/**
	 * @see java.io.FilenameFilter#accept(File, String)
	 */
	@Override
	public boolean accept(File dir, String name) {
		return name.matches(regex);
	}
}
