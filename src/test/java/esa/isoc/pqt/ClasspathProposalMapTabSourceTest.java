/*
 * Tests how ClasspathProposalMapTabSource turns a tag and a proposal id into an
 * ExposureMapInfoTab: which file names it tries for the id, the invalid generic tab it returns
 * when none is found, reuse of a tab for a tag already seen, and reading a map from a file URL and
 * from a jar URL. The first comment line of each test map records which name was matched, so the
 * assertions can tell the lookups apart.
 */
package esa.isoc.pqt;

import static org.junit.Assert.*;

import esa.isoc.util.exposuremap.ExposureMapInfoTab;
import esa.isoc.util.exposuremap.GalacticExposureMap;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClasspathProposalMapTabSourceTest {
    private final ClasspathProposalMapTabSource source = new ClasspathProposalMapTabSource();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Looks up a tab that must be found and returns its first comment line. The tag must come back
     * unchanged and the map must be galactic.
     */
    private String firstComment(String tag, String proposalId) {
        ExposureMapInfoTab tab = source.getMap(tag, proposalId);
        assertTrue(tab.isValid());
        assertEquals(tag, tab.getTag());
        assertTrue(tab.getMap() instanceof GalacticExposureMap);
        return tab.getMapComments().get(0);
    }

    @Test
    public void fileNamesAreTriedInOrder() {
        // Both comment lines of the 04A0001 map show that the first candidate name was used. Later
        // names are not tried once one matches.
        ExposureMapInfoTab tab = source.getMap("lookup-1", "04A0001");
        assertEquals(Arrays.asList("first name of 04A0001", "chosen first"), tab.getMapComments());
        // For 04A0002 the first candidate name is not present, so the lookup falls through to the
        // second.
        assertEquals("second name of 04A0002", firstComment("lookup-2", "04A0002"));
        // the third name drops the id's first character
        assertEquals("second name of 04A0001", firstComment("lookup-3", "Q04A0001"));
    }

    @Test
    public void proposalWithoutMapGetsInvalidGenericTab() {
        // No file exists for 04A0009 under any of the names. The tab still carries a map, but the
        // map gives 0 at any point and the tab is marked invalid.
        ExposureMapInfoTab tab = source.getMap("lookup-4", "04A0009");
        assertFalse(tab.isValid());
        assertTrue(tab.getMapComments().get(0).startsWith("Generic exposure map"));
        assertEquals(0f, tab.getMap().getTime(184.5f, -5.5f), 0f);
    }

    @Test
    public void repeatedTagIsServedFromTheCache() {
        ExposureMapInfoTab tab = source.getMap("lookup-5", "04A0001");
        // A different id on a new instance still returns the very same tab, so the cache is keyed
        // only by the tag and outlives a single instance.
        assertSame(tab, new ClasspathProposalMapTabSource().getMap("lookup-5", "04A0002"));
    }

    @Test
    public void mapIsReadFromAPathWithASpaceAndFromAJar() throws Exception {
        // The folder name holds a space, so the file URL holds an escaped space that must be
        // decoded before the file can be opened.
        File map = new File(folder.newFolder("maps with space"), "exp_07A0001.list");
        Files.copy(getClass().getResourceAsStream("/exposureMaps/exp_01A0001.list"), map.toPath());
        File jar = new File(map.getParentFile(), "maps.jar");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar));
        out.putNextEntry(new ZipEntry("exposureMaps/exp_07A0001.list"));
        Files.copy(map.toPath(), out);
        out.close();
        URL[] urls = {map.toURI().toURL(), new URL("jar:" + jar.toURI() + "!/exposureMaps/exp_07A0001.list")};
        for (final URL url : urls) {
            // Each URL gets its own tag so that the tag cache cannot hand back the tab built in
            // the first pass. The override skips discovery and points straight at the URL.
            ExposureMapInfoTab tab = new ClasspathProposalMapTabSource() {
                protected URL discoverProposalMap(String id) {
                    return url;
                }
            }.getMap("lookup-" + url, "07A0001");
            // Both copies hold the content of exp_01A0001, so its comment line and its 250000 s
            // are expected even though the id is 07A0001.
            assertEquals("Query map of 01A0001", tab.getMapComments().get(0));
            assertEquals(250000f, tab.getMap().getTime(184.5f, -5.5f), 0f);
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void proposalIdIsRequired() {
        // Called with only a tag and no proposal id, getMap must throw instead of looking anything
        // up.
        source.getMap("lookup-6");
    }
}
