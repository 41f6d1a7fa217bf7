/*
 * Constants for five instruments: integer indices 0 to 4, with -1 meaning none, plus display names
 * and one-letter codes. The two arrays hold names and codes in index order, so
 * InstrumentNames[INST_IBIS] is "IBIS" and InstrumentIDs[INST_IBIS] is "I".
 */
package esa.isoc.util.etc;

public interface InstrumentIds {

    public static final int    INST_NOT_DEFINED = -1;
    public static final int    INST_SPI = 0;
    public static final int    INST_IBIS = 1;
    public static final int    INST_JEMX1 = 2;
    public static final int    INST_JEMX2 = 3;
    public static final int    INST_OMC = 4;
    /**
     * INST_SIZE and N_INSTRUMENTS both equal the length of the arrays below, one past the highest
     * index.
     */
    public static final int    INST_SIZE = 5;
    public static final int    N_INSTRUMENTS = 5;
    public static final String SPI = "SPI";
    public static final String IBIS = "IBIS";
    public static final String JEMX1 = "JEMX1";
    public static final String JEMX2 = "JEMX2";
    public static final String OMC = "OMC";

    public static final String SPI_ID = "S";
    public static final String IBIS_ID = "I";
    /**
     * BOTH_ID and NONE_ID have no index and do not appear in InstrumentIDs.
     */
    public static final String BOTH_ID = "B";
    public static final String NONE_ID = "N";
    public static final String JEMX1_ID = "J";
    public static final String JEMX2_ID = "K";
    public static final String OMC_ID = "O";

    public static final String[] InstrumentNames = {SPI,IBIS,JEMX1,JEMX2,OMC};
    public static final String[] InstrumentIDs = {SPI_ID,IBIS_ID,JEMX1_ID,JEMX2_ID,OMC_ID};
}
