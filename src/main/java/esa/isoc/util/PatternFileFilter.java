package esa.isoc.util;

import java.io.File;
import java.io.FileFilter;

/**
 * PatternFilter which accepts pathnames for files matching a given regex pattern.
 */
public class PatternFileFilter implements FileFilter {
	protected PatternFilter patternFilter;

	public PatternFileFilter(String pattern) {
		patternFilter = new PatternFilter(pattern);
	}

	@Override
	public boolean accept(File pathname) {
		// Non-existing paths are still tested on their name; existing directories are rejected.
		return (!pathname.exists() || pathname.isFile()) && patternFilter.accept(pathname);
	}
}
