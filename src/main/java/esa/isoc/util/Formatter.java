package esa.isoc.util;

import esa.isoc.util.sky.Position;

import java.text.CharacterIterator;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.StringCharacterIterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class Formatter {

	/**
	 * Pad a <code>String</code> with white spaces and return a
	 * <code>StringBuffer</code> that contains it.
	 * 
	 * @param input
	 *            The input string.
	 * @param desired_width
	 *            Desired width of the output string.
	 * @return The padded StringBuffer.
	 */
	public static StringBuffer padRight(String input, int desired_width) {
		return padRight(input, desired_width, ' ');
	}

	/**
	 * Pad a <code>String</code> with <code>padChar</code> value and return a
	 * <code>StringBuffer</code> that contains it.
	 * padRight("test",4,'*'); returns "test"
	 * padRight("test",5,'*'); returns "test*"
	 * 
	 * @param input
	 *            The input string.
	 * @param desired_width
	 *            Desired width of the output string.
	 * @return The padded StringBuffer.
	 */
	public static StringBuffer padRight(String input, int desired_width, char padChar) {
		StringBuffer out = new StringBuffer();
		out.append(input);

		// A zero or negative difference adds nothing, so longer inputs are never truncated.
		int nspaces = desired_width - input.length();

		while (nspaces > 0) {
			out.append(padChar);
			nspaces--;
		}

		return out;
	}
	
	/**
	 * Pad a <code>String</code> with <code>padChar</code> value and return a
	 * <code>StringBuffer</code> that contains it.
	 * padLeft("test",4,'-'); returns "test"
	 * padLeft("test",5,'-'); returns "-test"
	 * 
	 * @param input
	 *            The input string.
	 * @param desired_width
	 *            Desired width of the output string.
	 * @return The padded StringBuffer.
	 */
	public static StringBuffer padLeft(String input, int desired_width, char padChar) {
		StringBuffer out = new StringBuffer();
		out.append(input);

		int nspaces = desired_width - input.length();

		while (nspaces > 0) {
			// Inserting at position zero shifts the buffer on each pass, so the cost is quadratic
			// in the padding width.
			out.insert(0, padChar);
			nspaces--;
		}

		return out;
	}
	
	/**
	 * Pad a <code>String</code> with leading white spaces and return a
	 * <code>StringBuffer</code> that contains it.
	 * 
	 * @param input
	 *            The input string.
	 * @param desired_width
	 *            Desired width of the output string.
	 * @return The padded StringBuffer.
	 */
	public static StringBuffer padLeft(String input, int desired_width) {
		return padLeft(input, desired_width, ' ');
	}
	
	/**
	 * Same as padRight with spaces.
	 */
	public static StringBuffer pad(String input, int desired_width) {
		return padRight(input, desired_width);
	}

	/**
	 * Converts the given seconds to kiloseconds and formats them with one
	 * decimal place.
	 * 
	 * @param seconds
	 *            the number of seconds.
	 * @return String representation in kiloseconds
	 */
	public String kiloSecString(int seconds) {
		// Formats with the default locale, so separators vary: 12345 seconds gives "12.3" in an
		// English locale.
		Float ks = new Float(seconds / 1000.0);
		NumberFormat f = NumberFormat.getInstance();

		// The pattern is applied only when the locale's format is a DecimalFormat; otherwise
		// locale defaults apply.
		if (f instanceof DecimalFormat) {
			((DecimalFormat) f).applyPattern("#,##0.0;-#,##0.0");
		}
		return f.format(ks);
	}

	/**
	 * Parses a string into a decimal coordinate. Since there's no way to decide whether
	 * or not the input is decimal, or sexagecimal, we check for certain characters in the
	 * string.
	 * 
	 * @param raString
	 *            The sexagecimal, or decimal RA coordinate to be parsed.
	 * @return The decimal value of the given RA coordinate.
	 * @throws ParseException
	 *             if the conversion sexagecimal --> decimal failed.
	 * @throws NumberFormatException
	 *             if decimal parsing failed.
	 */
	public double parseRaString(String raString) throws ParseException,
			NumberFormatException {
		// Check, if we should/can handle the string value
		// as decimal RA coordinate.
		if ((raString.indexOf(":") == -1) && (raString.indexOf(" ") == -1)) {
			// We will assume, that the value is
			// decimal coordinate string.
			return Double.parseDouble(raString);
		}

		// Let's check if we got sexagesimal coordinates.
		StringTokenizer tokenizer = new StringTokenizer(raString, ": ");
		try {
			// Get hours, mins and secs.
			String raHrs = tokenizer.nextToken();
			// At least two fields are required; only the seconds may be left out, defaulting to
			// "0.0".
			String raMins = tokenizer.nextToken();
			String raSecs;
			try {
				raSecs = tokenizer.nextToken();
			} catch (NoSuchElementException nsee) {
				// We might just have hours and mins ...
				raSecs = "0.0";
			}
			return Position.toDecimal(raHrs, raMins, raSecs);
		} catch (NoSuchElementException e) {
			throw new ParseException("Problem encountered parsing the RA coordinate. " +
	                "If you're entering sexagesimal coordinates, please use the format: HH:MM:SS.",
	                0);
		}
	}

	/**
	 * Parses a string into a decimal coordinate. Since there's no way to decide whether
	 * or not the input is decimal, or sexagecimal, we check for certain characters in the
	 * string.
	 * 
	 * @param paramValue
	 *            The sexagecimal, or decimal coordinate to be parsed.
	 * @return The decimal value of the given Dec. coordinate.
	 * @throws ParseException
	 *             if the conversion sexagecimal --> decimal failed.
	 * @throws NumberFormatException
	 *             if decimal parsing failed.
	 */
	public double parseDecString(String paramValue) throws ParseException {
		// Check, if we should/can handle the string value
		// as decimal Dec. coordinate.
		if ((paramValue.indexOf(":") == -1) && (paramValue.indexOf(" ") == -1)) {
			// We will assume, that the value is
			// decimal coordinate string.
			return Double.parseDouble(paramValue);
		}

		// Let's check if we got sexagesimal coordinates.
		StringTokenizer tokenizer = new StringTokenizer(paramValue, ": ");
		try {
			String tempDecStr = tokenizer.nextToken();
			// Check for sign - characters.
			String decSign = tempDecStr.substring(0, 1);
			String decDegs;
			if (decSign.equals("-") || decSign.equals("+")) {
				decDegs = tempDecStr.substring(1);
			} else {
				// No sign-character ...
				decDegs = tempDecStr;
				decSign = "+";
			}
			String decMins = tokenizer.nextToken();
			// Unlike RA, declination needs all three fields; a missing seconds field becomes a
			// ParseException.
			String decSecs = tokenizer.nextToken();
			return Position.toDecimalDec(decSign, decDegs, decMins, decSecs);
		} catch (NoSuchElementException e) {
			// ERROR
			throw new ParseException("Problem encountered parsing the Dec. coordinate. "+
                                     "If you're entering sexagesimal coordinates, please use the format: DD:MM:SS.",
                                  0);
		}
	}

	/**
	 * Parses an ecliptic l-coordinate string value.
	 */
	public double parseLString(String paramValue) throws ParseException {
		// Ecliptic longitude uses the declination rules, including the sign handling and the
		// requirement for three fields.
		return parseDecString(paramValue);
	}

	/**
	 * Parses an ecliptic b-coordinate string value.
	 */
	public double parseBString(String paramValue) throws ParseException {
		return parseDecString(paramValue);
	}

	
	/**
	 * Convert a date string (DAY/MONTH/YEAR) to an ISOC
	 * Calendar time stamp (initialized at 00:00).
	 * 
	 * This is just a quick translator of different
	 * time stamp format to the ISOC-preferred
	 * calendar format. No rangechecking is done or
	 * the like (shame).
	 *
	 * @param dateString
	 *				The String representation of the
	 *				date (DAY/MONTH/YEAR).
	 * @return A <code>ISOCCalendar</code> instance
	 *				which holds the specified date
	 *				at 00:00.
	 */
	public ISOCCalendar parseDateString(String dateString){
		StringTokenizer timeTokenizer =
				new StringTokenizer(dateString, "/");
		// Missing fields throw NoSuchElementException and non-numeric fields throw
		// NumberFormatException; neither is caught here.
		String tempStr = timeTokenizer.nextToken();
		int day = Integer.parseInt(tempStr);
		tempStr = timeTokenizer.nextToken();
		int month = Integer.parseInt(tempStr);
		tempStr = timeTokenizer.nextToken();
		// Subtracts one because Calendar months run from 0; "15/3/2005" becomes March 15.
		// Out-of-range values are rolled over leniently.
		int year = Integer.parseInt(tempStr);

		// Construct Instance of ISOCCalendar.
		return new ISOCCalendar(year, (month - 1), day, 0, 0, 0);
	}
	
	/**
	 * Replace non ascii characters in a given string.
	 * 
	 * @param input
	 *            String that requires a replacement.
	 * @param replace
	 *            Replacement used to substitute
	 *            non ascii characters.
	 * @return The string with non ascii characters replaced.
	 */
	public static String replaceNonAsciiWith(String input, String replace) {
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			// Code points 32 to 127 are kept and the rest replaced; the '\n' test is redundant
			// because newline is below 32, and 127 (DEL) is kept.
			if (c < 32 || c > 127 || c == '\n') {
				out.append(replace);
			} else {
				out.append(c);
			}
		}

		return out.toString();
	}

	public static String padStrRight(String input, int desired_width) {
		return padStrRight(input, desired_width, ' ');
	}

	/**
	 * Pad a <code>String</code> with <code>padChar</code> value and return a
	 * <code>String</code> that contains it. padRight("test",4,'*'); returns
	 * "test" padRight("test",5,'*'); returns "test*"
	 * 
	 * @param input
	 *            The input string.
	 * @param desired_width
	 *            Desired width of the output string.
	 * @param padChar 
	 * 			The char used for padding the string.
	 * @return The padded String.
	 */
	public static String padStrRight(String input, int desired_width, char padChar) {
		String out = input;
		// Builds a new String for each pad character, so the cost is quadratic in the width.
		for (int i = input.length(); i < desired_width; i++) {
			out = out + padChar;
		}
		return out;
	}
	
	/**
	 * Escapes the single and double quotes contained in the input.
	 * Ex: it's -> it\'s
	 * 
     * @param aText 
     *  Text to be escaped
     * @return String
     *  String containing escape char in front of single and double quotes
     */
	public static String replaceQuotes(String aText){
		StringBuilder result = new StringBuilder();
		StringCharacterIterator iterator = new StringCharacterIterator(aText);
		
		char character =  iterator.current();
		while (character != CharacterIterator.DONE ){
			// Backslashes in the input are not escaped, so an existing backslash can combine with
			// an added one.
			if (character == '\"') {
				result.append("\\\"");
			} else if (character == '\'') {
				result.append("\\'");
			} else {
				// the char is not a special one
				// add it to the result as is
				result.append(character);
			}
			character = iterator.next();
		}
		return result.toString();
	}
}
