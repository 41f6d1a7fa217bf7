import esa.isoc.pqt.ProposalQueryResult;
import esa.isoc.pqt.ProposalQueryTool;
import esa.isoc.pqt.SourcePosition;
import esa.isoc.util.sky.Position;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reports the exposure time that each proposal gives each source.
 * Arguments: the proposal ids separated by commas, then for each source its label and its
 * position as "ra:dec" in degrees, e.g. 05A0012,05A0099 Crab 83.633:22.0145
 */
public class ProposalQueryExample {

    static class Source implements SourcePosition {
        private final String label;
        private final Position position;

        Source(String label, Position position) {
            this.label = label;
            this.position = position;
        }

        public Position getPositionToQuery() {
            return position;
        }

        public String getLabel() {
            return label;
        }
    }

    public static void main(String[] args) {
        List<Source> sources = new ArrayList<Source>();
        // Arguments after the first come in label/position pairs; the bound i + 1 < length drops a
        // trailing label that has no position.
        for (int i = 1; i + 1 < args.length; i += 2) {
            sources.add(new Source(args[i], new Position(args[i + 1])));
        }
        ProposalQueryTool tool = new ProposalQueryTool();
        // args[0] is read even when there are no sources, so calling with no arguments at all
        // throws ArrayIndexOutOfBoundsException.
        tool.setProposals(Arrays.asList(args[0].split(",")));
        ProposalQueryResult result = tool.queryProposals(sources);
        // Times are in seconds and this threshold is inclusive, so a source shows every proposal
        // giving it 100 s or more.
        System.out.print(result.getDataPerSourceAsString(100));
        // A proposal is marked approvable only when some source gets strictly more than 100000 s,
        // printed as 100.0 ks.
        System.out.print(result.getDataPerProposalAsString(100000));
    }
}
