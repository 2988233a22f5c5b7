/*
 * Baidu OverlayManager subclass that draws overlays onto the BaiduMap while recording each
 * OverlayOptions in a list and its drawn Overlay in a map. addOverlay does all three steps;
 * addOptions and putOverlay only record.
 */
package com.kuaishou.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图上所有的overlay管理类
 */
public class MapOverlayManager extends OverlayManager {

    private BaiduMap baiduMap;
    private Map<OverlayOptions,Overlay> overlayMap;
    private List<OverlayOptions> overlayOptions;
    
    public MapOverlayManager(BaiduMap baiduMap) {
        super(baiduMap);
        // initMap runs after super, so the list and map exist only once the superclass constructor
        // has returned.
        this.initMap(baiduMap);
    }
    
    private void initMap(BaiduMap baiduMap){
        this.baiduMap = baiduMap;
        this.overlayOptions = new ArrayList<OverlayOptions>();
        this.overlayMap = new HashMap<OverlayOptions, Overlay>();
    }
    
    /**
     * 添加OverlayOptions
     */
    public void addOptions(OverlayOptions options){
        if(!this.overlayOptions.contains(options)){
            this.overlayOptions.add(options);
        }
    }
    
    /**
     * 管理添加OverlayOptions到Map
     */
    public void putOverlay(OverlayOptions options, Overlay overlay){
        // The first Overlay stored for an options object is kept; adding the same options again
        // draws a second overlay, but the map still holds the first.
        if(!this.overlayMap.containsKey(options)){
            this.overlayMap.put(options, overlay);
        }
    }
    
    /**
     * 添加OverlayOptions覆盖物,同时提交到Map管理
     */
    public Overlay addOverlay(OverlayOptions options){
        this.addOptions(options);
        Overlay overlay = this.baiduMap.addOverlay(options);
        this.putOverlay(options, overlay);
        return overlay;
    }
    
    @Override
    public List<OverlayOptions> getOverlayOptions() {
        // Returns the live list, not a copy, so entries added by addOptions appear here at once.
        return this.overlayOptions;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
    
    @Override
    public void zoomToSpan() {
        super.zoomToSpan();
    }

}
