/*
 * Base for tools that fetch map tabs through a pluggable MapTabSource; setMapSource must be called
 * before getMap.
 */
package esa.isoc.pqt;

import esa.isoc.util.exposuremap.ExposureMapInfoTab;

class ExposureMapTool {
    private MapTabSource mapSource;
    
    public void setMapSource(MapTabSource mapSource) {
        this.mapSource = mapSource;
    }

    protected ExposureMapInfoTab getMap(String tag, Object... args){
        return mapSource.getMap(tag,args);
    }

}
