// Stand-in for the Baidu map SDK's Overlay: something drawn on a BaiduMap (a Marker or Polyline).
package com.baidu.mapapi.map;

public abstract class Overlay {
    private final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
