/*
 * Tests SkyCoordinateParserImpl parsing RA, Dec, galactic l and b in decimal or sexagesimal form.
 * Each ParseResult reports the value in degrees, the format detected, the axis, and the input text
 * unchanged.
 */
package esa.isoc.util;

import static org.junit.Assert.*;

import esa.isoc.util.SkyCoordinateParser.CoordinateFormat;
import esa.isoc.util.SkyCoordinateParser.CoordinateType;
import esa.isoc.util.SkyCoordinateParser.ParseResult;
import esa.isoc.util.SkyCoordinateParser.SkyCoordinateParseException;

import org.junit.Test;

public class SkyCoordinateParserImplTest {
    private final SkyCoordinateParser parser = new SkyCoordinateParserImpl();

    /**
     * A tolerance of 1e-3 degrees covers sexagesimal values whose seconds are rounded.
     */
    private static void check(ParseResult r, double value, CoordinateFormat format, CoordinateType type) {
        assertEquals(value, r.getValue(), 1e-3);
        assertEquals(format, r.getFormat());
        assertEquals(type, r.getType());
    }

    @Test
    public void decimalAndSexagesimalOnEachAxis() throws SkyCoordinateParseException {
        check(parser.parseRa("83.633"), 83.633, CoordinateFormat.DECIMAL, CoordinateType.RA);
        // A sexagesimal RA is in hours and may use hyphens: (5 + 34/60 + 31.9/3600) × 15 ≈ 83.633.
        check(parser.parseRa("05-34-31.9"), 83.633, CoordinateFormat.SEXAGESIMAL, CoordinateType.RA);
        check(parser.parseDec("+22.0145"), 22.0145, CoordinateFormat.DECIMAL, CoordinateType.DEC);
        // A sexagesimal Dec, l or b is in degrees: 22 + 0/60 + 52/3600 ≈ 22.0145, and 184 + 33/60
        // + 27/3600 ≈ 184.557.
        check(parser.parseDec("+22:00:52"), 22.0145, CoordinateFormat.SEXAGESIMAL, CoordinateType.DEC);
        check(parser.parseL("184.5574"), 184.557, CoordinateFormat.DECIMAL, CoordinateType.L);
        check(parser.parseL("184:33:27"), 184.557, CoordinateFormat.SEXAGESIMAL, CoordinateType.L);
        check(parser.parseB("-5.7844"), -5.784, CoordinateFormat.DECIMAL, CoordinateType.B);
        // The leading minus applies to all three fields: -(5 + 47/60 + 4/3600) ≈ -5.784.
        check(parser.parseB("-05 47 04"), -5.784, CoordinateFormat.SEXAGESIMAL, CoordinateType.B);
        assertEquals("-05 47 04", parser.parseB("-05 47 04").getInput());
    }

    @Test
    public void blankGivesNullAndBadSeparatorIsRefused() throws SkyCoordinateParseException {
        // Null or blank input gives a null result instead of an exception.
        assertNull(parser.parseRa(null));
        assertNull(parser.parseL("  "));
        // Letters, whether mixed among the separators or on their own, are refused with
        // SkyCoordinateParseException.
        for (String bad : new String[] {"12:30xx00", "ab", "abc"}) {
            try {
                parser.parseDec(bad);
                fail(bad);
            } catch (SkyCoordinateParseException e) {
                // expected
            }
        }
    }
}
