// Stand-in for the Baidu map SDK's UiSettings: keeps which gestures and controls are switched on.
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean overlookingGesturesEnabled;
    private boolean compassEnabled;
    private boolean zoomGesturesEnabled;

    UiSettings() {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
