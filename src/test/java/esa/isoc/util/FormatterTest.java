/*
 * Tests the Formatter helpers: padding, kilosecond strings, RA and Dec strings in decimal or
 * sexagesimal form, day/month/year dates, and character replacement. Also tests
 * ISOCCalendar.getDate.
 */
package esa.isoc.util;

import static org.junit.Assert.*;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class FormatterTest {
    private final Formatter f = new Formatter();

    @Test
    public void padding() {
        // The pad methods fill to the width with spaces unless a character is given, and never cut
        // a longer string ("abcde" stays whole at width 4). Their results are read through
        // toString, while padStrRight returns a String.
        assertEquals("ab  ", Formatter.padRight("ab", 4).toString());
        assertEquals("ab**", Formatter.padRight("ab", 4, '*').toString());
        assertEquals("abcde", Formatter.pad("abcde", 4).toString());
        assertEquals("--ab", Formatter.padLeft("ab", 4, '-').toString());
        assertEquals("  ab", Formatter.padLeft("ab", 4).toString());
        assertEquals("ab..", Formatter.padStrRight("ab", 4, '.'));
        assertEquals("abcde", Formatter.padStrRight("abcde", 4));
    }

    @Test
    public void kiloSeconds() {
        // The seconds are divided by 1000 and rounded to one decimal with digit grouping: 12345
        // gives 12.3, 1234567 gives 1,234.6 and -500 gives -0.5.
        assertEquals("12.3", f.kiloSecString(12345));
        assertEquals("1,234.6", f.kiloSecString(1234567));
        assertEquals("-0.5", f.kiloSecString(-500));
    }

    @Test
    public void raAndDecStrings() throws ParseException {
        // A decimal RA is taken as degrees, and a sexagesimal RA as hours: 12:30:00 is 12.5 h × 15
        // = 187.5. Spaces may separate the fields and the seconds may be left out.
        assertEquals(83.633, f.parseRaString("83.633"), 0.0);
        assertEquals(187.5, f.parseRaString("12:30:00"), 1e-9);
        assertEquals(187.5, f.parseRaString("12 30"), 1e-9);
        // The sign covers the whole value: -(10 + 30/60 + 45/3600) = -10.5125.
        assertEquals(-10.5125, f.parseDecString("-10:30:45"), 1e-9);
        assertEquals(10.5125, f.parseDecString("10 30 45"), 1e-9);
        assertEquals(-5.5, f.parseDecString("-5.5"), 0.0);
        // A Dec with a trailing colon, or with only degrees and minutes, is refused with
        // ParseException, although an RA may omit its seconds.
        for (String bad : new String[] {"12:", "10:30"}) {
            try {
                f.parseDecString(bad);
                fail(bad);
            } catch (ParseException e) {
                // expected
            }
        }
        try {
            f.parseRaString("12:");
            fail();
        } catch (ParseException e) {
            // expected
        }
        // Text that is not a number fails with NumberFormatException and not ParseException.
        try {
            f.parseRaString("x");
            fail();
        } catch (NumberFormatException e) {
            // expected
        }
    }

    @Test
    public void dateStringIsMidnightGmt() {
        // The date is read as day/month/year and set to midnight UTC with the milliseconds
        // cleared.
        ISOCCalendar c = f.parseDateString("15/3/2005");
        assertEquals("2005-03-15T00:00:00(UTC) ", new GMTDateFormat().format(c.getTime()));
        assertEquals(0, c.get(Calendar.MILLISECOND));
        // getDate moves a date by seconds
        assertEquals(new Date(90500L), new ISOCCalendar().getDate(new Date(500L), 90));
        assertEquals(new Date(-29500L), new ISOCCalendar().getDate(new Date(500L), -30));
    }

    @Test
    public void textReplacements() {
        // Each non-ASCII or control character becomes one "?", so the accented letter, the newline
        // and the tab give three. replaceQuotes puts a backslash before every single and double
        // quote.
        assertEquals("a?b??c", Formatter.replaceNonAsciiWith("a\u00e9b\n\tc", "?"));
        assertEquals("it\\'s \\\"x\\\"", Formatter.replaceQuotes("it's \"x\""));
    }
}
