package esa.isoc.util;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Wrapper class for the <code>GregorianCalendar</code>
 * implementation. The only thing done here is fixing
 * the TimeZone to be GMT. Furthermore, the MilliSeconds
 * are reset to '0'.
 */
public class ISOCCalendar extends GregorianCalendar{
	
	/**
     * Defines the TimeZone of the
     * ISOCCalendar instance. 
     */
    public static final String TIMEZONE = "GMT";
	
	/**
	 * Default Constructor. Set TimeZone of Calendar
	 * to GMT. Furthermore, the MilliSeconds
	 * of the <code>Calendar</code> instance are
	 * initialized to '0'.
	 */
	public ISOCCalendar(){
		super(TimeZone.getTimeZone(TIMEZONE));
		set(MILLISECOND, 0);
	}
	
	/**
	 * Constructor. Construct instance of Calendar
	 * with the given parameters As Defaultconstructor.
	 * The MilliSeconds are initialized to '0'.
	 *
	 * @param year
	 *				The absolute year.
	 * @param month
	 * 				The month (0-11).
	 * @param day
	 * 				The day.
	 * @param hour
	 * 				The hour (0-23).
	 * @param minute
	 * 				The minute (0-59).
	 * @param second
	 * 				The second (0-59).
	 */
	public ISOCCalendar(int year, int month, int day,
						int hour, int minute, int second){
		
		super(TimeZone.getTimeZone(TIMEZONE));
		set(year, month, day, hour, minute, second);
		set(MILLISECOND, 0);
	}
	
	/**
	 * Adds the given SecondOffset to the given Date and return a
	 * <code>Date</code> instance.
	 *
	 * @param date
	 *				Date that should be modified.
	 * @param secondOffset
	 * 				Offset in Seconds.
	 * @return Date instance.
	 */
	public Date getDate(Date date, int secondOffset){
		// Overwrites this calendar's own time, so the instance cannot be shared with other state
		// while this runs.
		setTime(date);
		add(SECOND, secondOffset);

		return (getTime());
	}
}
