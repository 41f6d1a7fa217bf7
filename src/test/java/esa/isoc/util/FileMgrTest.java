/*
 * Tests the static file helpers of FileMgr: copy, move, delete, hex digests of a file's content,
 * and creating an empty temporary folder, all inside a temporary folder.
 */
package esa.isoc.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileMgrTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * FileWriter uses the platform charset and read decodes as UTF-8. The two agree here because
     * every test string is ASCII.
     */
    private File file(String name, String content) throws IOException {
        File f = new File(folder.getRoot(), name);
        FileWriter w = new FileWriter(f);
        w.write(content);
        w.close();
        return f;
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void copyMoveAndDelete() throws IOException {
        File a = file("a.txt", "content");
        File b = new File(folder.getRoot(), "b.txt");
        // copy leaves the source in place, while move below removes it.
        FileMgr.copy(a, b);
        assertEquals("content", read(b));
        assertTrue(a.exists());
        File c = new File(folder.getRoot(), "c.txt");
        FileMgr.move(b, c);
        assertFalse(b.exists());
        assertEquals("content", read(c));
        FileMgr.delete(c);
        assertFalse(c.exists());
        // Deleting a file that is no longer there throws IOException instead of returning quietly.
        try {
            FileMgr.delete(c);
            fail();
        } catch (IOException e) {
            // expected
        }
    }

    @Test
    public void digests() throws IOException {
        File f = file("abc.txt", "abc");
        // These are the standard MD5 and SHA-1 digests of "abc", written as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileMgr.MD5Digest(f));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", FileMgr.fileDigest(f, "SHA-1"));
        // An unknown algorithm name gives null, and so does a null file.
        assertNull(FileMgr.fileDigest(f, "NO-SUCH-DIGEST"));
        assertNull(FileMgr.MD5Digest(null));
        // a file that cannot be read falls back on its modification time, 0 when missing
        assertEquals("00", FileMgr.MD5Digest(new File(folder.getRoot(), "missing")));
    }

    @Test
    public void tempFolderIsAnEmptyDirectory() throws IOException {
        // The folder is created under the given parent and its name starts with the prefix and
        // ends with the suffix.
        File dir = FileMgr.createTempFolder("pre", "suf", folder.getRoot());
        assertTrue(dir.isDirectory());
        assertTrue(dir.getName().startsWith("pre") && dir.getName().endsWith("suf"));
        assertEquals(0, dir.list().length);
    }
}
