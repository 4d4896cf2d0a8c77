// Stand-in for the Baidu map SDK's OverlayOptions: the builder BaiduMap.addOverlay turns into an
// Overlay (MarkerOptions or PolylineOptions).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay(BaiduMap map);
}
