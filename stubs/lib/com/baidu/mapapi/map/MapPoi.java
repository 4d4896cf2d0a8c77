// Stand-in for the Baidu map SDK's MapPoi: a point of interest tapped on the map. The app only
// receives it as a listener argument; this stand-in has no points of interest.
package com.baidu.mapapi.map;

public class MapPoi {
}
