package esa.isoc.util.sky;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class represents a time interval for a pointing, along with its duration
 * <strong>given an arbitrary attitude</strong>.
 * <p/>
 * Time intervals may be tagged as "completely unconstrained" or "partially unconstrained";
 * the former indicates that a pointing of the required duration occurring within the
 * interval is certain to be unconstrained, while the latter means that the interval
 * contains an unconstrained pointing, but there is one or more constrained pointings
 * within it.
 */
public class BinInterval extends Interval implements Cloneable, Serializable {
    private boolean m_fullyUnconstrained;
    private int m_duration;
    private double m_saa;
    /**
     * SimpleDateFormat is not thread-safe, so toString serializes its use of this shared instance.
     */
    private static SimpleDateFormat s_sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    private int m_revno;

    /**
     * An interval is "fully unconstrained" if it contains at least one pointing which is
     * certain to be unconstrained.
     */
    public static final int FULLY = 1;

    /**
     * An interval is "partially unconstrained" if it is unconstrained to some extent, but
     * does not contain any pointing which can be assumed to be certainly unconstrained.
     */
    public static final int PARTIALLY = 2;

    /**
     * Constructs a time interval with given revolution number, start and end times,
     * constraint status and duration.
     */
    public BinInterval(int revno, Date start, Date end, int type, int duration, double saa) {
        super(start, end);
        this.m_revno = revno;
        // Any type other than FULLY, including PARTIALLY or an unknown value, is stored as
        // partially unconstrained.
        this.m_fullyUnconstrained = (type == FULLY);
        this.m_duration = duration;
        this.m_saa = saa;
    }


    /**
     * Copy constructor
     */
    public BinInterval(BinInterval other) {
        // The Interval copy constructor clones start and end, so the copy's dates are independent
        // of other's.
        super(other);
        this.m_fullyUnconstrained = other.isFullyUnconstrained();
        this.m_duration = other.getDuration();
        this.m_saa = other.getSolarAspectAngle();
        this.m_revno = other.getRevolution();
    }


    /**
     * Returns the duration in seconds.
     */
    public int getDuration() {
        return this.m_duration;
    }


    /**
     * Sets the duration of the interval
     */
    protected void setDuration(int dur) {
        this.m_duration = dur;
    }


    /**
     * Returns the revolution number of this interval.
     */
    public int getRevolution() {
        return this.m_revno;
    }


    /**
     * Shifts the interval to revolution no. <code>revno</code>
     */
    public void setRevolution(int revno) {
        this.m_revno = revno;
    }


    /**
     * Returns true if this is a "fully unconstrained" interval, false if it is partially
     * unconstrained.
     */
    public boolean isFullyUnconstrained() {
        return this.m_fullyUnconstrained;
    }


    /**
     * Returns the solar aspect angle for this time interval.
     */
    public double getSolarAspectAngle() {
        return this.m_saa;
    }


    /**
     * Overrides the <code>Object.clone</code> method. Returns a clone (i.e. a copy) of
     * this object.
     */
    public Object clone() {
        // Returns a BinInterval, not a plain Interval as the inherited clone would.
        return new BinInterval(this);
    }


    /**
     * Overrides the <code>Object.equals</code> method.
     * <p/>
     * <strong>Note:</strong> two intervals are only considered equal if they are exactly
     * identical, so pay attention to time precision issues.
     */
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (obj == null || !(obj instanceof BinInterval))
            return false;
        BinInterval bi = (BinInterval) obj;
        // Duration is left out of equality, so two intervals with the same times and flags but
        // different durations compare equal.
        if (super.equals(bi) &&
                this.m_fullyUnconstrained == bi.isFullyUnconstrained() &&
                this.m_saa == bi.getSolarAspectAngle() &&
                this.m_revno == bi.getRevolution()
                )
            return true;
        else
            return false;
    }


    public boolean overlap(BinInterval other, BinInterval result) {
        // The result keeps its own revolution, SAA and constraint flag; only its start, end and
        // duration change.
        boolean overlap = super.overlapInterval(other, result);
        if (overlap) {
            // After an overlap, the result's duration is recomputed from its new bounds, e.g.
            // 10:00:00 to 10:30:00 gives 1800.
            result.setDuration(result.getDurationSeconds());
        }
        return overlap;
    }


    /**
     * Overrides the <code>Object.toString</code> method.
     * <p/>
     * Returns a string representation of this interval.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("Rev #: ");
        buf.append(this.m_revno);
        synchronized (s_sdf) {
            buf.append(" Start: ");
            buf.append(s_sdf.format(this.m_start));
            buf.append(" End: ");
            buf.append(s_sdf.format(this.m_end));
        }
        buf.append(" Dur: ");
        buf.append(this.m_duration);
        if (!m_fullyUnconstrained)
            buf.append(" (bin not entirely visible)");
        return buf.toString();
    }

}
