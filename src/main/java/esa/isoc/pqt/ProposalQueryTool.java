/*
 * Queries each configured proposal's exposure map at the positions of a set of sources and gathers
 * the times into a ProposalQueryResult. The constructor wires in the classpath map source and a
 * factory that builds a plain result; both can be replaced. queryProposals fetches each proposal's
 * tab by a tag built from its id. It skips missing or invalid tabs and records only times at or
 * above minExposureTime.
 */
package esa.isoc.pqt;

import esa.isoc.util.exposuremap.ExposureMap;
import esa.isoc.util.exposuremap.ExposureMapInfoTab;
import esa.isoc.util.exposuremap.GalacticExposureMap;
import esa.isoc.util.sky.Position;

import java.util.Collection;

public class ProposalQueryTool extends ExposureMapTool{
    private Collection<String> proposals;
    /**
     * Default threshold; times below it are never stored, so the result stays empty if none reach
     * it.
     */
    private float minExposureTime = 100;
    private ResultFactory resultFactory;

    public ProposalQueryTool() {
        super();
        setMapSource(new ClasspathProposalMapTabSource());
        resultFactory = new ResultFactory() {
            public ProposalQueryResult createResult(Collection<? extends SourcePosition> sources) {
                return new ProposalQueryResult(sources);
            }
        };
    }

    public ProposalQueryResult queryProposals(Collection<? extends SourcePosition> sources){
        ProposalQueryResult r = resultFactory.createResult(sources);
        // setProposals must have been called first, since the field starts null.
        for(String proposalId : proposals) {
            // The proposal id is the single argument the classpath source requires.
            ExposureMapInfoTab tab = getMap(createMapTag(proposalId),proposalId);
            if(tab!=null && tab.isValid()) {
                for(SourcePosition s:sources) {
                    ExposureMap map = tab.getMap();
                    float time = queryMap(map, s);
                    if (time>=minExposureTime) {
                        r.addDataPoint(s, proposalId, time);
                    }
                }
            }
        }
        return r;
    }
    
    private float queryMap(ExposureMap map, SourcePosition s){
        float time = 0;
        if(map instanceof GalacticExposureMap ){
            Position pos = s.getPositionToQuery();
            // Passes the position's L and B values, narrowed to float, to the map.
            time = map.getTime((float) pos.getL(), (float) pos.getB());
        }else{
            // Any other map type aborts the whole query with an exception.
            throw new RuntimeException(ProposalQueryTool.class.getSimpleName()+" does not handle maps of type "+map.getClass());
        }
        return time;
    }
        
        
    private String createMapTag(String proposalId){
        return "map_"+proposalId;
    }

    public void setMinExposureTime(float minExposureTime) {
        this.minExposureTime = minExposureTime;
    }

    public void setProposals(Collection<String> proposals) {
        this.proposals = proposals;
    }

    public void setResultFactory(ResultFactory resultFactory) {
        this.resultFactory = resultFactory;
    }


    public interface ResultFactory {
        public ProposalQueryResult createResult(Collection<? extends SourcePosition> sources);
    }

}
