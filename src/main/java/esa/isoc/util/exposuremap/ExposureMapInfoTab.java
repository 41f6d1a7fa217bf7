package esa.isoc.util.exposuremap;

import java.util.ArrayList;
import java.util.List;

/**
 * An exposure map together with what its tools show about it: its tag, the comment lines of its
 * file, its display name and file name, and whether it is the map that was asked for.
 */
public class ExposureMapInfoTab {
    /**
     * False until set; a fallback tab for a proposal without its own map is left invalid.
     */
    private boolean valid;
    private ExposureMap map;
    /**
     * Starts empty and has no setter, so getMapComments never returns null.
     */
    private List<String> mapComments = new ArrayList<String>();
    /**
     * Display name and file name have setters only; nothing here reads them back.
     */
    private String displayName;
    private String fileName;
    private String tag;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public ExposureMap getMap() {
        return map;
    }

    public void setMap(ExposureMap map) {
        this.map = map;
    }

    /**
     * The live list, so callers add the comments to it.
     */
    public List<String> getMapComments() {
        return mapComments;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
