/*
 * Finds, loads and caches exposure map tabs for proposals from classpath resources. getMap checks
 * its single proposal-id argument and passes it to findMapForProposal. That method loads a tab
 * only for a tag not yet in the static cache, which every instance shares. Loading asks
 * discoverProposalMap for a URL, falls back to a generic map marked invalid, turns the URL into a
 * File and builds a GalacticExposureMap from it. A tag is loaded once, so an invalid tab stays
 * cached and is not searched for again.
 */
package esa.isoc.pqt;

import esa.isoc.util.FileMgr;
import esa.isoc.util.exposuremap.ExposureMap;
import esa.isoc.util.exposuremap.ExposureMapInfoTab;
import esa.isoc.util.exposuremap.GalacticExposureMap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ClasspathProposalMapTabSource implements MapTabSource {
    private static final Log log = LogFactory.getLog(ClasspathProposalMapTabSource.class);
    
    /**
     * Keyed by tag, not by proposal id; the first proposal loaded under a tag is the one kept for
     * it.
     */
    private static Map<String,ExposureMapInfoTab> exposureMaps;
    static {        
        exposureMaps = new HashMap<String,ExposureMapInfoTab>();
    }

    public ExposureMapInfoTab getMap(String tag, Object... args) {
        // Exactly one argument is required; it is cast to String, so any other type fails with
        // ClassCastException.
        if(args==null || args.length!=1) {
            throw new IllegalArgumentException("Missing required proposalId argument!");
        }
        String proposalId = (String) args[0];
        return findMapForProposal(tag, proposalId);
    }
    
    ExposureMapInfoTab findMapForProposal(String tag, String proposalId){
        // The lock makes the check and the load one step, so two threads asking for the same tag
        // load its map once.
        synchronized (exposureMaps){
            if(!exposureMaps.containsKey(tag)){    
                loadMapForProposal(tag,proposalId);
            }
            return exposureMaps.get(tag);
        }
    }    

    private void loadMapForProposal(String tag, String proposalId){
        URL mapUrl = discoverProposalMap(proposalId);
        ExposureMapInfoTab tab = new ExposureMapInfoTab();
        tab.setValid(mapUrl!=null);
        if (mapUrl == null){
            // no map for this proposal: load the generic one, the tab stays invalid
            tab.setValid(false);
            String fileName = "/exposureMaps/exp_gal_pc_generic.list";
            mapUrl = getClass().getResource(fileName);
        }
        // The URL is decoded into the file's path; a map inside a jar is read from a copy.
        File mapFile;
        try {
            // new File(URI) throws IllegalArgumentException for a URI whose scheme is not file,
            // such as a jar: URL, which sends the map to a copy instead.
            mapFile = new File(mapUrl.toURI());
        } catch (URISyntaxException | IllegalArgumentException notAFile) {
            mapFile = copyToTempFolder(mapUrl);
        }
        ExposureMap map = new GalacticExposureMap(mapFile);
        tab.setMap(map);
        tab.getMapComments().add(map.comment1);
        tab.getMapComments().add(map.comment2);
        tab.setDisplayName(proposalId);
        tab.setFileName(mapFile.getName());
        tab.setTag(tag);
        exposureMaps.put(tab.getTag(), tab);  
        log.debug("added exposure map = " + tab.getTag());
    }

    /**
     * Copies a map that is no file of its own, such as one inside a jar, under its own name into a
     * new temporary folder; both are deleted on exit.
     */
    private static File copyToTempFolder(URL mapUrl) {
        try (InputStream in = mapUrl.openStream()) {
            File folder = FileMgr.createTempFolder("exposureMaps", null);
            // Registered before the copy: deleteOnExit removes files in reverse order, so the copy
            // goes first and the folder is empty when its turn comes.
            folder.deleteOnExit();
            File copy = new File(folder, new File(mapUrl.getPath()).getName());
            copy.deleteOnExit();
            Files.copy(in, copy.toPath());
            return copy;
        } catch (IOException e) {
            throw new RuntimeException("Could not read exposure map " + mapUrl, e);
        }
    }

    /**
     * Look for the map of the proposal with the given id
     */
    protected URL discoverProposalMap(String id) {
        String fileName = null;
        URL mapUrl = null;

        // Three names are tried in turn; for id 1234 they are exp_1234.list, exp_gal_pc_1234.list
        // and exp_gal_pc_234.list, the last dropping the id's first character.
        fileName = "/exposureMaps/exp_"+id+".list";
        mapUrl = getClass().getResource(fileName);
        
        if (mapUrl == null) {
            fileName = "/exposureMaps/exp_gal_pc_"+id+".list";
            mapUrl = getClass().getResource(fileName);
        }

        if (mapUrl == null) {
            fileName = "/exposureMaps/exp_gal_pc_"+id.substring(1)+".list";
            mapUrl = getClass().getResource(fileName);
        }

        // When nothing is found, this logs the last name tried and null is returned.
        log.debug("the exposure file is " + fileName);
        return mapUrl;
    }
}
