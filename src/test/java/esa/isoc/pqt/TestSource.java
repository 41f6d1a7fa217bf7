/*
 * Gives the query tests a fixed SourcePosition: a label and a Position built once with the true
 * flag, both returned as they are.
 */
package esa.isoc.pqt;

import esa.isoc.util.sky.Position;

/** A labelled source at galactic l, b. */
class TestSource implements SourcePosition {
    private final String label;
    private final Position position;

    TestSource(String label, double l, double b) {
        this.label = label;
        this.position = new Position(l, b, true);
    }

    public Position getPositionToQuery() {
        return position;
    }

    public String getLabel() {
        return label;
    }
}
