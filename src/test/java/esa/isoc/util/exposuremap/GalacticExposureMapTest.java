/*
 * Writes text exposure maps to temporary files and reads them through GalacticExposureMap. The
 * format is two comment lines, then a line with the l and b bin sizes and an optional scaling
 * factor, then "l b time" data lines. Each time is filed in the bin its coordinates fall in, and
 * getTime reads back the bin holding the given point.
 */
package esa.isoc.util.exposuremap;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GalacticExposureMapTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GalacticExposureMap map(String text) throws IOException {
        File f = folder.newFile();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return new GalacticExposureMap(f);
    }

    @Test
    public void readsCommentsBinSizesAndData() throws IOException {
        GalacticExposureMap m = map("first\nsecond\n2.0 1.0\n10 -89.5 300\n359 89.9 400\n");
        assertEquals("first", m.comment1);
        assertEquals("second", m.comment2);
        // l 10 lies in bin 5 of 2 degrees, b -89.5 in bin 0
        assertEquals(300f, m.getTime(11.9f, -89.1f), 0f);
        assertEquals(0f, m.getTime(12f, -89.1f), 0f);
        // l 359 and l 358.5 share bin 179 of 2 degrees, and b 89.9 and b 89.5 share bin 179 of 1
        // degree.
        assertEquals(400f, m.getTime(358.5f, 89.5f), 0f);
    }

    @Test
    public void scalingFactorAppliesToEveryDataLine() throws IOException {
        // The third number on the bin size line multiplies every data time: 600 × 2.5 = 1500.
        assertEquals(1500f, map("a\nb\n1.0 1.0 2.5\n20 5 600\n").getTime(20.5f, 5.5f), 0f);
    }

    @Test
    public void badDataLinesAreSkipped() throws IOException {
        // "20 5" lacks a time and "20 x 7" has a non-numeric b. Both lines are dropped without an
        // error, so bin (20, 5) stays 0 while the later line still loads.
        GalacticExposureMap m = map("a\nb\n1.0 1.0\n20 5\n20 x 7\n30 6 700\n");
        assertEquals(0f, m.getTime(20f, 5f), 0f);
        assertEquals(700f, m.getTime(30f, 6f), 0f);
    }

    @Test
    public void badBinSizeLineIsRefused() throws IOException {
        // A missing b size, a non-numeric b size and a non-numeric scaling factor all fail
        // construction with the same message.
        for (String line : new String[] {"1.0", "1.0 x", "1.0 1.0 x"}) {
            try {
                map("a\nb\n" + line + "\n");
                fail(line);
            } catch (RuntimeException e) {
                assertEquals("Illegal bin sizes in datafile", e.getMessage());
            }
        }
    }

    @Test
    public void coordinatesOutOfRangeAreRefused() throws IOException {
        GalacticExposureMap m = map("a\nb\n1.0 1.0\n");
        // l 360 and l -0.1 lie outside [0, 360), and b 90 and b -90.1 are also out of range. Each
        // gives IllegalArgumentException on lookup, not at construction.
        float[][] bad = {{360f, 0f}, {-0.1f, 0f}, {0f, 90f}, {0f, -90.1f}};
        for (float[] lb : bad) {
            try {
                m.getTime(lb[0], lb[1]);
                fail(lb[0] + " " + lb[1]);
            } catch (IllegalArgumentException e) {
                // expected
            }
        }
    }
}
