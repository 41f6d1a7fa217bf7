/*
 * Declares fixed right ascension and declination pairs, in degrees, as constants of an interface
 * with no methods, so any implementing or importing class can read them directly.
 */
package esa.isoc.util.sky;

public interface Galactic {

    public static final double RA_POLE = 192.859481; //(deg)
    public static final double DEC_POLE = 27.128251; //(deg)

    public static final double RA_CENTRE = 266.404996; //(deg)
    public static final double DEC_CENTRE = -28.936172; //(deg)

    /**
     * Each RA constant pairs with the DEC constant that has the same suffix.
     */
    public static final double RA_CENTRE_OFFSET_0 = 266.76046; //(deg)
    public static final double DEC_CENTRE_OFFSET_0 = -28.423582; //(deg)

    public static final double RA_CENTRE_OFFSET_1 = 267.112496; //(deg)
    public static final double DEC_CENTRE_OFFSET_1 = -27.910078; //(deg)
}
