/*
 * Holds a 360 by 180 grid of exposure times loaded from a text file and looks values up by
 * coordinate pair. The reading constructor takes two comment lines, then a bin-size line with an
 * optional scale factor, then lines of x, y and time. Subclasses supply getFirstIndex and
 * getSecondIndex to turn coordinates into grid indices, and the same methods serve both loading
 * and getTime(float, float). Malformed data lines are logged and skipped. An IOException or
 * IllegalArgumentException stops loading and stores its message in comment2. A bad bin-size line
 * throws RuntimeException out of the constructor.
 */
package esa.isoc.util.exposuremap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class ExposureMap {
    /**
     * Text of the first line of the data file, empty until read.
     */
    public String comment1 = new String();

    /**
     * Second line of the data file, replaced by the error text if loading stops on an IOException
     * or IllegalArgumentException.
     */
    public String comment2 = new String();
    // data[0..359][0..179]
    protected final float[][] data = new float[360][180];
    // bin size of the first coordinate, read from line 3 of the data file
    protected float binsize_x;
    // bin size of the second coordinate, read from line 3 of the data file
    protected float binsize_y;
    protected final static Log log = LogFactory.getLog(ExposureMap.class.getName());

    /**
     * For subclasses that load their own data; the grid stays all zeros and both bin sizes stay 0.
     */
    protected ExposureMap() {

    }

    /**
     * Reading a datafile containing the Exposure maps.
     * @param dataFile    text file with the exposure data
     */
    public ExposureMap(File dataFile) {
        // Counts lines from 1 and appears in every error message, so a failure names the last line
        // reached.
        int i = 0;
        float scalingFactor = 1.0f;
        try (BufferedReader in = new BufferedReader(new FileReader(dataFile))) {
            String str;
            while ((str = in.readLine()) != null) {
                i++;
                if (i < 4) {
                    // lines 1+2: comments, 3: bin sizes and optional scaling factor, 4...: data
                    if (i == 1)
                        comment1 = str;
                    else if (i == 2)
                        comment2 = str;
                    else if (i == 3) {
                        float[] binsizes = readBinsize(str);
                        binsize_x = binsizes[0];
                        binsize_y = binsizes[1];
                        scalingFactor = readOptionalScale(str, scalingFactor);
                    }
                    continue;
                }

                // A blank line or one with fewer than three tokens raises NoSuchElementException
                // and is skipped; tokens after the third are ignored.
                StringTokenizer tokenizer = new StringTokenizer(str, " \t");
                try {
                    //Gal X , Y and Time
                    float x = Float.parseFloat(tokenizer.nextToken());
                    float y = Float.parseFloat(tokenizer.nextToken());
                    // A later line for the same bin overwrites an earlier one; bins never named in
                    // the file keep 0.
                    float t = Float.parseFloat(tokenizer.nextToken());
                    // put value, t, in data-map
                    data[getFirstIndex(x)][getSecondIndex(y)] = scalingFactor * t;
                } catch (NoSuchElementException e) {
                    log.error("Illegal point (not enough info) on line " + i + ": " + str);
                } catch (NumberFormatException e) {
                    log.error("Illegal number in line " + i + ": " + str);
                } catch (ArrayIndexOutOfBoundsException e) {
                    // Raised when a subclass index passes the grid size. For example, a bin size
                    // of 0.5 maps L=359.9 to index 719, beyond the 360 rows.
                    log.error("Illegal coordinate results in array index out of bounds on line " + i + ": " + str);
                }
            }
        } catch (IOException e) {
            comment2 = "IOException reading data file with exposure map. File: [" + dataFile + "] line " + i + " Error: " + e.getMessage();
            log.error(comment2);
        } catch (IllegalArgumentException e) {
            // Reached when a subclass index method rejects an out-of-range coordinate.
            // NumberFormatException is handled by the inner catch. Loading stops at this line and
            // the remaining lines are not read.
            comment2 = "Illegal Argument reading data file with exposure map. File: [" + dataFile + "] line " + i + " Error: " + e.getMessage();
            log.error(comment2);
        }
    }

    /**
     * Returns the third whitespace-separated token as a float, or defaultValue when the line has
     * two or fewer tokens; a non-numeric third token throws RuntimeException.
     */
    private float readOptionalScale(String str, float defaultValue) {
        StringTokenizer tokenizer = new StringTokenizer(str, " \t");
        float f = defaultValue;
        try {
            if (tokenizer.countTokens() > 2) {
                tokenizer.nextToken();
                tokenizer.nextToken();
                f = Float.parseFloat(tokenizer.nextToken());
                log.info("Read scaling factor [" + f + "].");
            }
            else {
                log.info("No scaling factor, using default [" + f + "].");
            }
        } catch (NoSuchElementException e) {
            log.error("Trying to read binsizes (x and y), but not enough data on line: " + str);
            throw new RuntimeException("Illegal bin sizes in datafile");
        } catch (NumberFormatException e) {
            log.error("Illegal number reading binsize from this line: " + str);
            throw new RuntimeException("Illegal bin sizes in datafile");
        }
        return f;
    }

    float[] readBinsize(String str) {
        StringTokenizer tokenizer = new StringTokenizer(str, " \t");
        float x = 1.0f;
        float y = 1.0f;
        try {
            x = Float.parseFloat(tokenizer.nextToken());
            y = Float.parseFloat(tokenizer.nextToken());
        } catch (NoSuchElementException e) {
            log.error("Trying to read binsizes (x and y), but not enough data on line: " + str);
            throw new RuntimeException("Illegal bin sizes in datafile");
        } catch (NumberFormatException e) {
            log.error("Illegal number reading binsize from this line: " + str);
            throw new RuntimeException("Illegal bin sizes in datafile");
        }
        float[] ret = {x, y};
        log.info("Read binsizes [" + x + "] and [" + y + "].");
        return ret;
    }

    /**
     * Called from this class's constructor, before any subclass constructor body runs, so
     * implementations may rely only on binsize_x and binsize_y, which are set before the first
     * data line.
     */
    public abstract int getFirstIndex(float f);

    public abstract int getSecondIndex(float g);

    public int getIndexForDec(double dec) {
        if (dec < 0.0 || dec > 360.0) {
            String msg = "Dec out of range [0, 360]: " + dec;
            log.error(msg);
            throw new IllegalArgumentException(msg);
        }
        return 0;
    }

    /**
     * Return exposure time at (i, j). Should normally be called by the Dec/Ra or L/B methods.
     *
     * @param i the first index, normally associated with RA or GalL.
     * @param j the second index, normally associated with Dec or GalB.
     * @return the exposure time associated with (i, j).
     */
    public float getTime(int i, int j) {
        // An index at or past the end is logged with the grid size before throwing; for example,
        // i=360 fails because data has 360 rows.
        if (i >= data.length) {
            String msg = "First index out of bounds: i=" + i + ". We have " + data.length + " elements here.";
            log.error(msg);
            throw new ArrayIndexOutOfBoundsException();
        }
        if (j >= data[i].length) {
            String msg = "Second index out of bounds: j=" + j + ". We have " + data[i].length + " elements here.";
            log.error(msg);
            throw new ArrayIndexOutOfBoundsException();
        }
        return data[i][j];
    }

    /**
     * Return exposure time at L/B.
     */
    public float getTime(float x, float y) {
        // Coordinates pass through the subclass index methods, so an out-of-range coordinate fails
        // there before the grid is read.
        return getTime(getFirstIndex(x), getSecondIndex(y));
    }
}
