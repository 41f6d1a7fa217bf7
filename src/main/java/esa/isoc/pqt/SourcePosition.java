/*
 * Source to query: a map lookup position and a report label.
 */
package esa.isoc.pqt;

import esa.isoc.util.sky.Position;

public interface SourcePosition {
    public Position getPositionToQuery();
    public String getLabel();
}
