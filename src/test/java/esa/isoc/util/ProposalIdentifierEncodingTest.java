/*
 * Tests ProposalIdentifierEncoding, which builds a seven-character proposal id from a two-digit
 * AO, a one-character type and a four-digit sequence number, and splits an id back into those
 * parts as strings or ints.
 */
package esa.isoc.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class ProposalIdentifierEncodingTest {

    @Test
    public void idIsBuiltFromItsPartsAndSplitAgain() {
        // Int parts are zero-padded: AO 5 becomes "05" and sequence 12 becomes "0012".
        String id = ProposalIdentifierEncoding.getProposalId(5, "A", 12);
        assertEquals("05A0012", id);
        assertEquals("05", ProposalIdentifierEncoding.getAO(id));
        assertEquals(5, ProposalIdentifierEncoding.getAOasInt(id));
        assertEquals("A", ProposalIdentifierEncoding.getProposalType(id));
        assertEquals("0012", ProposalIdentifierEncoding.getSequenceNumber(id));
        assertEquals(12, ProposalIdentifierEncoding.getSequenceNumberAsInt(id));
    }

    @Test
    public void badPartsAndIdsAreRefused() {
        // String parts must already have the exact width and be digits where digits are due. Each
        // row breaks one rule: a one-digit AO, a non-digit AO, an empty or two-character type, a
        // two-digit sequence, a non-digit sequence, or a null part.
        String[][] badParts = {{"5", "A", "0012"}, {"0x", "A", "0012"}, {"05", "", "0012"}, {"05", "AB", "0012"},
                {"05", "A", "12"}, {"05", "A", "00x2"}, {null, "A", "0012"}, {"05", null, "0012"}, {"05", "A", null}};
        for (String[] p : badParts) {
            try {
                ProposalIdentifierEncoding.getProposalId(p[0], p[1], p[2]);
                fail(p[0] + p[1] + p[2]);
            } catch (IllegalArgumentException e) {
                // expected
            }
        }
        try {
            // AO 100 would need three digits, so it is refused.
            ProposalIdentifierEncoding.getProposalId(100, "A", 1);
            fail();
        } catch (IllegalArgumentException e) {
            // expected
        }
        // getAO refuses null and ids of six or eight characters.
        for (String id : new String[] {null, "05A001", "05A00120"}) {
            try {
                ProposalIdentifierEncoding.getAO(id);
                fail(id);
            } catch (IllegalArgumentException e) {
                // expected
            }
        }
    }
}
