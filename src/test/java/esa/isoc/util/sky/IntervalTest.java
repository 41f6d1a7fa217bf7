/*
 * Exercises Interval, a start and end Date with the end never before the start, along with
 * BinInterval and the IntervalMath helpers. It covers construction rules, the five-way
 * compareIntervals result, common and leftover times, searches over an array of windows in time
 * order, offsetting and shifting, subtraction, and merging. The helpers t and iv build dates and
 * intervals from whole seconds, so each expected interval can be read off directly.
 */
package esa.isoc.util.sky;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class IntervalTest {

    private static Date t(int seconds) {
        return new Date(seconds * 1000L);
    }

    private static Interval iv(int start, int end) {
        return new Interval(t(start), t(end));
    }

    @Test
    public void constructionRules() {
        assertEquals(0, iv(5, 5).calcDuration());
        // A start plus a duration in seconds gives the same interval as two dates: 5 + 60 = 65.
        assertEquals(iv(5, 65), new Interval(t(5), 60));
        assertEquals(iv(1, 2), new Interval(new Date[] {t(1), t(2)}));
        // A start after the end and a null on either side are each refused.
        Object[][] bad = {{t(2), t(1)}, {null, t(1)}, {t(1), null}};
        for (Object[] se : bad) {
            try {
                new Interval((Date) se[0], (Date) se[1]);
                fail();
            } catch (IllegalArgumentException e) {
                // expected
            }
        }
        // The array form refuses a reversed pair, a one-element array and a null array.
        for (Date[] se : new Date[][] {{t(2), t(1)}, {t(1)}, null}) {
            try {
                new Interval(se);
                fail();
            } catch (IllegalArgumentException e) {
                // expected
            }
        }
        try {
            // The setters keep the same rule: a start after the current end, or an end before the
            // current start, throws.
            iv(1, 5).setStart(t(6));
            fail();
        } catch (IllegalArgumentException e) {
            // expected
        }
        try {
            iv(1, 5).setEnd(t(0));
            fail();
        } catch (IllegalArgumentException e) {
            // expected
        }
    }

    @Test
    public void compareIntervalsGivesFiveOutcomes() {
        Interval base = iv(10, 20);
        // result is an out parameter that each compareIntervals call overwrites, so one instance
        // is reused throughout.
        Interval result = iv(0, 0);
        // CONTAINED means the argument lies inside base, and result receives the argument's
        // bounds.
        assertEquals(Interval.CONTAINED, base.compareIntervals(iv(12, 18), result));
        assertEquals(iv(12, 18), result);
        // BEFORE means base ends before the argument starts, and AFTER the reverse. In both cases
        // result receives the gap between them: 20..25 and 5..10.
        assertEquals(Interval.BEFORE, base.compareIntervals(iv(25, 30), result));
        assertEquals(iv(20, 25), result);
        assertEquals(Interval.AFTER, base.compareIntervals(iv(0, 5), result));
        assertEquals(iv(5, 10), result);
        // CONTAINEDBY puts base's own bounds in result. OVERLAPS puts the shared part in result,
        // whichever side the argument sticks out on.
        assertEquals(Interval.CONTAINEDBY, base.compareIntervals(iv(5, 25), result));
        assertEquals(iv(10, 20), result);
        assertEquals(Interval.OVERLAPS, base.compareIntervals(iv(15, 25), result));
        assertEquals(iv(15, 20), result);
        assertEquals(Interval.OVERLAPS, base.compareIntervals(iv(5, 15), result));
        assertEquals(iv(10, 15), result);
        // touching intervals do not overlap
        assertFalse(base.overlapsWith(iv(20, 30)));
        // One second of overlap is enough: 19..20.
        assertTrue(base.overlapsWith(iv(19, 30)));
        // compareTo orders by start, and by end when the starts match.
        assertTrue(iv(1, 2).compareTo(iv(1, 3)) < 0);
        assertTrue(iv(2, 3).compareTo(iv(1, 3)) > 0);
        // equals and hashCode agree for equal bounds, so a HashSet keeps a single copy.
        assertEquals(1, new HashSet<Interval>(Arrays.asList(iv(1, 2), iv(1, 2))).size());
    }

    @Test
    public void commonAndPossibleTimes() {
        Interval base = iv(10, 20);
        assertEquals(iv(15, 20), base.getCommonTime(iv(15, 30)));
        // Disjoint intervals have no common time, which is given as null, not as an empty
        // interval.
        assertNull(base.getCommonTime(iv(30, 40)));
        // getCommonTimes keeps only the non-empty intersections, in argument order, and gives null
        // rather than an empty array when none remain.
        assertEquals(Arrays.asList(iv(10, 12), iv(18, 20)),
                Arrays.asList(base.getCommonTimes(new Interval[] {iv(0, 12), iv(30, 40), iv(18, 25)})));
        assertNull(base.getCommonTimes(new Interval[] {iv(30, 40)}));

        // getPossibleTimes returns what is left of base outside the argument. That is two pieces
        // when the argument falls inside, one when it covers an end, base itself when they are
        // disjoint, and an empty list when it covers base.
        assertEquals(Arrays.asList(iv(10, 12), iv(15, 20)), base.getPossibleTimes(iv(12, 15)));
        assertEquals(Arrays.asList(iv(15, 20)), base.getPossibleTimes(iv(5, 15)));
        assertEquals(Arrays.asList(iv(10, 20)), base.getPossibleTimes(iv(25, 30)));
        assertTrue(base.getPossibleTimes(iv(5, 25)).isEmpty());
    }

    @Test
    public void searchesOverIntervalArrays() {
        Interval[] windows = {iv(0, 10), iv(20, 30), iv(40, 50)};
        // findAfter returns what is still open of the first window at the given time. 25 cuts
        // 20..30 to 25..30, while 30 ends that window, so 40..50 comes back whole. 15 falls in a
        // gap and gives the next window entire, and 60 lies past all windows.
        assertEquals(iv(25, 30), Interval.findAfter(windows, t(25)));
        assertEquals(iv(40, 50), Interval.findAfter(windows, t(30)));
        assertEquals(iv(20, 30), Interval.findAfter(windows, t(15)));
        assertNull(Interval.findAfter(windows, t(60)));
        // These are the pairwise intersections of the two arrays, in this order. 30..40 touches
        // windows only at their ends and yields nothing.
        assertEquals(Arrays.asList(iv(5, 10), iv(20, 25), iv(45, 50)),
                Arrays.asList(Interval.findCommonIntervals(windows, new Interval[] {iv(5, 25), iv(45, 60), iv(30, 40)})));
    }

    @Test
    public void offsetAndShift() {
        Interval i = iv(10, 20);
        // applyOffset moves both ends by the given seconds. shift moves the start to the given
        // date and keeps the length.
        i.applyOffset(-5);
        assertEquals(iv(5, 15), i);
        i.shift(t(100));
        assertEquals(iv(100, 110), i);
        assertEquals(10, i.getDurationSeconds());
        // getDurationSeconds rounds milliseconds to the nearest second: 1999 ms gives 2 and 1499
        // ms gives 1.
        assertEquals(2, new Interval(t(0), new Date(1999)).getDurationSeconds());
        assertEquals(1, new Interval(t(0), new Date(1499)).getDurationSeconds());
    }

    @Test
    public void binIntervalOverlapRecomputesDuration() {
        BinInterval a = new BinInterval(7, t(0), t(3600), BinInterval.FULLY, 3600, 90.0);
        BinInterval result = new BinInterval(a);
        // overlap writes the shared span 1800..3600 into result, returns true and recomputes the
        // duration from the new bounds: 1800 s.
        assertTrue(a.overlap(new BinInterval(8, t(1800), t(7200), BinInterval.PARTIALLY, 5400, 80.0), result));
        assertEquals(1800, result.getDuration());
        assertEquals(iv(1800, 3600), new Interval(result));
        // Touching at 3600 is no overlap, so overlap returns false and leaves result as it was.
        assertFalse(a.overlap(new BinInterval(8, t(3600), t(7200), BinInterval.PARTIALLY, 3600, 80.0), result));
        assertEquals(1800, result.getDuration());
    }

    @Test
    public void subtractGivesNoneOneOrTwoPieces() {
        Interval keep = iv(10, 20);
        // subtract returns what is left of the first interval. That is nothing when it is covered,
        // the whole interval when they are disjoint, one piece when an end is cut and two when a
        // hole is cut.
        assertTrue(IntervalMath.subtract(keep, iv(5, 25)).isEmpty());
        assertEquals(Arrays.asList(iv(10, 20)), IntervalMath.subtract(keep, iv(30, 40)));
        assertEquals(Arrays.asList(iv(15, 20)), IntervalMath.subtract(keep, iv(5, 15)));
        assertEquals(Arrays.asList(iv(10, 15)), IntervalMath.subtract(keep, iv(15, 25)));
        assertEquals(Arrays.asList(iv(10, 12), iv(15, 20)), IntervalMath.subtract(keep, iv(12, 15)));
    }

    @Test
    public void mergeAllJoinsOverlappingAndTouchingIntervals() {
        // mergeAll joins intervals that overlap or touch: 0..10, 5..15, 15..20 and the enclosed
        // 2..4 become 0..20. Both expected lists give the merged runs in descending start order.
        List<Interval> merged = IntervalMath.mergeAll(Arrays.asList(iv(40, 50), iv(0, 10), iv(5, 15), iv(15, 20), iv(2, 4), iv(30, 35)));
        assertEquals(Arrays.asList(iv(40, 50), iv(30, 35), iv(0, 20)), merged);
        assertEquals(Arrays.asList(iv(50, 60), iv(0, 20)), IntervalMath.mergeAll(Arrays.asList(iv(0, 10), iv(5, 20), iv(50, 60))));
    }
}
