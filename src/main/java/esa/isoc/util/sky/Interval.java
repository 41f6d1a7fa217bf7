package esa.isoc.util.sky;

import esa.isoc.util.GMTDateFormat;
import esa.isoc.util.ISOCCalendar;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * This class represents a time interval, fully described by the start and end dates. The
 * end date always follows the start date.
 */
public class Interval implements Cloneable, Comparable, Serializable {
    protected Date m_start;
    protected Date m_end;
    /**
     * These shared static instances are mutated by applyOffset, so concurrent use of that method
     * is unsafe.
     */
    protected static ISOCCalendar s_isocCal = new ISOCCalendar();
    protected static GMTDateFormat s_gmtFormat =
            new GMTDateFormat("yyyy-MMM-dd HH:mm:ss 'GMT'");

    public static class Type {
        private Type() {
        }
    }

    static final long serialVersionUID = 2;
    // Constants used to represent overlap types
    public static final int CONTAINED = 1;
    public static final int BEFORE = 2;
    public static final int AFTER = 3;
    public static final int OVERLAPS = 4;
    public static final int CONTAINEDBY = 5;

    public static final Type RWBEVENT = new Type();
    public static final Type POINTING = new Type();
    public static final Type DITHER = new Type();
    public static final Type STARING = new Type();
    public static final Type SLEWSET = new Type();
    public static final Type GSHO = new Type();
    public static final Type SLEWWIN = new Type();
    public static final Type OBSWIN = new Type();
    public static final Type HANDOVERWIN = new Type();
    public static final Type RWBWIN = new Type();
    public static final Type RMUWIN = new Type();
    public static final Type MANRWBEVENT = new Type();


    /**
     * Constructor.
     *
     * @param start the start date/time of the interval
     * @param end   the end date/time of the interval
     */
    public Interval(Date start, Date end) {
        // Equal start and end are allowed, giving a zero-length interval.
        if (start == null || end == null)
            throw new IllegalArgumentException("Start or End can not be null");
        if (start.before(end) || start.equals(end)) {
            m_start = new Date(start.getTime());
            m_end = new Date(end.getTime());
        } else {
            throw new IllegalArgumentException("Start Time " + start + " is after " +
                    "end time " + end);
        }
    }


    /**
     * @param interval a Date array with exactly two Dates: beginning and end of the
     *                 interval
     */
    public Interval(Date interval[]) {
        if (interval == null || interval.length != 2)
            throw new IllegalArgumentException("Invalid interval");

        // A null element throws NullPointerException instead of IllegalArgumentException.
        if (interval[0].before(interval[1]) || interval[0].equals(interval[1])) {
            m_start = new Date(interval[0].getTime());
            m_end = new Date(interval[1].getTime());
        } else {
            throw new IllegalArgumentException("Start Time " + interval[0] + " is " +
                    "after " +
                    "end " +
                    "time " + interval[1]);
        }
    }


    public Interval(Date time) {
        this(time, time);
    }


    public Interval(Date time, int duration) {
        if (time == null)
            throw new IllegalArgumentException("Time can not be null");
        // A negative duration would put the end before the start.
        if (duration < 0)
            throw new IllegalArgumentException("Duration " + duration + " is negative");
        this.m_start = new Date(time.getTime());

        this.m_end = s_isocCal.getDate(time, duration);
    }


    public Interval(Interval i) {
        if (i == null)
            throw new IllegalArgumentException("Other Interval can not be null");
        // Cloning keeps this interval independent of later changes to i's dates.
        this.m_start = (Date) i.getStart().clone();
        this.m_end = (Date) i.getEnd().clone();
    }


    public Date getStart() {
        return m_start;
    }


    public Date getEnd() {
        return m_end;
    }


    public void setStart(Date start) {
        if ((start == null) || (start.after(this.m_end))) {
            throw new IllegalArgumentException(start == null ? "Start can't be null" :
                    "Can't set Start time later than the end time");
        }
        // The Date is stored without copying, so later changes by the caller alter this interval
        // and may break start <= end.
        this.m_start = start;
    }


    public void setEnd(Date end) {
        if ((end == null) || (end.before(this.m_start))) {
            throw new IllegalArgumentException(end == null ? "End can't be null" :
                    "Can't set End time earlier than the start time");
        }
        this.m_end = end;
    }


    public void setInterval(Interval newInterval) {
        if (newInterval == null)
            throw new IllegalArgumentException("NewInterval can not be null");
        this.m_start = (Date) newInterval.getStart().clone();
        this.m_end = (Date) newInterval.getEnd().clone();
    }

    /*
     * <p>Create an independent clone of this {@link Interval}.
     * Updates upon the clone will not necessarily influence updates on
     * the original.
     * @return an object of type <code>Interval} which is independent of this
     * Interval.
    */

    public Object clone() {
        Date start = (Date) this.m_start.clone();
        Date end = (Date) this.m_end.clone();
        return new Interval(start, end);
    }


    /**
     * Sets start time and end time of this interval <code>offset</code> seconds ahead (or
     * behind if negative).
     */
    public void applyOffset(int offset) {
        // This reuses the shared static calendar, so it is not safe to call from several threads
        // at once.
        s_isocCal.setTime(this.m_start);
        s_isocCal.add(Calendar.SECOND, offset);
        this.m_start = s_isocCal.getTime();
        s_isocCal.setTime(this.m_end);
        s_isocCal.add(Calendar.SECOND, offset);
        this.m_end = s_isocCal.getTime();
    }


    /**
     * Moves start time and end time of this interval so that it starts at the
     * <code>newStart</code> date time passed as input parameter
     *
     * @param newStart the new date on which this interval should start.
     */

    public void shift(Date newStart) {
        long diff = newStart.getTime() - this.m_start.getTime();
        // The whole difference is applied, milliseconds included.
        this.m_start = new Date(this.m_start.getTime() + diff);
        this.m_end = new Date(this.m_end.getTime() + diff);
    }

    /**
     * Two intervals are equal if other is an Interval and this has same start and end
     * times as other.
     */
    public boolean equals(Object obj) {
        boolean result = true;

        if (obj == this) {
            result = true;
        } else if (obj == null) {
            result = false;
        } else if (!(obj instanceof Interval)) {
            result = false;
        } else {
            Interval i = (Interval) obj;
            // Comparison is to the millisecond, so intervals that differ only in milliseconds are
            // not equal.
            if (!(this.m_start.equals(i.getStart())) || !(this.m_end.equals(i.getEnd()))) {
                result = false;
            }
        }

        return (result);
    }

    /**
     * Equal intervals have equal start and end times, so they hash alike.
     */
    public int hashCode() {
        return this.m_start.hashCode() ^ this.m_end.hashCode();
    }

    /**
     * Compare this Interval to an other Interval For the compare we use the start time of
     * the intervals If the start time is the same, we use the end time
     */
    public int compareTo(Object obj) {

        if (obj instanceof Interval) {
            Interval i = (Interval) obj;

            // Orders by start time, then by end time; a non-Interval argument throws, and null
            // throws NullPointerException at getClass.
            if (i.getStart().before(this.m_start)) {
                return 1;
            } else if (i.getStart().equals(this.m_start)) {
                if (i.getEnd().equals(this.m_end)) {
                    return 0;
                } else {
                    if (i.getEnd().before(this.m_end)) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            } else {
                return -1;
            }

        } else {
            throw new IllegalArgumentException("Can't compare an Interval with " +
                    obj.getClass().getName());
        }
    }

    /**
     * returns the number of millisec. between the m_start time and the m_end time
     */
    public long calcDuration() {
        long start = (this.m_start.getTime());
        long end = (this.m_end.getTime());
        return (end - start);
    }


    /**
     * Returns the duration of this interval in seconds.
     */
    public int getDurationSeconds() {
        double duration = calcDuration() / 1000.0;
        int secs = (int) Math.round(duration);
        return (secs);
    }


    /**
     * Returns true only if this interval fully contains the input interval (i.e. if no
     * part of the input interval is either before or after this interval).
     */
    public boolean containsInterval(Interval input) {
        if (((input.getStart().after(this.m_start)) ||
                (input.getStart().equals(this.m_start))) &&
                ((input.getEnd().before(this.m_end)) ||
                        (input.getEnd().equals(this.m_end)))) {
            return (true);
        } else {
            return (false);
        }
    }


    /**
     * Returns true only if <code>time</code> is between the start and end times.
     */
    public boolean contains(Date time) {

        // Both ends are inclusive.
        if ((this.m_start.after(time)) || (this.m_end.before(time))) {
            return (false);
        } else {
            return (true);
        }
    }

    /**
     * Returns true of _this_ is completely contained within <code>other</code>.
     * Raises a NPE if <code>other</code> is null.
     *
     * @param other Interval.
     * @return true if this is contained by other.
     */
    public boolean isContainedBy(Interval other) {
        return other.containsInterval(this);
    }

    /**
     * Sets result to be the interval between the end of <em>this</em> and the start of
     * input. If there is no 'gap' then this method returns false.
     */
    public boolean isBeforeInterval(Interval input,
                                    Interval result) {

        if ((this.m_end.before(input.getStart())) || (this.m_end.equals(input.getStart()))) {
            // The result shares Date instances with this and input instead of copying them.
            result.m_start = this.m_end;
            result.m_end = input.getStart();
            return (true);
        } else {
            return (false);
        }
    }

    public boolean isBeforeInterval(Interval input) {
        // The throwaway result lets callers test for a gap without supplying an interval.
        return isBeforeInterval(input, new Interval(new Date()));
    }

    /**
     * Sets result to be the interval between the end of <em>input</em> and the start of
     * <em>this</em>. If there is no 'gap' then this method returns false.
     */
    public boolean isAfterInterval(Interval input,
                                   Interval result) {

        if ((this.m_start.after(input.getEnd())) || (this.m_start.equals(input.getEnd()))) {
            result.m_start = input.getEnd();
            result.m_end = this.m_start;
            return (true);

        } else {
            return (false);
        }
    }

    public boolean isAfterInterval(Interval input) {
        return isAfterInterval(input, new Interval(new Date()));
    }

    /**
     * Returns true (and sets result) if there is overlap with input, otherwise returns
     * false.
     */
    public boolean overlapInterval(Interval input,
                                   Interval result) {

        // If input starts at or before this interval, the overlap begins at this start;
        // otherwise it begins at the input start. It ends at the earlier of both ends.
        if ((input.getStart().before(this.m_start)) || (input.getStart().equals(this.m_start))) {
            // Intervals that only touch at one instant do not count as overlapping, yet
            // compareIntervals reports them as BEFORE or AFTER through the inclusive gap tests.
            if (input.getEnd().after(this.m_start)) {
                result.m_start = this.m_start;
                if (input.getEnd().after(this.m_end)) {
                    result.m_end = this.m_end;
                } else {
                    result.m_end = input.getEnd();
                }
                return true;
            } else {
                return (false);
            }
        } else {
            if (input.getStart().before(this.m_end)) {
                result.m_start = input.getStart();
                if (input.getEnd().after(this.m_end)) {
                    result.m_end = this.m_end;
                } else {
                    result.m_end = input.getEnd();
                }
                return true;
            } else {
                return (false);
            }
        }
    }

    public boolean overlapInterval(Interval input) {
        return overlapInterval(input, new Interval(new Date()));
    }


    /**
     * Sets result to be the most inclusive interval, based on the result from calling one
     * of the above functions and returns one of the constants defined above.
     */
    public int compareIntervals(Interval input,
                                Interval result) {

        // Is the input completely Contained in this interval
        if (containsInterval(input)) {
            result.m_start = input.getStart();
            result.m_end = input.getEnd();
            return (CONTAINED);
        }

        // Is the input completely before the interval
        if (isBeforeInterval(input, result)) {
            return (BEFORE);
        }

        // Is the input completely after the interval
        if (isAfterInterval(input, result)) {
            return (AFTER);
        }

        // Is the interval contained by the input
        if (isContainedBy(input)) {
            result.m_start = this.m_start;
            result.m_end = this.m_end;
            return (CONTAINEDBY);
        }

        // There must be some overlap
        if (overlapInterval(input, result)) {
            return (OVERLAPS);
        }

        // Not reachable for valid intervals, since every non-disjoint case is either contained or
        // overlapping.
        throw new InternalError("Can't compare Intervals");
    }

    /**
     * @param input testInterval for comparison
     * @return int constant overlapType
     */
    public int compareIntervals(Interval input) {
        return compareIntervals(input, new Interval(new Date()));
    }


    /**
     * Utility method which returns true or false depending on if the input <code>interval</code>
     * overlaps with this one.
     * <br/><br/>
     * Remark: uses Interval#compareIntervals(Interval, Interval) internally
     *
     * @param interval an interval for comparison
     * @return boolean true if they overlap
     */
    public boolean overlapsWith(Interval interval) {
        int comp = this.compareIntervals(interval);
        return !((comp == BEFORE) || (comp == AFTER));
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        // The shared format is not thread-safe, so its use is serialized.
        synchronized (s_gmtFormat) {
            buf.append(s_gmtFormat.format(this.m_start));
            buf.append(" -> ");
            buf.append(s_gmtFormat.format(this.m_end));
        }
        return (buf.toString());
    }

    /**
     * Return the common time between this interval and input returns null if there is no
     * common interval
     */
    public Interval getCommonTime(Interval input) {

        Interval result;
        int i;

        // The result is prefilled with input and then overwritten by compareIntervals on every
        // non-null path.
        result = new Interval(input);

        i = compareIntervals(input, result);

        if ((i == BEFORE) || (i == AFTER)) {
            result = null;
        }
        return (result);
    }

    /**
     * Return any common intervals between "this" and any of the input intervals an array
     * of intervals which show visibility of targer during the time window given. If no
     * targets found then result is null.
     */
    public Interval[] getCommonTimes(Interval[] input) {

        Interval good;
        ArrayList result = new ArrayList();
        Interval goodTimes[] = null;

        for (int i = 0; i < input.length; i++) {
            good = getCommonTime(input[i]);

            if (good != null) {
                result.add(good);
            }
        }

        if (result.size() > 0) {
            goodTimes = new Interval[result.size()];
            goodTimes = (Interval[]) result.toArray(goodTimes);
            return (goodTimes);
        }

        // Returns null instead of an empty array when nothing overlaps.
        return (null);
    }

    /**
     * Return any intervals in the "this" interval that are not part of exclude either at
     * the start, end or middle
     */
    public ArrayList<Interval> getPossibleTimes(Interval exclude) {

        ArrayList<Interval> result = new ArrayList<Interval>();

        if (this.m_start.before(exclude.getStart())) {
            // If this lies wholly outside exclude on both sides, this can add the whole interval
            // twice.
            if (this.m_end.before(exclude.getStart())) {
                result.add(new Interval(this.m_start, this.m_end));
            } else {
                result.add(new Interval(this.m_start, exclude.getStart()));
            }
        }

        if (this.m_end.after(exclude.getEnd())) {
            if (this.m_start.before(exclude.getEnd())) {
                result.add(new Interval(exclude.getEnd(), this.m_end));
            } else {
                result.add(new Interval(this.m_start, this.m_end));
            }
        }
        return (result);
    }


    public ArrayList<Interval> getPossibleTimes(Interval exclude, int duration) {

        ArrayList<Interval> result;

        // Truncate the free time at each end by duration
        Date latestStart = s_isocCal.getDate(exclude.getEnd(), -duration);
        Date earliestEnd = s_isocCal.getDate(exclude.getStart(), duration);

        Interval earliest, latest;
        earliest = new Interval(exclude.getStart(), earliestEnd);
        // A duration longer than exclude makes latestStart fall before exclude's end minus the
        // span, so both windows can reach outside exclude.
        latest = new Interval(latestStart, exclude.getEnd());

        result = this.getPossibleTimes(earliest);
        result.addAll(this.getPossibleTimes(latest));

        return (result);

    }


    /**
     * Writes a text describing the interval. This method is supposed to be generally
     * called by the Interval subclasses' <code>getSummaryText</code> methods.
     */
    public String getSummaryText() {
        return ("interval from " + this.getStart() + " to " + this.getEnd());
    }


    /**
     * Utility method which finds the list of all segments shared between two interval
     * arrays.
     *
     * @param iA1 array of Interval objects
     * @param iA2 array of Interval objects
     * @return array of "common" Interval objects
     */
    public static Interval[] findCommonIntervals(Interval[] iA1, Interval[] iA2) {
        List c = new ArrayList();
        for (int i = 0; i < iA1.length; i++) {
            c.addAll(findCommonIntervals(iA1[i], iA2));
        }
        return ((Interval[]) c.toArray(new Interval[c.size()]));
    }


    /**
     * Utility method which finds the list of all segments shared between an interval and
     * an interval array.
     *
     * @param i1  an Interval object
     * @param iA2 array of Interval objects
     * @return List of "common" Interval objects
     */
    public static List findCommonIntervals(Interval i1, Interval[] iA2) {
        // List of matching intervals.
        List c = new ArrayList();

        // Common start time.
        Date start;

        // Common end time.
        Date end;

        // Loop all intervals to find intersection.
        for (int i = 0; i < iA2.length; i++) {
            if (i1.getStart().after(iA2[i].getStart())) {
                start = i1.getStart();
            } else {
                start = iA2[i].getStart();
            }

            if (i1.getEnd().before(iA2[i].getEnd())) {
                end = i1.getEnd();
            } else {
                end = iA2[i].getEnd();
            }

            // Segments that only touch are skipped, so no zero-length results are produced.
            if (end.after(start)) {
                c.add(new Interval(start, end));
            }
        }

        return (c);
    }

    /**
     * Find the first interval of intervals containing or following date. If there are any
     * intervals overlapping date then the returned interval starts at date
     *
     * @param date    the Date after which we need to find the intervals.
     * @param windows the Interval[] to be searched
     * @return an Interval describing the first interval after "date"
     */
    public static Interval findAfter(Interval windows[],
                                     Date date) {

        int n;
        Interval result = null;
        boolean found = false;

        n = windows.length;

        for (int i = 0; i < n && !found; i++) {
            // Assumes windows are sorted by start; only the first match is returned.
            if (!windows[i].getEnd().before(date)) {
                if ((windows[i].getStart().before(date)) ||
                        (windows[i].getStart().equals(date))) {
                    // Date is in window, so suggest alternative driving time
                    if (windows[i].getEnd().after(date)) {
                        result = new Interval(date, windows[i].getEnd());
                        found = true;
                    }
                } else {
                    result = new Interval(windows[i]);
                    found = true;
                }
            }
        }
        return (result);
    }

    /**
     * Returns the default drawing color.
     *
     * @return the default color <code>Color.BLACK</code>
     */
    public Color getColor() {
        return Color.BLACK;
    }

    /**
     * Returns the type of the interval. This implementation returns null.
     *
     * @return the type of the interval.
     */
    public Interval.Type getType() {
        return null;

    }
}
