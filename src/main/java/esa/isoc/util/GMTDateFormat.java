package esa.isoc.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Standard GMT date format.
 */
public class GMTDateFormat extends SimpleDateFormat {

	/** String representation of ISO 8601 DATETIME string. */
	public static final String GMT_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'(UTC) '";

	// Static date formatter, not thread-safe: timeStamp serializes its use
	private static GMTDateFormat s_df = new GMTDateFormat();

	public GMTDateFormat() {
		this(GMT_FORMAT);
	}

	public GMTDateFormat(String pattern) {
		super(pattern);
		// Fixes the zone to GMT so output does not depend on the host's zone; the pattern labels
		// it UTC.
		setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	/**
	 * Return a time stamp for the current time using the GMT format.
	 */
	public static String timeStamp() {
		StringBuffer buf = new StringBuffer();
		synchronized (s_df) {
			buf.append(s_df.format(new Date()));
		}
		return buf.toString();
	}
}
