/*
 * Exposure map backed by the primary image of a FITS file and read through the file's WCS header
 * instead of the text grid. The constructor loads the image into dataMap and builds a WCSTransform
 * from the header through ExposureMapHeader. ExposureMapHeader adapts the nom.tam Header to jsky's
 * WCSKeywordProvider. getTime(float, float) turns world coordinates into the nearest pixel and
 * returns its value converted from milliseconds to seconds.
 */
package esa.isoc.util.exposuremap;

import java.awt.geom.Point2D;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import jsky.coords.WCSKeywordProvider;
import jsky.coords.WCSTransform;

import nom.tam.fits.Fits;
import nom.tam.fits.Header;
import nom.tam.fits.ImageHDU;

public class FitsExposureMap extends ExposureMap {
    Map<String, String> info = new LinkedHashMap<String, String>();
    File dataFile;
    private WCSTransform wcsTransform;
    double[][] dataMap;

    public class ExposureMapHeader implements WCSKeywordProvider {
        private Header hdr;

        /**
         * Leaves hdr null until fill is called; any lookup before that throws
         * NullPointerException.
         */
        public ExposureMapHeader() {
            super();
        }

        public ExposureMapHeader(Header _hdr) {
            hdr = _hdr;
        }

        public void fill(Header _hdr) {
            hdr = _hdr;
        }

        /**
         * True when the header holds the key at all, whatever its value.
         */
        public boolean findKey(String key) {
            String keyValue = hdr.findKey(key);
            if (keyValue == null)
                return false;
            else
                return true;
        }

        public String getStringValue(String key) {
            return hdr.getStringValue(key);
        }

        /**
         * Falls back to defaultValue when the header gives no string for key.
         */
        public String getStringValue(String key, String defaultValue) {
            String keyValue = hdr.getStringValue(key);
            if (keyValue == null)
                return defaultValue;
            else
                return keyValue;
        }

        public double getDoubleValue(String key) {
            return hdr.getDoubleValue(key);
        }

        public double getDoubleValue(String key, double defaultValue) {
            return hdr.getDoubleValue(key, defaultValue);
        }

        public float getFloatValue(String key) {
            return hdr.getFloatValue(key);
        }

        public float getFloatValue(String key, float defaultValue) {
            return hdr.getFloatValue(key, defaultValue);
        }

        public int getIntValue(String key) {
            return hdr.getIntValue(key);
        }

        public int getIntValue(String key, int defaultValue) {
            return hdr.getIntValue(key, defaultValue);
        }

    }


    public FitsExposureMap(File fits) {
        this(fits, null);
    }

    /**
     * @param fits       the FITS file.
     * @param resolution the resolution of the map (currently not used).
     */
    public FitsExposureMap(File fits, Double resolution) {
        dataFile = fits;
        // try-with-resources closes the FITS stream once the image and header are read. The cast
        // needs HDU 0 to be a two-dimensional double image. Any failure is logged and rethrown as
        // RuntimeException.
        try (Fits fitsMap = new Fits(fits.getAbsoluteFile())) {
            ImageHDU mapHDU = (ImageHDU) fitsMap.getHDU(0);
            dataMap = (double[][]) mapHDU.getKernel();
            Header header = mapHDU.getHeader();
            wcsTransform = new WCSTransform(new ExposureMapHeader(header));
        } catch (Exception e) {
            log.error(e);
            throw new RuntimeException(e);
        }
    }

    public int getFirstIndex(float x) {
        return 0;
    }

    public int getSecondIndex(float y) {
        return 0;
    }

    public float getTime(float l, float b) {
        Point2D.Double pixelCoords = wcsTransform.wcs2pix(l, b);
        // take the value of the nearest pixel
        int x = (int) Math.round(pixelCoords.getX());
        int y = (int) Math.round(pixelCoords.getY());
        // Rows are indexed by y. For example, pixel (10.4, 3.6) rounds to (10, 4) and reads
        // dataMap[3][9]; a stored 5000 gives 5.0.
        return (float) dataMap[y - 1][x - 1] / 1000.0f; // pix is base 1 and we offset to base 0, conv ms->sec
    }

    public File getDataFile() {
        return dataFile;
    }
}
