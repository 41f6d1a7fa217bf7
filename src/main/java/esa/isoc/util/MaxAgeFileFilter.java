package esa.isoc.util;

import java.io.File;
import java.io.FileFilter;

public class MaxAgeFileFilter implements FileFilter {
	
	/**
	 * The age of files that should be processed.
	 */
	protected long offset = Long.MAX_VALUE;
	
	/**
	 * if an add file does not exist, decide what to do.
	 * true means a non-existing file is accepted.
	 * This parameter makes only sense if used in 
	 * multiple filters.
	 */
	protected boolean acceptNonExistingPathnames = false;
	
	/**
	 * other filter (optional)
	 */
	protected FileFilter delegate;
	
	public MaxAgeFileFilter() {
		super();
	}

	public MaxAgeFileFilter(int maxDaysOfAge, boolean acceptNonExistingPathnames, FileFilter firstFilter) {
		super();
		this.acceptNonExistingPathnames = acceptNonExistingPathnames; 
		if (maxDaysOfAge >= 0) {
			// The 24L makes the product a long; 30 days gives 2592000000 ms, which would overflow
			// an int.
			offset = 24L * 60 * 60 * 1000 * maxDaysOfAge;
		} else {
			offset = Long.MAX_VALUE;
		}
		this.delegate = firstFilter; 
	}

	public MaxAgeFileFilter(int maxDaysOfAge) {
		this(maxDaysOfAge, false, null); 
	}

	public MaxAgeFileFilter(int maxDaysOfAge, FileFilter firstFilter) {
		this(maxDaysOfAge, false, firstFilter); 
	}

	public MaxAgeFileFilter(int maxDaysOfAge,
			boolean acceptNonExistingPathnames) {
		this(maxDaysOfAge, acceptNonExistingPathnames, null); 
	}

	/** general constructor
	 * @param millis
	 * 		the number of milliseconds
	 * @param acceptNonExistingPathnames
	 * 		if an add file does not exist, then accept this
	 * @param firstFilter
	 * 		the firstFilter, which must accept the file
	 */
	public MaxAgeFileFilter(long millis, boolean acceptNonExistingPathnames, FileFilter firstFilter) {
		super();
		this.acceptNonExistingPathnames = acceptNonExistingPathnames; 
		offset = millis;
		this.delegate = firstFilter; 
	}
	
	/**
	 * Decides if a file is not older than the specified age.
	 */
	@Override
	public boolean accept(File pathname) {
		// The delegate is checked first, so non-existing files it rejects are rejected whatever
		// the flag says.
		if (delegateAccepts(pathname)) {
			if (pathname.exists() ) {
				return timestampWithLimit(pathname.lastModified());
			} else {
				return acceptNonExistingPathnames;
			}
		}
		return false;
	}
	
	/**
	 * Checks if the delegate accepts the file.
	 * @param pathname
	 * @return true if there is no delegate or the delegate accepts the file
	 */
	protected boolean delegateAccepts(File pathname) {
		if (delegate == null) {
			// no delegate
			return true;
		} else {
			return delegate.accept(pathname);
		}
	}

	/**
	 * Decides if the file served by the <code>FileFilter</code>
	 * is currently accepted or not accepted.
	 */
	protected boolean timestampWithLimit(long lastModified) {
		return lastModified >= getLimit();
	}

	/**
	 * Calculates the value of the time limit.
	 * @return
	 * 		the limit in milliseconds
	 */
	public long getLimit() {
		// With the default offset the subtraction goes far below zero without overflowing, so
		// every time stamp passes; a negative millis value from the long constructor can overflow.
		return System.currentTimeMillis() - offset;		
	}

}
