/*
 * Supplies an exposure map tab for a tag, with source-specific extra arguments.
 */
package esa.isoc.pqt;

import esa.isoc.util.exposuremap.ExposureMapInfoTab;

public interface MapTabSource {
    public ExposureMapInfoTab getMap(String tag,Object... args);
}
