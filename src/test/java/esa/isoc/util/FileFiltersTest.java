/*
 * Tests the regex name filters PatternFilter and PatternFileFilter, and MaxAgeFileFilter, which
 * accepts files by age in days, optionally accepts missing files and can also require a second
 * filter, using files in a temporary folder.
 */
package esa.isoc.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileFiltersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void patternFilterMatchesWholeNames() throws IOException {
        // The pattern must match the whole file name, so a ".bak" suffix or a "my_" prefix fails.
        // The two-argument accept checks only the name and ignores the directory.
        PatternFilter filter = new PatternFilter("exp_.*\\.list");
        assertTrue(filter.accept(new File("/x/exp_1.list")));
        assertFalse(filter.accept(new File("/x/exp_1.list.bak")));
        assertTrue(filter.accept(new File("/x"), "exp_2.list"));
        assertFalse(filter.accept(new File("/x"), "my_exp_2.list"));

        PatternFileFilter files = new PatternFileFilter("d.*");
        File dir = folder.newFolder("dir");
        // The directory name matches "d.*" but is refused, while a regular file and a name that
        // does not exist on disk are accepted.
        assertFalse(files.accept(dir));
        assertTrue(files.accept(folder.newFile("data")));
        assertTrue(files.accept(new File(folder.getRoot(), "does-not-exist")));
        assertFalse(files.accept(folder.newFile("other")));
    }

    @Test
    public void maxAgeFilterByAgeDelegateAndMissingFiles() throws IOException {
        File fresh = folder.newFile("fresh.txt");
        File old = folder.newFile("old.txt");
        // Moves the file's modification time three days back.
        assertTrue(old.setLastModified(System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000));
        // The limit is in days: a three-day-old file fails a limit of 2 and passes a limit of 4. A
        // negative limit of -1 accepts it.
        MaxAgeFileFilter twoDays = new MaxAgeFileFilter(2);
        assertTrue(twoDays.accept(fresh));
        assertFalse(twoDays.accept(old));
        assertTrue(new MaxAgeFileFilter(4).accept(old));
        assertTrue(new MaxAgeFileFilter(-1).accept(old));
        assertFalse(new MaxAgeFileFilter(1000L, false, null).accept(old));

        FileFilter onlyOld = new PatternFilter("old.*");
        // The delegate filter must also accept: fresh.txt is young enough but fails the "old.*"
        // pattern.
        assertFalse(new MaxAgeFileFilter(4, onlyOld).accept(fresh));
        assertTrue(new MaxAgeFileFilter(4, onlyOld).accept(old));

        File missing = new File(folder.getRoot(), "missing.txt");
        // A missing file is refused unless the true flag is given. The delegate still applies to
        // it, so a missing file whose name fails the pattern is refused even then.
        assertFalse(new MaxAgeFileFilter(4).accept(missing));
        assertTrue(new MaxAgeFileFilter(4, true).accept(missing));
        assertFalse(new MaxAgeFileFilter(4, true, onlyOld).accept(missing));
    }
}
