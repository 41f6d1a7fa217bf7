/*
 * Writes a small galactic FITS image with nom.tam.fits into a temporary folder, then reads it back
 * through FitsExposureMap. It checks that an (l, b) lookup returns the nearest pixel's value,
 * stored in milliseconds, as seconds, and that a file that is not FITS is refused.
 */
package esa.isoc.util.exposuremap;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import nom.tam.fits.BasicHDU;
import nom.tam.fits.Fits;
import nom.tam.fits.Header;
import nom.tam.util.BufferedFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FitsExposureMapTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsTheNearestPixelInSeconds() throws Exception {
        // 4 columns of l (2 degrees each, falling from l=4 at column 1), 3 rows of b (1 degree)
        double[][] ms = new double[3][4];
        // Arrays are indexed [row][column], where row 0 is b = -1 and column 0 is l = 4, because
        // CRPIX 1 names the first pixel.
        ms[0][0] = 1000;
        ms[1][2] = 5000;
        ms[2][3] = 7000;
        BasicHDU<?> hdu = Fits.makeHDU(ms);
        Header h = hdu.getHeader();
        h.addValue("CTYPE1", "GLON-CAR", "");
        h.addValue("CTYPE2", "GLAT-CAR", "");
        h.addValue("CRPIX1", 1.0, "");
        h.addValue("CRPIX2", 1.0, "");
        h.addValue("CRVAL1", 4.0, "");
        h.addValue("CRVAL2", -1.0, "");
        h.addValue("CDELT1", -2.0, "");
        h.addValue("CDELT2", 1.0, "");
        File file = folder.newFile("map.fits");
        Fits fits = new Fits();
        fits.addHDU(hdu);
        BufferedFile out = new BufferedFile(file, "rw");
        fits.write(out);
        out.close();

        FitsExposureMap map = new FitsExposureMap(file);
        // (4, -1) is the reference pixel itself, so the lookup reads ms[0][0] = 1000 ms, returned
        // as 1 s.
        assertEquals(1f, map.getTime(4f, -1f), 0f);
        // For l 0.3, x = 1 + (0.3 - 4) / -2 = 2.85, nearest pixel 3 (column 2). For b 0.2, y = 1 +
        // 1.2 = 2.2, nearest pixel 2 (row 1). That cell holds 5000 ms.
        assertEquals(5f, map.getTime(0.3f, 0.2f), 0f);
        // l 358 lies 6 degrees below CRVAL1 across l=0
        assertEquals(7f, map.getTime(358f, 1f), 0f);
    }

    @Test(expected = RuntimeException.class)
    public void fileThatIsNotFitsIsRefused() throws Exception {
        File file = folder.newFile("map.txt");
        FileWriter w = new FileWriter(file);
        w.write("a\nb\n1.0 1.0\n");
        w.close();
        // The file holds text in the GalacticExposureMap format, which is not FITS, so
        // construction throws a RuntimeException.
        new FitsExposureMap(file);
    }
}
