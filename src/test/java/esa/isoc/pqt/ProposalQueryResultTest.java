/*
 * Tests the text reports, per-source views, totals and threshold checks of ProposalQueryResult
 * against one fixture. Times go in as seconds and are printed in ks with one decimal, so 250000
 * shows as 250.0 ks. Sco is one of the sources but gets no time, which covers the "None of the
 * associated proposals" branches.
 */
package esa.isoc.pqt;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ProposalQueryResultTest {
    private final TestSource vela = new TestSource("Vela", 263.5, -2.8);
    private final TestSource crab = new TestSource("Crab", 184.5, -5.8);
    private final TestSource sco = new TestSource("Sco", 359.0, 23.8);

    /**
     * Fixture: 02B0001 gives Crab 250000 s and Vela 40000 s, and 02A0001 gives Vela 60000 s. The
     * sources are passed as Vela, Crab, Sco, so any other order in a report comes from the result
     * itself.
     */
    private ProposalQueryResult result() {
        ProposalQueryResult r = new ProposalQueryResult(Arrays.asList(vela, crab, sco));
        r.addDataPoint(crab, "02B0001", 250000);
        r.addDataPoint(vela, "02B0001", 40000);
        r.addDataPoint(vela, "02A0001", 60000);
        return r;
    }

    @Test
    public void perSourceReportListsSourcesByLabel() {
        // Sources come out sorted by label (Crab, Sco, Vela) and proposals within a source sorted
        // by id. Each block ends in three newlines. A threshold of 100 s drops none of the times.
        assertEquals("Source: Crab\n\t\tProposal: 02B0001 - 250.0 ks\n\n\n"
                + "Source: Sco\n\t\tNone of the associated proposals\n\n\n"
                + "Source: Vela\n\t\tProposal: 02A0001 - 60.0 ks\n\t\tProposal: 02B0001 - 40.0 ks\n\n\n",
                result().getDataPerSourceAsString(100));
        // the threshold is inclusive
        assertFalse(result().getDataPerSourceAsString(60001).contains("02A0001"));
        assertTrue(result().getDataPerSourceAsString(60000).contains("02A0001 - 60.0 ks"));
    }

    @Test
    public void perProposalReportApprovesOrRejectsByTheGivenThreshold() {
        ProposalQueryResult r = result();
        // Proposals are sorted by id and their sources by label. The total is a plain sum, 250 +
        // 40 = 290 ks, and the 50000 s threshold is printed in ks as 50.0. Both proposals have a
        // source above it, so both are approved.
        assertEquals("Proposal 02A0001:\n\t Source: Vela\t\t Expsoure Time = 60.0 ks\n"
                + "\t Total exposure time= 60.0 ks \n"
                + "\t There is at least one source which exposure time > 50.0 => Can be approved \n"
                + "Proposal 02B0001:\n\t Source: Crab\t\t Expsoure Time = 250.0 ks\n"
                + "\t Source: Vela\t\t Expsoure Time = 40.0 ks\n"
                + "\t Total exposure time= 290.0 ks \n"
                + "\t There is at least one source which exposure time > 50.0 => Can be approved \n",
                r.getDataPerProposalAsString(50000));
        // toString contains the per-proposal report at a threshold printed as 100.0. 02A0001's
        // single 60 ks source is below it, so that proposal is shown as rejected.
        assertTrue(r.toString().contains("02A0001:\n\t Source: Vela\t\t Expsoure Time = 60.0 ks\n"
                + "\t Total exposure time= 60.0 ks \n"
                + "\t There is no source which exposure time > 100.0 => Should be rejected \n"));
        // strictly greater: a time equal to the threshold is rejected
        assertTrue(r.getDataPerProposalAsString(60000).contains("There is no source which exposure time > 60.0"));
    }

    @Test
    public void singleSourceViews() {
        ProposalQueryResult r = result();
        // Entries are joined with ", " in proposal id order. A source with no time instead lists,
        // in brackets, the proposal ids the result holds data for.
        assertEquals("proposal 02A0001 - 60.0 ks, proposal 02B0001 - 40.0 ks", r.getSourceDataAsString(vela));
        assertEquals("None of the associated proposals [02A0001, 02B0001]", r.getSourceDataAsString(sco));
        // Map values are in ks, not seconds, and the printed order follows the proposal ids. A
        // source with no time gets an empty map rather than null.
        assertEquals("{02A0001=60.0, 02B0001=40.0}", r.getSourceDataAsMap(vela).toString());
        assertTrue(r.getSourceDataAsMap(sco).isEmpty());
    }

    @Test
    public void totalsMaximumAndThresholds() {
        ProposalQueryResult r = result();
        // Vela totals 60000 + 40000 = 100000 s. An unknown proposal totals 0 instead of failing.
        // The maximum for 02B0001 is Crab's 250000, not the 290000 total.
        assertEquals(100000f, r.getTotalTimeForSource(vela), 0f);
        assertEquals(290000f, r.getTotalTimeForProposal("02B0001"), 0f);
        assertEquals(0f, r.getTotalTimeForProposal("02C0001"), 0f);
        assertEquals(250000f, r.getMaxTimeForProposal("02B0001"), 0f);
        // A source is below the threshold only when its total is strictly less than it: 100000 <
        // 100001 is true, 100000 < 100000 is false. The overload that takes a proposal compares
        // that single time, e.g. 40000 < 40001.
        assertTrue(r.sourceBelowThreshold(vela, 100001));
        assertFalse(r.sourceBelowThreshold(vela, 100000));
        assertTrue(r.sourceBelowThreshold(vela, "02B0001", 40001));
        assertFalse(r.sourceBelowThreshold(crab, "02B0001", 250000));
        // the largest single time counts, not the total
        assertTrue(r.proposalBelowThreshold("02B0001", 250001));
        assertFalse(r.proposalBelowThreshold("02B0001", 250000));
        // A result built with no sources, and so holding no data points, is empty.
        assertTrue(new ProposalQueryResult(Collections.<SourcePosition>emptyList()).isEmpty());
        assertFalse(r.isEmpty());
    }
}
