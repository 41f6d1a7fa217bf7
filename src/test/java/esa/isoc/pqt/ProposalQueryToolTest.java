/*
 * Tests ProposalQueryTool running proposal ids against sources. It reads each proposal's exposure
 * map through its map source, records a source's time only when it reaches the minimum exposure
 * time, leaves out proposals whose tab is invalid, and throws for a map that is not galactic. In
 * the classpath map of 01A0001, Crab falls in a bin of 250000 s and Faint in one of 50 s.
 */
package esa.isoc.pqt;

import static org.junit.Assert.*;

import esa.isoc.util.exposuremap.ExposureMap;
import esa.isoc.util.exposuremap.ExposureMapInfoTab;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ProposalQueryToolTest {
    private final TestSource crab = new TestSource("Crab", 184.56, -5.78);
    private final TestSource faint = new TestSource("Faint", 10.5, 10.5);

    @Test
    public void queryGivesEachSourceTheTimeOfItsBin() {
        // With no map source set, the tool finds the 01A0001 map on the test classpath.
        ProposalQueryTool tool = new ProposalQueryTool();
        tool.setProposals(Collections.singletonList("01A0001"));
        ProposalQueryResult r = tool.queryProposals(Arrays.asList(crab, faint));

        assertEquals(250000f, r.getTimeForSource(crab, "01A0001"), 0f);
        // 50 s is below the default minimum of 100 s, so it is not recorded
        assertFalse(r.getSourceData("01A0001").containsKey(faint));
    }

    @Test
    public void minExposureTimeDecidesWhatIsRecordedAndProposalsWithoutMapAreSkipped() {
        ProposalQueryTool tool = new ProposalQueryTool();
        tool.setProposals(Arrays.asList("01A0001", "01A0009"));
        // With the minimum at 0, Faint's 50 s is recorded, which it is not at the default.
        tool.setMinExposureTime(0);
        ProposalQueryResult r = tool.queryProposals(Arrays.asList(faint));
        assertEquals(50f, r.getTimeForSource(faint, "01A0001"), 0f);
        // 01A0009 has no map: its generic fallback tab is invalid, so even time 0 is not recorded
        assertFalse(r.getDataPerProposalAsString(0).contains("01A0009"));
        // 250001 s is above Crab's 250000 s, so nothing is recorded and the whole result is empty.
        tool.setMinExposureTime(250001);
        assertTrue(tool.queryProposals(Arrays.asList(crab)).isEmpty());
    }

    @Test(expected = RuntimeException.class)
    public void mapThatIsNotGalacticIsRefused() {
        // The tab is valid, but its map is a plain ExposureMap and not a GalacticExposureMap. The
        // query must throw on it rather than read from it.
        final ExposureMapInfoTab tab = new ExposureMapInfoTab();
        tab.setValid(true);
        tab.setMap(new ExposureMap() {
            public int getFirstIndex(float f) {
                return 0;
            }

            public int getSecondIndex(float g) {
                return 0;
            }
        });
        ProposalQueryTool tool = new ProposalQueryTool();
        // Returns the same tab for any tag and arguments, so the tool's own classpath lookup is
        // bypassed.
        tool.setMapSource(new MapTabSource() {
            public ExposureMapInfoTab getMap(String tag, Object... args) {
                return tab;
            }
        });
        tool.setProposals(Collections.singletonList("01A0002"));
        tool.queryProposals(Arrays.asList(crab));
    }
}
