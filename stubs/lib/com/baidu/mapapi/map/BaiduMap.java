// Stand-in for the Baidu map SDK's BaiduMap: the map shown by a MapView. It keeps the overlays
// added to it, the info window shown, the map type, its status (centre and zoom level) and the
// click listeners set on it, and has its view redrawn after every change.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private InfoWindow infoWindow;
    private int mapType = MAP_TYPE_NORMAL;
    // The map opens on Beijing at zoom level 12 until a status update moves it.
    private LatLng center = new LatLng(39.915, 116.404);
    float zoom = 12;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.postInvalidate();
    }

    public int getMapType() {
        return mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // Moves at once; there is no animation.
    public void animateMapStatus(MapStatusUpdate update) {
        center = update.target;
        view.postInvalidate();
    }

    public LatLng getCenter() {
        return center;
    }

    /**
     * Both click listeners are only kept: nothing in this stub's view calls them on a tap, unlike
     * the real map, which reports map and marker taps.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public OnMapClickListener getOnMapClickListener() {
        return onMapClickListener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public OnMarkerClickListener getOnMarkerClickListener() {
        return onMarkerClickListener;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        view.postInvalidate();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        view.postInvalidate();
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay(this);
        overlays.add(overlay);
        view.postInvalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        view.postInvalidate();
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    // Removes every overlay and the info window.
    public void clear() {
        overlays.clear();
        infoWindow = null;
        view.postInvalidate();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
