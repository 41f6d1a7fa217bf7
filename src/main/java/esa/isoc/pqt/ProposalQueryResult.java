/*
 * Collects exposure times per proposal and per source, and renders them as text or as maps. Times
 * arrive through addDataPoint. getSourceData creates a per-proposal map on demand to hold them.
 * Readers look times up by proposal and source and treat any missing pair as zero. Reports list
 * proposals sorted by id; the per-source report walks the input sources sorted by label, so
 * sources with no recorded time still appear. Every printed time passes through
 * getExposureTimeAsKiloSecString, which drops its fraction first.
 */
package esa.isoc.pqt;

import esa.isoc.util.Formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ProposalQueryResult {
    /**
     * Stays true until the first data point is added, whatever that point's time is.
     */
    private boolean empty = true;

    /**
     * Outer key is the proposal id and the inner map holds each source's time; lookups rely on the
     * SourcePosition implementation's equals and hashCode.
     */
    private Map<String, Map<SourcePosition, Float>> timePerSourcePerProposal = new HashMap<String, Map<SourcePosition, Float>>();

    /**
     * A sorted copy of the constructor's sources, so the caller's collection keeps its own order.
     */
    private List<SourcePosition> inputSources = new ArrayList<SourcePosition>();

    public ProposalQueryResult(Collection<? extends SourcePosition> sources) {
        inputSources.addAll(sources);
        //Sort by label
        Collections.sort(inputSources, new Comparator<SourcePosition>() {
            public int compare(SourcePosition s1, SourcePosition s2) {
                return s1.getLabel().compareTo(s2.getLabel());
            }
        });
    }
    
    void addDataPoint(SourcePosition source, String proposalId, float time) {
        // A second time for the same source and proposal replaces the first.
        getSourceData(proposalId).put(source,time);
        empty = false;
    }

    Map<SourcePosition,Float> getSourceData(String proposalId) {
        Map<SourcePosition,Float> sm = timePerSourcePerProposal.get(proposalId);
        if(sm==null) {
            // Linked, so the per-proposal report lists sources in the order they were added.
            sm = new LinkedHashMap<SourcePosition,Float>();
            timePerSourcePerProposal.put(proposalId, sm);
        }
        return sm;
    }
    
    public String getSourceDataAsString(SourcePosition s) {
        StringBuilder out = new StringBuilder();
        List<String> proposals = new ArrayList<String>();
        proposals.addAll(timePerSourcePerProposal.keySet());
        Collections.sort(proposals);
        int props = 0;
        for (String proposalId : proposals) {
            float time = getTimeForSource(s, proposalId);
            // Only positive times are listed, comma-separated; a proposal with no entry for this
            // source reads as zero and is left out.
            if (time>0) {
                out.append((props > 0 ? ", " : "") + "proposal " + proposalId + " - " + getExposureTimeAsKiloSecString(time)+" ks");
                props++;
            }
        }
        if (props == 0) {
            // Appends the bracketed list of every proposal id, e.g. "None of the associated
            // proposals [1234, 5678]".
            out.append("None of the associated proposals " + proposals);
        }
        return out.toString();

    }
    
    public Map<String, String> getSourceDataAsMap(SourcePosition s) {
        // Keys are proposal ids in sorted order; values are formatted times, present only for
        // positive times.
        Map<String, String> out = new TreeMap<String, String>();
        List<String> proposals = new ArrayList<String>();
        proposals.addAll(timePerSourcePerProposal.keySet());        
        Collections.sort(proposals);
        for (String proposalId : proposals) {
            float time = getTimeForSource(s, proposalId);
            if (time>0) {
                out.put(proposalId, getExposureTimeAsKiloSecString(time));
            }
        }
        return out;
    }    

    public String getDataPerSourceAsString(float minExposureTime) {
        StringBuilder out = new StringBuilder();
        List<String> proposals = new ArrayList<String>();
        proposals.addAll(timePerSourcePerProposal.keySet());
        Collections.sort(proposals);

        for (SourcePosition s : inputSources) {
            out.append("Source: " + s.getLabel() + "\n");

            int props = 0;
            for (String proposalId : proposals) {
                float time = getTimeForSource(s, proposalId);
                // Inclusive threshold, unlike the strict test in getDataPerProposalAsString; with
                // 100 as the minimum, a time of exactly 100 is listed.
                if (time>= minExposureTime) {
                    out.append("\t\tProposal: " + proposalId + " - " + getExposureTimeAsKiloSecString(time) + " ks\n");
                    props++;
                }
            }
            if (props == 0) {
                out.append("\t\tNone of the associated proposals\n");
            }
            out.append("\n\n");
        } // for each source

        return out.toString();
    }

    public String getDataPerProposalAsString(float minTotalTimeForApproval) {
        StringBuilder out = new StringBuilder();
        List<String> proposals = new ArrayList<String>();
        proposals.addAll(timePerSourcePerProposal.keySet());
        Collections.sort(proposals);

        for (String proposalId : proposals) {
            out.append("Proposal " + proposalId + ":\n");

            float totalAllSources = 0;
            boolean found = false;
            // Sources appear in insertion order here, not by label.
            for(Map.Entry<SourcePosition, Float> e: timePerSourcePerProposal.get(proposalId).entrySet()) {
                float timeOnSource = e.getValue();
                out.append("\t Source: "+e.getKey().getLabel()+"\t\t Expsoure Time = " +getExposureTimeAsKiloSecString(timeOnSource)+" ks\n");
                totalAllSources+=timeOnSource;
                // Strictly greater than the threshold, which the text prints in ks.
                found = found || (timeOnSource>minTotalTimeForApproval);
            }
            out.append("\t Total exposure time= "+getExposureTimeAsKiloSecString(totalAllSources)+" ks \n");
            if (found) {
                out.append("\t There is at least one source which exposure time > "+getExposureTimeAsKiloSecString(minTotalTimeForApproval)+" => Can be approved \n");
            }
            else {
                out.append("\t There is no source which exposure time > "+getExposureTimeAsKiloSecString(minTotalTimeForApproval)+" => Should be rejected \n");
            }
        } // for each proposal

        return out.toString();

    }

    public String getExposureTimeAsKiloSecString(float time) {
        Formatter f = new Formatter();
        // The cast drops the fraction, so 1500.9 is formatted as 1500.
        return f.kiloSecString((int) time);
    }


    public boolean sourceBelowThreshold(SourcePosition s,float min) {
        // Sums the source's time over all proposals, so the source is below min only if the
        // combined time is.
        float time = getTotalTimeForSource(s);
        return time<min;
    }
    
    public float getTotalTimeForSource(SourcePosition s) {
        float time = 0;
        for(Map.Entry<String, Map<SourcePosition, Float>> e: timePerSourcePerProposal.entrySet()){
            if(e.getValue().containsKey(s)){
                time+=e.getValue().get(s);
            }
        }
        return time;
    }
    
    public float getTotalTimeForProposal(String proposalId) {
        float time = 0;
        if(timePerSourcePerProposal.containsKey(proposalId)){
            for(Float f:timePerSourcePerProposal.get(proposalId).values()){                
                time +=f;
            }
        }
        return time;
    }

    public float getMaxTimeForProposal(String proposalId) {
        // Starts at zero, so a proposal with no entries reports 0.
        float time = 0;
        if(timePerSourcePerProposal.containsKey(proposalId)){
            for(Float f:timePerSourcePerProposal.get(proposalId).values()){                
                if(time < f){                 
                    time = f;
                }
            }
        }
        return time;
    }

    public boolean proposalBelowThreshold(String proposalId,float min) {
        // Tests only the largest single-source time; with min 100 and times 40 and 80 it returns
        // true though they add up to 120.
        return getMaxTimeForProposal(proposalId)<min;
    }

    
    public boolean sourceBelowThreshold(SourcePosition s,String proposalId, float min) {
        float time = getTimeForSource(s, proposalId);
        return time < min;
    }
    
    public float getTimeForSource(SourcePosition s,String proposalId) {
        float time =0;
        // A missing proposal and a missing source both yield 0.
        if (timePerSourcePerProposal.containsKey(proposalId) && timePerSourcePerProposal.get(proposalId).containsKey(s)) {
            time = timePerSourcePerProposal.get(proposalId).get(s);
        }
        return time;
    }


    public boolean isEmpty(){
        return empty;
    }


    public String toString(){
        // Uses a fixed threshold of 100000 for the approval lines.
        return super.toString()+":" +getDataPerProposalAsString(100000);
    }
    

}
