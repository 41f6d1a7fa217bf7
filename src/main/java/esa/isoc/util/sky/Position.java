package esa.isoc.util.sky;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A generic object that represents a position on the sky.
 */
public class Position implements Cloneable, Serializable {

  /**
   * An angle in degrees of Right Ascension. Valid values are between 0 and 360.
   */
  private double m_ra;

  /**
   * An angle in degrees of Declination. Valid values are between -90 and 90.
   */
  private double m_dec;

  /**
   * An angle in degrees of Galactic longitude. Valid values are between 0 and 360.
   */
  private double m_l;

  /**
   * An angle in degrees of Galactic latitude. Valid values are between -90 and 90.
   */
  private double m_b;
  private static DecimalFormat decimalFormat = new DecimalFormat();

  protected static final DecimalFormat dfTwo = new DecimalFormat("00");

  protected static final DecimalFormat dfThree = new DecimalFormat("000");
  protected static final DecimalFormat dfPOne = new DecimalFormat("#0.0");
  protected static final DecimalFormat dfTwoPOne = new DecimalFormat("00.0");
  protected static final DecimalFormat dfTwoPTwo = new DecimalFormat("00.00");
  private static final int SIGN = 0;
  private static final int HOURS = 1;
  private static final int MINUTES = 2;
  private static final int SECONDS = 3;

  /**
   * Number of decimals available for Dec, RA in deg and RA hrs min secs.
   */
  public static final int SCALE = 7;
  public static final double MIN_RA = 0.00004167;
  public static final double MIN_DEC = 0.00000278;

  /**
   * Added for serializable.
   */
  static final long serialVersionUID = 2L;

  /**
   * Rotation matrix from equatorial to Galactic coordinates.
   */
  private static Matrix s_cMatrix = new Matrix(new double[][] { {-0.0548755604, 0.4941094279, -0.8676661490}, {-0.8734370902, -0.4448296300, -0.1980763734}, {-0.4838350155, 0.7469822445, 0.4559837762}});
  private static Log log = LogFactory.getLog(Position.class.getName());


  /**
   * Constructs a Position
   */
  public Position() {
    this(0.0, 0.0);
  }

  /**
   * Constructs a Position
   */
  public Position(double ra, double dec) {
    setRa(ra);
    setDec(dec);
  }

  /**
   * Constructs a Position
   *
   * @param l Galactic Longitude, or Right Ascension if not Galactic
   * @param b Galactic Latitude, or Declination if not Galactic
   * @param isGalactic whether l and b are Galactic coordinates
   */
  public Position(double l, double b, boolean isGalactic) {
    if (isGalactic)
      setLB(l, b);
    else {
      setRa(l);
      setDec(b);
    }
  }

  /**
   * Constructs a Position from the Position supplied.
   */
  public Position(Position other) {
    setRa(other.getRa());
    setDec(other.getDec());
  }

  /**
   * Constructs a Position from the formatted String values supplied.
   *
   * @param raHrs int
   * @param raMin int
   * @param raSec int
   * @param decSign either + or -
   * @param decDgs int
   * @param decMin int
   * @param decSec int
   */
  public Position(String raHrs, String raMin, String raSec, String decSign, String decDgs, String decMin, String decSec) {
    setRaHMS(raHrs, raMin, raSec);
    setDecDMS(decSign, decDgs, decMin, decSec);
  }

  /**
   * Constructs a Position from String
   *
   * @param coordinates
   */
  public Position(String coordinates) {
    // The input is expected as "ra:dec" in decimal degrees. A missing second token makes nextToken
    // throw.
    StringTokenizer tokenizer = new StringTokenizer(coordinates, ":");
    // currently only supports decimal format
    setRa( Double.parseDouble( tokenizer.nextToken() ));
    setDec( Double.parseDouble( tokenizer.nextToken() ));
  }

  /**
   * Sets the Right Ascension.
   *
   * @param ra double The value to which to set the Right Ascension where 0 <= ra < 360.
   */
  public void setRa(double ra) {
    // Limit value of RA to be between 0 and 360.
    if (ra >= 360) {
      // Values at most MIN_RA past 360 are taken as rounding noise and wrapped to just above 0.
      // Anything further out is rejected, never wrapped.
      if (ra - 360 < MIN_RA)
        ra -= 360;
      else
        throw new IllegalArgumentException("Right ascension out of range: " + ra);
    }
    else if (ra < 0) {
      // A small negative RA is moved up by 360 and not rejected. MIN_RA is about 0.01 second of
      // time, which is 0.15 arcsec.
      if (Math.abs(ra) < MIN_RA)
        ra += 360;
      else
        throw new IllegalArgumentException("Right ascension out of range: " + ra);
    }

    // The RA is split into hours, minutes and seconds and rebuilt so the stored value matches the
    // two-decimal seconds that the hours-minutes-seconds getters show. Dividing by 15 turns
    // degrees into hours.
    double[] hms = toDegMinSecs(ra / 15);

    // compute round sign, hrs, min, sec for later rounding
    double rra = toDecimal((int)hms[HOURS], (int)hms[MINUTES], hms[SECONDS]);
    // Slot 0 is 0 for an RA of exactly 0, so this yields 0. Otherwise it is 1, because the range
    // checks above leave ra non-negative.
    rra *= (int)hms[SIGN];

    // Round the values; a carry up to 24 hours wraps to 0.
    m_ra = round(rra, SCALE) % 360;

    // now recompute Galactic coordinates
    double[] lb = Position.equatorial2Galactic(m_ra, m_dec);
    m_l = lb[0];
    m_b = lb[1];
  }//setRa(double ra)

  /**
   * Sets the right ascension and the declination.
   *
   * @param ra double The value to which to set the Right Ascension where 0 <= ra < 360.
   * @param dec double The value to which to set the Declination where -90 <= dec <= 90.
   */
  public void setRaWithL(double ra, double dec) {
    // Limit value of RA to be between 0 and 360.
    if (ra >= 360) {
      if (ra - 360 < MIN_RA)
        ra -= 360;
      else
        throw new IllegalArgumentException("Right ascension out of range: " + ra);
    }
    else if (ra < 0) {
      if (Math.abs(ra) < MIN_RA)
        ra += 360;
      else
        throw new IllegalArgumentException("Right ascension out of range: " + ra);
    }

    double[] hms = toDegMinSecs(ra / 15);

    // compute round sign , hrs, min, sec for later rounding
    double rra = toDecimal((int)hms[HOURS], (int)hms[MINUTES], hms[SECONDS]);
    rra *= (int)hms[SIGN];

    // Round the values; a carry up to 24 hours wraps to 0.
    m_ra = round(rra, SCALE) % 360;
    m_dec = dec;

    // now recompute Galactic coordinates
    double[] lb = Position.equatorial2Galactic(m_ra, m_dec);
    m_l = lb[0];
    m_b = lb[1];
  }//setRaWithL(double ra, double dec)

  /**
   * Sets Galactic Longitude
   *
   * @param l double The value to which to set the Galactic Longtitude where 0 <= l < 360.
   */
  public void setL(double l) {
    // This recomputes RA and Dec from the new L and the stored B. setRaWithL then recomputes L and
    // B from the rounded RA and Dec, so the stored L may differ slightly from the one passed in.
    double[] raDec = Position.galactic2Equatorial(l, m_b);
    log.debug("raDec = " + raDec[0] + ", " + raDec[1]);
    setRaWithL(raDec[0], raDec[1]);
  }

  /**
   * Sets Galactic Latitude
   *
   * @param b double The value to which to set the Galactic Latitude where -90 <= b <= 90.
   */
  public void setB(double b) {
    double[] raDec = Position.galactic2Equatorial(m_l, b);
    // The arguments are passed as (dec, ra), which is the order setDecWithB expects.
    setDecWithB(raDec[1], raDec[0]);
  }

  /**
   * Sets Galactic Coordinates
   *
   * @param l double The value to which to set the Galactic Longtitude where 0 <= l < 360.
   * @param b double The value to which to set the Galactic Latitude where -90 <= b <= 90.
   */
  public void setLB(double l, double b) {
    // Unlike the other setters, this stores L and B exactly as given and stores the RA and Dec
    // from the conversion without the sexagesimal rounding. It also performs no range checks.
    double[] raDec = Position.galactic2Equatorial(l, b);
    m_l = l;
    m_b = b;
    m_ra = raDec[0];
    m_dec = raDec[1];
  }

  /**
   * Converts a sexagesimal RA to Decimal.
   *
   * @param hrs number of hours, carrying the sign
   * @param min number of minutes
   * @param sec number of seconds
   * @return double The RA converted to Decimal as Double
   */
  public static double toDecimal(int hrs, int min, double sec) {

    if (min < 0) {
      String msg = "Minutes must be larger than 0; value entered:  " + min;
      throw new IllegalArgumentException(msg);
    }
    if (sec < 0) {
      String msg = "Seconds must be larger than 0; value entered:  " + sec;
      throw new IllegalArgumentException(msg);
    }

    // set sign to plus, except for hours=0, when sign is determined by input
    int sign = (hrs == 0) ? 1 : Math.abs(hrs) / hrs;
    // Each hour is 15 degrees, so a minute is 1/4 degree and a second is 1/240 degree; 1h 2m 3s is
    // 15 + 0.5 + 0.0125 = 15.5125.
    double degs = sec / (60.0 * 60.0 / 15.0);
    degs += min / (60.0 / 15.0);
    degs += Math.abs(hrs) * 15.0;
    degs = sign * degs;
    return degs;
  }

  /**
   * Converts a formatted sexagesimal RA to Decimal.
   *
   * @param hrs number of hours, carrying the sign
   * @param min number of minutes
   * @param sec number of seconds
   * @return double The RA converted to Decimal as Double
   */
  public static double toDecimal(String hrs, String min, String sec) {
    // first, parse as numbers
    String[] strings = { hrs, min, sec };
    // Hours and minutes are parsed as integers only, while seconds may carry a fraction. A string
    // must be consumed completely, so input such as "12h" or an empty string is rejected.
    String[] p = { "#", "#", "#.#" };
    Number[] r = new Number[strings.length];
    for (int i = 0; i < strings.length; i++) {
      try {
        // decimalFormat is a shared static instance whose pattern is changed here, so simultaneous
        // calls from several threads can interfere with each other.
        decimalFormat.applyPattern(p[i]);
        decimalFormat.setParseIntegerOnly(!p[i].matches(".*\\..*"));
        ParsePosition parsePosition = new ParsePosition(0);
        parsePosition.setErrorIndex(-1);
        r[i] = decimalFormat.parse(strings[i], parsePosition);
        if (parsePosition.getIndex() != strings[i].length() || parsePosition.getErrorIndex() > -1 || r[i] == null) {
          throw new ParseException("Not all of the string '" + strings[i] + "' was parsed.", parsePosition.getIndex());
        }
      }
      catch (ParseException e) {
        log.error("ParseException: " + e.getMessage(), e);
        throw new NumberFormatException("Can't parse " + hrs + ":" + min + ":" + sec);
      }
    }
    // next, check if the basic RA syntax [-24<=RA<=24] is broken
    int h = r[0].intValue();
    int m = r[1].intValue();
    double s = r[2].doubleValue();
    // An hour of plus or minus 24 is accepted only as exactly 24:00:00. Within that range, minutes
    // and seconds must each fall in [0, 60).
    if (h < -24 || h > 24)
      throw new NumberFormatException("Can't parse " + hrs + ":" + min + ":" + sec + ", out of range");
    else if ((h == -24) || (h == 24)) {
      if (m != 0 || s != 0.0)
        throw new NumberFormatException("Can't parse " + hrs + ":" + min + ":" + sec + ", out of range");
    }
    else {
      // -24 < RA < 24
      // check minutes and seconds are normalized to a single cycle
      if (m < 0 || m >= 60)
        throw new NumberFormatException("Can't parse " + hrs + ":" + min + ":" + sec + ", only normalized RA accepted");
      if (s < 0 || s >= 60)
        throw new NumberFormatException("Can't parse " + hrs + ":" + min + ":" + sec + ", only normalized RA accepted");
    }
    return toDecimal(h, m, s);
  }

  /**
   * Sets the Right Ascension
   *
   * @param hrs int
   * @param mins int
   * @param sec double
   */
  public void setRaHMS(String hrs, String mins, String sec) {
    double ra2 = toDecimal(hrs, mins, sec);
    setRa(ra2);
  }

  /**
   * Sets the Declination
   *
   * @param dec double The value to which to set the Declination where -90 <= dec <= 90.
   */
  public void setDec(double dec) {
    // Limit value of Dec to be between -90 and 90.
    if (dec > 90) {
      // Overshoots of up to MIN_DEC, roughly 0.01 arcsec, are clamped to the pole. Larger ones
      // throw an exception.
      if (dec - 90 < MIN_DEC)
        dec = 90;
      else
        throw new IllegalArgumentException("Declination out of range: " + dec);
    }
    else if (dec < -90) {
      if (Math.abs(dec) - 90 < MIN_DEC)
        dec = -90;
      else
        throw new IllegalArgumentException("Declination out of range: " + dec);
    }

    // get degree with sign, min, sec
    double[] deg_w_mins_secs = toDegMinSecs(dec);

    // compute round sign, deg, min, sec for later rounding
    double rd = toDecimalDec((int)deg_w_mins_secs[0], (int)deg_w_mins_secs[1], (int)deg_w_mins_secs[2], deg_w_mins_secs[3]);
    // Round the values.
    m_dec = round(rd, SCALE);

    // now recompute Galactic coordinates
    double[] lb = Position.equatorial2Galactic(m_ra, m_dec);
    m_l = lb[0];
    m_b = lb[1];
  }

  /**
   * Sets first the Dec then the RA with the appropriate Gallactic Latitude.
   *
   * @param dec double The value to which to set the Declination where -90 <= dec <= 90.
   * @param ra double The value to which to set the Right Ascension where 0 <= ra < 360.
   */
  public void setDecWithB(double dec, double ra) {
    // Limit value of Dec to be between -90 and 90.
    if (dec > 90) {
      if (dec - 90 < MIN_DEC)
        dec = 90;
      else
        throw new IllegalArgumentException("Declination out of range: " + dec);
    }
    else if (dec < -90) {
      if (Math.abs(dec) - 90 < MIN_DEC)
        dec = -90;
      else
        throw new IllegalArgumentException("Declination out of range: " + dec);
    }

    // get degree with sign, min, sec
    double[] deg_w_mins_secs = toDegMinSecs(dec);

    // compute round sign, deg, min, sec for later rounding
    double rd = toDecimalDec((int)deg_w_mins_secs[0], (int)deg_w_mins_secs[1], (int)deg_w_mins_secs[2], deg_w_mins_secs[3]);
    // Round the values.
    m_dec = round(rd, SCALE);

    // now recompute Galactic coordinates
    m_ra = ra;
    double[] lb = Position.equatorial2Galactic(m_ra, m_dec);
    m_l = lb[0];
    m_b = lb[1];
  }

  /**
   * Sets the Declination
   *
   * @param sign either + or -
   * @param dgs degrees
   * @param mi minutes
   * @param sec seconds
   */
  public void setDecDMS(String sign, String dgs, String mi, String sec) {
    double degrees = toDecimalDec(sign, dgs, mi, sec);
    setDec(degrees);
  }

  /**
   * Converts a formatted sexagesimal Dec to Decimal.
   *
   * @param sign either + or - sign
   * @param dgs degrees
   * @param mi number of arcminutes;
   * @param sec number of arcseconds;
   * @return double The Dec converted to Decimal as Double
   */
  public static double toDecimalDec(String sign, String dgs, String mi, String sec) {
    // first, parse as numbers
    String[] strings = { dgs, mi, sec };
    String[] p = { "#", "#", "#.#" };
    Number[] r = new Number[strings.length];
    // The sign must be exactly one "+" or "-" character. A null sign is rejected before any
    // parsing begins.
    if (sign == null || !sign.matches("[\\-\\+]"))
      throw new NumberFormatException("Can't parse " + sign + dgs + ":" + mi + ":" + sec + " -- sign seems incorrect.");

    for (int i = 0; i < strings.length; i++) {
      try {
        decimalFormat.applyPattern(p[i]);
        decimalFormat.setParseIntegerOnly(!p[i].matches(".*\\..*"));
        ParsePosition parsePosition = new ParsePosition(0);
        r[i] = decimalFormat.parse(strings[i], parsePosition);
        if (parsePosition.getIndex() != strings[i].length() || r[i] == null) {
          throw new ParseException("Not all of the string '" + strings[i] + "' was parsed.", parsePosition.getIndex());
        }
      }
      catch (ParseException e) {
        throw new NumberFormatException("Can't parse " + sign + dgs + ":" + mi + ":" + sec);
      }
    }
    // Any sign other than "-" counts as positive here; the pattern check above has already limited
    // the choices to the two characters.
    int sn = "-".equals(sign) ? -1 : 1;
    
    int degrees = r[0].intValue();
    int minutes = r[1].intValue();
    double seconds = r[2].doubleValue();
    
    // check minutes and seconds are normalized to a single cycle
    if ((minutes < 0 || (minutes >= 60)) || (seconds < 0.0d || (seconds >= 60.0d))) { 
      throw new NumberFormatException("Can't parse " + sign + dgs + ":" + mi + ":" + sec
          + ", only normalized Dec accepted");
    }
    return toDecimalDec(sn,degrees,minutes,seconds);
  }

  /**
   * Converts sign, degrees, minutes and seconds to decimal degrees.
   */
  public static double toDecimalDec(int sign, int degs, int min, double sec) {
    double dec_degs = sec / 60;
    dec_degs = (dec_degs + min) / 60;
    dec_degs += degs;
    dec_degs *= sign;
    return dec_degs;
  }

  /**
   *
   * Take in a decimal value and give back an array with [SIGN=0,HRS=1,MINS=2,SECS=3]
   *
   * @param decDgs
   * @return double[]
   */
  public static double[] toDegMinSecs(double decDgs) {
    double[] dd = new double[4]; // for [sign,hrs,min,secs]
    if (decDgs == 0)
      dd[0] = 0.0;
    else
      dd[0] = Math.abs(decDgs) / decDgs;
    dd[HOURS] = Math.floor(Math.abs(decDgs));
    // seconds are rounded to 2 digits
    dd[MINUTES] = (Math.abs(decDgs) - dd[HOURS]) * 60.0;
    dd[SECONDS] = (dd[MINUTES] - Math.floor(dd[MINUTES])) * 60;
    dd[SECONDS] = round(dd[SECONDS], 2);
    dd[MINUTES] = Math.floor(dd[MINUTES]);
    // The carry keeps seconds below 60, with minutes and then hours rolling over; 0.99999999
    // degrees becomes 1 degree 0 minutes 0 seconds instead of 0:59:60.
    if (dd[SECONDS] > 59.99) {
      dd[SECONDS] = 0.0;
      dd[MINUTES] += 1.0;
      if (dd[MINUTES] >= 60) {
        dd[MINUTES] = 0.0;
        dd[HOURS]++;
      }
    }
    return dd;
  }

  /**
   * Returns the RA in a string format.
   *
   * @return A string representation of the position.
   */
  public String getRaStr() {
    return Double.toString(m_ra);
  } // getRaStr()

  /**
   * Gets the RA for POS.
   *
   * @return String
   */
  public String getRaForPOS() {
    // return a string representation of this RA in RA:hrs:mins:secs format
    return dfTwo.format(getRaHrs()) + ":" + dfTwo.format(getRaMins()) + ":" + dfTwoPTwo.format(getRaSecs());
  } // getRaForPOS()

  /**
   * Returns the RA.
   *
   * @return The RA.
   */
  public double getRa() {
    return m_ra;
  } // getRa()

  /**
   * Returns the RA in radians.
   *
   * @return The RA in radians.
   */
  public double getRaRad() {
    return Math.toRadians(m_ra);
  } // getRaRad()

  /**
   * Returns the RA hours as int.
   *
   * @return int
   */
  public int getRaHrs() {
    // Dividing by 15 gives hours, so an RA of 187.5 degrees is returned as 12 hours 30 minutes.
    return (int)toDegMinSecs(m_ra/15)[HOURS];
  } //getRaHrs()

  public String getRaHrsStr(){
    return formatDec(getRaHrs(), "00");
  }

  /**
   * Returns the RA minutes as int.
   *
   * @return int
   */
  public int getRaMins() {
    return (int)toDegMinSecs(m_ra/15)[MINUTES];
  } //getRaMins()

  public String getRaMinsStr(){
    return formatDec(getRaMins(), "00");
  }
  /**
   * Returns the RA seconds as a double.
   *
   * @return double
   */
  public double getRaSecs() {
    return toDegMinSecs(m_ra/15)[SECONDS];
  } //getRaSecs()

  // cosmetic issue
  public String getRaSecsStr(){
    return formatDec(getRaSecs(),"00.00");
  }

  // cosmetic issue
  public String getRaSubSecs(){
    return getSubSecs(getRaSecs(), 2);
  }

  // cosmetic issue
  public String getRaHMS(){
    StringBuffer b = new StringBuffer();
    b.append(getRaHrsStr());
    b.append(":");
    b.append(getRaMinsStr());
    b.append(":");
    b.append(getRaSecsStr());
    return b.toString();
  }

  /**
   * Returns the declination in a string format.
   *
   * @return A string representation of the declination.
   */
  public String getDecStr() {
    return Double.toString(m_dec);
  } // getDecStr()

  /**
   * Returns the declination.
   *
   * @return The declination.
   */
  public double getDec() {
    return m_dec;
  } // getDec()

  /**
   * Returns the declination in radians.
   *
   * @return The declination in radians.
   */
  public double getDecRad() {
    return Math.toRadians(m_dec);
  } // getDecRad()

  /**
   * Get the sign of the DEC as integer.
   *
   * @return int
   */
  public int getDecSign() {
    if (m_dec == 0.)
      return 0;
    else if (m_dec < 0)
      return -1;
    else
      return 1;
  } //getDecSign()


  /**
   * Get the sign of the DEC as "+" or "-".
   *
   * @return String
   */
  public String getDecSignStr() {
    if (m_dec < 0)
      return "-";
    else
      return "+";
  } //getDecSignStr()



  /**
   * Get the sign of the Galactic Latitude as "+" or "-".
   *
   * @return String
   */
  public String getBSignStr() {
    if (m_b < 0)
      return "-";
    else
      return "+";
  } //getBSignStr()



  /**
   * Get the sign of the Galactic Longitude as "+" or "-".
   *
   * @return String
   */
  public String getLSignStr() {
    if (m_l < 0)
      return "-";
    else
      return "+";
  } //getLSignStr()



  /**
   * Gets the signed Declination degrees in string.
   *
   * @return String
   */
  public String getDecDegsStr() {
    int decHrs = (int)toDegMinSecs(m_dec)[HOURS];
    return getDecSignStr() + formatDec(decHrs,"00");
  } //getDecDegsStr()

  /**
   * Returns the Declination minutes as int.
   *
   * @return int
   */
  public int getDecMins() {
    return (int)toDegMinSecs(m_dec)[MINUTES];
  } //getDecMins()

  public String getDecMinsStr(){
    return formatDec(getDecMins(), "00");
  }
  /**
   * Returns the DEC as a string to be used for POS format.
   *
   * @return String (dec in format +hh:mm:ss.s with proper sign as a string).
   */
  public String getDecForPOS() {
    // return a string representation of this Dec in deg:mins:secs format
    int decDeg = (int)getDec();
    // The degrees are truncated toward zero, so for a Dec between -1 and 0 the integer is 0. The
    // sign therefore has to be added explicitly. For a Dec at or below -1, dfTwo already prints
    // the minus sign, so no sign is prepended.
    String sign = (getDec()>=0)? "+":"";
    if (getDec()<0 && decDeg==0) sign = "-";
    return sign + dfTwo.format(decDeg) + ":" + dfTwo.format(getDecMins()) + ":" + dfTwoPOne.format(getDecSecs());
  } // getDecForPOS()

  /**
   * Returns the declination seconds as a double.
   *
   * @return double
   */
  public double getDecSecs() {
    return toDegMinSecs(m_dec)[SECONDS];
  } //getDecSecs()


  public String getDecSecsStr(){
    return formatDec(getDecSecs(),"00.0");
  }
  public String getDecSubSecs(){
    return getSubSecs(getDecSecs(), 1);
  }
  /**
   * Gets the Declination degree, minutes, seconds expressed as String.
   *
   * @return String
   */
  public String getDecDMS() {
    StringBuffer b = new StringBuffer();
    b.append(getDecDegsStr());
    b.append(":");
    b.append(getDecMinsStr());
    b.append(":");
    b.append(getDecSecsStr());
    return b.toString();
  }


  /**
   * Calculates the angular separation between this and another position all units in degrees.
   *
   * @param p another Position
   * @return The angle between this position and the position supplied. (All degrees where Ra has
   *         been converted from hours to degrees.)
   */
  public double calcAngle(Position p) {
    // Use the spherical formula for angular distance.
    // This formula is ill behaved for small angles.
    // Calculate angle in fractional degrees
    double d = (Math.acos(Math.sin(this.m_dec * Math.PI / 180) * Math.sin(p.getDec() * Math.PI / 180) + Math.cos(this.m_dec * Math.PI / 180.0) * Math.cos(p.getDec() * Math.PI / 180d) * Math.cos(this.m_ra * Math.PI / 180d - p.getRa() * Math.PI / 180)) * 180d / Math.PI);
    return d;
  } // calcAngle(Position)

  /**
   * Gets the Galactic Longitude degrees in double.
   *
   * @return double
   */
  public double getL() {
    return m_l;
  }


  /**
   *
   * Get the Galactic Longitude in a string format. (regular)
   *
   * @return String
   */
  public String getLStr() {
    return dfPOne.format(getL());
  } //getLStr()



  /**
   *
   * Get the Galactic Longitude in a string format. (regular)
   *
   * @return String
   */
  public String getL2Str() {
    return Double.toString(m_l);
  } //getL2Str()





  /**
   * Gets the Galactic Longitude hours as int.
   *
   * @return int
   */
  public int getLHrs() {
    return (int)toDegMinSecs(m_l/15)[HOURS];
  } //getLHrs()



  /**
   * Gets the Galactic Longitude hours as String.
   *
   * @return String
   */
  public String getLHrsStr() {
    return formatDec(getLHrs(), "00");
  } //getLHrsStr()



  /**
   * Gets the Galactic Longitude minutes as int.
   *
   * @return int
   */
  public int getLMins() {
    // Arcminutes of L in degrees, as getLDMS shows them; getLHMS splits L/15 instead.
    return (int)toDegMinSecs(m_l)[MINUTES];
  } //getLMins()



  /**
   * Gets the Galactic Longitude minutes as String.
   *
   * @return String
   */
  public String getLMinsStr() {
    return formatDec(getLMins(), "00");
  } //getLMinsStr()



  /**
   * Gets the Galactic Longitude seconds as double.
   *
   * @return double
   */
  public double getLSecs() {
    return toDegMinSecs(m_l)[SECONDS];
  } //getLSecs()


  public String getLSecsStr() {
    return formatDec(getLSecs(), "00.0");
  }//getLSecsStr()





  /**
   * Gets the Galactic Longitude hours, minutes, seconds as String
   *
   * @return String
   */
  public String getLHMS() {
    StringBuffer b = new StringBuffer();
    double[] hms = toDegMinSecs(m_l/15);
    b.append(getLHrsStr());
    b.append(":");
    b.append(formatDec((int)hms[MINUTES], "00"));
    b.append(":");
    b.append(formatDec(hms[SECONDS], "00.0"));
    return b.toString();
  }


  /**
   * Gets the Galactic Longitude degrees, minutes, seconds expressed as String.
   *
   * @return String
   */
  public String getLDMS() {
    StringBuffer b = new StringBuffer();
    b.append(getLDegsStr());
    b.append(":");
    b.append(getLMinsStr());
    b.append(":");
    b.append(getLSecsStr());
    return b.toString();
  }


  /**
   * Gets the Galactic Latitude degrees as double.
   *
   * @return double
   */
  public double getB() {
    return m_b;
  }



  /**
   *
   * Get the Galactic Latitude in a string format. (regular)
   *
   * @return String
   */
  public String getBStr() {
    return dfPOne.format(getB());
  } //getBStr()



  /**
   * Gets the signed Galactic Latitude degrees in string.
   *
   * @return String
   */

  public String getBDegsStr() {
    int bHrs = (int)toDegMinSecs(m_b)[HOURS];
    return getBSignStr() + formatDec(bHrs,"00");
  } //getBDegsStr()



  /**
   * Gets the Galactic Longitude degrees in string.
   *
   * @return String
   */
  public String getLDegsStr() {
    int lHrs = (int)toDegMinSecs(m_l)[HOURS];
    return formatDec(lHrs,"00");
  } // getLDegsStr()



  /**
   * Gets the Galactic Latitude minutes as int.
   *
   * @return int
   */
  public int getBMins() {
    return (int) toDegMinSecs(m_b)[MINUTES];
  } //getBMins()



  /**
   * Gets the Galactic Latitude minutes as String.
   *
   * @return String
   */
  public String getBMinsStr() {
    return formatDec(getBMins(), "00");
  } //getBMinsStr()



  /**
   * Returns the B as a string to be used for POS format.
   *
   * @return String (B in format +hh:mm:ss.s with proper sign as a string)
   */
  public String getBForPOS() {
    // return a string representation of this B in deg:mins:secs format
    int bDeg = (int)getB();
    String sign = (getB()>=0)? "+":"";
    if (getB()<0 && bDeg==0) sign = "-";
    return sign + dfTwo.format(bDeg) + ":" + dfTwo.format(getBMins()) + ":" + dfTwoPOne.format(getBSecs());
  } // getBForPOS()



  /**
   * Gets the Galactic Latitude seconds as double.
   *
   * @return double
   */
  public double getBSecs() {
    return toDegMinSecs(m_b)[SECONDS];
  } //getBSecs()


  public String getBSecsStr() {
    return formatDec(getBSecs(), "00.0");
  } //getBSecsStr()


  /**
   * Gets the Galactic Latitude degree, minutes, seconds expressed as String.
   *
   * @return String
   */
  public String getBDMS() {
    StringBuffer b = new StringBuffer();
    b.append(getBDegsStr());
    b.append(":");
    b.append(getBMinsStr());
    b.append(":");
    b.append(getBSecsStr());
    return b.toString();
  }



  /**
   * Creates a clone of this Position.
   */
  public Object clone() {
    // The copy constructor goes through setRa and setDec, so the clone's L and B are recomputed
    // rather than copied.
    return new Position(this);
  } // clone()

  /*
   * Tests whether this Position is equivalent to the supplied Position.
   *
   * @param obj Position The Position with which to compare.
   * @return Whether this position is equivalent to the supplied position.
   */
  public boolean equals(Object obj) {
    if (obj == null || !(obj instanceof Position))
      return false;
    if (obj == this)
      return true;
    Position p = (Position)obj;
    // Values are compared exactly. Because every setter rounds to SCALE decimals, positions built
    // from the same input compare as equal.
    return ((m_dec == p.getDec()) && (m_ra == p.getRa()));
  } // equals(Object)

  /**
   * Hash code built from the Dec and RA, consistent with equals.
   */
  public int hashCode() {
    // This uses the same fields as equals, so equal positions always produce equal hash codes.
    int result = 41;
    long l = Double.doubleToLongBits(m_dec);
    int c = (int)(l ^ (l >>> 32));
    result = 37 * result + c;
    l = Double.doubleToLongBits(m_ra);
    c = (int)(l ^ (l >>> 32));
    result = 37 * result + c;
    return result;
  }

  /**
   * Round a double value to a specified number of decimal places.
   *
   * @param value the value to be rounded.
   * @param scale the number of decimal places to round to.
   * @return the rounded value.
   */
  public static double round(double value, int scale) {
    // With scale 7 the multiplier is 1e7, so 12.345678949 becomes round(123456789.49) / 1e7 =
    // 12.3456789. Very large values can exceed the long range of Math.round and saturate.
    double m = java.lang.Math.pow(10, scale);
    double tmp = value * m;
    tmp = Math.round(tmp);
    double res = tmp / m; // turn it back
    return res;
  }

  /**
   * Returns the Position in a string format.
   *
   * @return A string representation of the position.
   */
  public String toString() {
    return "(" + getRa() + ", " + getDec() + ")";
  } // toString()

  /**
   * Transform Equatorial coordinates to Galactic coordinates.
   * @param ra Right Ascension in deg
   * @param dec Declination in deg
   * @return Galactic longitude and latitude
   */
  public static double[] equatorial2Galactic(double ra, double dec){
    double[] eVector = new double[3];
    // This builds the unit direction vector from RA and Dec, rotates it with s_cMatrix, and reads
    // the longitude and latitude back off the result.
    eVector[0] = (Math.cos(Math.toRadians(ra)) * Math.cos( Math.toRadians(dec)));
    eVector[1] = (Math.sin(Math.toRadians(ra)) * Math.cos( Math.toRadians(dec)));
    eVector[2] = (Math.sin(Math.toRadians(dec)));
    //
    double[] gVector = s_cMatrix.transform(eVector);
    //
    double l = Math.toDegrees( Math.atan2(gVector[1], gVector[0]));
    double b = Math.toDegrees( Math.asin( gVector[2]));
    //
    l = l + 360. - Math.floor((l + 360.)/360.)*360.;
    //
    b = round(b,SCALE);
    l = round(l,SCALE);
    //
    return new double[] { l, b };
  }

  //transform from Galactic to Equatorial
  public static double[] galactic2Equatorial(double l,double b){
    double[] gVector = new double[3];
    gVector[0] = (Math.cos(Math.toRadians(l)) * Math.cos( Math.toRadians(b)));
    gVector[1] = (Math.sin(Math.toRadians(l)) * Math.cos( Math.toRadians(b)));
    gVector[2] = (Math.sin(Math.toRadians(b)));
    // The inverse rotation maps Galactic coordinates back to equatorial, so the two conversions
    // use the same matrix.
    double[] eVector = s_cMatrix.inverseTransform(gVector);
    double ra = Math.toDegrees( Math.atan2(eVector[1], eVector[0]));
    if(ra<0.)
      ra = 360. + ra;
    //
    double dec = Math.toDegrees( Math.asin( eVector[2]));
    //
    ra = round(ra,SCALE);
    // Rounding can push a value just under 360 up to 360.0, so that result is folded back to 0 to
    // stay within [0, 360).
    if(ra>=360.)
      ra = 0.;
    dec = round(dec,SCALE);
    return new double[] { ra, dec };
  }



  /**
   * Returns a double formatted as string with requested format.
   *
   * @param val
   * @param format
   * @return
   */
  private String formatDec( double val, String format) {
    decimalFormat.applyPattern(format);
    return decimalFormat.format(val);
  } //formatDec


//*******************************************************************************
// static internal class
//*******************************************************************************
  static class CoordTransform {

    /**
     * Converts galactic l,b pair to FK5 ra dec pair @param l degrees @param b deg @return the
     * approximate ra dec pair as a double[2]
     */
    public static double[] gal2Equ(double l, double b) {
      double l0 = 32.93;
      double ra0 = 282.86;
      double obliq = 62.87170366;
      //Precomputes
      double cosobliq = Math.cos(Math.toRadians(obliq));
      double sinobliq = Math.sin(Math.toRadians(obliq));
      double l1 = Math.toRadians(l - l0); //
      double b_rad = Math.toRadians(b); //

      double dec_rad = Math.asin( Math.sin(b_rad)*cosobliq + Math.cos(b_rad)*Math.sin(l1)*sinobliq);
      double l2 = Math.acos( (Math.cos(b_rad)*Math.cos(l1))/Math.cos(dec_rad));

      double ra = 0;
      double sinl2 = (Math.cos(b_rad)*Math.sin(l1)*cosobliq - Math.sin(b_rad)*sinobliq)/Math.cos(dec_rad);
      // acos only returns values in [0, 180] degrees, so the sign of sinl2 decides whether to take
      // l2 or 360 - l2.
      if (sinl2 > 0 ) ra = (Math.toDegrees(l2)+ra0);else ra = Math.toDegrees((2*Math.PI)-l2) + ra0;
      if(ra > 360) ra =  ra - 360;

      double dec = Math.toDegrees(dec_rad);
      double[] output = { ra, dec };
      return output;


    }


    /**
     * Converts  FK5 ra dec pair to galactic l,b pair @param ra form 0-360 @param dec -90 +90 @return the appoximate
     * double pair of l, b
     */
    public static double[] equ2Gal(double ra, double dec) {
      double l0 = 32.93;
      double ra0 = 282.86;
      double obliq = 62.87170366;
      //Precomputes

      double cosobliq = Math.cos(Math.toRadians(obliq));
      double sinobliq = Math.sin(Math.toRadians(obliq));
      double l1 = Math.toRadians(ra - ra0);
      double dec_rad = Math.toRadians(dec);

      double b_rad = Math.asin( Math.sin(dec_rad)*cosobliq - Math.cos(dec_rad)*Math.sin(l1)*sinobliq);
      double l2 = Math.acos( (Math.cos(dec_rad )*Math.cos(l1))/Math.cos(b_rad));

      double l = 0;
      double sinl2 = (Math.cos(dec_rad)*Math.sin(l1)*cosobliq + Math.sin(dec_rad)*sinobliq)/Math.cos(b_rad);
      if (sinl2 > 0) l = Math.toDegrees(l2) + l0;else l = Math.toDegrees((2*Math.PI)-l2) + l0;
      if(l > 360) l =  l - 360;

      double b = Math.toDegrees(b_rad);
      double[] output = { l, b };
      return output;


    }


  }

  // *************************************************************************


  /**
   * Returns the first digits of the fractional part of the input as a string, rounded up on the
   * next digit.
   */
  private String getSubSecs(double input, int digits){
    // Only the fractional part is kept, and its text is cut to the requested digits; 12.3456 with
    // 2 digits gives "35", as the next digit is 5 or more.
    int decInt = (int) input;
    double decSubSecs = input - decInt;
    String str = Double.toString(decSubSecs);
    int index = str.indexOf(".");
    if(index>=0){
      str = str.substring(index+1);
      if(str.length()>digits){
        // A fraction printed in scientific notation, such as "1.0E-4", would make this character
        // parsing misbehave.
        String forRounding = ""+str.charAt(digits);
        str = str.substring(0, digits);
        int intForRounding = Integer.parseInt(forRounding);

        if(intForRounding>=5){
          // Zero-padded to the digits asked for: "05" plus one becomes "06". "99" rounds up to "00",
          // as the seconds string shows it.
          int number = Integer.parseInt(str);
          number++;
          return String.format("%0" + digits + "d", number % (int) Math.pow(10, digits));
        }else{
          return str;
        }
      }else{
        return str;
      }
    }
    return "0";
  }

}
