/*
 * Checks the Settings singleton against the core.properties file on the classpath and against a
 * file named by the "Properties" system property. It covers the typed getters, defaults, listing
 * keys by prefix, the script path, and check(), which names the required keys a file lacks.
 * Settings.reset() reloads from the current source, so each test resets before getInstance(). The
 * @After method clears the property and resets, so later tests are back on the classpath file.
 */
package esa.isoc.util.properties;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void backToTheClasspathFile() {
        // The property must be cleared before reset(); otherwise reset() would reload the
        // temporary file instead of the classpath file.
        System.clearProperty("Properties");
        Settings.reset();
    }

    @Test
    public void fileValuesOverDefaults() {
        Settings.reset();
        Settings s = Settings.getInstance();
        assertTrue(s.isValid());
        assertTrue(s.getPropertiesFilename().endsWith("core.properties"));
        assertEquals("/isoc/data/POS2", s.getDirectory("dir.pos"));
        assertEquals("/isoc/data/IOP", s.getDirectory("dir.iop"));
        assertEquals(42, s.getInt("test.int"));
        assertTrue(s.getBool("test.bool"));
        assertFalse(s.getBool("development"));
        assertEquals(2.5, s.getDouble("test.double"), 0.0);
        // getProperty returns the raw text, unparsed. The two-argument form returns its default
        // when the key is absent.
        assertEquals("600000", s.getProperty("db.heartBeatInterval"));
        assertEquals("x", s.getProperty("missing", "x"));
        // The script path is the "scripts" folder under the working directory, with a trailing
        // separator.
        assertEquals(new File(System.getProperty("user.dir"), "scripts").getPath() + File.separator, s.getScriptPath());
        String[] keys = s.list("test.");
        Arrays.sort(keys);
        assertArrayEquals(new String[] {"test.bool", "test.double", "test.int"}, keys);
        // A prefix that matches no key gives null, not an empty array.
        assertNull(s.list("no.such."));
        // The classpath file holds every key that check() requires, so it returns without
        // throwing.
        s.check();
        try {
            // getInt does not truncate, so the text of a decimal value fails integer parsing.
            s.getInt("test.double");
            fail();
        } catch (NumberFormatException e) {
            // expected
        }
    }

    @Test
    public void propertiesFileFromSystemPropertyAndCheck() throws IOException {
        File f = folder.newFile("other.properties");
        FileWriter w = new FileWriter(f);
        w.write("db.host=elsewhere\n");
        w.close();
        System.setProperty("Properties", f.getPath());
        Settings.reset();
        Settings s = Settings.getInstance();
        assertEquals(f.getPath(), s.getPropertiesFilename());
        assertEquals("elsewhere", s.getProperty("db.host"));
        try {
            // The file defines only db.host, so check() fails. Its message names the missing
            // db.port but not the key that is set, and afterwards isValid() is false.
            s.check();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("db.port"));
            assertFalse(e.getMessage().contains("db.host"));
        }
        assertFalse(s.isValid());
        // reset() loads the file at once, so a path to a file that does not exist fails in reset()
        // itself.
        System.setProperty("Properties", new File(folder.getRoot(), "missing").getPath());
        try {
            Settings.reset();
            fail();
        } catch (RuntimeException e) {
            // expected
        }
    }
}
