/*
 * Tests ISOCLog4JUtilities, which replaces {key} placeholders in log4j appender settings with
 * values from a map: a FileAppender's file name and an SMTPAppender's subject. It can adapt one
 * appender, a list of appenders, root logger appenders named in a comma-separated string, or all
 * root appenders.
 */
package esa.isoc.util;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.net.SMTPAppender;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ISOCLog4JUtilitiesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Map<String, String> replacements = new HashMap<String, String>();
    private final Logger root = Logger.getRootLogger();

    @After
    public void removeAppenders() {
        root.removeAllAppenders();
    }

    /**
     * Builds a FileAppender that is only configured and never opened here.
     */
    private FileAppender fileAppender(String name, String file) {
        FileAppender appender = new FileAppender();
        appender.setName(name);
        appender.setLayout(new SimpleLayout());
        appender.setFile(file);
        return appender;
    }

    @Test
    public void fileAppenderPlaceholdersAreReplacedAndTheFileReopened() {
        replacements.put("user", "tester");
        // Every occurrence of a placeholder is replaced, not just the first.
        FileAppender appender = fileAppender("file", folder.getRoot() + "/{user}-{user}.log");
        ISOCLog4JUtilities.adaptAppender(appender, replacements);
        assertEquals(folder.getRoot() + "/tester-tester.log", appender.getFile());
        root.addAppender(appender);
        // The renamed file is non-empty after this, so the appender writes to the new name once it
        // has been adapted.
        root.error("written");
        appender.close();
        assertTrue(new File(folder.getRoot(), "tester-tester.log").length() > 0);
    }

    @Test
    public void smtpAppenderSubjectIsReplaced() {
        replacements.put("host", "ops1");
        SMTPAppender appender = new SMTPAppender();
        appender.setLayout(new SimpleLayout());
        // A placeholder missing from the map, {other}, stays as it is.
        appender.setSubject("Error on {host} ({other})");
        ISOCLog4JUtilities.adaptAppenders(Collections.<org.apache.log4j.Appender>singletonList(appender), replacements);
        assertEquals("Error on ops1 ({other})", appender.getSubject());
    }

    @Test
    public void appendersAreAdaptedByName() {
        replacements.put("n", "x");
        FileAppender one = fileAppender("one", folder.getRoot() + "/one-{n}.log");
        FileAppender two = fileAppender("two", folder.getRoot() + "/two-{n}.log");
        FileAppender three = fileAppender("three", folder.getRoot() + "/three-{n}.log");
        root.addAppender(one);
        root.addAppender(two);
        root.addAppender(three);
        // Spaces around the names are allowed and an unknown name is skipped without error.
        // "three" is not named, so it keeps its placeholder until adaptAllAppenders.
        ISOCLog4JUtilities.adaptAppenders("one, unknown , two", replacements);
        assertEquals(folder.getRoot() + "/one-x.log", one.getFile());
        assertEquals(folder.getRoot() + "/two-x.log", two.getFile());
        assertEquals(folder.getRoot() + "/three-{n}.log", three.getFile());
        ISOCLog4JUtilities.adaptAllAppenders(replacements);
        assertEquals(folder.getRoot() + "/three-x.log", three.getFile());
    }
}
