/*
 * Stand-in for JSky's jsky.coords.WCSTransform, which no registry serves. It covers only the
 * world to pixel mapping of a linear (CAR) projection, read from the CRPIX1/2, CRVAL1/2 and
 * CDELT1/2 keywords; rotation, other projections and pixel to world are not covered.
 */
package jsky.coords;

import java.awt.geom.Point2D;

public class WCSTransform {
    private final double crpix1, crpix2, crval1, crval2, cdelt1, cdelt2;

    public WCSTransform(WCSKeywordProvider provider) {
        crpix1 = provider.getDoubleValue("CRPIX1");
        crpix2 = provider.getDoubleValue("CRPIX2");
        crval1 = provider.getDoubleValue("CRVAL1");
        crval2 = provider.getDoubleValue("CRVAL2");
        cdelt1 = provider.getDoubleValue("CDELT1");
        cdelt2 = provider.getDoubleValue("CDELT2");
    }

    /**
     * Maps world coordinates in degrees to 1-based FITS pixel coordinates; the longitude
     * difference from CRVAL1 is wrapped into [-180, 180).
     */
    public Point2D.Double wcs2pix(double x, double y) {
        double dx = x - crval1;
        dx -= 360.0 * Math.floor((dx + 180.0) / 360.0);
        return new Point2D.Double(crpix1 + dx / cdelt1, crpix2 + (y - crval2) / cdelt2);
    }
}
