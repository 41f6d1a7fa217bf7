/*
 * Tests PreferedFileLocationManager, which stores a file location per key under a user preferences
 * node. get returns the stored location in canonical form while that path exists, and otherwise
 * the default passed in.
 */
package esa.isoc.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PreferedFileLocationManagerTest {
    /**
     * The node is removed after each test so that nothing is left in the user's preferences.
     */
    private static final String NODE = "esa/isoc/util/test/PreferedFileLocationManagerTest";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void removeNode() throws Exception {
        Preferences.userRoot().node(NODE).removeNode();
    }

    @Test
    public void storedLocationIsReadBackWhileItExists() throws IOException {
        PreferedFileLocationManager manager = new PreferedFileLocationManager(NODE);
        File defaultDir = new File("default");
        // For a key that was never stored, the default object itself is returned.
        assertSame(defaultDir, manager.get("export", defaultDir));
        File dir = folder.newFolder("exports");
        // The stored path goes through ".." and is read back in canonical form, equal to the
        // folder itself.
        manager.store("export", new File(dir, "../exports"));
        assertEquals(dir.getCanonicalFile(), manager.get("export", defaultDir));
        assertSame(defaultDir, manager.get("import", defaultDir));
        assertTrue(dir.delete());
        // Once the stored folder is deleted, get falls back on the default.
        assertSame(defaultDir, manager.get("export", defaultDir));
    }
}
