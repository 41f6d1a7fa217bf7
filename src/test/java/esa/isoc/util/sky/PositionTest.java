/*
 * Checks Position, built from RA and Dec in degrees, or from l and b when a third argument is
 * true, and Attitude, which pairs a position and time with a roll or position angle. It covers the
 * equatorial to galactic conversion at the galactic centre, the pole and a known source, and
 * sexagesimal output and parsing with their range checks. It also covers wrapping and clamping at
 * the edges of RA and Dec, angular separation and equality.
 */
package esa.isoc.util.sky;

import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;

public class PositionTest {

    @Test
    public void galacticCentreConvertsBothWays() {
        Position p = new Position(Galactic.RA_CENTRE, Galactic.DEC_CENTRE);
        // l near 0 may come back just under 360, so the distance to the nearer end is compared
        // with 0.
        assertEquals(0.0, Math.min(p.getL(), 360.0 - p.getL()), 1e-4);
        assertEquals(0.0, p.getB(), 1e-4);
        Position pole = new Position(Galactic.RA_POLE, Galactic.DEC_POLE);
        assertEquals(90.0, pole.getB(), 1e-3);

        Position q = new Position();
        // setLB fills RA and Dec from galactic input: l 184.557, b −5.784 gives RA 83.633, Dec
        // 22.0145. l reads back exactly as set.
        q.setLB(184.5574102, -5.7844248);
        assertEquals(83.633, q.getRa(), 1e-3);
        assertEquals(22.0145, q.getDec(), 1e-3);
        assertEquals(184.5574102, q.getL(), 0.0);
    }

    @Test
    public void sexagesimalGettersAndPosStrings() {
        Position p = new Position(187.5, -0.5125);
        // RA 187.5° is 12.5 h, that is 12 h 30 m. Dec −0.5125° is −(0° 30′ 45″), and the sign is
        // written even when the degrees are 0.
        assertEquals(12, p.getRaHrs());
        assertEquals(30, p.getRaMins());
        assertEquals("12:30:00.00", p.getRaForPOS());
        assertEquals("12:30:00.00", p.getRaHMS());
        assertEquals("-00:30:45.0", p.getDecForPOS());
        assertEquals("-00:30:45.0", p.getDecDMS());
        // Dec strings carry "+" or "-" before two-digit degrees.
        assertEquals("-10:30:45.0", new Position(0, -10.5125).getDecForPOS());
        assertEquals("+10:30:45.0", new Position(0, 10.5125).getDecForPOS());
        Position g = new Position(30.5, -0.25, true);
        // b is written like Dec, with a sign, while l is written in degrees without one.
        assertEquals("-00:15:00.0", g.getBForPOS());
        assertEquals("30:30:00.0", g.getLDMS());
        Position crab = new Position(184.5574, -5.7844, true);
        // getLHMS reads l as time at 15° per hour: 184.5574 / 15 = 12.3038 h = 12 h 18 m 13.8 s.
        // getLDMS gives 184° 33′ 26.6″.
        assertEquals("12:18:13.8", crab.getLHMS());
        assertEquals("184:33:26.6", crab.getLDMS());
        assertEquals("1", new Position(10.0, 10.0033472).getDecSubSecs());
        assertEquals("03", new Position(15.050144, 10.0).getRaSubSecs());
    }

    @Test
    public void sexagesimalParsing() {
        // toDecimal turns RA hours, minutes and seconds into degrees: (1 + 2/60 + 3/3600) × 15 =
        // 15.5125. A "-" on the hours negates the whole value, and 24:00:00 is accepted as 360.
        assertEquals(15.5125, Position.toDecimal("1", "2", "3"), 1e-9);
        assertEquals(-15.5125, Position.toDecimal("-1", "2", "3"), 1e-9);
        assertEquals(360.0, Position.toDecimal("24", "0", "0"), 0.0);
        // toDecimalDec takes the sign as a separate argument, with unsigned degrees: 10 + 30/60 +
        // 45/3600 = 10.5125.
        assertEquals(-10.5125, Position.toDecimalDec("-", "10", "30", "45"), 1e-9);
        assertEquals(10.5125, Position.toDecimalDec("+", "10", "30", "45.0"), 1e-9);
        // These RA values are refused: hours past 24, 24 with any remainder, minutes or seconds of
        // 60, and hours that are not a plain integer.
        String[][] badRa = {{"25", "0", "0"}, {"24", "0", "1"}, {"1", "60", "0"}, {"1", "0", "60"}, {"1h", "0", "0"}, {"1.5", "0", "0"}};
        for (String[] hms : badRa) {
            try {
                Position.toDecimal(hms[0], hms[1], hms[2]);
                fail(hms[0] + ":" + hms[1] + ":" + hms[2]);
            } catch (NumberFormatException e) {
                // expected
            }
        }
        // These Dec values are refused: a sign other than "+" or "-", a null sign, minutes or
        // seconds of 60, a non-numeric minute and empty degrees.
        String[][] badDec = {{"x", "1", "0", "0"}, {null, "1", "0", "0"}, {"+", "1", "60", "0"}, {"+", "1", "0", "60"}, {"+", "1", "2x", "0"}, {"+", "", "0", "0"}};
        for (String[] dms : badDec) {
            try {
                Position.toDecimalDec(dms[0], dms[1], dms[2], dms[3]);
                fail(dms[0] + dms[1] + ":" + dms[2] + ":" + dms[3]);
            } catch (NumberFormatException e) {
                // expected
            }
        }
    }

    @Test
    public void raAndDecRanges() {
        Position p = new Position();
        // a tiny negative RA wraps to just below 360, which rounds up to 24 hours, that is 0
        p.setRa(-0.00001);
        assertEquals(0.0, p.getRa(), 0.0);
        // RA just past 360 wraps to near 0, and Dec just beyond ±90 is clamped to the pole. Larger
        // excesses, as in the bad cases below, throw.
        p.setRa(360.00001);
        assertEquals(0.0, p.getRa(), 1e-4);
        p.setDec(90.000001);
        assertEquals(90.0, p.getDec(), 0.0);
        p.setDec(-90.000001);
        assertEquals(-90.0, p.getDec(), 0.0);
        double[][] bad = {{360.1, 0}, {-0.1, 0}, {0, 90.1}, {0, -90.1}};
        for (double[] radec : bad) {
            try {
                new Position(radec[0], radec[1]);
                fail(radec[0] + " " + radec[1]);
            } catch (IllegalArgumentException e) {
                // expected
            }
        }
    }

    @Test
    public void angleAndEquality() {
        // calcAngle gives the great-circle separation in degrees: 90° along the equator and 30°
        // along a single RA.
        assertEquals(90.0, new Position(0, 0).calcAngle(new Position(90, 0)), 1e-9);
        assertEquals(30.0, new Position(10, 20).calcAngle(new Position(10, 50)), 1e-9);
        // The string form is "ra:dec" in decimal degrees. Equality compares both coordinates, and
        // a String with the same text is not equal.
        assertEquals(new Position("83.633:22.0145"), new Position(83.633, 22.0145));
        assertEquals(new Position(83.633, 22.0145).hashCode(), new Position(83.633, 22.0145).hashCode());
        assertFalse(new Position(83.633, 22.0145).equals(new Position(83.633, 22.0146)));
        assertFalse(new Position(83.633, 22.0145).equals("83.633:22.0145"));
    }

    @Test
    public void attitudeKeepsRollAndPositionAngleApart() {
        Date t = new Date(0);
        // An Attitude keeps a roll angle and a position angle separately, and the one not set
        // reads null.
        Attitude roll = new Attitude(new Position(10, 20), t, 2.5, Attitude.ROLL_ANGLE);
        assertEquals(Double.valueOf(2.5), roll.getAngle(Attitude.ROLL_ANGLE));
        assertNull(roll.getAngle(Attitude.POSITION_ANGLE));
        roll.setAngle(45.0, Attitude.POSITION_ANGLE);
        // The copy constructor carries both angles over.
        Attitude copy = new Attitude(roll);
        assertEquals(Double.valueOf(45.0), copy.getAngle(Attitude.POSITION_ANGLE));
        assertEquals(Double.valueOf(2.5), copy.getAngle(Attitude.ROLL_ANGLE));
        assertTrue(copy.toString().endsWith("; roll: 2.5; pos: 45.0"));
        try {
            // A null angle type is refused both when constructing and when reading an angle.
            new Attitude(new Position(10, 20), t, 1.0, null);
            fail();
        } catch (IllegalArgumentException e) {
            // expected
        }
        try {
            roll.getAngle(null);
            fail();
        } catch (IllegalArgumentException e) {
            // expected
        }
    }
}
