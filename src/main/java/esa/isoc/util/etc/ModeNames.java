/*
 * Mode name strings, two for OMC and one for JEMX.
 */
package esa.isoc.util.etc;

public interface ModeNames {

    public static final String OMC_NORMAL = "NORMAL";
    public static final String OMC_FAST = "FAST";

    public static final String JEMX_DATA_TAKING = "DATA_TAKING";

}
