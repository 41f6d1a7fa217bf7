/*
 * Stand-in for JSky's jsky.coords.WCSKeywordProvider, which no registry serves. It declares only
 * what the stand-in WCSTransform reads: the numeric value of a FITS header keyword.
 */
package jsky.coords;

public interface WCSKeywordProvider {

    public double getDoubleValue(String key);
}
