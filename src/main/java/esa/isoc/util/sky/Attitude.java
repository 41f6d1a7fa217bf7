package esa.isoc.util.sky;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class defines INTEGRAL's attitude at a given point in time. Can be used in two
 * contexts:
 * <ol>
 * <li>Represent the nominal attitude of some observation. In this case the roll angle
 * must have a meaningful value, and the position angle may or may not be set depending on
 * the observation type (for example, it won't be set for INT_PTCS).
 * <li>Represent the actual attitude of the spacecraft, either as measured off-board or as
 * commanded. In this case only the roll angle will be set.
 * </ol>
 * <p/>
 * <p/>
 *
 * @see Position
 */
public class Attitude extends Position implements Cloneable, Serializable {
    static final long serialVersionUID = 7L;
    protected static Log log = LogFactory.getLog(Attitude.class.getName());

    /**
     * Upper bound in degrees; nothing in this class checks rollAngle against it.
     */
    public static final double MAX_ROLL_ANGLE = 5.0; // deg

    private Double rollAngle;
    private Double positionAngle;
    private Date refTime;

    public static class AngleType {
        String id;

        private AngleType(String stringRepresentation) {
            this.id = stringRepresentation;
        }

        public String toString() {
            return this.id;
        }
    }

    /**
     * The roll angle which fixes INTEGRAL's line of sight in the sky.
     */
    public static AngleType ROLL_ANGLE = new AngleType("Roll angle");

    /**
     * The angle between the satellite's x axis and the projection of the north pole onto
     * the SPI plane. This angle is typically set only when the roll angle has been
     * imposed by an orbital constraint, and thus the spacecraft must rotate along the
     * optical axis ("position angle" slews).
     */
    public static AngleType POSITION_ANGLE = new AngleType("Position angle");

    /**
     * Constructs a new Attitude object.
     * <p/>
     *
     * @param pos     Position of the viewing center.
     * @param refTime The time at which this attitude applies.
     * @param angle   The roll or position angle, depending on <code>type</code>.
     * @param type    the type of angle
     */
    public Attitude(Position pos, Date refTime, double angle, AngleType type) {
        // The position angle stays null unless type is POSITION_ANGLE, and vice versa; toString
        // then omits the unset one.
        super(pos);
        this.refTime = refTime;
        // An unknown type makes setAngle throw, so construction fails rather than leaving both
        // angles null.
        setAngle(new Double(angle), type);
    }


    /**
     * Copy constructor.
     */
    public Attitude(Attitude att) {
        // The Double values are shared, not copied, which is fine because Double is immutable;
        // refTime is the same Date instance as in att.
        super(att);
        // The Date is shared with att, so mutating it through either object affects both.
        this.refTime = att.getRefTime();
        this.rollAngle = att.getAngle(ROLL_ANGLE);
        this.positionAngle = att.getAngle(POSITION_ANGLE);
    }


    /**
     * Sets the angle of type <code>type</code> to <code>angle</code>
     */
    public void setAngle(Double angle, AngleType type) {
        // Types are compared by identity; only the two public constants are accepted, and the
        // private constructor keeps callers from making others.
        if (type == POSITION_ANGLE)
            this.positionAngle = angle;
        else if (type == ROLL_ANGLE)
            this.rollAngle = angle;
        else
            throw new IllegalArgumentException("Illegal angle type: " + type);
    }

    /**
     * Returns the angle of type <code>type</code>.
     */
    public Double getAngle(AngleType type) {
        // A null return means the angle was never set, not zero.
        if (type == POSITION_ANGLE)
            return this.positionAngle;
        if (type == ROLL_ANGLE)
            return this.rollAngle;
        throw new IllegalArgumentException("Illegal angle type: " + type);
    }

    /**
     * Returns the reference time of this Attitude.
     */
    public Date getRefTime() {
        return this.refTime;
    }


    /**
     * Sets the reference time of this Attitude to <code>date</code>.
     */
    public void setRefTime(Date date) {
        // The Date is stored as given, so later changes to the caller's Date show through here.
        this.refTime = date;
    }


    /**
     * Overrides the <code>Object.toString</code> method.
     * <p/>
     * Returns a string representation of this attitude.
     */
    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append(super.toString());
        b.append(":");
        if (this.refTime == null)
            b.append("[ref.time not specified]");
        else
            b.append(this.refTime.toString());
        if (this.rollAngle != null)
            b.append("; roll: " + this.rollAngle);
        if (this.positionAngle != null)
            b.append("; pos: " + this.positionAngle);
        return b.toString();
    }
}
