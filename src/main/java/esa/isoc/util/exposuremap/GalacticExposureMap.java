/*
 * Text exposure map in galactic coordinates: L in [0,360) and B in [-90,90) become grid indices by
 * division by the bin sizes read from the file.
 */
package esa.isoc.util.exposuremap;

import java.io.File;

public class GalacticExposureMap extends ExposureMap {
    /**
     * @param dataFile text file with the exposure map.
     */
    public GalacticExposureMap(File dataFile) {
        super(dataFile);
    }

    public int getFirstIndex(float x) {
        if ((x < 0) || (x >= 360)) {
            String msg = "First coordinate (L) out of range [0,360>: " + x;
            log.error(msg);
            throw new IllegalArgumentException(msg);
        }
        // Truncates toward zero; for example, L=12.7 with binsize_x 2 gives index 6.
        int index = (int) (x / binsize_x);
        return index;
    }

    public int getSecondIndex(float y) {
        if ((y < -90) || (y >= 90)) {
            String msg = "Second coordinate (B) out of range [-90,90>: " + y;
            log.error(msg);
            throw new IllegalArgumentException(msg);
        }
        // B is shifted by 90 so that -90 maps to index 0; with binsize_y 1.0, B=-89.5 gives 0 and
        // B=10.2 gives 100.
        int index = (int) ((y + 90) / binsize_y);
        return index;
    }
}
